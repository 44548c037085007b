/*
 * Uploads device and version details; pfModel starts as UB482 and workType as 2, and are sent that
 * way unless the caller overwrites them.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

//设备操作系列接口
class DeviceDataUploadApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://api.vendor.example/"

    override fun getApi(): String = "device/base2"

    var sn = ""
    var uid = ""
    var model = ""
    var driverV = ""
    var pfV = ""
    var pfModel = "UB482"
    var appV = ""
    var androidV = ""
    var workType = 2
}
