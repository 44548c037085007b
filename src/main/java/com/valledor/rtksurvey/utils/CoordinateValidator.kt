/*
 * Parses latitude or longitude text into signed decimal degrees and records the format it was
 * written in: decimal degrees, degrees-minutes or degrees-minutes-seconds, with an optional
 * N/S/E/W letter. parseCoordinate matches a regex, calculateCoordinate combines the parts and
 * picks the format, and applyDirection settles the sign. validateCoordinate then applies the range
 * check for that format against 90 or 180 and turns failures into localized messages through the
 * Context. validateLatitude and validateLongitude return only that message, and null means the
 * text is valid.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.rtksurvey.R
import kotlin.math.abs
import kotlin.math.withSign

/**
 * 通用坐标输入校验器
 * 支持以下格式：
 * 1. 十进制度: 33.12345, -118.56789
 * 2. 度分: 33°30.5', -118°15.2'
 * 3. 度分秒: 33°30'15.5", -118°15'10.2"
 */
class CoordinateValidator(private val context: Context) {

    /**
     * Seconds send the parts to the DMS check and minutes alone to the DM check; bare degrees keep
     * their sign and are tagged GEODETIC_DEGREES.
     */
    private fun calculateCoordinate(degrees: Double, minutes: Double?, seconds: Double?): Pair<Double?, CoordinateDisplayFormatEnum> {
        val absDegrees = abs(degrees)

        return when {
            seconds != null -> validateDMS(degrees, minutes, seconds, absDegrees)
            minutes != null -> validateDM(degrees, minutes, absDegrees)
            else -> Pair(if (degrees < 0) -absDegrees else absDegrees, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)
        }
    }

    /**
     * Minutes must lie in 0..59 and seconds in 0..60, both inclusive; e.g. -118°15'10.2" gives
     * -(118 + 0.25 + 0.002833) = -118.252833, and withSign keeps the sign of -0 degrees.
     */
    private fun validateDMS(
        degrees: Double, minutes: Double?, seconds: Double,
        absDegrees: Double
    ): Pair<Double?, CoordinateDisplayFormatEnum> =
        if (minutes != null && minutes in 0.0..59.0 && seconds in 0.0..60.0) {
            Pair(
                1.0.withSign(degrees) * (absDegrees + (seconds / 3600 + minutes / 60)),
                CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
            )
        } else {
            // A failure returns NaN, not null: it passes the non-null step in parseCoordinate and
            // then fails validateDegreesFormat, so the caller gets the value error rather than the
            // format error.
            Pair(Double.NaN, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)
        }

    private fun validateDM(
        degrees: Double, minutes: Double?,
        absDegrees: Double
    ): Pair<Double?, CoordinateDisplayFormatEnum> =
        if (minutes!! in 0.0..<60.0) {
            Pair(
                1.0.withSign(degrees) * (absDegrees + minutes!! / 60),
                CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
            )
        } else {
            Pair(Double.NaN, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)
        }

    /**
     * 确定坐标格式
     * 根据纬度和经度的格式确定最终坐标格式
     */
    fun determineCoordinateFormat(
            latFormat: CoordinateDisplayFormatEnum,
            lonFormat: CoordinateDisplayFormatEnum
    ): CoordinateDisplayFormatEnum {
        return when {
            // DMS outranks DM, which outranks plain degrees, so DM paired with DMS is reported as
            // DMS.
            latFormat == CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS ||
                    lonFormat == CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS ->
                CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
            latFormat == CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES ||
                    lonFormat == CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES ->
                CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
            else -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
        }
    }

    private fun applyDirection(
            value: Double,
            direction: String?,
            isLatitude: Boolean,
            format: CoordinateDisplayFormatEnum
    ): Pair<Double?, CoordinateDisplayFormatEnum> {
        // With no letter, the sign typed with the digits stands.
        if (direction.isNullOrEmpty()) return Pair(value, format)

        val validDirections = if (isLatitude) setOf("N", "S") else setOf("E", "W")
        // A letter for the other axis, such as E on a latitude, gives null, which
        // validateCoordinate reports as a format error.
        if (direction !in validDirections) return Pair(null, format)

        // The letter overrides any typed sign: "-33N" becomes 33 and "33S" becomes -33.
        return Pair(
                if (direction in setOf("S", "W"))
                    -abs(value)
                else
                    abs(value),
                format
        )
    }

    private fun getInvalidFormatError(isLatitude: Boolean): String =
        if (isLatitude) context.getString(R.string.invalid_latitude_format)
        else context.getString(R.string.invalid_longitude_format)

    private fun getInvalidValueError(isLatitude: Boolean): String =
        if (isLatitude) context.getString(R.string.invalid_latitude_value)
        else context.getString(R.string.invalid_longitude_value)

