/*
 * Formats doubles as plain decimal text rounded half-up to a limited number of places.
 */
@file:JvmName("GeodeticDatumKt")

package com.valledor.coordsys.bean

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

fun Double.formatPrecision(maxDecimalPlaces: Int = 8): String {
    var bd = BigDecimal(this)
    bd = bd.setScale(maxDecimalPlaces, RoundingMode.HALF_UP)
    // For example, -0.000000001 rounds to a zero value and prints as "0", not as zeros.
    if (bd.signum() == 0) {
        bd = BigDecimal(BigInteger.ZERO)
    } else {
        bd = bd.stripTrailingZeros()
    }
    return bd.toPlainString()
}
