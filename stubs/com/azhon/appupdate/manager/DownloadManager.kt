// Stand-in for AppUpdate's DownloadManager (io.github.azhon:appupdate, not served): downloads an APK with OkHttp, checks its MD5, reports progress and opens the installer.
package com.azhon.appupdate.manager

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.azhon.appupdate.listener.OnDownloadListener
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class DownloadManager private constructor(builder: Builder) {

    private val context: Context = builder.activity.applicationContext
    private val apkUrl = builder.apkUrl
    private val smallIcon = builder.smallIcon
    private val jumpInstallPage = builder.jumpInstallPage
    private val apkName = builder.apkName
    private val apkVersionName = builder.apkVersionName
    private val apkDescription = builder.apkDescription
    private val apkMD5 = builder.apkMD5
    private val showBgdToast = builder.showBgdToast
    private val showNotification = builder.showNotification
    private var listener: OnDownloadListener? = builder.listener

    private val main = Handler(Looper.getMainLooper())
    @Volatile private var call: Call? = null
    @Volatile private var cancelled = false
    @Volatile private var running = false

    class Builder(internal val activity: Activity) {
        internal var apkUrl = ""
        internal var smallIcon = 0
        internal var jumpInstallPage = true
        internal var apkName = ""
        internal var apkVersionName = ""
        internal var apkDescription = ""
        internal var apkMD5 = ""
        internal var showBgdToast = true
        internal var showNotification = true
        internal var listener: OnDownloadListener? = null

        fun apkUrl(url: String) = also { apkUrl = url }
        fun smallIcon(icon: Int) = also { smallIcon = icon }
        fun jumpInstallPage(jump: Boolean) = also { jumpInstallPage = jump }
        fun apkName(name: String) = also { apkName = name }
        fun apkVersionName(name: String) = also { apkVersionName = name }
        fun apkDescription(description: String) = also { apkDescription = description }
        fun apkMD5(md5: String) = also { apkMD5 = md5 }
        fun showBgdToast(show: Boolean) = also { showBgdToast = show }
        fun showNotification(show: Boolean) = also { showNotification = show }
        fun onDownloadListener(listener: OnDownloadListener) = also { it.listener = listener }
        fun build(): DownloadManager = DownloadManager(this)
    }

    /** Starts the download on a worker thread; an APK already on disk with the given MD5 is used as it is. */
    fun download() {
        if (running) return
        running = true
        cancelled = false
        if (showBgdToast) Toast.makeText(context, "Downloading $apkName $apkVersionName in the background", Toast.LENGTH_SHORT).show()
        // The download runs on a plain thread owned by this object, where the AppUpdate library
        // hands it to its own DownloadService.
        Thread({ run() }, "AppUpdate-download").start()
    }

    fun cancel() {
        cancelled = true
        call?.cancel()
    }

    /** Stops the download and drops the listener. */
    fun release() {
        listener = null
        cancel()
    }

    private fun post(block: (OnDownloadListener) -> Unit) {
        main.post { listener?.let(block) }
    }

    private fun run() {
        val dir = context.externalCacheDir ?: context.cacheDir
        val name = apkName.ifEmpty { apkUrl.substringAfterLast('/').substringBefore('?').ifEmpty { "update.apk" } }
        val apk = File(dir, name)
        post { it.start() }
        try {
            if (apkMD5.isNotEmpty() && apk.isFile && md5(apk).equals(apkMD5, ignoreCase = true)) {
                finish(apk)
                return
            }
            val c = OkHttpClient().newCall(Request.Builder().url(apkUrl).build())
            call = c
            c.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $apkUrl")
                val body = response.body ?: throw IOException("Empty response for $apkUrl")
                val max = body.contentLength().let { if (it > Int.MAX_VALUE) Int.MAX_VALUE else it.toInt() }
                val part = File(dir, "$name.part")
                var done = 0L
                var lastReported = -1L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            output.write(buf, 0, n)
                            done += n
                            // Reported at each whole percent (or every 64 KiB when the size is unknown).
                            val step = if (max > 0) done * 100 / max else done / buf.size
                            if (step != lastReported) {
                                lastReported = step
                                val progress = done.toInt()
                                post { it.downloading(max, progress) }
                                notifyProgress(max, progress)
                            }
                        }
                    }
                }
                if (apkMD5.isNotEmpty() && !md5(part).equals(apkMD5, ignoreCase = true)) {
                    part.delete()
                    throw IOException("MD5 of the downloaded file does not match $apkMD5")
                }
                apk.delete()
                if (!part.renameTo(apk)) throw IOException("Cannot move the download to $apk")
            }
            finish(apk)
        } catch (e: Exception) {
            running = false
            cancelNotification()
            if (cancelled) post { it.cancel() } else post { it.error(e) }
        }
    }

    private fun finish(apk: File) {
        running = false
        cancelNotification()
        post { it.done(apk) }
        if (jumpInstallPage) main.post { install(apk) }
    }

    private fun install(apk: File) {
        try {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".andoFileProvider", apk)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot open the installer for $apk", e)
        }
    }

    private fun notifyProgress(max: Int, progress: Int) {
        if (!showNotification) return
        try {
            val nm = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val system = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                system.createNotificationChannel(NotificationChannel(CHANNEL, "App update", NotificationManager.IMPORTANCE_LOW))
            }
            val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(if (smallIcon != 0) smallIcon else android.R.drawable.stat_sys_download)
                .setContentTitle(apkName.ifEmpty { apkVersionName })
                .setContentText(apkDescription)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(if (max > 0) max else 0, if (max > 0) progress else 0, max <= 0)
                .build()
            nm.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Notifications not allowed: the download goes on without one.
        }
    }

    private fun cancelNotification() {
        if (showNotification) NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                digest.update(buf, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val TAG = "DownloadManager"
        const val CHANNEL = "appUpdate"
        const val NOTIFICATION_ID = 1011
    }
}
