/*
 * Describes an elevation lookup request for the EasyHttp client, with a fixed host and path,
 * locations as its one request field, and ElevationResponse as the shape its reply is read into.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * Open-Elevation lookup; locations is "latitude,longitude".
 */
@Description("获取海拔高度")
class GetElevationApi : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://api.open-elevation.com/"
    override fun getApi(): String = "api/v1/lookup"

    var locations = ""

    class ElevationResponse {
        var results: List<ElevationResult> = emptyList()
    }

    class ElevationResult {
        var latitude = 0.0
        var longitude = 0.0
        var elevation = 0.0
    }
}
