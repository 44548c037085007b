package com.valledor.coordsys.bean

/**
 * 水平校正模型
 */
enum class HorizontalCorrectionModelEnum {

    /**
     * Applies no horizontal correction, like NONE in the vertical and ellipsoid transform models.
     */
    NONE,

    /** 四参数模型 */
    FOUR_PARAMTER,

    /** 水平平差 */
    HORIZONTAL_ADJUSTMENT
}
