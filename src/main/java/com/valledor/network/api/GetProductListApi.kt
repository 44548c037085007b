/*
 * Describes a product list request with a fixed host and path and no request fields; each product
 * in the reply fills a Bean with its names, links, image, prices and category code.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取商品列表")
class GetProductListApi : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://api.vendor.example/"
    override fun getApi(): String = "api/product/list"

    class Bean {
        var id = ""
        var productName = ""
        var productIntroduction = ""
        var productCode = ""
        var productUrl = ""
        var categoryCode = ""
        var price = 0.0
        var originalPrice = 0.0
        var mainImageUrl = ""
    }
}
