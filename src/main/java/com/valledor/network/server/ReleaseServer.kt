/*
 * Gives the request library a fixed HTTPS base host through its IRequestServer interface.
 */
package com.valledor.network.server

import com.hjq.http.config.IRequestServer

class ReleaseServer : IRequestServer {
    override fun getHost(): String {
        return "https://api.vendor.example/"
    }
}
