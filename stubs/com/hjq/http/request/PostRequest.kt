// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): a POST with a JSON, form or (with files) multipart body.
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.model.RequestBodyType
import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PostRequest(lifecycleOwner: LifecycleOwner) : HttpRequest<PostRequest>(lifecycleOwner) {
    override fun createRequest(
        builder: Request.Builder, url: String, params: Map<String, Any?>, bodyType: IRequestBodyStrategy
    ): Request.Builder {
        val body = when {
            bodyType == RequestBodyType.JSON ->
                gson.toJson(params.filterValues { it != null }).toRequestBody("application/json; charset=utf-8".toMediaType())

            params.values.any { it is File } -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (key, value) ->
                    when (value) {
                        null -> Unit
                        is File -> addFormDataPart(key, value.name, value.asRequestBody("application/octet-stream".toMediaType()))
                        else -> addFormDataPart(key, text(value))
                    }
                }
            }.build()

            else -> FormBody.Builder().apply {
                params.forEach { (key, value) -> if (value != null) add(key, text(value)) }
            }.build()
        }
        return builder.url(url).post(body)
    }
}
