/*
 * Carries one device status report for the status endpoint, already packed by the caller into the
 * single string field data.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class LocationDataUploadApi: IRequestApi, IRequestServer {

    override fun getHost(): String {
        return "https://api.gnss-service.example/"
    }

    override fun getApi(): String {
        return "device/status"
    }
    var data: String = ""
}
