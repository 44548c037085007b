/*
 * Holds one shop product: its texts, codes, links, current and original prices, and main image
 * address.
 */
package com.valledor.rtksurvey.bean

data class ShopProductBean(
    val id: String,
    val productName: String,
    val productIntroduction: String,
    val productCode: String,
    val productUrl: String,
    val categoryCode: String,
    val price: Double,
    val originalPrice: Double,
    val mainImageUrl: String
)
