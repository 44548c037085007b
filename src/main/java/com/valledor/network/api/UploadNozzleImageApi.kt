/*
 * Unlike the other requests, takes the device serial and file through its constructor, so neither
 * can change once the request object exists.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

import java.io.File

class UploadNozzleImageApi(private val deviceSn: String, private val file : File) : IRequestApi, IRequestServer {
    override fun getApi(): String {
        return "equipment/data/upload"
    }
    override fun getHost(): String {
        return "https://hub.gnss-service.example/"
    }
}
