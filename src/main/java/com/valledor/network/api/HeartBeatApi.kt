package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * Carries no fields; the session token travels in the common headers.
 */
@Description("心跳")
class HeartBeatApi : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://gis.vendor.example/"
    override fun getApi(): String = "api/heartbeat"
}
