package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * The response data is the QR code image as a Base64 string.
 */
@Description("获取服务二维码")
class GetIceAsQrCodeApi : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://corsservice.example/"
    override fun getApi(): String = "api/account/qrCode"

    var imei = ""
}
