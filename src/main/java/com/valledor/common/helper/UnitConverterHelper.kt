/*
 * Translates between short string keys and the UnitConverter enums for eight kinds of quantity,
 * and looks up the display text for a key among the app's string resources. Each kind has one
 * forward map. The getXFromString functions read that map and fall back to a fixed default unit
 * when the key is null or not listed. The reversed maps are derived from the forward maps once, so
 * a pair added to a forward map works in both directions. getUnitString does not use the maps: it
 * treats the key as a resource name.
 */
package com.valledor.common.helper

import android.content.Context
import com.valledor.common.utils.UnitConverter

/**
 * As a Kotlin object, every map is built once, on first access, and shared read-only by all
 * callers.
 */
object UnitConverterHelper {

    // 统一的字符串映射表
    private val lengthMap = mapOf(
        "mm" to UnitConverter.LengthUnit.MILLIMETER,
        "cm" to UnitConverter.LengthUnit.CENTIMETER,
        "dm" to UnitConverter.LengthUnit.DECIMETER,
        "m" to UnitConverter.LengthUnit.METER,
        "km" to UnitConverter.LengthUnit.KILOMETER,
        "in" to UnitConverter.LengthUnit.INCH,
        "ft" to UnitConverter.LengthUnit.FOOT,
        "yd" to UnitConverter.LengthUnit.YARD,
        "mi" to UnitConverter.LengthUnit.MILE
    )

    /**
     * The "_2" suffix marks squared units and "_3" marks cubic ones, as in "m_3" below. Flow keys
     * combine a volume and a time, so "m_3_h" is cubic metres per hour.
     */
    private val areaMap = mapOf(
        "mm_2" to UnitConverter.AreaUnit.SQUARE_MILLIMETER,
        "cm_2" to UnitConverter.AreaUnit.SQUARE_CENTIMETER,
        "dm_2" to UnitConverter.AreaUnit.SQUARE_DECIMETER,
        "m_2" to UnitConverter.AreaUnit.SQUARE_METER,
        "pyeong" to UnitConverter.AreaUnit.PYEONG,
        "mu" to UnitConverter.AreaUnit.MU,
        "da_mu" to UnitConverter.AreaUnit.DA_MU,
        "ha" to UnitConverter.AreaUnit.HECTARE,
        "km_2" to UnitConverter.AreaUnit.SQUARE_KILOMETER,
        "in_2" to UnitConverter.AreaUnit.SQUARE_INCH,
        "ft_2" to UnitConverter.AreaUnit.SQUARE_FOOT,
        "yd_2" to UnitConverter.AreaUnit.SQUARE_YARD,
        "mi_2" to UnitConverter.AreaUnit.SQUARE_MILE,
        "acre" to UnitConverter.AreaUnit.ACRE
    )

    private val weightMap = mapOf(
        "mg" to UnitConverter.WeightUnit.MILLIGRAM,
        "g" to UnitConverter.WeightUnit.GRAM,
        "jin" to UnitConverter.WeightUnit.JIN,
        "kg" to UnitConverter.WeightUnit.KILOGRAM,
        "t" to UnitConverter.WeightUnit.TONNE,
        "oz" to UnitConverter.WeightUnit.OUNCE,
        "lb" to UnitConverter.WeightUnit.POUND,
        "st" to UnitConverter.WeightUnit.STONE
    )

    private val volumeMap = mapOf(
        "ml" to UnitConverter.VolumeUnit.MILLILITER,
        "cl" to UnitConverter.VolumeUnit.CENTILITER,
        "dl" to UnitConverter.VolumeUnit.DECILITER,
        "l" to UnitConverter.VolumeUnit.LITER,
        "m_3" to UnitConverter.VolumeUnit.CUBIC_METER,
        "in_3" to UnitConverter.VolumeUnit.CUBIC_INCH,
        "ft_3" to UnitConverter.VolumeUnit.CUBIC_FOOT,
        "gal" to UnitConverter.VolumeUnit.GALLON
    )

    private val speedMap = mapOf(
        "m_s" to UnitConverter.SpeedUnit.METER_PER_SECOND,
        "km_h" to UnitConverter.SpeedUnit.KILOMETER_PER_HOUR,
        "ft_s" to UnitConverter.SpeedUnit.FOOT_PER_SECOND,
        "mph" to UnitConverter.SpeedUnit.MILE_PER_HOUR
    )

    private val flowMap = mapOf(
        "l_s" to UnitConverter.FlowUnit.LITER_PER_SECOND,
        "l_min" to UnitConverter.FlowUnit.LITER_PER_MINUTE,
        "l_h" to UnitConverter.FlowUnit.LITER_PER_HOUR,
        "m_3_s" to UnitConverter.FlowUnit.CUBIC_METER_PER_SECOND,
        "m_3_min" to UnitConverter.FlowUnit.CUBIC_METER_PER_MINUTE,
        "m_3_h" to UnitConverter.FlowUnit.CUBIC_METER_PER_HOUR,
        "gal_min" to UnitConverter.FlowUnit.GALLON_PER_MINUTE,
        "gal_h" to UnitConverter.FlowUnit.GALLON_PER_HOUR
    )

