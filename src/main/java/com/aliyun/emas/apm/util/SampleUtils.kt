/*
 * Random sampling check that is true with probability rate, so 0 never hits and 1 always does.
 */
package com.aliyun.emas.apm.util

import kotlin.random.Random

object SampleUtils {
    private val random = Random(System.currentTimeMillis())

    fun hitSample(rate :Double):Boolean{
        return random.nextDouble() < rate
    }
}
