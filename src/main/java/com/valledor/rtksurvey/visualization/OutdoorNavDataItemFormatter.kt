/*
 * Lays out navigation values as text according to their row type, without any unit conversion.
 * formatValue picks a shared DecimalFormat or a helper for pace, clock time, date or duration. It
 * then appends additionalInfo after a space when that is non-empty. The time and date helpers
 * accept a Long millisecond timestamp or a Date. They fall back to placeholder text for
 * out-of-range or failing input.
 */
package com.valledor.rtksurvey.visualization

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * OutdoorNavDataItem 数据格式化工具类
 * 根据 OutdoorNavDataItemRowType 格式化数值，不处理单位转换
 */
object OutdoorNavDataItemFormatter {

    // DecimalFormat 对象，确保输出格式唯一
    private val geodeticFormatter = DecimalFormat("0.00000000")
    /**
     * Height keeps three decimals, while other lengths keep two: 12.3456 gives "12.346" here and
     * "12.35" through lengthFormatter.
     */
    private val geodeticHeightFormatter = DecimalFormat("0.000")
    private val lengthFormatter = DecimalFormat("0.00")
    /**
     * The degree sign is a literal suffix in the pattern, so 45.5 becomes "45.50°".
     */
    private val angleFormatter = DecimalFormat("0.00°")
    /**
     * Shares lengthFormatter's pattern and is used for speeds, gliding ratios, pressure and
     * temperature.
     */
    private val valueFormatter = DecimalFormat("0.00")
    private val dopFormatter = DecimalFormat("0.000")

    // 有效时间戳范围（毫秒）
    private const val MIN_TIMESTAMP = 0L // 1970-01-01 00:00:00
    /**
     * Both bounds are inclusive: a Long equal to either one passes the checks in formatDate and
     * formatTime.
     */
    private const val MAX_TIMESTAMP = 4102444800000L // 2100-01-01 00:00:00

    /**
     * 根据数据类型格式化数值
     * @param type 数据行类型
     * @param value 需要格式化的数值
     * @param additionalInfo 附加信息（如单位）
     * @return 格式化后的字符串
     */
    fun formatValue(type: OutdoorNavDataItemRowType, value: Any, additionalInfo: String? = null): String {
        // The when has no else branch, so a new OutdoorNavDataItemRowType constant will not
        // compile until it gets a branch here. Every DecimalFormat branch needs value to be a
        // Number.
        val formattedValue = when (type) {
            // 大地高（保持 3 位小数）
            OutdoorNavDataItemRowType.COORDINATE_HEIGHT -> geodeticHeightFormatter.format(value)

            // 长度类数据（m）
            OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT,
            OutdoorNavDataItemRowType.TRAVEL_DISTANCE,
            OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE,
            OutdoorNavDataItemRowType.ENVIRONMENT_HEIGHT,
            OutdoorNavDataItemRowType.ENVIRONMENT_BAROMETRIC_HEIGHT,
            OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_DISTANCE,
            OutdoorNavDataItemRowType.ROUTE_DESTINATION_DISTANCE,
            OutdoorNavDataItemRowType.ROUTE_CROSS_TRACK_ERROR,
            OutdoorNavDataItemRowType.WAYPOINT_DISTANCE,
            OutdoorNavDataItemRowType.WAYPOINT_NORTH_SOUTH_DEVIATION,
            OutdoorNavDataItemRowType.WAYPOINT_EAST_WEST_DEVIATION,
            OutdoorNavDataItemRowType.WAYPOINT_HEIGHT_DIFFERENCE -> lengthFormatter.format(value)

            // 大地坐标（保持 8 位小数）
            OutdoorNavDataItemRowType.COORDINATE_LATITUDE,
            OutdoorNavDataItemRowType.COORDINATE_LONGITUDE -> geodeticFormatter.format(value)

            // 速度类：统一使用 2 位小数
            OutdoorNavDataItemRowType.SPORT_SPEED,
            OutdoorNavDataItemRowType.SPORT_VERTICAL_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED,
            OutdoorNavDataItemRowType.WAYPOINT_EFFECTIVE_SPEED,
            OutdoorNavDataItemRowType.WAYPOINT_TARGET_VERTICAL_SPEED -> valueFormatter.format(value)

            // 配速：格式化为 mm:ss
            OutdoorNavDataItemRowType.SPORT_PACE,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE,
            OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE -> formatPace(value)

            // 角度类：保持 2 位小数
            OutdoorNavDataItemRowType.SPORT_HEADING,
            OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_BEARING,
            OutdoorNavDataItemRowType.ROUTE_DESTINATION_BEARING,
            OutdoorNavDataItemRowType.WAYPOINT_HEADING_CORRECTION,
            OutdoorNavDataItemRowType.WAYPOINT_BEARING -> angleFormatter.format(value)

            // 时间类：格式化为 HH:mm:ss
            OutdoorNavDataItemRowType.ENVIRONMENT_TIME,
            OutdoorNavDataItemRowType.ENVIRONMENT_SUNRISE_TIME,
            OutdoorNavDataItemRowType.ENVIRONMENT_SUNSET_TIME,
            OutdoorNavDataItemRowType.ENVIRONMENT_MOONRISE_TIME,
            OutdoorNavDataItemRowType.ENVIRONMENT_MOONSET_TIME,
            OutdoorNavDataItemRowType.ROUTE_ARRIVAL_TIME,
            OutdoorNavDataItemRowType.WAYPOINT_ARRIVAL_TIME -> formatTime(value)

            // 日期类：格式化为 yyyy-MM-dd
            OutdoorNavDataItemRowType.ENVIRONMENT_DATE -> formatDate(value)

            // 持续时间类：格式化为 HH:mm:ss
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME,
            OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME,
            OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME,
            OutdoorNavDataItemRowType.ROUTE_EN_ROUTE_TIME,
            OutdoorNavDataItemRowType.WAYPOINT_EN_ROUTE_TIME -> formatDuration(value)

            // GPS 信息
            OutdoorNavDataItemRowType.SPORT_GLIDING_RATIO,
            OutdoorNavDataItemRowType.WAYPOINT_TARGET_GLIDING_RATIO -> valueFormatter.format(value)
            // HDOP keeps three decimals, e.g. 0.8 becomes "0.800".
            OutdoorNavDataItemRowType.SPORT_HDOP -> dopFormatter.format(value)

            // 环境
            OutdoorNavDataItemRowType.ENVIRONMENT_PRESSURE,
            OutdoorNavDataItemRowType.ENVIRONMENT_TEMPERATURE -> valueFormatter.format(value)

            // 其他类型：直接转换为字符串
            OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_NAME,
            OutdoorNavDataItemRowType.ROUTE_DESTINATION_NAME -> value.toString()
        }

        // 拼接单位或附加信息
        return if (!additionalInfo.isNullOrEmpty()) {
            "$formattedValue ${additionalInfo}"
        } else {
            // A null or empty additionalInfo leaves the bare number, e.g. "12.35"; with "m" the
            // result would be "12.35 m".
            formattedValue
        }
    }

