/*
 * Uploads a factory configuration string labelled by factory, type and model; this class declares
 * no reply type.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("GNSS模块出厂前配置(波特率)上传")
class FactoryConfigUploadApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://api.vendor.example/"
    override fun getApi(): String = "api/uploadFactoryConfig"

    var factory = ""
    var type = ""
    var model = ""
    var config = ""
}
