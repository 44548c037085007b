/*
 * Turns one coordinate component into display text, with the number format chosen by its
 * CoordinateRowType. B and L become angle text in one of three styles with a compass letter. DB
 * and DL use the same styles, with a leading minus and no letter. Heights, projected values and
 * Cartesian values get three decimals. formatValue is the only public entry: it sends each value
 * to a private helper and then puts any additionalInfo in front. The DecimalFormat fields are
 * shared by every call on this object, while the angle helpers build their text with String.format
 * under Locale.CHINA.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Utility class to format coordinate values
 */
object CoordinateFormatter {

    /**
     * Eight decimals for decimal-degree output, and the "0" integer part keeps a leading zero, so
     * 0.5 prints as "0.50000000".
     */
    private val geodeticFormatter = DecimalFormat("0.00000000")
    /**
     * Cartesian, projected and geodetic-height values each print with exactly three decimals, so
     * 12.3 shows as "12.300". Each kind has its own instance, so changing one pattern affects only
     * its row types.
     */
    private val cartesianFormatter = DecimalFormat("0.000")
    private val projectedFormatter = DecimalFormat("0.000")
    private val geodeticHeightFormatter = DecimalFormat("0.000")

    /**
     * Formats an angle value according to the specified format
     */
    private fun formatAngle(
        value: Double,
        format: GeodeticCoordinateAngleFormatEnum,
        isLatitude: Boolean,
        useSignedDegrees: Boolean
    ): String {
        // isLatitude only chooses between N/S and E/W letters. This when is used as a value over
        // an enum, so it must cover every constant or the code will not compile.
        return when (format) {
            GeodeticCoordinateAngleFormatEnum.DEGREES -> formatToDegree(
                value, isLatitude, useSignedDegrees
            )

            GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES -> formatToDegreeMinute(
                value, isLatitude, useSignedDegrees
            )

            GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS -> formatToDegreeMinuteSecond(
                value, isLatitude, useSignedDegrees
            )
        }
    }

    /**
     * Formats a delta angle value according to the specified format
     */
    private fun formatAngleDelta(value: Double, format: GeodeticCoordinateAngleFormatEnum): String {
        // Deltas have no compass letter and no signed-degree option: a negative value always shows
        // as a leading "-".
        return when (format) {
            GeodeticCoordinateAngleFormatEnum.DEGREES -> formatDeltaToDegree(value)
            GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES -> formatDeltaToDegreeMinute(value)
            GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS -> formatDeltaToDegreeMinuteSecond(
                value
            )
        }
    }

    /**
     * Formats a delta angle value to degrees format
     */
    private fun formatDeltaToDegree(value: Double): String {
        // Because -0.0 >= 0.0 is true, a negative zero gets no minus. For example, -0.25 gives
        // "-0.25000000°".
        val sign = if (value >= 0.0) "" else "-"
        return String.format(Locale.CHINA, "%s%s°", sign, geodeticFormatter.format(abs(value)))
    }

    /**
     * Formats a delta angle value to degrees and minutes format
     */
    private fun formatDeltaToDegreeMinute(value: Double): String {
        // Degrees are cut down, not rounded, and the remaining fraction times 60 gives minutes, so
        // 1.5 becomes 1 and 30.0, printed "1°30.000000'". With six decimals the text is always
        // wider than six characters, so %06 never adds a leading zero.
        val absValue = abs(value)
        val deg = absValue.toInt()
        val min = (absValue - deg) * 60
        val sign = if (value >= 0.0) "" else "-"
        return String.format(Locale.CHINA, "%s%d°%06.6f'", sign, deg, min)
    }

    /**
     * Formats a delta angle value to degrees, minutes and seconds format
     */
    private fun formatDeltaToDegreeMinuteSecond(value: Double): String {
        // Example: 0.5125 gives 0°, minutes 30, seconds 45.0, printed "0°30'45.0000"".
        val totalUnits = Math.round(abs(value) * 36_000_000) // ten-thousandths of a second
        // A degree holds 36,000,000 units (3600 seconds times 10,000). Rounding once on the whole
        // total lets a carry move upward: seconds that would round to 60 instead add one to the
        // minutes.
        val deg = (totalUnits / 36_000_000).toInt()
        // A minute is 600,000 units, and % 60 drops the whole degrees.
        val min = ((totalUnits / 600_000) % 60).toInt()
        // Dividing by 10_000.0 as a double keeps four decimal places of seconds.
        val sec = (totalUnits % 600_000) / 10_000.0
        val sign = if (value >= 0.0) "" else "-"
        // %02d pads minutes to two digits. "%06.4f" already fills six characters for seconds under
        // 10, so 5 seconds prints as "5.0000" with no leading zero.
        return String.format(Locale.CHINA, "%s%d°%02d'%06.4f\"", sign, deg, min, sec)
    }