    /**
     * Both bounds are inclusive; NaN fails the range test and gives false.
     */
    fun isValidLatitude(latitude: Double): Boolean =
        latitude in -90.0..90.0

    fun isValidLongitude(longitude: Double): Boolean =
        longitude in -180.0..180.0

    /**
     * 解析坐标字符串
     */
    fun parseCoordinate(
        input: String,
        isLatitude: Boolean
    ): Pair<Double?, CoordinateDisplayFormatEnum> {
        // 基础检查
        if (input.isBlank()) return Pair(null, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)

        // 尝试匹配不同的格式
        val pattern = Regex("""^(-?\d+(?:\.\d+)?)(?:\s*°?\s*(?:(\d+(?:\.\d+)?)\s*'?\s*(?:(\d+(?:\.\d+)?)\s*"?\s*)?)?)?([NSEW])?$""")
        // Groups are signed degrees, minutes, seconds and the direction letter; with the ^ anchor,
        // leading spaces or a lowercase letter make the match fail.
        val matchResult = pattern.find(input) ?: return Pair(null, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)

        // 获取各个分量
        val degrees = matchResult.groupValues[1].toDoubleOrNull() ?: return Pair(null, CoordinateDisplayFormatEnum.GEODETIC_DEGREES)
        val minutes = matchResult.groupValues[2].toDoubleOrNull()
        val seconds = matchResult.groupValues[3].toDoubleOrNull()
        val direction = matchResult.groupValues[4].ifEmpty { "" }

        // decimalDegrees is a number or NaN here, never null, so the !! below cannot throw.
        val (decimalDegrees, format) = calculateCoordinate(degrees, minutes, seconds)

        // 验证方向标识符
        return applyDirection(decimalDegrees!!, direction, isLatitude, format)
    }

    fun validateLatitude(input: String): String? {
        // Only the message is passed on; null means the text parsed and passed the range check.
        val (value, error) = validateCoordinate(input, true)
        return error
    }

    fun validateLongitude(input: String): String? {
        val (value, error) = validateCoordinate(input, false)
        return error
    }

    private fun validateCoordinate(
        input: String,
        isLatitude: Boolean
    ): Pair<Double?, String?> {
        val (value, format) = parseCoordinate(input, isLatitude)
        if (value == null) {
            return Pair(null, getInvalidFormatError(isLatitude))
        }

        val maxValue = if (isLatitude) 90.0 else 180.0

        // The range rule depends on the format in which the text was written.
        return when (format) {
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES ->
                validateDegreesFormat(value, maxValue, isLatitude)

            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES ->
                validateDegreesMinutesFormat(value, maxValue, isLatitude)

            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS ->
                validateDegreesMinutesSecondsFormat(value, maxValue, isLatitude)

            else -> Pair(null, getInvalidFormatError(isLatitude))
        }
    }

    private fun validateDegreesFormat(
        value: Double,
        maxValue: Double,
        isLatitude: Boolean
    ): Pair<Double?, String?> {
        // Plain degrees only need |value| ≤ maxValue; NaN fails this test.
        return if (abs(value) <= maxValue) {
            Pair(value, null)
        } else {
            Pair(null, getInvalidValueError(isLatitude))
        }
    }

    private fun validateDegreesMinutesFormat(
        value: Double,
        maxValue: Double,
        isLatitude: Boolean
    ): Pair<Double?, String?> {
        // toInt truncates toward zero, so minutes keep the value's sign: -118.25 gives -118 and
        // -15. Degrees equal to maxValue are allowed only with zero minutes, so latitude 90.5 is
        // refused.
        val degrees = value.toInt()
        val minutes = (value - degrees) * 60

        return if (abs(degrees) <= maxValue &&
            (abs(degrees) < maxValue || minutes == 0.0) &&
            minutes < 60.0
        ) {
            Pair(value, null)
        } else {
            Pair(null, getInvalidValueError(isLatitude))
        }
    }

    private fun validateDegreesMinutesSecondsFormat(
        value: Double,
        maxValue: Double,
        isLatitude: Boolean
    ): Pair<Double?, String?> {
        val degrees = value.toInt()
        // abs keeps minutes and seconds non-negative for negative values, and the 1e-10 margins
        // absorb floating-point residue from splitting the decimal. At the limit, 90°0'0.5" leaves
        // 0.5 seconds and is refused.
        val minutesTotal = (abs(value - degrees) * 60)
        val minutes = minutesTotal.toInt()
        val seconds = (minutesTotal - minutes) * 60

        return if (abs(degrees) <= maxValue &&
            (abs(degrees) < maxValue || (minutes == 0 && seconds < 1e-10)) &&
            minutes in 0..59 &&
            seconds >= 0.0 && seconds < 60.0 + 1e-10
        ) {
            Pair(value, null)
        } else {
            Pair(null, getInvalidValueError(isLatitude))
        }
    }
}
