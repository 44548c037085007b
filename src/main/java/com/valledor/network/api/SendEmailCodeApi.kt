/*
 * Asks the server to email a verification code; the email and action fields go out as a JSON body.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

class SendEmailCodeApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/sendCodeEmail"
    }

    var email: String = ""
    /**
     * Holds login unless the caller sets another purpose before sending.
     */
    var action: String = "login"

    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON
}
