// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): the kind of body a POST carries.
package com.hjq.http.config

interface IRequestBodyStrategy
