/*
 * Holds a response envelope whose flags classify code: 0 or 100 count as success, 401 as token
 * failure, 403 as no permission; any other code sets none of them.
 */
package com.valledor.network.model

data class HttpData<T>(
    var responseHeaders: Map<String, String>? = null,
    var code: Int = 0,
    var data: T? = null,
    var msg: String = "",
    var timestamp: Long = 0
){

    /**
     * 是否请求成功
     */
    val isRequestSuccess: Boolean
        get() = code == 0 || code == 100

    /**
     * Token 是否失效
     */
    val isTokenInvalidation: Boolean
        get() = code == 401

    /**
     * 是否没有权限
     */
    val isNoPermission: Boolean
        get() = code == 403
}
