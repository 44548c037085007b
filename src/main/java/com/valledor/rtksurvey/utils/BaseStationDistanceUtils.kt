package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.common.utils.ColorUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.rtksurvey.R
import kotlin.math.roundToInt

/**
 * 工具类：用于根据用户的单位设置(公制/英制)，将传入的米(meters)转换为千米或英里，
 * 并根据距离数值(>= 50, 25~50, <25，按千米计)返回不同颜色的HTML片段。
 */
object BaseStationDistanceUtils {

    /**
     * 将单位和距离数值格式化成友好的字符串。
     * 若 distance < 1，则显示 "< 1 km"（公制）或 "< 1 mi"（英制）。
     * 否则显示四舍五入后的数值加单位，例如 "56 km" 或 "45 mi"。
     *
     * @param distance 转换后的距离数值
     * @param unit 距离对应的单位 (KILOMETER 或 MILE)
     * @return 格式化后的字符串
     */
    private fun formatDistance(distance: Double, unit: UnitConverter.LengthUnit): String {
        // Anything below 1, including 0 and negatives, shows as "< 1". Otherwise roundToInt rounds
        // halves up, so 1.5 shows "2".
        return if (distance < 1) {
            "< 1 ${unit.symbol}"
        } else {
            "${distance.roundToInt()} ${unit.symbol}"
        }
    }

    /**
     * 将米转换为千米或英里，依据用户当前的单位设置 (UnitSystem)。
     * 同时根据距离数值(统一换算为千米比较)返回带有不同颜色的 HTML 字符串。
     *
     * @param context 用于获取颜色资源
     * @param unitSystem 用户的单位系统配置(METRIC 公制 或 IMPERIAL 英制)
     * @param distance 原始距离(米)
     * @return 包含颜色的HTML字符串，如 "<font color='#FF0000'>56 km</font>"
     */
    fun convertAndFormatDistance(
            context: Context,
            unitSystem: UnitConverter.UnitSystem,
            distance: Double
    ): String {
        // 1. 转换距离到公制(千米)或英制(英里)
        val (distInChosenUnit, chosenUnit) = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            // 公制 -> 千米
            UnitConverter.convertLength(
                    distance,
                    UnitConverter.LengthUnit.METER,
                    UnitConverter.LengthUnit.KILOMETER
            ) to UnitConverter.LengthUnit.KILOMETER
        } else {
            // 英制 -> 英里
            UnitConverter.convertLength(
                    distance,
                    UnitConverter.LengthUnit.METER,
                    UnitConverter.LengthUnit.MILE
            ) to UnitConverter.LengthUnit.MILE
        }

        // 2. 根据距离数值返回不同颜色，英制时先把英里换回千米再比较
        val distInKm = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            distInChosenUnit
        } else {
            // Colour bands are always checked in kilometres, so a distance gets the same colour in
            // either unit. For example, 20 mi ≈ 32.19 km falls in the middle band.
            UnitConverter.convertLength(
                    distInChosenUnit,
                    UnitConverter.LengthUnit.MILE,
                    UnitConverter.LengthUnit.KILOMETER
            )
        }
        // Below 25 km is g8, from 25 up to but not including 50 is g9, and 50 or more is g10_3.
        // Exactly 25 therefore gets g9.
        val colorResId = when {
            distInKm < 25 -> {
                R.color.g8
            }

            distInKm < 50 -> {
                R.color.g9
            }

            else -> R.color.g10_3
        }

        // 3. 将颜色资源转换为 HTML 颜色字符串，如 "#009900"
        val colorHtmlString = ColorUtils.formatColorRGB(context, colorResId)

        // 4. 将距离转换成字符串( < 1 或四舍五入后的整数 ) + 单位符号(km / mi)
        val distanceText = formatDistance(distInChosenUnit, chosenUnit)

        // 5. 拼接成带有 <font> 标签的 HTML 字符串
        return "<font color='${colorHtmlString}'>${distanceText}</font>"

    }

}
