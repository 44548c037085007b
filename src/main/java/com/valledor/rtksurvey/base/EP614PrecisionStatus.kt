/*
 * Precision grades for EP614 tilt status; the status class defaults to UNKNOWN.
 */
package com.valledor.rtksurvey.base

import androidx.annotation.Keep

@Keep
enum class EP614PrecisionStatus {
    UNKNOWN,
    EXCELLENT,
    GOOD,
    ABNORMAL
}
