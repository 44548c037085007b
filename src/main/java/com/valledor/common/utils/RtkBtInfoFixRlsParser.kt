/*
 * Turns an Info:FixRls line into FixRlsData by position. The prefix is dropped, the first eight
 * comma-separated values are parsed as numbers, and whatever follows is kept as the inclination
 * code. A parse error is logged and gives null.
 */
package com.valledor.common.utils

import android.util.Log

/**
 * Info:FixRls 数据解析器
 *
 * 数据格式：Info:FixRls:243.3,0,30,0,31,0,0.2,0.0,0101
 *
 * 字段说明：
 * - 243.3: 目标航向
 * - 0: 目标ID
 * - 30: 航向0的有效点数
 * - 0: 航向1的有效点数
 * - 31: 航向2的有效点数
 * - 0: 航向3的有效点数
 * - 0.2: 当前航向
 * - 0.0: 当前俯仰
 * - 0101: 倾斜代码
 */
object RtkBtInfoFixRlsParser {

    private const val TAG = "RtkBtInfoFixRlsParser"
    private const val PREFIX = "Info:FixRls:"

    /**
     * Info:FixRls 解析结果数据类
     */
    data class FixRlsData(
        val targetHeading: Double,      // 目标航向
        val targetId: Int,              // 目标ID
        val validPointsHeading0: Int,   // 航向0有效点数
        val validPointsHeading1: Int,   // 航向1有效点数
        val validPointsHeading2: Int,   // 航向2有效点数
        val validPointsHeading3: Int,   // 航向3有效点数
        val currentHeading: Double,     // 当前航向
        val currentPitch: Double,       // 当前俯仰
        val inclinationCode: String     // 倾斜代码
    )

    fun parse(str: String): FixRlsData? {
        return try {
            val content = str.removePrefix(PREFIX).trim()
            // A line without the prefix is parsed as it is. Blank fields are dropped before
            // indexing, so one empty value shifts every later field one place to the left.
            val parts = content.split(",").map { it.trim() }.filter { it.isNotEmpty() }

            if (parts.size < 8) return null

            // Fields after index 7 are joined with spaces. Exactly eight fields give an empty
            // inclination code, and trailing "01,01" gives "01 01".
            FixRlsData(
                targetHeading = parts[0].toDouble(),
                targetId = parts[1].toInt(),
                validPointsHeading0 = parts[2].toInt(),
                validPointsHeading1 = parts[3].toInt(),
                validPointsHeading2 = parts[4].toInt(),
                validPointsHeading3 = parts[5].toInt(),
                currentHeading = parts[6].toDouble(),
                currentPitch = parts[7].toDouble(),
                inclinationCode = parts.subList(8, parts.size).joinToString(" ")
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing: ${e.message}")
            null
        }
    }
}
