/*
 * Turns RTK UTC time text into epoch milliseconds. It accepts either a full yyyyMMddHHmmss stamp
 * or a time-only HHmmss stamp, each with an optional fraction after a dot. The length of the
 * trimmed text alone picks the form, and every parse failure reaches the caller as
 * IllegalArgumentException.
 */
package com.valledor.common.utils

import java.util.Calendar
import java.util.TimeZone

/**
 * Parses UTC time strings found in RTK data.
 */
object RtkDataUtils {
    fun parseUtcTimeToTimestamp(utcTime: String?): Long {
        // Null or blank input is rejected before the try block, so this message is not rewrapped
        // by the catch below.
        if (utcTime.isNullOrBlank()) throw IllegalArgumentException("Invalid UTC time: $utcTime")
        return try {
            val time = utcTime.trim()
            when {
                // Fourteen or more characters are read as fixed-width date and time fields. A
                // non-digit in any field makes toInt throw, which the catch rewraps.
                time.length >= 14 -> {
                    val year = time.substring(0, 4).toInt()
                    val month = time.substring(4, 6).toInt()
                    val day = time.substring(6, 8).toInt()
                    val hour = time.substring(8, 10).toInt()
                    val minute = time.substring(10, 12).toInt()
                    val second = time.substring(12, 14).toInt()
                    // Fraction digits are padded so that ".5" means 500 ms
                    val milliseconds = if (time.contains('.')) time.substringAfter('.').take(3).trim().padEnd(3, '0').toInt() else 0

                    // Every field is set, so nothing of the current time that getInstance starts
                    // from remains. Calendar is lenient by default, so an out-of-range field rolls
                    // into the next unit instead of failing.
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month - 1)
                        set(Calendar.DAY_OF_MONTH, day)
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                        set(Calendar.SECOND, second)
                        set(Calendar.MILLISECOND, milliseconds)
                    }.timeInMillis
                }

                // Between 6 and 13 characters, e.g. "123045.25" gives 12:30:45.250 on the current
                // UTC date.
                time.length >= 6 -> {
                    val hour = time.substring(0, 2).toInt()
                    val minute = time.substring(2, 4).toInt()
                    val second = time.substring(4, 6).toInt()
                    // Fraction digits are padded so that ".5" means 500 ms
                    val milliseconds = if (time.contains('.')) time.substringAfter('.').take(3).trim().padEnd(3, '0').toInt() else 0

                    // Time-only values keep the current UTC date
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                        set(Calendar.SECOND, second)
                        set(Calendar.MILLISECOND, milliseconds)
                    }.timeInMillis
                }

                else -> throw IllegalArgumentException("Unsupported UTC time format: $utcTime")
            }
        } catch (e: Exception) {
            // This also catches the unsupported-format exception above, so short input such as
            // "1230" ends up with both messages joined.
            throw IllegalArgumentException("Failed to parse UTC time: $utcTime, error: ${e.message}")
        }
    }
}