    /**
     * 格式化日期为 yyyy-MM-dd 格式
     * @param value 日期值（可能是 Long 时间戳或 Date 对象）
     * @return 格式化后的日期字符串
     */
    private fun formatDate(value: Any): String {
        // Any exception thrown while formatting becomes "--".
        return try {
            // Only a Long is range-checked. A Date is used as it is, and any other type, even an
            // Int timestamp, is shown through toString.
            val timestamp = when (value) {
                is Long -> {
                    // 验证时间戳是否在合理范围内
                    if (value < MIN_TIMESTAMP || value > MAX_TIMESTAMP) {
                        return "--"
                    }
                    value
                }
                is Date -> value.time
                else -> return value.toString()
            }
            val date = Date(timestamp)
            // A new SimpleDateFormat is built on each call and uses the default locale and time
            // zone.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            format.format(date)
        } catch (e: Exception) {
            "--"
        }
    }

    /**
     * 格式化时间为 HH:mm:ss 格式
     * @param value 时间值（可能是 Long 时间戳或 Date 对象）
     * @return 格式化后的时间字符串
     */
    private fun formatTime(value: Any): String {
        // Follows formatDate's type rules with an HH:mm:ss pattern. It uses "--:--:--" as the
        // placeholder for out-of-range Longs and for exceptions.
        return try {
            val timestamp = when (value) {
                is Long -> {
                    // 验证时间戳是否在合理范围内
                    if (value < MIN_TIMESTAMP || value > MAX_TIMESTAMP) {
                        return "--:--:--"
                    }
                    value
                }
                is Date -> value.time
                else -> return value.toString()
            }
            val date = Date(timestamp)
            val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            format.format(date)
        } catch (e: Exception) {
            "--:--:--"
        }
    }

    /**
     * 格式化持续时间为 HH:mm:ss 格式
     * @param value 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    private fun formatDuration(value: Any): String {
        // Non-numeric input shows "00:00:00", and toLong drops any fraction of a millisecond.
        return if (value is Number) {
            val totalMillis = value.toLong()

            // 如果时间戳小于0，返回默认值
            if (totalMillis < 0L) {
                return "00:00:00"
            }

            // Integer division drops leftover milliseconds, e.g. 3,725,999 ms gives 3725 s.
            val totalSeconds = totalMillis / 1000

            // 1000小时 = 3600000秒
            val maxSeconds = 1000 * 60 * 60L

            // 如果总时间达到1000小时，只显示最大值
            if (totalSeconds >= maxSeconds) {
                // Any total of 3,600,000 s or more shows this fixed cap instead of a four-digit
                // hour.
                return "999:59:59"
            }

            // Example: 3725 s gives hours 1, minutes 2 and seconds 5, shown as "01:02:05".
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            // From 100 hours on, the hour is printed unpadded, e.g. 360,000 s gives "100:00:00";
            // below that it is padded to two digits.
            if (hours >= 100) {
                String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        } else {
            "00:00:00"
        }
    }

    /**
     * 格式化配速为 mm:ss 格式
     * @param value 配速值（分钟/千米）
     * @return 格式化后的配速字符串
     */
    private fun formatPace(value: Any): String {
        // Input is minutes per distance unit as passed in, min/km or min/mi after
        // OutdoorNavDataItemDisplayManager's conversion.
        return if (value is Number) {
            val paceMinutes = value.toDouble()

            // 如果配速小于等于0或无效，返回默认值
            if (paceMinutes <= 0.0 || paceMinutes.isInfinite() || paceMinutes.isNaN()) {
                // Zero, negative, infinite and NaN paces all show this placeholder.
                return "--:--"
            }

            // 如果配速超过99分钟，只显示最大值
            if (paceMinutes >= 100.0) {
                // Paces of 100 minutes or more are capped at this value.
                return "99:59"
            }

            // toInt truncates, so 5.5 gives 5 minutes and the fraction 0.5 × 60 gives 30 seconds,
            // shown as "5:30". coerceIn keeps the seconds within 0..59.
            val minutes = paceMinutes.toInt()  // 分钟部分
            // 秒数部分（截取小数部分并转换为秒）
            val seconds = ((paceMinutes - minutes) * 60).toInt().coerceIn(0, 59)
            // 格式化为 mm:ss
            String.format(Locale.CHINA, "%d:%02d", minutes, seconds)
        } else {
            "--:--"
        }
    }
}
