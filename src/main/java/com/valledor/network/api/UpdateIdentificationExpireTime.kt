/*
 * Sends code and expire to the hub's update-expire path, the same host as UploadGeoJsonApi and
 * UploadNozzleImageApi; expire is 1 unless set.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class UpdateIdentificationExpireTime :IRequestApi, IRequestServer {

    override fun getHost(): String {
        return "https://hub.gnss-service.example/"
    }

    override fun getApi(): String {
       return "api/equipmentPort/updateExpire"
    }

    var code : String = ""
    var expire : Int = 1
}