    /**
     * Keys must match exactly, including case: "mpa" resolves to MEGAPASCAL, but "MPa" is not
     * found and the getter falls back to its default.
     */
    private val pressureMap = mapOf(
        "pa" to UnitConverter.PressureUnit.PASCAL,
        "hpa" to UnitConverter.PressureUnit.HECTOPASCAL,
        "kpa" to UnitConverter.PressureUnit.KILOPASCAL,
        "mpa" to UnitConverter.PressureUnit.MEGAPASCAL,
        "mbar" to UnitConverter.PressureUnit.MILLIBAR,
        "bar" to UnitConverter.PressureUnit.BAR,
        "kgf_cm2" to UnitConverter.PressureUnit.KILOGRAM_FORCE_PER_SQUARE_CENTIMETER,
        "atm" to UnitConverter.PressureUnit.ATMOSPHERE,
        "psi" to UnitConverter.PressureUnit.PSI,
        "mm_hg" to UnitConverter.PressureUnit.MILLIMETER_MERCURY,
        "in_hg" to UnitConverter.PressureUnit.INCH_MERCURY,
        "torr" to UnitConverter.PressureUnit.TORR
    )

    private val countMap = mapOf(
        "piece" to UnitConverter.CountUnit.PIECE,
        "thousand_pieces" to UnitConverter.CountUnit.THOUSAND_PIECES,
        "ten_thousand_pieces" to UnitConverter.CountUnit.TEN_THOUSAND_PIECES,
        "grain" to UnitConverter.CountUnit.GRAIN,
        "thousand_grains" to UnitConverter.CountUnit.THOUSAND_GRAINS,
        "ten_thousand_grains" to UnitConverter.CountUnit.TEN_THOUSAND_GRAINS
    )

    // 字符串转枚举
    fun getLengthUnitFromString(key: String?): UnitConverter.LengthUnit =
        lengthMap[key] ?: UnitConverter.LengthUnit.METER

    /**
     * A null key and an unknown key behave alike: the lookup yields null and the elvis operator
     * supplies the default. For example, "acre" gives ACRE, while "acres" or null gives
     * SQUARE_METER.
     */
    fun getAreaUnitFromString(key: String?): UnitConverter.AreaUnit =
        areaMap[key] ?: UnitConverter.AreaUnit.SQUARE_METER

    fun getWeightUnitFromString(key: String?): UnitConverter.WeightUnit =
        weightMap[key] ?: UnitConverter.WeightUnit.KILOGRAM

    fun getVolumeUnitFromString(key: String?): UnitConverter.VolumeUnit =
        volumeMap[key] ?: UnitConverter.VolumeUnit.CUBIC_METER

    /**
     * The defaults are not all the SI base unit. Speed falls back to km/h, flow to litres per
     * minute, and pressure to megapascals, so a caller that passes a bad key gets one of these
     * units without being told.
     */
    fun getSpeedUnitFromString(key: String?): UnitConverter.SpeedUnit =
        speedMap[key] ?: UnitConverter.SpeedUnit.KILOMETER_PER_HOUR

    fun getFlowUnitFromString(key: String?): UnitConverter.FlowUnit =
        flowMap[key] ?: UnitConverter.FlowUnit.LITER_PER_MINUTE

    fun getPressureUnitFromString(key: String?): UnitConverter.PressureUnit =
        pressureMap[key] ?: UnitConverter.PressureUnit.MEGAPASCAL

    fun getCountUnitFromString(key: String?): UnitConverter.CountUnit =
        countMap[key] ?: UnitConverter.CountUnit.PIECE

    // 枚举转字符串
    private fun <T> reverseMap(map: Map<String, T>): Map<T, String> {
        // associate keeps the last pair for each key. If two strings were ever mapped to the same
        // enum constant, the reverse lookup would return the one listed later. In the maps shown,
        // every constant appears once.
        return map.entries.associate { (k, v) -> v to k }
    }

    /**
     * These initializers run in declaration order, after the forward maps they read. If they were
     * moved above those maps, they would see null while the object initializes.
     */
    private val reversedLengthMap = reverseMap(lengthMap)
    private val reversedAreaMap = reverseMap(areaMap)
    private val reversedWeightMap = reverseMap(weightMap)
    private val reversedVolumeMap = reverseMap(volumeMap)
    private val reversedSpeedMap = reverseMap(speedMap)
    private val reversedFlowMap = reverseMap(flowMap)
    private val reversedPressureMap = reverseMap(pressureMap)
    private val reversedCountMap = reverseMap(countMap)

    /**
     * Returns null for any constant that has no entry in lengthMap. For a listed constant,
     * getLengthUnitFromString(getStringFromLengthUnit(u)) gives u back.
     */
    fun getStringFromLengthUnit(unit: UnitConverter.LengthUnit): String? =
        reversedLengthMap[unit]

    fun getStringFromAreaUnit(unit: UnitConverter.AreaUnit): String? =
        reversedAreaMap[unit]

    fun getStringFromWeightUnit(unit: UnitConverter.WeightUnit): String? =
        reversedWeightMap[unit]

    fun getStringFromVolumeUnit(unit: UnitConverter.VolumeUnit): String? =
        reversedVolumeMap[unit]

    fun getStringFromSpeedUnit(unit: UnitConverter.SpeedUnit): String? =
        reversedSpeedMap[unit]

    fun getStringFromFlowUnit(unit: UnitConverter.FlowUnit): String? =
        reversedFlowMap[unit]

    fun getStringFromPressureUnit(unit: UnitConverter.PressureUnit): String? =
        reversedPressureMap[unit]

    fun getStringFromCountUnit(unit: UnitConverter.CountUnit): String? =
        reversedCountMap[unit]

    /**
     * The unit key, for example "km_h", is used directly as the name of a string resource in the
     * app's own package. This means each key needs a resource with the same name.
     */
    fun getUnitString(context: Context, unit: String?): String {
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
        // Resources.NotFoundException instead of returning a fallback.
        val strId = context.resources.getIdentifier(unit, "string", context.packageName)
        return context.getString(strId)
    }
}
