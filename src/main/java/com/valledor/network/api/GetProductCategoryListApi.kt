/*
 * Describes a product category list request with a fixed host and path and no request fields; each
 * category in the reply is read into a Bean.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

@Description("获取商品分类列表")
class GetProductCategoryListApi : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://api.vendor.example/"
    override fun getApi(): String = "api/product/categoryList"

    class Bean {
        var id = ""
        var name = ""
        var code = ""
    }
}
