/*
 * Asks for a login with a mobile number and the code sent to that number, and goes out as a JSON
 * body; Bean is the shape the returned user record is read into.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

class PhoneNumberCaptchaLoginApi : IRequestApi, IRequestServer {

    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/loginPhone"
    }

    var mobile: String = ""
    var code: String = ""
    var deviceId: String = ""

    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON

    /**
     * Holds the session token and profile values; the strings default to empty and cloud_storage
     * to false.
     */
    class Bean {
        var sn: String = ""
        var token: String = ""
        var avatar_url: String = ""
        var user_id: String = ""
        var level: String = ""
        var user_name: String = ""
        val real_name: String = ""
        var cloud_storage = false

    }
}
