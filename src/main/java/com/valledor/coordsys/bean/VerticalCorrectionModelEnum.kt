package com.valledor.coordsys.bean

/**
 * 垂直偏移拟合模型
 */
enum class VerticalCorrectionModelEnum {

    /** 不进行高程拟合 */
    NONE,

    /** 固定差值模型 */
    FIXED_DIFFERENCE,

    /** 平面拟合模型 */
    PLANE_FITTING,

    /** 曲面拟合模型 */
    SURFACE_FITTING,

    /** 垂直平差 */
    VERTICAL_ADJUSTMENT
}
