/*
 * Asks a server for the base stations nearest a latitude and longitude, sent as a JSON body
 * together with a size value. The host is a constructor argument, so callers can aim the same path
 * at another server. Bean describes one station in the reply, including its distance and position.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

@Description("查询最近的基站")
class FindNearestBaseStationApi(private val server: String = "https://cors.example/"): IRequestServer, IRequestApi {
    override fun getHost(): String = server
    override fun getApi(): String = "api/account/findNearestBaseStation"
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON

    var lat = 0.0
    var lng = 0.0
    var size = 10

    class Bean {
        var username = ""
        var mountpoint = ""
        var online = false
        var ip = ""
        var voltage = ""
        var lastConnectTime = ""
        var lat = 0.0
        var lng = 0.0
        var distance = 0.0
        var ifno = false
        var headerContent = ""

        /**
         * Prints every field under the name FindNearestBaseStationBean.
         */
        override fun toString(): String {
            return "FindNearestBaseStationBean(username='$username', mountpoint='$mountpoint', online=$online, ip='$ip', voltage='$voltage', lastConnectTime='$lastConnectTime', lat=$lat, lng=$lng, distance=$distance, ifno=$ifno, headerContent='$headerContent')"
        }
    }
}
