/*
 * Holds yaw, pitch and roll as one value, and toList returns them in that order.
 */
package com.valledor.common.utils

data class EulerAngles(
    val yaw: Double,
    val pitch: Double,
    val roll: Double
) {
    fun toList(): List<Double> = listOf(yaw, pitch, roll)
    override fun toString(): String {
        return "EulerAngles(yaw=$yaw, pitch=$pitch, roll=$roll)"
    }
}
