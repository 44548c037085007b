package com.valledor.rtksurvey.mapview.component

/**
 * 等高线线段数据
 */
data class ContourLine(
    val line: List<ContourPoint>
)
