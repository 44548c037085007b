/*
 * Rounds half-up to a set number of decimals and drops trailing zeros, so 1.25.formatPrecision(1)
 * gives "1.3".
 */
@file:JvmName("GeodeticDatumKt")

package com.valledor.rtksurvey.bean

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.formatPrecision(maxDecimalPlaces: Int = 7): String = BigDecimal(this)
    .setScale(
        maxDecimalPlaces, RoundingMode.HALF_UP
    ).stripTrailingZeros()
    .toPlainString()
