// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): turns a response into the listener's result type.
package com.hjq.http.config

import java.lang.reflect.Type
import okhttp3.Response

interface IRequestHandler {
    /** Reads the response into [type]; throwing here reports a failure to the listener. */
    fun requestSuccess(api: IRequestApi, response: Response, type: Type): Any?

    /** Maps a failure (network, parse or one thrown by requestSuccess) to what the listener gets. */
    fun requestFail(api: IRequestApi, throwable: Throwable): Throwable = throwable
}
