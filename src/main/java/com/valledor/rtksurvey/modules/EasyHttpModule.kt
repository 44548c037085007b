/*
 * Sets up EasyHttp once: a shared OkHttpClient with fixed timeouts, an interceptor that rewrites
 * every request URL through Config.backendUrl, and a handler that turns responses into typed
 * results or exceptions. The auth token lives in this object, so it can be set before or after
 * init. Before init it is only stored, and after init it is also applied to the global EasyConfig
 * headers.
 */
package com.valledor.rtksurvey.modules

import com.google.gson.Gson
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHandler
import com.hjq.http.exception.HttpException
import com.valledor.network.config.Config
import com.valledor.network.exception.PermissionException
import com.valledor.network.exception.ResultException
import com.valledor.network.exception.TokenException
import com.valledor.network.model.HttpData
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * EasyHttp 的全局配置：共用的 OkHttpClient、响应处理和登录令牌请求头。
 * 每个接口类自己实现 IRequestServer，所以这里不设服务器地址。
 */
object EasyHttpModule {
    private const val TOKEN_HEADER = "Authorization"

    /**
     * Null until init runs, and the token functions use that to tell whether EasyConfig exists
     * yet.
     */
    var okHttpClient: OkHttpClient? = null
        private set

    // 在 init 之前设置的令牌也会带到新配置中
    private var token: String? = null

    /**
     * onTokenInvalid 在服务器返回令牌失效（HttpData.code 401）时调用
     */
    fun init(onTokenInvalid: () -> Unit) {
        // Connecting may take 15 s and reading or writing 30 s before OkHttp gives up.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { it.proceed(it.request().newBuilder().url(Config.backendUrl(it.request().url.toString())).build()) }
            .build()
        okHttpClient = client
        // The token callback is captured by the handler, so a later init replaces it.
        val config = EasyConfig.with(client).setHandler(RequestHandler(onTokenInvalid))
        // Applies a token that was saved before init, so a login restored early is not lost.
        token?.let { config.addHeader(TOKEN_HEADER, it) }
        config.into()
    }

    fun updateToken(token: String) {
        this.token = token
        // Before init, the token is only stored and is picked up by init.
        if (okHttpClient != null) EasyConfig.getInstance().addHeader(TOKEN_HEADER, token)
    }

    fun clearToken() {
        token = null
        // Clearing the field also keeps a later init from adding the old header back.
        if (okHttpClient != null) EasyConfig.getInstance().removeHeader(TOKEN_HEADER)
    }

    /**
     * 把响应读成监听器要的类型；HttpData 的 code 表示失败时抛出对应的异常
     */
    private class RequestHandler(private val onTokenInvalid: () -> Unit) : IRequestHandler {
        private val gson = Gson()

        override fun requestSuccess(api: IRequestApi, response: Response, type: Type): Any? {
            // Checked before parsing, so a non-2xx response never reaches the code checks below.
            if (!response.isSuccessful) throw HttpException("HTTP ${response.code} ${response.message}")
            // The body can be read only once, and a missing body becomes an empty string.
            val body = response.body?.string() ?: ""
            // String listeners get the raw text with no JSON parsing and no code checks.
            if (type == String::class.java) return body
            val result = gson.fromJson<Any?>(body, type)
            // Only HttpData results have their code checked, and any other parsed type is returned
            // as it is.
            if (result is HttpData<*>) {
                // Headers are attached before the checks, so they remain on a result carried by a
                // ResultException.
                result.responseHeaders = response.headers.toMap()
                when {
                    // Checked in order: an invalid token first, which calls onTokenInvalid before
                    // throwing, then a missing permission, then any other failure code.
                    result.isTokenInvalidation -> {
                        onTokenInvalid()
                        throw TokenException(result.msg)
                    }
                    result.isNoPermission -> throw PermissionException(result.msg)
                    !result.isRequestSuccess -> throw ResultException(result.msg, result)
                }
            }
            return result
        }
    }
}
