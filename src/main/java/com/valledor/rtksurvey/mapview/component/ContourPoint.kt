package com.valledor.rtksurvey.mapview.component

/**
 * 等高线点数据
 */
data class ContourPoint(
    val x: Double,
    val y: Double
)
