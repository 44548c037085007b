package com.valledor.rtksurvey.utils

import com.valledor.rtksurvey.bean.RtkPrecisionLevel

/**
 * 工具类：RTK 精度判断工具
 */
object RtkPrecisionUtils {

    /**
     * 根据水平精度 hRms 返回对应的 RTK 定位等级。
     */
    fun getHorizontalPrecisionLevel(hRms: Double): RtkPrecisionLevel {
        // Bounds are inclusive and in metres, so 0.03 is GOOD and 0.031 is FAIR. Negative input
        // counts as EXCELLENT. NaN fails every comparison and ends as VERY_POOR.
        return when {
            hRms <= 0.01 -> RtkPrecisionLevel.EXCELLENT  // 1 cm
            hRms <= 0.03 -> RtkPrecisionLevel.GOOD       // 3 cm
            hRms <= 0.1 -> RtkPrecisionLevel.FAIR        // 10 cm
            hRms <= 1.0 -> RtkPrecisionLevel.POOR        // 1 m
            else -> RtkPrecisionLevel.VERY_POOR
        }
    }

    /**
     * 根据垂直精度 vRms 返回对应的 RTK 定位等级。
     */
    fun getVerticalPrecisionLevel(vRms: Double): RtkPrecisionLevel {
        // Vertical limits are looser than horizontal ones, so 0.05 m is GOOD here but FAIR
        // horizontally.
        return when {
            vRms <= 0.02 -> RtkPrecisionLevel.EXCELLENT  // 2cm
            vRms <= 0.05 -> RtkPrecisionLevel.GOOD       // 5cm
            vRms <= 0.15 -> RtkPrecisionLevel.FAIR       // 15cm
            vRms <= 1.5 -> RtkPrecisionLevel.POOR        // 1.5m
            else -> RtkPrecisionLevel.VERY_POOR
        }
    }
}
