// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): base of every request failure.
package com.hjq.http.exception

open class HttpException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
