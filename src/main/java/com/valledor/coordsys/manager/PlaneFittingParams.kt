package com.valledor.coordsys.manager

/**
 * [PlaneFittingModel] 参数
 */
data class PlaneFittingParams(
    /** 高差改正 */
    val a0: Double,
    /** 倾斜拟合 */
    val a1: Double,
    /** 倾斜拟合 */
    val a2: Double,
    /** 北向旋转中心 */
    val northOrigin: Double,
    /** 东向旋转中心 */
    val eastOrigin: Double
)
