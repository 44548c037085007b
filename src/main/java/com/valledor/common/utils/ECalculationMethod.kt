package com.valledor.common.utils

/**
 * 定义坐标计算的方法。
 * Define the method for coordinate calculation.
 */
enum class ECalculationMethod {
    /**
     * 使用A+E方法计算。
     * Using the A+E method for calculation.
     */
    USE_AE,
    /**
     * 使用C+E方法计算。
     * Using the C+E method for calculation.
     */
    USE_CE
}
