/*
 * Drops readings that change too little. Each input is compared with the last value passed
 * through, not the last input, so slow drift eventually gets through.
 */
package com.valledor.rtksurvey.utils

import kotlin.math.abs

/**
 * 数值阈值过滤器：只有与上次输出值的差不小于阈值时才输出新值。
 */
class ThresholdFilter(private val threshold: Double = 1.0) {
    private var lastValue: Double? = null
    fun filter(input: Double): Double? {
        if (lastValue == null) {
            lastValue = input
            return input
        }
        // With a threshold of 1.0, the inputs 10.0, 10.5 and 11.0 give 10.0, null and 11.0.
        return if (abs(input - lastValue!!) >= threshold) {
            lastValue = input
            input
        } else {
            null // 变化未达到阈值，过滤掉，不再输出
        }
    }
}
