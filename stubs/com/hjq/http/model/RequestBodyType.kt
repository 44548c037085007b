// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): form or JSON body.
package com.hjq.http.model

import com.hjq.http.config.IRequestBodyStrategy

enum class RequestBodyType : IRequestBodyStrategy {
    FORM,
    JSON
}
