/*
 * Converts a value held in a fixed base unit into the unit the user has chosen for display, for
 * seven kinds of measure: area, flow, length, pressure, speed, volume and weight. Each method
 * takes the same path. It turns the input into a Double, picks a unit system, reads that system's
 * preferred unit string from the view model's unit settings, and parses it with
 * UnitConverterHelper. It then passes the number to the matching UnitConverter conversion and
 * returns the result with the target unit's symbol. The view model is only read, at call time,
 * never written.
 */
package com.valledor.common.helper

import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel

/**
 * Holds no fields, so every call depends only on its arguments and the view model's current
 * values.
 */
object UnitConversionHelper {
    /**
     * 面积单位转换辅助方法
     * @param value 要转换的值（字符串或数字）
     * @param baseUnit 基础单位
     * @param unitViewModel UnitViewModel实例
     * @param unitSystem 可选的单位系统，默认使用UnitViewModel的当前系统
     * @return Pair(转换后的值, 目标单位符号)
     */
    fun convertArea(
        value: Any,
        baseUnit: UnitConverter.AreaUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        // A Number is widened (Int 5 becomes 5.0), and a String is parsed, so "12.5" gives 12.5.
        // Text that does not parse, such as "abc" or "", gives 0.0, as does any other type. A bad
        // input therefore converts to a zero, and the caller cannot tell it from a real zero.
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        // Precedence is the explicit argument first, then the view model's current system, then
        // METRIC when that value is null. A caller passing IMPERIAL gets imperial units even while
        // the view model is set to metric.
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        // This when is used as an expression with no else, so METRIC and IMPERIAL are the only
        // cases. Adding a system to UnitSystem would stop all seven methods compiling until each
        // gains a branch.
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                // Unit preferences are stored as strings under one settings key per system and
                // measure. A null settings map or a missing key makes unitStr null.
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_area")
                // The elvis covers the whole let, so when no unit string is found the target falls
                // back to square metre.
                unitStr?.let { UnitConverterHelper.getAreaUnitFromString(it) } ?: UnitConverter.AreaUnit.SQUARE_METER
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_area")
                unitStr?.let { UnitConverterHelper.getAreaUnitFromString(it) } ?: UnitConverter.AreaUnit.SQUARE_FOOT
            }
        }
        // baseUnit names the unit the incoming value is already in. The number returned is
        // whatever UnitConverter gives for baseUnit to the resolved target.
        val convertedValue = UnitConverter.convertArea(sourceValue, baseUnit, targetUnit)
        // The symbol comes from the resolved target, so the label matches the unit actually used,
        // even when a fallback was taken.
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline as convertArea, reading the flow keys and falling back to litres per minute
     * for metric or gallons per minute for imperial.
     */
    fun convertFlow(
        value: Any,
        baseUnit: UnitConverter.FlowUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_flow")
                // A stored flow preference overrides the default only when it is present in the
                // current settings map.
                unitStr?.let { UnitConverterHelper.getFlowUnitFromString(it) } ?: UnitConverter.FlowUnit.LITER_PER_MINUTE
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_flow")
                unitStr?.let { UnitConverterHelper.getFlowUnitFromString(it) } ?: UnitConverter.FlowUnit.GALLON_PER_MINUTE
            }
        }
        val convertedValue = UnitConverter.convertFlow(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline for length, defaulting to metre for metric and foot for imperial.
     */
    fun convertLength(
        value: Any,
        baseUnit: UnitConverter.LengthUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_length")
                unitStr?.let { UnitConverterHelper.getLengthUnitFromString(it) } ?: UnitConverter.LengthUnit.METER
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_length")
                unitStr?.let { UnitConverterHelper.getLengthUnitFromString(it) } ?: UnitConverter.LengthUnit.FOOT
            }
        }
        val convertedValue = UnitConverter.convertLength(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline for pressure. Note that the metric fallback is megapascal rather than a
     * smaller unit, so values shown without a saved preference use that scale.
     */
    fun convertPressure(
        value: Any,
        baseUnit: UnitConverter.PressureUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_pressure")
                unitStr?.let { UnitConverterHelper.getPressureUnitFromString(it) } ?: UnitConverter.PressureUnit.MEGAPASCAL
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_pressure")
                // The imperial pressure fallback is PSI.
                unitStr?.let { UnitConverterHelper.getPressureUnitFromString(it) } ?: UnitConverter.PressureUnit.PSI
            }
        }
        val convertedValue = UnitConverter.convertPressure(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline for speed, defaulting to kilometres per hour for metric and miles per hour for
     * imperial.
     */
    fun convertSpeed(
        value: Any,
        baseUnit: UnitConverter.SpeedUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_speed")
                unitStr?.let { UnitConverterHelper.getSpeedUnitFromString(it) } ?: UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_speed")
                unitStr?.let { UnitConverterHelper.getSpeedUnitFromString(it) } ?: UnitConverter.SpeedUnit.MILE_PER_HOUR
            }
        }
        val convertedValue = UnitConverter.convertSpeed(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline for volume, defaulting to cubic metre for metric and cubic foot for imperial.
     */
    fun convertVolume(
        value: Any,
        baseUnit: UnitConverter.VolumeUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_volume")
                unitStr?.let { UnitConverterHelper.getVolumeUnitFromString(it) } ?: UnitConverter.VolumeUnit.CUBIC_METER
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_volume")
                unitStr?.let { UnitConverterHelper.getVolumeUnitFromString(it) } ?: UnitConverter.VolumeUnit.CUBIC_FOOT
            }
        }
        val convertedValue = UnitConverter.convertVolume(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

    /**
     * Same pipeline for weight, defaulting to kilogram for metric and pound for imperial.
     */
    fun convertWeight(
        value: Any,
        baseUnit: UnitConverter.WeightUnit,
        unitViewModel: UnitViewModel,
        unitSystem: UnitConverter.UnitSystem? = null
    ): Pair<Double, String> {
        // As in the other methods, an unparseable string such as "" converts as 0.0 rather than
        // failing.
        val sourceValue = when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val system = unitSystem ?: unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        val targetUnit = when (system) {
            UnitConverter.UnitSystem.METRIC -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_metric_weight")
                unitStr?.let { UnitConverterHelper.getWeightUnitFromString(it) } ?: UnitConverter.WeightUnit.KILOGRAM
            }
            UnitConverter.UnitSystem.IMPERIAL -> {
                val unitStr = unitViewModel.unitSettings.value?.get("unit_imperial_weight")
                unitStr?.let { UnitConverterHelper.getWeightUnitFromString(it) } ?: UnitConverter.WeightUnit.POUND
            }
        }
        // The first of the pair is the converted number and the second is the label to show beside
        // it.
        val convertedValue = UnitConverter.convertWeight(sourceValue, baseUnit, targetUnit)
        val unitSymbol = targetUnit.symbol
        return Pair(convertedValue, unitSymbol)
    }

}
