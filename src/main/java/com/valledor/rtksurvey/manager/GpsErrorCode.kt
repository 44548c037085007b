/*
 * Numeric codes for GPS failures: 1000 for an unknown error, 1001 when retries run out.
 */
package com.valledor.rtksurvey.manager

// 错误代码枚举
enum class GpsErrorCode(val code: Int) {
    UNKNOWN_ERROR(1000),
    MAX_RETRIES_EXCEEDED(1001)
}