    /**
     * Formats an angle value to degrees format
     */
    private fun formatToDegree(value: Double, isLatitude: Boolean, useSignedDegrees: Boolean): String {
        // The letter comes from the signed value. With useSignedDegrees, a latitude of -33.5 keeps
        // its minus and also gets S: "-33.50000000° S". Without it, the text is "33.50000000° S".
        val compassDir = getDirection(value, isLatitude)
        val formattedValue = if (useSignedDegrees) {
            geodeticFormatter.format(value)
        } else {
            geodeticFormatter.format(abs(value))
        }
        return String.format(Locale.CHINA, "%s° %s", formattedValue, compassDir)
    }

    /**
     * Formats an angle value to degrees and minutes format
     */
    private fun formatToDegreeMinute(
        value: Double, isLatitude: Boolean, useSignedDegrees: Boolean
    ): String {
        // Degrees are cut from the absolute value, so the sign has to be added back through
        // displayedDeg.
        val absValue = abs(value)
        val deg = absValue.toInt()
        val min = (absValue - deg) * 60
        val compassDir = getDirection(value, isLatitude)

        // Determine sign for the output
        val displayedDeg = if (useSignedDegrees) {
            // The sign comes from value, not from deg: -0.5 gives deg 0, and only this check can
            // print "-0°30.000000'".
            if (value < 0) "-$deg" else deg.toString()
        } else {
            deg.toString()
        }

        return String.format(Locale.CHINA, "%s°%06.6f' %s", displayedDeg, min, compassDir)
    }

    /**
     * Formats an angle value to degrees, minutes and seconds format
     */
    private fun formatToDegreeMinuteSecond(
        value: Double, isLatitude: Boolean, useSignedDegrees: Boolean
    ): String {
        // Uses the same ten-thousandths-of-a-second units, with rounding and carries, as the delta
        // form above.
        val totalUnits = Math.round(abs(value) * 36_000_000) // ten-thousandths of a second
        val deg = (totalUnits / 36_000_000).toInt()
        val min = ((totalUnits / 600_000) % 60).toInt()
        val sec = (totalUnits % 600_000) / 10_000.0
        val compassDir = getDirection(value, isLatitude)

        // Determine sign for the output
        val displayedDeg = if (useSignedDegrees) {
            // As in the minute form, values between -1 and 0 need this check to print "-0".
            if (value < 0) "-$deg" else deg.toString()
        } else {
            deg.toString()
        }

        // The compass letter follows the seconds after a single space, for example "0°30'45.0000\"
        // N".
        return String.format(
            Locale.CHINA, "%s°%02d'%06.4f\" %s", displayedDeg, min, sec, compassDir
        )
    }

    /**
     * Determines the compass direction based on the value and coordinate type
     */
    private fun getDirection(value: Double, isLatitude: Boolean): String {
        // Zero counts as north or east, because the tests use >= 0.
        return if (isLatitude) {
            if (value >= 0) "N" else "S"
        } else {
            if (value >= 0) "E" else "W"
        }
    }

    /**
     * Formats a value based on type and format
     */
    fun formatValue(
        type: CoordinateRowType,
        value: Double,
        geodeticCoordinateAngleFormat: GeodeticCoordinateAngleFormatEnum = GeodeticCoordinateAngleFormatEnum.DEGREES,
        useSignedDegrees: Boolean = true,
        additionalInfo: String? = null,
    ): String {
        // Only B is passed as latitude, so B gets N/S and L gets E/W. Adding a CoordinateRowType
        // constant requires a branch here.
        val formattedValue = when (type) {
            CoordinateRowType.B, CoordinateRowType.L -> formatAngle(
                value, geodeticCoordinateAngleFormat, type == CoordinateRowType.B, useSignedDegrees
            )

            CoordinateRowType.DB, CoordinateRowType.DL -> formatAngleDelta(
                value, geodeticCoordinateAngleFormat
            )

            // Geodetic heights and their deltas use plain three-decimal numbers with no unit.
            CoordinateRowType.H_GEO, CoordinateRowType.DH_GEO -> geodeticHeightFormatter.format(
                value
            )

            CoordinateRowType.N, CoordinateRowType.E, CoordinateRowType.H, CoordinateRowType.DN, CoordinateRowType.DE, CoordinateRowType.DH -> projectedFormatter.format(
                value
            )

            CoordinateRowType.X, CoordinateRowType.Y, CoordinateRowType.Z, CoordinateRowType.DX, CoordinateRowType.DY, CoordinateRowType.DZ -> cartesianFormatter.format(
                value
            )
        }

        // additionalInfo goes before the number with one space between them. Null or "" leaves the
        // number alone.
        return if (additionalInfo.isNullOrEmpty()) "$formattedValue" else "$additionalInfo $formattedValue"
    }
}
