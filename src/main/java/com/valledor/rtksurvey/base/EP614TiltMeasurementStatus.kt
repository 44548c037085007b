/*
 * Immutable snapshot of EP614 tilt readings: any field left out falls back to zero or UNKNOWN, and
 * the timestamp is taken when the object is built.
 */
package com.valledor.rtksurvey.base

import androidx.annotation.Keep

@Keep
// EP614状态数据类
data class EP614TiltMeasurementStatus(
    val tilt: Double = 0.0, // 倾斜角度
    val dop: Double = 0.0,
    val calibrationProgress: Double = 0.0,
    val precisionStatus: EP614PrecisionStatus = EP614PrecisionStatus.UNKNOWN,
    val calibrationStatus: EP614CalibrationStatus = EP614CalibrationStatus.UNKNOWN,
    override val timestamp: Long = System.currentTimeMillis()
) : BaseTiltMeasurementStatus()
