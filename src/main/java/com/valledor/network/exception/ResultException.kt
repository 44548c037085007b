/*
 * An HttpException that keeps the whole HttpData response it was built from, so whoever catches it
 * can still read its code, msg and data.
 */
package com.valledor.network.exception

import com.hjq.http.exception.HttpException
import com.valledor.network.model.HttpData

class ResultException : HttpException {
    val httpData: HttpData<*>

    constructor(message: String, data: HttpData<*>) : super(message) {
        httpData = data
    }

    constructor(message: String, cause: Throwable, data: HttpData<*>) : super(message, cause) {
        httpData = data
    }
}
