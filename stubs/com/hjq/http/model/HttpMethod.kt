// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): HTTP methods of a request.
package com.hjq.http.model

enum class HttpMethod {
    GET,
    POST
}
