/*
 * Sends line data as a string, with the device serial and a type, to the hub's save path; all
 * three start empty.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class UploadGeoJsonApi: IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://hub.gnss-service.example/";
    }

    override fun getApi(): String {
        return "api/equipmentPort/save";
    }

    var sn: String = "";
    var type: String = "";
    var lineData: String = "";
}
