package com.valledor.coordsys.manager

/**
 * [HorizontalAdjustmentModel] 参数
 */
data class HorizontalAdjustmentParams(
    /** 北移 */
    val northShift: Double,
    /** 东移 */
    val eastShift: Double,
    /** 旋转角 */
    val rotation: Double,
    /** 缩放系数 */
    val scaleFactor: Double,
    /** 北向旋转中心 */
    val northOrigin: Double,
    /** 东向旋转中心 */
    val eastOrigin: Double
)
