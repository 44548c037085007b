/*
 * Numeric GPS error codes; GnssData maps parsed codes back through code.
 */
package com.valledor.appmodule.bean

enum class GpsErrorCodeEnum(val code: Int) {
    UNKNOWN_ERROR(1000),
    MAX_RETRIES_EXCEEDED(1001);
}
