package com.valledor.rtksurvey.bean

/**
 * 商品类型
 */
data class ShopCategoryBean(
    val id: String,
    val name: String,
    val code: String
)
