/*
 * Gives the request library a fixed plain-HTTP base host through its IRequestServer interface.
 */
package com.valledor.network.server

import com.hjq.http.config.IRequestServer

class TestServer : IRequestServer {
    override fun getHost(): String {
        return "http://192.168.31.212:5000/"
    }
}
