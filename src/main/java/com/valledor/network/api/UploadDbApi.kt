/*
 * Uploads a database file with a type and remarks to the device-db path; type defaults to "1".
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

import java.io.File

class UploadDbApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://gis.gnss-service.example/"
    }

    override fun getApi(): String {
        return "api/gis/devicedb/file"
    }

    var type:String = "1"
    /**
     * Null until the caller assigns the file to upload.
     */
    var file: File? = null
    var remarks:String = ""
}
