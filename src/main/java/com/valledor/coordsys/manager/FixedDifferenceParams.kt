package com.valledor.coordsys.manager

/**
 * [FixedDifferenceModel] 参数
 */
data class FixedDifferenceParams(
    /**
     * 高差改正, a0
     */
    val a0: Double
)
