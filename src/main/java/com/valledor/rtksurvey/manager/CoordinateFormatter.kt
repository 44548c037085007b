/*
 * Turns a row's double value into display text chosen by CoordinateRowType. Rows B and L go
 * through formatAngle and get a direction letter, while DB and DL go through formatAngleDelta and
 * get only a leading minus. Heights, cartesian values and projected values use fixed three-decimal
 * DecimalFormat patterns. The String.format calls are pinned to Locale.CHINA, and the degree,
 * minute and second splits work on the absolute value.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.GeodeticAngleFormatEnum
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs

object CoordinateFormatter {
    /**
     * Eight decimal places for decimal degrees, e.g. 30.5 becomes "30.50000000".
     */
    private const val GEODETIC_FORMAT = "0.00000000"
    private const val CARTESIAN_FORMAT = "0.000"
    private const val PROJECTED_FORMAT = "0.000"
    private const val GEODETIC_HEIGHT_FORMAT = "0.000"

    /**
     * DecimalFormat built from a bare pattern takes its symbols from the default locale, not from
     * the Locale.CHINA used in the String.format calls below.
     */
    private val geodeticFormatter = DecimalFormat(GEODETIC_FORMAT)
    private val cartesianFormatter = DecimalFormat(CARTESIAN_FORMAT)
    private val projectedFormatter = DecimalFormat(PROJECTED_FORMAT)
    private val geodeticHeightFormatter = DecimalFormat(GEODETIC_HEIGHT_FORMAT)

    private const val DEGREE_FORMAT = "%s° %s"
    /**
     * Minutes are padded to a width of 6 with 6 decimals, e.g. 30.75 gives "30.750000".
     */
    private const val DEGREE_MINUTE_FORMAT = "%s°%06.6f' %s"
    /**
     * Minutes use two digits and seconds use 4 decimals, e.g. 7 and 5.25 give "07'5.2500\"".
     */
    private const val DEGREE_MINUTE_SECOND_FORMAT = "%s°%02d'%06.4f\" %s"

    private const val DELTA_DEGREE_FORMAT = "%s%s°"
    private const val DELTA_DEGREE_MINUTE_FORMAT = "%s%d°%06.6f'"
    private const val DELTA_DEGREE_MINUTE_SECOND_FORMAT = "%s%d°%02d'%06.4f\""

    private fun formatAngle(
        value: Double,
        format: GeodeticAngleFormatEnum,
        isLatitude: Boolean,
        useSignedDegrees: Boolean
    ): String = when (format) {
        GeodeticAngleFormatEnum.DEGREES -> formatToDegree(value, isLatitude, useSignedDegrees)
        GeodeticAngleFormatEnum.DEGREES_MINUTES -> formatToDegreeMinute(value, isLatitude, useSignedDegrees)
        GeodeticAngleFormatEnum.DEGREES_MINUTES_SECONDS -> formatToDegreeMinuteSecond(value, isLatitude, useSignedDegrees)
    }

    private fun formatAngleDelta(value: Double, format: GeodeticAngleFormatEnum): String = when (format) {
        GeodeticAngleFormatEnum.DEGREES -> formatDeltaToDegree(value)
        GeodeticAngleFormatEnum.DEGREES_MINUTES -> formatDeltaToDegreeMinute(value)
        GeodeticAngleFormatEnum.DEGREES_MINUTES_SECONDS -> formatDeltaToDegreeMinuteSecond(value)
    }

    private fun formatDeltaToDegree(value: Double): String {
        // The sign is taken separately so that DecimalFormat always receives the absolute value,
        // e.g. -0.5 gives "-0.50000000°".
        val sign = if (value >= 0) "" else "-"
        val absValue = abs(value)
        return DELTA_DEGREE_FORMAT.format(Locale.CHINA, sign, geodeticFormatter.format(absValue))
    }

    private fun formatDeltaToDegreeMinute(value: Double): String {
        val absValue = abs(value)
        // toInt truncates the absolute value, e.g. -1.5125 gives 1 degree and 0.5125 × 60 = 30.75
        // minutes, so the text is "-1°30.750000'".
        val degrees = absValue.toInt()
        val minutes = (absValue - degrees) * 60
        val sign = if (value >= 0) "" else "-"
        return DELTA_DEGREE_MINUTE_FORMAT.format(Locale.CHINA, sign, degrees, minutes)
    }

    /**
     * Works on the absolute value, e.g. -1.5125 gives -1°30'45.0000".
     */
    private fun formatDeltaToDegreeMinuteSecond(value: Double): String {
        // 36,000,000 units make a degree (3600 s × 10,000) and 600,000 units make a minute.
        // Rounding once here lets the seconds carry into minutes and degrees, e.g. 1.9999999999
        // rounds to 72,000,000 units, which gives 2°00'0.0000".
        val totalUnits = Math.round(abs(value) * 36_000_000) // ten-thousandths of a second
        val degrees = (totalUnits / 36_000_000).toInt()
        val minutes = ((totalUnits / 600_000) % 60).toInt()
        val seconds = (totalUnits % 600_000) / 10_000.0
        val sign = if (value >= 0) "" else "-"
        return DELTA_DEGREE_MINUTE_SECOND_FORMAT.format(Locale.CHINA, sign, degrees, minutes, seconds)
    }

    private fun formatToDegree(value: Double, isLatitude: Boolean, useSignedDegrees: Boolean): String {
        val direction = getDirection(value, isLatitude)
        // With signed degrees the number keeps its minus sign next to the letter, e.g. latitude
        // -30.5 gives "-30.50000000° S".
        val formattedValue = if (useSignedDegrees) value else abs(value)
        return DEGREE_FORMAT.format(Locale.CHINA, geodeticFormatter.format(formattedValue), direction)
    }

    private fun formatToDegreeMinute(value: Double, isLatitude: Boolean, useSignedDegrees: Boolean): String {
        val absValue = abs(value)
        val degrees = absValue.toInt()
        val minutes = (absValue - degrees) * 60
        val direction = getDirection(value, isLatitude)
        // The minus sign is added to the text because truncation loses it when the degrees are 0,
        // e.g. longitude -0.5 gives "-0°30.000000' W".
        val degreeText = if (useSignedDegrees && value < 0) "-$degrees" else "$degrees"
        return DEGREE_MINUTE_FORMAT.format(Locale.CHINA, degreeText, minutes, direction)
    }

    private fun formatToDegreeMinuteSecond(value: Double, isLatitude: Boolean, useSignedDegrees: Boolean): String {
        // This uses the same single rounding into ten-thousandths of a second as
        // formatDeltaToDegreeMinuteSecond, so the seconds never show 60.
        val totalUnits = Math.round(abs(value) * 36_000_000) // ten-thousandths of a second
        val degrees = (totalUnits / 36_000_000).toInt()
        val minutes = ((totalUnits / 600_000) % 60).toInt()
        val seconds = (totalUnits % 600_000) / 10_000.0
        val direction = getDirection(value, isLatitude)
        val degreeText = if (useSignedDegrees && value < 0) "-$degrees" else "$degrees"
        return DEGREE_MINUTE_SECOND_FORMAT.format(Locale.CHINA, degreeText, minutes, seconds, direction)
    }

    /**
     * Zero counts as N or E, and only strictly negative values give S or W.
     */
    private fun getDirection(value: Double, isLatitude: Boolean): String {
        return when {
            isLatitude -> if (value >= 0) "N" else "S"
            else -> if (value >= 0) "E" else "W"
        }
    }

    fun formatValue(
        type: CoordinateRowType,
        value: Double,
        geodeticAngleFormat: GeodeticAngleFormatEnum = GeodeticAngleFormatEnum.DEGREES,
        useSignedDegrees: Boolean = true,
        additionalInfo: String? = null
    ): String {
        // The when covers every CoordinateRowType constant without an else branch, so adding a
        // constant requires a new branch here.
        val formattedValue = when (type) {
            CoordinateRowType.B, CoordinateRowType.L ->
                formatAngle(value, geodeticAngleFormat, type == CoordinateRowType.B, useSignedDegrees)
            CoordinateRowType.H_GEO, CoordinateRowType.DH_GEO ->
                geodeticHeightFormatter.format(value)
            CoordinateRowType.DB, CoordinateRowType.DL ->
                formatAngleDelta(value, geodeticAngleFormat)
            CoordinateRowType.X, CoordinateRowType.Y, CoordinateRowType.Z,
            CoordinateRowType.DX, CoordinateRowType.DY, CoordinateRowType.DZ ->
                cartesianFormatter.format(value)
            CoordinateRowType.N, CoordinateRowType.E, CoordinateRowType.H,
            CoordinateRowType.DN, CoordinateRowType.DE, CoordinateRowType.DH ->
                projectedFormatter.format(value)
        }
        // additionalInfo is put in front of the value with a single space between them, e.g. "Base
        // 1.234".
        return if (additionalInfo != null) "$additionalInfo $formattedValue" else formattedValue
    }
}
