/*
 * Asks the server to text a verification code to mobile; it sends the same JSON body as
 * SendEmailCodeApi but uses a phone number in place of an email.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

class SendPhoneCodeApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/sendCode"
    }

    var mobile: String = ""
    var action: String = "login"

    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON
}
