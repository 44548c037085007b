package com.valledor.rtksurvey.mapview.component

/**
 * 等高线数据结构
 */
data class ContourData(
    val type: String,
    val altitude: Double,
    val contourLines: List<ContourLine>
)
