// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): the host of a request and how its body is sent.
package com.hjq.http.config

import com.hjq.http.model.RequestBodyType

interface IRequestServer {
    /** Base URL with its trailing slash. */
    fun getHost(): String

    /** Form fields (or multipart when a File is among them) unless a request asks for JSON. */
    fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM
}
