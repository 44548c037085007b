/*
 * Parses a whitespace-separated numeric grid file in which the first six numbers are latitude
 * min/max, longitude min/max and the two intervals, and every later number is a grid value.
 * parseGri returns a Success or Error result and turns exceptions into Error instead of throwing.
 * printSummary and toJson render a parsed GriData, showing coordinates and intervals in
 * degrees-minutes-seconds through decimalToDms. Before parsing, parseGri reads the auth property,
 * which evaluates the AuthorizationDelegate.
 */
package com.valledor.coordsys.utils

import com.valledor.coordsys.delegate.AuthorizationDelegate

import java.util.Locale

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object GriParser {
    private val auth by AuthorizationDelegate()
    /**
     * grid holds the values flat, in file order. The two Descending flags describe their row and
     * column order and are fixed by parseGri, not read from the file.
     */
    data class GriData(
        val latMin: Double,
        val latMax: Double,
        val longMin: Double,
        val longMax: Double,
        val latInterval: Double,
        val longInterval: Double,
        val latGridSize: Int,
        val longGridSize: Int,
        val minValue: Double?,
        val maxValue: Double?,
        val latDescending: Boolean,
        val longDescending: Boolean,
        val grid: List<Double>
    )

    sealed class ParseResult {
        data class Success(val data: GriData) : ParseResult()
        // code 1 means fewer than seven numbers were found; code 2 wraps any exception thrown
        // while parsing.
        data class Error(val code: Int, val message: String) : ParseResult()
    }

    fun parseGri(griFile: ByteArray): ParseResult {
        // 访问授权委托
        auth
        try {
            val content = griFile.toString(Charsets.UTF_8)
            // Tokens that are not numbers, including the empty token produced by leading
            // whitespace, are dropped silently, so any text in the file shifts which number lands
            // at each index.
            val values = content.split(Regex("\\s+")).mapNotNull { it.toDoubleOrNull() }

            // Seven means six header numbers plus at least one grid value, so the minOrNull and
            // maxOrNull calls below never return null.
            if (values.size < 7) return ParseResult.Error(1, "文件格式错误：数据不足")

            val latMinRaw = values[0]
            val latMaxRaw = values[1]
            val longMinRaw = values[2]
            val longMaxRaw = values[3]
            val latInterval = values[4]
            val longInterval = values[5]

            // Bounds are reordered so min never exceeds max, whatever order the file uses: a file
            // giving 40 then 30 yields latMin 30 and latMax 40.
            val latMin = latMinRaw.coerceAtMost(latMaxRaw)
            val latMax = latMinRaw.coerceAtLeast(latMaxRaw)
            val longMin = longMinRaw.coerceAtMost(longMaxRaw)
            val longMax = longMinRaw.coerceAtLeast(longMaxRaw)




            // Counts grid points including both ends: a range of 30 to 40 with interval 0.5 gives
            // 20 rounded plus 1, which is 21 rows. A zero interval with equal bounds gives NaN,
            // and roundToInt then throws, which comes back as error 2.
            val latGridSize = ((latMax - latMin) / latInterval).roundToInt() + 1
            val longGridSize = ((longMax - longMin) / longInterval).roundToInt() + 1

            val data = GriData(
                latMin, latMax, longMin, longMax,
                latInterval, longInterval,
                latGridSize, longGridSize,
                values.subList(6, values.size).minOrNull(),
                values.subList(6, values.size).maxOrNull(),
                latDescending = true,
                longDescending = false,
                grid = values.subList(6, values.size)
            )

            return ParseResult.Success(data)
        } catch (e: Exception) {
            return ParseResult.Error(2, "解析失败：${e.message}")
        }
    }

    private fun decimalToDms(decimalDegrees: Double, isLatitude: Boolean): String {
        // Zero counts as N or E. Intervals are passed through here too, so they also get a
        // direction letter.
        val direction = when {
            isLatitude && decimalDegrees >= 0 -> "N"
            isLatitude && decimalDegrees < 0 -> "S"
            !isLatitude && decimalDegrees >= 0 -> "E"
            else -> "W"
        }

        val absoluteDegrees = abs(decimalDegrees)
        // Rounds once to hundredths of a second so carries fall into minutes and degrees. For
        // example, 30.5 gives 10980000, which is 30 degrees, 1830 % 60 = 30 minutes and 0.00
        // seconds.
        val totalHundredthSeconds = (absoluteDegrees * 360000).roundToLong()
        val degrees = (totalHundredthSeconds / 360000).toInt()
        val minutes = ((totalHundredthSeconds / 6000) % 60).toInt()
        val seconds = (totalHundredthSeconds % 6000) / 100.0

        // Locale.CHINA fixes '.' as the decimal separator, and %05.2f pads the seconds to a form
        // like 05.30.
        return String.format(Locale.CHINA, "%02d°%02d'%05.2f\"%s", degrees, minutes, seconds, direction)
    }

    /**
     * Writes to standard output through println, not to an Android log.
     */
    fun printSummary(data: GriData) {
        println("GRI File Summary:")
        println("Latitude Range: ${decimalToDms(data.latMin, true)} to ${decimalToDms(data.latMax, true)}")
        println("Longitude Range: ${decimalToDms(data.longMin, false)} to ${decimalToDms(data.longMax, false)}")
        println("Interval: Lat ${decimalToDms(data.latInterval, true)}, Long ${decimalToDms(data.longInterval, false)}")
        println("Grid Size: ${data.latGridSize} x ${data.longGridSize}")
        println("Min Value: ${data.minValue}")
        println("Max Value: ${data.maxValue}")
    }

    /**
     * Built by string templating, not a JSON library. A null minValue or maxValue is written as
     * the bare word null.
     */
    fun toJson(data: GriData): String {
        return """
        {
          "latitudeRange": {
            "min": "${decimalToDms(data.latMin, true)}",
            "max": "${decimalToDms(data.latMax, true)}"
          },
          "longitudeRange": {
            "min": "${decimalToDms(data.longMin, false)}",
            "max": "${decimalToDms(data.longMax, false)}"
          },
          "interval": {
            "latitude": "${decimalToDms(data.latInterval, true)}",
            "longitude": "${decimalToDms(data.longInterval, false)}"
          },
          "gridSize": {
            "latitude": ${data.latGridSize},
            "longitude": ${data.longGridSize}
          },
          "minValue": ${data.minValue},
          "maxValue": ${data.maxValue}
        }
        """.trimIndent()
    }
}
