// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): one request whose parameters are the fields of its api object.
package com.hjq.http.request

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.exception.HttpException
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.RequestBodyType
import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

abstract class HttpRequest<T : HttpRequest<T>>(private val lifecycleOwner: LifecycleOwner) {
    private var requestApi: IRequestApi? = null

    @Suppress("UNCHECKED_CAST")
    fun api(api: IRequestApi): T {
        requestApi = api
        return this as T
    }

    /** Puts the parameters into the request: in the URL for GET, in the body for POST. */
    protected abstract fun createRequest(
        builder: Request.Builder, url: String, params: Map<String, Any?>, bodyType: IRequestBodyStrategy
    ): Request.Builder

    @Suppress("UNCHECKED_CAST")
    fun request(listener: OnHttpListener<*>) {
        val api = checkNotNull(requestApi) { "api() must be set before request()" }
        val config = EasyConfig.getInstance()
        val type = resultType(listener)
        val target = listener as OnHttpListener<Any?>
        EasyHttp.post(lifecycleOwner) { target.onHttpStart(api) }
        val call = try {
            config.client.newCall(buildRequest(api, config))
        } catch (e: Exception) {
            fail(target, api, config, e)
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = fail(target, api, config, e)

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use {
                        val handler = config.requestHandler
                        // Without a handler this stub parses the body itself, while EasyHttp's
                        // EasyConfig refuses to start with no handler set.
                        if (handler != null) handler.requestSuccess(api, it, type) else parse(it, type)
                    }
                } catch (e: Exception) {
                    fail(target, api, config, e)
                    return
                }
                EasyHttp.post(lifecycleOwner) {
                    target.onHttpSuccess(result)
                    target.onHttpEnd(api)
                }
            }
        })
    }

    private fun fail(listener: OnHttpListener<Any?>, api: IRequestApi, config: EasyConfig, e: Exception) {
        val error = config.requestHandler?.requestFail(api, e)
            ?: e as? HttpException ?: HttpException(e.message ?: e.toString(), e)
        EasyHttp.post(lifecycleOwner) {
            listener.onHttpFail(error)
            listener.onHttpEnd(api)
        }
    }

    private fun buildRequest(api: IRequestApi, config: EasyConfig): Request {
        val params = LinkedHashMap<String, Any?>()
        var type: Class<*>? = api.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                // Fields are skipped and named only by their modifiers and declared names here;
                // EasyHttp also honours its @HttpIgnore and @HttpRename annotations, which this
                // stub does not know.
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                params.putIfAbsent(field.name, field.get(api))
            }
            type = type.superclass
        }
        val headers = LinkedHashMap<String, String>(config.headers)
        config.requestInterceptor?.interceptArguments(api, params, headers)
        val server = api as? IRequestServer
        val builder = Request.Builder()
        headers.forEach { (key, value) -> builder.addHeader(key, value) }
        // An api that is not an IRequestServer gets an empty host here, whereas EasyHttp falls
        // back to the server set on its EasyConfig.
        val url = (server?.getHost() ?: "") + api.getApi()
        return createRequest(builder, url, params, server?.getBodyType() ?: RequestBodyType.FORM).build()
    }

    /** Without a handler: the body as text for String, else read as JSON into the listener's type. */
    private fun parse(response: Response, type: Type): Any? {
        if (!response.isSuccessful) throw HttpException("HTTP ${response.code} ${response.message}")
        val body = response.body?.string() ?: ""
        return if (type == String::class.java) body else gson.fromJson<Any?>(body, type)
    }

    companion object {
        internal val gson = Gson()

        /** Text of a parameter: plain for strings, numbers and booleans, JSON for anything else. */
        internal fun text(value: Any): String =
            if (value is String || value is Number || value is Boolean || value is Char) value.toString() else gson.toJson(value)

        /** The T of the listener's OnHttpListener<T> or HttpCallbackProxy<T>, as its class declares it. */
        private fun resultType(listener: Any): Type {
            var type: Class<*>? = listener.javaClass
            while (type != null) {
                for (supertype in listOf(type.genericSuperclass) + type.genericInterfaces) {
                    if (supertype is ParameterizedType &&
                        (supertype.rawType == HttpCallbackProxy::class.java || supertype.rawType == OnHttpListener::class.java)
                    ) {
                        val argument = supertype.actualTypeArguments[0]
                        if (argument !is TypeVariable<*>) return argument
                    }
                }
                type = type.superclass
            }
            return Any::class.java
        }
    }
}
