/*
 * Names the logout endpoint on the same host as the login requests; it has no fields.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class LogoutApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/logout"
    }
}
