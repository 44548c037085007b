/*
 * Holds one GNSS reading, passes it between Android components as a Parcelable, and converts it to
 * and from a tilde-separated text line. toString always writes the V2 layout and escapes diffType
 * and any error message with backslashes. fromString reads a line back by trying the V2 regex
 * first and then the legacy V1 regex. Both parsers fill a default instance, map the status token
 * through parseGnssStatusFromString and undo escaping with unescapeCsvValue, so the token names in
 * gnssStatusToString and parseGnssStatusFromString must stay in step. Fields absent from a V1 line
 * keep their constructor defaults.
 */
package com.valledor.appmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

 /**
  * Every field is a var with a default, so the parsers can start from GnssData() and overwrite
  * only what the matched line carries; diffAge of -1 and diffType of "N/A" are what a reading
  * keeps when nothing sets them.
  */
 @Parcelize
 data class GnssData(
    var timestamp: Long = 0,
    var locationDataSource: CoordinateSourceEnum = CoordinateSourceEnum.UNKNOWN,
    var gnssStatus: GnssStatus = GnssStatus.Idle,
    var speed: Double = 0.0,
    var heading: Double = 0.0,
    var accuracy: Double = 0.0,
    var pDop: Double = 0.0,
    var hRms: Double = 0.0,
    var vRms: Double = 0.0,
    var satellitesCount: Int = 0,
    var diffAge: Int = -1,
    var diffType: String = "N/A"
) : Parcelable {
    /**
     * The patterns are compiled once and shared by every parse; each decimal group takes digits
     * with an optional fraction and exponent, which matches how Kotlin prints a Double such as
     * 1.0E-4 or 1.0E7.
     */
    companion object {
        // Matches V2 (New) Format
        // Uses non-capturing groups (?:...) to properly handle Error(...) pattern
        private val V2_PATTERN = """GnssData~timestamp:(\d+)~locationDataSource:(\w+)~gnssStatus:((?:Error\(.*?\)|\w+))~speed:(\d+(?:\.\d+)?(?:E-?\d+)?)~heading:(\d+(?:\.\d+)?(?:E-?\d+)?)~accuracy:(\d+(?:\.\d+)?(?:E-?\d+)?)~pDop:(\d+(?:\.\d+)?(?:E-?\d+)?)~hRms:(\d+(?:\.\d+)?(?:E-?\d+)?)~vRms:(\d+(?:\.\d+)?(?:E-?\d+)?)~satellitesCount:(\d+)~diffAge:(-?\d+)~diffType:(.*)""".toRegex()

        // Matches V1 (Legacy) Format: For backward compatibility.
        // New fields (speed, heading, accuracy) will use their default values ONLY THEN.
        // Uses non-capturing groups (?:...) to match format of V2_PATTERN
        private val V1_PATTERN = """GnssData~locationDataSource:(\w+)~gnssStatus:((?:Error\(.*?\)|\w+))~satellitesCount:(\d+)~diffAge:(-?\d+)~diffType:(.*?)~pDop:(\d+(?:\.\d+)?(?:E-?\d+)?)~hRms:(\d+(?:\.\d+)?(?:E-?\d+)?)~vRms:(\d+(?:\.\d+)?(?:E-?\d+)?)""".toRegex()

        /**
         * Applied only to the status token; the greedy message group runs to the last closing
         * parenthesis, and an error code too long for an Int still matches here and is handled
         * below.
         */
        private val ERROR_PATTERN = """Error\(errorCode:(\d+)~errorMessage:(.*)\)""".toRegex()
        /**
         * Turns a status token back into the GnssStatus object that gnssStatusToString wrote; an
         * unlisted name throws IllegalArgumentException, which fromString catches like any other
         * parse failure.
         */
        private fun parseGnssStatusFromString(statusStr: String): GnssStatus {
            return when {
                statusStr == "Idle" -> GnssStatus.Idle
                statusStr == "Started" -> GnssStatus.Gps.Started
                statusStr == "Stopped" -> GnssStatus.Gps.Stopped
                statusStr == "Available" -> GnssStatus.Gps.Available
                statusStr == "Unavailable" -> GnssStatus.Gps.Unavailable
                statusStr == "OutOfService" -> GnssStatus.Gps.OutOfService
                statusStr == "TemporarilyUnavailable" -> GnssStatus.Gps.TemporarilyUnavailable
                statusStr == "Enabled" -> GnssStatus.Gps.Enabled
                statusStr == "Disabled" -> GnssStatus.Gps.Disabled
                statusStr == "PermissionDenied" -> GnssStatus.Gps.PermissionDenied
                statusStr == "NotFix" -> GnssStatus.Rtk.NotFix
                statusStr == "Single" -> GnssStatus.Rtk.Single
                statusStr == "Pseudo" -> GnssStatus.Rtk.Pseudo
                statusStr == "Fixed" -> GnssStatus.Rtk.Fixed
                statusStr == "Float" -> GnssStatus.Rtk.Float
                statusStr == "BaseStationMode" -> GnssStatus.Rtk.BaseStationMode
                // Example: "Error(errorCode:1001~errorMessage:lost\~link)" becomes
                // Error(MAX_RETRIES_EXCEEDED, "lost~link"), while code 42 maps to UNKNOWN_ERROR
                // because no entry has that code.
                statusStr.startsWith("Error(") -> {
                    val matchResult = ERROR_PATTERN.find(statusStr)
                    if (matchResult != null) {
                        val (codeStr, messageStr) = matchResult.destructured
                        val errorCode = try {
                            // A digit run that overflows Int, such as 9999999999, throws
                            // NumberFormatException and lands in the catch as UNKNOWN_ERROR
                            // instead of failing the line.
                            val code = codeStr.toInt()
                            GpsErrorCodeEnum.entries.find { it.code == code } ?: GpsErrorCodeEnum.UNKNOWN_ERROR
                        } catch (e: NumberFormatException) {
                            GpsErrorCodeEnum.UNKNOWN_ERROR
                        }
                        val errorMessage = unescapeCsvValue(messageStr)
                        GnssStatus.Gps.Error(errorCode, errorMessage)
                    } else {
                        // A token that starts with Error( but lacks the errorCode/errorMessage
                        // layout still yields an Error status rather than rejecting the whole
                        // line.
                        GnssStatus.Gps.Error(GpsErrorCodeEnum.UNKNOWN_ERROR, "Parse error")
                    }
                }
                else -> throw IllegalArgumentException("Unknown GnssStatus: $statusStr")
            }
        }
        /**
         * The legacy layout has no timestamp, speed, heading or accuracy, so those stay 0.
         * diffType is matched lazily because pDop follows it, and an unknown locationDataSource
         * name makes valueOf throw.
         */
        private fun parseV1Format(str: String): GnssData {
            val v1Match = V1_PATTERN.find(str)
            if (v1Match != null) {
                val groups = v1Match.groupValues
                return GnssData().apply {
                    locationDataSource = CoordinateSourceEnum.valueOf(groups[1])
                    gnssStatus = parseGnssStatusFromString(groups[2])
                    satellitesCount = groups[3].toInt()
                    diffAge = groups[4].toInt()
                    diffType = unescapeCsvValue(groups[5])
                    pDop = groups[6].toDouble()
                    hRms = groups[7].toDouble()
                    vRms = groups[8].toDouble()
                }
            } else {
                throw IllegalArgumentException("V1 format pattern not matched")
            }
        }
        /**
         * Group numbers follow the field order in toString, from 1 for timestamp to 12 for
         * diffType, which takes the rest of the input because it is the last field; since find is
         * used, text before "GnssData~" is ignored.
         */
        private fun parseV2Format(str: String): GnssData {
            val v2Match = V2_PATTERN.find(str)
            if (v2Match != null) {
                val groups = v2Match.groupValues
                val timestamp = groups[1].toLong()
                val locationDataSource = CoordinateSourceEnum.valueOf(groups[2])
                val gnssStatusStr = groups[3]
                val parsedGnssStatus = parseGnssStatusFromString(gnssStatusStr)

                return GnssData().apply {
                    this.timestamp = timestamp
                    this.locationDataSource = locationDataSource
                    this.gnssStatus = parsedGnssStatus
                    this.speed = groups[4].toDouble()
                    this.heading = groups[5].toDouble()
                    this.accuracy = groups[6].toDouble()
                    this.pDop = groups[7].toDouble()
                    this.hRms = groups[8].toDouble()
                    this.vRms = groups[9].toDouble()
                    this.satellitesCount = groups[10].toInt()
                    this.diffAge = groups[11].toInt()
                    this.diffType = unescapeCsvValue(groups[12])
                }
            } else {
                throw IllegalArgumentException("V2 format pattern not matched")
            }
        }
        /**
         * Reverses escapeCsvValue in one left-to-right pass, so an escaped backslash followed by n
         * comes back as a backslash and n, not a newline; an unknown pair such as \x is kept as
         * written.
         */
        private fun unescapeCsvValue(value: String): String {
            return Regex("""\\(.)""").replace(value) {
                when (val c = it.groupValues[1]) {
                    "n" -> "\n"
                    "r" -> "\r"
                    "t" -> "\t"
                    "~", ",", "\"", "\\" -> c
                    else -> it.value
                }
            }
        }
        /**
         * This is the entry point for text made by toString. Any exception from the V2 attempt,
         * including a bad number or status, sends the same string to the V1 parser, and only the
         * V1 failure is kept as the cause.
         */
        fun fromString(str: String): GnssData {
            return try {
                // Try parsing with the new pattern first
                parseV2Format(str)
            } catch (e: Exception) {
                // Fallback to the old pattern for backward compatibility
                try {
                    parseV1Format(str)
                } catch (e2: Exception) {
                    throw IllegalArgumentException("Invalid GnssData string format: $str", e2)
                }
            }
        }
    }
    /**
     * Example: "a~b,c" becomes "a\~b\,c"; backslashes are doubled before the other replacements so
     * the backslashes those replacements add are not doubled again.
     */
    private fun escapeCsvValue(value: String): String {
        var escaped = value
        escaped = escaped.replace("\\", "\\\\") // Backslash MUST be first
        escaped = escaped.replace("~", "\\~")
        escaped = escaped.replace("\n", "\\n")
        escaped = escaped.replace("\r", "\\r")
        escaped = escaped.replace("\t", "\\t")
        escaped = escaped.replace(",", "\\,")
        escaped = escaped.replace("\"", "\\\"")
        return escaped
    }
    /**
     * Each token must match a branch of parseGnssStatusFromString; because this when is an
     * expression with no else, a new GnssStatus subtype will not compile until it gets a token
     * here.
     */
    private fun gnssStatusToString(): String {
        return when (val status = gnssStatus) {
            is GnssStatus.Idle -> "Idle"
            is GnssStatus.Gps.Started -> "Started"
            is GnssStatus.Gps.Stopped -> "Stopped"
            is GnssStatus.Gps.Available -> "Available"
            is GnssStatus.Gps.Unavailable -> "Unavailable"
            is GnssStatus.Gps.OutOfService -> "OutOfService"
            is GnssStatus.Gps.TemporarilyUnavailable -> "TemporarilyUnavailable"
            is GnssStatus.Gps.Enabled -> "Enabled"
            is GnssStatus.Gps.Disabled -> "Disabled"
            is GnssStatus.Gps.PermissionDenied -> "PermissionDenied"
            is GnssStatus.Gps.Error -> {
                val errCode = status.errorCode.code
                // A null message is written as an empty string and therefore reads back as ""
                // rather than null.
                val errMsg = escapeCsvValue(status.errorMessage ?: "")
                "Error(errorCode:${errCode}~errorMessage:${errMsg})"
            }
            is GnssStatus.Rtk.NotFix -> "NotFix"
            is GnssStatus.Rtk.Single -> "Single"
            is GnssStatus.Rtk.Pseudo -> "Pseudo"
            is GnssStatus.Rtk.Fixed -> "Fixed"
            is GnssStatus.Rtk.Float -> "Float"
            is GnssStatus.Rtk.BaseStationMode -> "BaseStationMode"
        }
    }
    /**
     * No file descriptors are written, so the Parcelable contents flag is 0.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Replaces the data class toString and serves as the form that fromString reads; a default
     * instance ends with "satellitesCount:0~diffAge:-1~diffType:N/A". locationDataSource is
     * written with its toString and read back with valueOf, so the two must agree.
     */
    override fun toString(): String {
        val gnssStatusStr = gnssStatusToString()
        // Escape the diffType field for V2 format as well
        val escapedDiffType = escapeCsvValue(diffType)
        // Use the V2 format, including the timestamp
        return "GnssData~" +
                "timestamp:$timestamp~" +
                "locationDataSource:$locationDataSource~" +
                "gnssStatus:$gnssStatusStr~" +
                "speed:$speed~" +
                "heading:$heading~" +
                "accuracy:$accuracy~" +
                "pDop:$pDop~" +
                "hRms:$hRms~" +
                "vRms:$vRms~" +
                "satellitesCount:$satellitesCount~" +
                "diffAge:$diffAge~" +
                "diffType:$escapedDiffType"
    }
}
