package com.valledor.rtksurvey.bean

/**
 * 分类及商品
 */
data class ShopCategoryWithProductsBean(
    val category: ShopCategoryBean,
    val products: List<ShopProductBean>
)
