/*
 * Pulls single fields out of a comma-separated GGA sentence by fixed index. These fields are the
 * fix quality, satellite count, UTC time, differential age and WGS84 position. Every method
 * catches its own exceptions, so a short or malformed sentence gives a fallback value ("0", "-1",
 * NOT_FIX or null) rather than throwing.
 */
package com.valledor.rtksurvey.utils

import com.valledor.common.bean.RtkCmd.RtkStatusEnum

object RtkBtGNGGAParser {

    /**
     * GGA field 6 is the fix quality. An unknown value or a sentence that is too short yields
     * NOT_FIX.
     */
    fun getRtkStatus(cmd: String): RtkStatusEnum {
        return try {
            val parts = cmd.split(",")
            val rtkStatus = parts[6]

            // The raw field is compared as a string against each enum's status text, so a value
            // with padding or extra characters falls to NOT_FIX.
            when (rtkStatus) {
                RtkStatusEnum.SINGLE.status -> RtkStatusEnum.SINGLE
                RtkStatusEnum.PSEUDO.status -> RtkStatusEnum.PSEUDO
                RtkStatusEnum.FIXED.status -> RtkStatusEnum.FIXED
                RtkStatusEnum.FLOAT.status -> RtkStatusEnum.FLOAT
                RtkStatusEnum.BASE_STATION_MODE.status -> RtkStatusEnum.BASE_STATION_MODE
                else -> RtkStatusEnum.NOT_FIX
            }
        } catch (e: Exception) {
            RtkStatusEnum.NOT_FIX
        }
    }

    fun getSatellitesCount(cmd: String): String {
        return try {
            val parts = cmd.split(",")
            val number = parts[7]
            // A field that is present but empty, as in a sentence without a fix, is reported as
            // "0".
            if (number.isEmpty()) "0" else number
        } catch (e: Exception) {
            "0"
        }
    }

    fun parseTime(cmd: String): Triple<Int, Int, Double>? {
        try {
            val parts = cmd.split(",")
            val time = parts[1]
            if (parts.size > 1) {
                // Field 1 is hhmmss.ss. For example "123519.00" gives (12, 35, 19.0). An empty
                // field makes substring throw, and the method returns null.
                val hour = time.substring(0, 2).toInt()
                val minute = time.substring(2, 4).toInt()
                val second = time.substring(4).toDouble()
                return Triple(hour, minute, second)
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    fun getDiffDelay(cmd: String): String {
        try {
            val parts = cmd.split(",")
            val diffDelay = parts[13]
            // Field 13 is the differential age. An empty or missing field gives "-1".
            return if (diffDelay.isEmpty()) "-1" else diffDelay
        } catch (e: Exception) {
            return "-1"
        }
    }

    fun parseWGS84Coordinate(cmd: String): Triple<Double, Double, Double>? {
        try {
            val parts = cmd.split(',')
            if (parts.size < 10) return null

            val latStr = parts[2]
            val lonStr = parts[4]
            val altStr = parts[9]

            // An altitude that is not numeric makes the whole result null.
            val altitude = altStr.toDoubleOrNull() ?: return null

            val latitude = convertGNGGACoordinate(latStr, parts[3] == "N")
            val longitude = convertGNGGACoordinate(lonStr, parts[5] == "E")

            // The order is longitude, latitude, altitude, not the latitude-first order of the
            // sentence.
            return Triple(longitude, latitude, altitude)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Turns ddmm.mmmm or dddmm.mmmm into decimal degrees. "3723.2475" gives 37 + 23.2475/60 =
     * 37.387458, and "12158.3416" gives 121 + 58.3416/60 = 121.97236.
     */
    private fun convertGNGGACoordinate(coord: String, positive: Boolean): Double {
        var degrees: Double
        val decimalIndex = coord.indexOf('.')
        if (coord.contains(".") && decimalIndex >= 4) {
            degrees = coord.substring(0, decimalIndex - 2).toDouble()
            val minutes = coord.substring(decimalIndex - 2).toDouble()
            degrees += minutes / 60.0
        } else {
            // With no dot, or a dot before index 4, the first two characters are taken as degrees.
            // An empty string throws here, and parseWGS84Coordinate turns that into null.
            degrees = coord.substring(0, 2).toDouble()
            val minutes = coord.substring(2).toDouble()
            degrees += minutes / 60.0
        }
        // Any hemisphere other than N or E, including an empty one, gives a negative value.
        return if (positive) degrees else -degrees
    }
}
