/*
 * Requests a verification code for objective, which can hold a phone number or an email address,
 * so this one request covers both channels; unlike the other two, it has no action field.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

class SendPhoneOrEmailCodeApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/sendCodeApp"
    }

    var objective : String = "";

    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON
}
