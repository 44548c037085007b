/*
 * Describes a server time request with a fixed host and path and no request fields; the reply is
 * read into a Bean that holds one timestamp.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取服务器时间")
class GetServerTimeApi : IRequestApi, IRequestServer {

    override fun getHost(): String = "https://api.vendor.example/"
    override fun getApi(): String = "api/serverTime"

    /**
     * Server time in epoch milliseconds.
     */
    class Bean {
        var timestamp: Long = 0
    }
}
