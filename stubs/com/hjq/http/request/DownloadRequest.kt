// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): downloads a URL into a file, optionally resuming it and checking its MD5.
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.exception.HttpException
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class DownloadRequest(private val lifecycleOwner: LifecycleOwner) {
    private var method = HttpMethod.GET
    private var file: File? = null
    private var url: String? = null
    private var md5: String? = null
    private var resumable = false
    private var listener: OnDownloadListener? = null

    fun method(method: HttpMethod): DownloadRequest = apply { this.method = method }

    fun file(file: File): DownloadRequest = apply { this.file = file }

    fun url(url: String): DownloadRequest = apply { this.url = url }

    fun md5(md5: String?): DownloadRequest = apply { this.md5 = md5 }

    fun resumableTransfer(resumable: Boolean): DownloadRequest = apply { this.resumable = resumable }

    fun listener(listener: OnDownloadListener?): DownloadRequest = apply { this.listener = listener }

    fun start() {
        val target = checkNotNull(file) { "file() must be set before start()" }
        val link = checkNotNull(url) { "url() must be set before start()" }
        EasyHttp.post(lifecycleOwner) { listener?.onDownloadStart(target) }
        // A file already there with the expected MD5 is not fetched again.
        if (target.isFile && !md5.isNullOrEmpty() && md5.equals(md5Of(target), ignoreCase = true)) {
            finish(target, null)
            return
        }
        val offset = if (resumable && target.isFile) target.length() else 0L
        val builder = Request.Builder().url(link)
        if (method == HttpMethod.POST) builder.post(ByteArray(0).toRequestBody()) else builder.get()
        if (offset > 0) builder.header("Range", "bytes=$offset-")
        EasyConfig.getInstance().client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = finish(target, e)

            override fun onResponse(call: Call, response: Response) {
                val error = try {
                    response.use { save(it, target, offset) }
                    val expected = md5
                    if (!expected.isNullOrEmpty() && !expected.equals(md5Of(target), ignoreCase = true)) {
                        // A mismatch is reported as a plain HttpException here, while EasyHttp
                        // reports it as its MD5Exception.
                        HttpException("MD5 of ${target.name} does not match $expected")
                    } else null
                } catch (e: Exception) {
                    e
                }
                finish(target, error)
            }
        })
    }

    private fun save(response: Response, target: File, offset: Long) {
        if (!response.isSuccessful) throw HttpException("HTTP ${response.code} ${response.message}")
        val body = response.body ?: throw HttpException("empty response body")
        // 206 means the server sent only the rest of the file.
        val append = offset > 0 && response.code == 206
        val total = body.contentLength().let { if (it < 0) -1L else it + if (append) offset else 0L }
        var done = if (append) offset else 0L
        var lastProgress = -1
        target.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(target, append).use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    if (total > 0) {
                        val progress = (done * 100 / total).toInt()
                        if (progress != lastProgress) {
                            lastProgress = progress
                            EasyHttp.post(lifecycleOwner) { listener?.onDownloadProgressChange(target, progress) }
                        }
                    }
                }
            }
        }
    }

    private fun finish(target: File, error: Throwable?) {
        EasyHttp.post(lifecycleOwner) {
            if (error == null) {
                listener?.onDownloadSuccess(target)
            } else {
                listener?.onDownloadFail(target, error as? HttpException ?: HttpException(error.message ?: error.toString(), error))
            }
            listener?.onDownloadEnd(target)
        }
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
