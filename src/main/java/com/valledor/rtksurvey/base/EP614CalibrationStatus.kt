/*
 * Calibration state carried in EP614 tilt status; UNKNOWN is the default there.
 */
package com.valledor.rtksurvey.base

import androidx.annotation.Keep

@Keep
enum class EP614CalibrationStatus {
    UNKNOWN,      // 未知状态
    CALIBRATED,   // 已校准
    NOT_CALIBRATED // 未校准
}
