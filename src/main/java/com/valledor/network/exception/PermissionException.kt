/*
 * Marks a permission failure as an HttpException, built from a message with an optional cause.
 */
package com.valledor.network.exception

import com.hjq.http.exception.HttpException

class PermissionException: HttpException {

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

}
