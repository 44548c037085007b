package com.valledor.coordsys.manager

/**
 * [LandRegionTransformation.FourParameterModel] 参数
 */
data class FourParameterParams(
    /** 北移 */
    val northShift: Double,
    /** 东移 */
    val eastShift: Double,
    /** 旋转角 */
    val rotation: Double,
    /** 缩放系数 */
    val scaleFactor: Double,
)
