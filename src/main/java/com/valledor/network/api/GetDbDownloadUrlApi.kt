/*
 * Sends a database id as dbId to the getDbDownloadUrl path; no reply type is declared.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class GetDbDownloadUrlApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://gis.vendor.example/"

    override fun getApi(): String = "api/gis/devicedb/getDbDownloadUrl"

    var dbId = ""
}
