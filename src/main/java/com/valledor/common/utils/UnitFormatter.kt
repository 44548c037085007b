package com.valledor.common.utils

import android.content.Context
import com.valledor.common.helper.UnitConverterHelper

/**
 * 单位格式化工具
 *
 */
class UnitFormatter {
    /**
     * The companion holds ready-made formatters that all share the shape (Double, Any) -> String.
     * The second argument is typed Any and is cast with "as" to the unit enum each formatter
     * expects, so passing the wrong unit type throws ClassCastException at call time rather than
     * failing to compile.
     */
    companion object {
        // 数值格式化器
        val valueFormatter0f = { value: Double, _: Any -> "%.0f".format(value) }
        /**
         * Kotlin's String.format uses the default locale, so the decimal separator can differ by
         * device. For example, 3.456 gives "3.5" where the locale uses a dot.
         */
        val valueFormatter1f = { value: Double, _: Any -> "%.1f".format(value) }
        /**
         * This is the plain-number form with two decimals. The unit argument is ignored, so any
         * value, even null, can be passed for it.
         */
        val valueFormatter2f = { value: Double, _: Any -> "%.2f".format(value) }

        // 长度格式化器
        val lengthFormatter0f = { value: Double, unit: Any -> "%.0f%s".format(value, (unit as UnitConverter.LengthUnit).symbol) }
        /**
         * Unlike the 0f variant above, which puts the symbol directly after the number, the 1f, 2f
         * and 3f variants put a space before the symbol. For example, 3.456 with a given
         * LengthUnit gives "3.5" followed by a space and that unit's symbol.
         */
        val lengthFormatter1f = { value: Double, unit: Any -> "%.1f %s".format(value, (unit as UnitConverter.LengthUnit).symbol) }
        val lengthFormatter2f = { value: Double, unit: Any -> "%.2f %s".format(value, (unit as UnitConverter.LengthUnit).symbol) }
        val lengthFormatter3f = { value: Double, unit: Any -> "%.3f %s".format(value, (unit as UnitConverter.LengthUnit).symbol) }

        // 面积格式化器
        val areaFormatter0f = { value: Double, unit: Any -> "%.0f%s".format(value, (unit as UnitConverter.AreaUnit).symbol) }
        /**
         * This keeps the spacing convention of the length formatters: no space for 0f, a space for
         * the others.
         */
        val areaFormatter1f = { value: Double, unit: Any -> "%.1f %s".format(value, (unit as UnitConverter.AreaUnit).symbol) }
        val areaFormatter2f = { value: Double, unit: Any -> "%.2f %s".format(value, (unit as UnitConverter.AreaUnit).symbol) }

        // 速度格式化器
        val speedFormatter1f = { value: Double, unit: Any -> "%.1f %s".format(value, (unit as UnitConverter.SpeedUnit).symbol) }
        /**
         * Only 1f and 2f precisions exist for speed. No 0f speed formatter is defined here.
         */
        val speedFormatter2f = { value: Double, unit: Any -> "%.2f %s".format(value, (unit as UnitConverter.SpeedUnit).symbol) }

        // 单位格式化器
        val lengthUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.LengthUnit).symbol }
        /**
         * The unit-only formatters ignore the numeric value and return just the enum's symbol.
         * They suit places that need a label alone.
         */
        val areaUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.AreaUnit).symbol }
        val weightUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.WeightUnit).symbol }
        val volumeUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.VolumeUnit).symbol }
        val speedUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.SpeedUnit).symbol }
        val flowUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.FlowUnit).symbol }
        val pressureUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.PressureUnit).symbol }
        /**
         * CountUnit is cast here just like the other enums, so a non-CountUnit argument throws.
         */
        val countUnitFormatter = { _: Double, unit: Any -> (unit as UnitConverter.CountUnit).symbol }

        // 国际化单位格式化器 - 需要在使用时传入Context来获取本地化字符串
        fun lengthFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromLengthUnit(unit as UnitConverter.LengthUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        /**
         * Each function like this returns a new lambda that captures the given Context. The
         * localized string is looked up on every call, not when the formatter is built. It shares
         * its name with the lengthUnitFormatter property: calling it with a Context picks this
         * function, while the bare name refers to the property.
         */
        fun lengthUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromLengthUnit(unit as UnitConverter.LengthUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        /**
         * Localization takes two steps. First a helper maps the enum to a string key. Then
         * getUnitString turns that key into the text for the captured context.
         */
        fun areaFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromAreaUnit(unit as UnitConverter.AreaUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun areaUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromAreaUnit(unit as UnitConverter.AreaUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        /**
         * Weight and volume have localized formatters here. Their symbol-based counterparts exist
         * only as unit-only formatters, with no numeric value variant.
         */
        fun weightFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromWeightUnit(unit as UnitConverter.WeightUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun weightUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromWeightUnit(unit as UnitConverter.WeightUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        fun volumeFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromVolumeUnit(unit as UnitConverter.VolumeUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun volumeUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromVolumeUnit(unit as UnitConverter.VolumeUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        /**
         * This overloads the name of the speedFormatter2f property. The output matches the
         * property's layout, a number, a space and the unit, but the symbol is replaced by the
         * localized string.
         */
        fun speedFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromSpeedUnit(unit as UnitConverter.SpeedUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun speedUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromSpeedUnit(unit as UnitConverter.SpeedUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        fun flowFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromFlowUnit(unit as UnitConverter.FlowUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun flowUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromFlowUnit(unit as UnitConverter.FlowUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        /**
         * Any value that %.2f accepts is formatted, so NaN and infinities pass straight through to
         * the output.
         */
        fun pressureFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromPressureUnit(unit as UnitConverter.PressureUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        fun pressureUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromPressureUnit(unit as UnitConverter.PressureUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }

        /**
         * The count value is still shown with two decimals. For example, 3.0 gives "3.00" followed
         * by the localized unit.
         */
        fun countFormatter2f(context: Context) = { value: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromCountUnit(unit as UnitConverter.CountUnit)
            val localizedUnit = UnitConverterHelper.getUnitString(context, unitStr)
            "%.2f %s".format(value, localizedUnit)
        }

        /**
         * Like every context-based unit formatter, this one ignores the value and returns only the
         * localized unit string.
         */
        fun countUnitFormatter(context: Context) = { _: Double, unit: Any ->
            val unitStr = UnitConverterHelper.getStringFromCountUnit(unit as UnitConverter.CountUnit)
            UnitConverterHelper.getUnitString(context, unitStr)
        }
    }
}
