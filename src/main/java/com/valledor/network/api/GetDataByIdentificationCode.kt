/*
 * Sends one code as the code field to the getDataByCode path; no reply type is declared here.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取型号配置代码")
class GetDataByIdentificationCode: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://hub.vendor.example/"
    override fun getApi(): String = "api/equipmentPort/getDataByCode"

    var code = ""
}
