/*
 * Reads fields by position from comma-separated GNGGA sentences, giving time, coordinates, fix
 * status, satellite count and a field-13 value. Each public method splits the sentence itself, so
 * the methods share no state and need no call order. Bad input falls back to null, NOT_FIX, "0" or
 * "-1" rather than throwing out of them.
 */
package com.valledor.common.utils

import com.valledor.common.bean.RtkCmd.RtkStatusEnum

object RtkBtGNGGAParser {

    /**
     * Splits a ddmm.mmmm or dddmm.mmmm field into degrees and minutes. When the dot is at index 4
     * or later, the two digits before it start the minutes, so "4807.038" gives 48 + 7.038/60 ≈
     * 48.1173 and "01131.000" gives 11 + 31/60 ≈ 11.5167. An earlier dot, or no dot, takes the
     * first two characters as degrees.
     */
    private fun convertGNGGACoordinate(coordinate: String, isPositive: Boolean): Double {
        if (coordinate.isEmpty() || coordinate.length < 2) {
            throw IllegalArgumentException("Invalid coordinate string: $coordinate")
        }

        val (degreeStr, minuteStr) = if (coordinate.contains(".")) {
            val dotIndex = coordinate.indexOf('.')
            if (dotIndex >= 4) {
                coordinate.substring(0, dotIndex - 2) to coordinate.substring(dotIndex - 2)
            } else {
                coordinate.substring(0, 2) to coordinate.substring(2)
            }
        } else {
            if (coordinate.length < 4) {
                throw IllegalArgumentException("Coordinate string too short: $coordinate")
            }
            coordinate.substring(0, 2) to coordinate.substring(2)
        }

        // A part that does not parse counts as 0.0 instead of failing.
        val degree = degreeStr.toDoubleOrNull() ?: 0.0
        val minute = minuteStr.toDoubleOrNull() ?: 0.0

        val result = degree + (minute / 60.0)
        return if (!isPositive) -result else result
    }

    /**
     * Reads field 1 as hhmmss.ss, so "123519.00" becomes (12, 35, 19.0). A missing, short or
     * non-numeric field gives null.
     */
    fun parseTime(str: String): Triple<Int, Int, Double>? {
        return try {
            val parts = str.split(",")
            if (parts.size > 1) {
                val timeStr = parts[1]
                val hours = timeStr.substring(0, 2).toInt()
                val minutes = timeStr.substring(2, 4).toInt()
                val seconds = timeStr.substring(4).toDouble()
                Triple(hours, minutes, seconds)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Needs at least ten fields and returns longitude first. A hemisphere other than exactly "N"
     * or "E", including an empty one, makes the value negative. An empty coordinate throws in the
     * converter, and the catch turns that into null.
     */
    fun parseWGS84Coordinate(str: String): Triple<Double, Double, Double>? {
        return try {
            val parts = str.split(',')
            if (parts.size < 10) {
                return null // 检查是否有足够的字段
            }

            val latitudeStr = parts[2]
            val longitudeStr = parts[4]
            // 字段索引：0=消息类型，1=时间戳，2=纬度，3=纬度半球，4=经度，5=经度半球，6=GPS质量，7=卫星数量，8=水平精度衰减因子，9=海拔
            val altitude = parts[9].toDoubleOrNull() ?: return null

            val latitude = convertGNGGACoordinate(latitudeStr, parts[3] == "N")
            val longitude = convertGNGGACoordinate(longitudeStr, parts[5] == "E")
            Triple(longitude, latitude, altitude)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Field 6 is compared with each enum's status string. A missing field and an unmatched value
     * both end as NOT_FIX.
     */
    fun getRtkStatus(str: String): RtkStatusEnum {
        val status = try {
            str.split(",")[6]
        } catch (e: Exception) {
            RtkStatusEnum.NOT_FIX.status
        }
        return when (status) {
            RtkStatusEnum.NOT_FIX.status -> RtkStatusEnum.NOT_FIX
            RtkStatusEnum.SINGLE.status -> RtkStatusEnum.SINGLE
            RtkStatusEnum.PSEUDO.status -> RtkStatusEnum.PSEUDO
            RtkStatusEnum.FIXED.status -> RtkStatusEnum.FIXED
            RtkStatusEnum.FLOAT.status -> RtkStatusEnum.FLOAT
            RtkStatusEnum.BASE_STATION_MODE.status -> RtkStatusEnum.BASE_STATION_MODE
            else -> RtkStatusEnum.NOT_FIX
        }
    }

    /**
     * Returns "-1" when field 13 is empty or absent. getSatellitesCount works the same way, using
     * field 7 and "0".
     */
    fun getDiffAge(str: String): String {
        return try {
            val diffAge = str.split(",")[13]
            if (diffAge.isEmpty()) "-1" else diffAge
        } catch (e: Exception) {
            "-1"
        }
    }

    fun getSatellitesCount(str: String): String {
        return try {
            val count = str.split(",")[7]
            if (count.isEmpty()) {
                "0"
            } else {
                count
            }
        } catch (e: Exception) {
            "0"
        }
    }
}
