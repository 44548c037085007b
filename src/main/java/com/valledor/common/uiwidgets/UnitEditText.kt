/*
 * Binds a numeric EditText to a value held in a fixed base unit and shows it converted into a
 * metric or imperial unit picked through a UnitViewModel. init stores the configuration, adds a
 * TextWatcher that converts typed numbers back into the base unit, and observes the view model's
 * unit system and settings so that each change calls updateDisplay. updateDisplay resolves the
 * display units through setFinalUnits, converts and formats the stored value, and writes it out
 * while isInternalUpdate keeps the watcher from reading that text back. init must run before
 * value, the setters or any display update, because they all read the lateinit unitViewModel.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.AppCompatEditText
import java.util.Locale
import com.valledor.common.helper.UnitConverterHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel

class UnitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException, which
     * is why value and the three setters must follow init.
     */
    private lateinit var unitViewModel: UnitViewModel
    /**
     * Display text is derived from this value, and typed input is converted back into it rather
     * than kept as shown.
     */
    private var valueInBaseUnit: Double = 0.0
    /**
     * Placeholder until init replaces it with the given unit or the per-type default; its enum
     * class must match unitType or the casts in convertValue fail.
     */
    private var baseUnit: Any = UnitConverter.LengthUnit.METER
    private var unitType: UnitConverter.UnitType = UnitConverter.UnitType.LENGTH
    /**
     * Caller overrides that outrank the global settings in setFinalUnits; null means fall back to
     * those settings.
     */
    private var targetMetricUnit: Any? = null
    private var targetImperialUnit: Any? = null
    /**
     * Resolved by setFinalUnits on each display update and read by convertAndFormat and the
     * watcher; null means neither an override nor a setting matched, so the per-system default is
     * used.
     */
    private var finalMetricUnit: Any? = null
    private var finalImperialUnit: Any? = null
    private var customFormatter: ((Double, Any) -> String)? = null
    /**
     * Raised before setText and lowered only in the posted block, so the watcher also ignores any
     * text change that lands before that block runs.
     */
    private var isInternalUpdate: Boolean = false // 标记是否内部更新中

    // 暴露基准值（以 baseUnit 为单位）
    var value: Double
        get() = valueInBaseUnit
        set(newValue) {
            valueInBaseUnit = newValue
            // An unset unit system is treated as METRIC, the same fallback used throughout this
            // class.
            val unitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
            updateDisplay(unitSystem)
        }

    /**
     * 初始化单位 EditText
     */
    fun init(
        context: Any? = null,
        unitViewModel: UnitViewModel,
        valueInBaseUnit: Double = 0.0,
        unitType: UnitConverter.UnitType,
        baseUnit: Any? = null,
        targetMetricUnit: Any? = null,
        targetImperialUnit: Any? = null,
        formatter: ((Double, Any) -> String)? = null
    ) {
        // 设置数字输入类型（如果未设置）
        if (this.inputType == InputType.TYPE_NULL) {
            // Only fills in an input type when none is set, so one declared in XML is kept; the
            // decimal flag lets users type fractions.
            this.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        this.unitViewModel = unitViewModel
        this.valueInBaseUnit = valueInBaseUnit
        this.unitType = unitType
        // Example: AREA with no baseUnit stores values in SQUARE_METER.
        this.baseUnit = baseUnit ?: getDefaultBaseUnit(unitType)
        this.targetMetricUnit = targetMetricUnit
        this.targetImperialUnit = targetImperialUnit
        this.customFormatter = formatter

        // 添加 TextWatcher 来实时更新 valueInBaseUnit
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Fires for user typing and for setText alike; the flag check below filters out the
            // latter.
            override fun afterTextChanged(s: Editable) {
                // Without this, the rounded display text would be parsed back and overwrite the
                // exact value: 1 m shown as "3.28" ft would turn into about 0.999744 m.
                if (isInternalUpdate) return

                // Empty text, a lone "-" or ".", or text carrying a unit symbol from a custom
                // formatter parse to null and leave the stored value unchanged.
                val currentText = s.toString().toDoubleOrNull()
                if (currentText != null) {
                    // The unit last resolved by setFinalUnits, so input is read in the same unit
                    // the field displays.
                    val targetUnit = getCurrentFinalUnit()
                    val valueInBase = convertToBaseUnit(currentText, targetUnit)
                    this@UnitEditText.valueInBaseUnit = valueInBase
                }
            }
        })

        // 优先使用传入的 Context，否则使用 View 自身的 Context；找不到 LifecycleOwner 时直接返回
        val owner = ((context as? Context) ?: this.context) as? LifecycleOwner ?: return

        // 监听单位系统变化，自动更新显示
        unitViewModel.unitSystem.observe(owner) { system ->
            updateDisplay(system)
        }
        // Settings can change the chosen unit without changing the system, so this re-renders
        // using the current system value.
        unitViewModel.unitSettings.observe(owner) {
            updateDisplay(unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC)
        }

        // 首次显示数据
        val unitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        // Reached only when a LifecycleOwner was found; otherwise the early return above leaves
        // the field with no observers and no initial display.
        updateDisplay(unitSystem)
    }

    /**
     * 获取当前显示单位
     */
    private fun getCurrentFinalUnit(): Any {
        // A null value is treated as METRIC, matching the display.
        return when (unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC) {
            // Same resolution as convertAndFormat, so parsing and display agree on the unit.
            UnitConverter.UnitSystem.METRIC -> finalMetricUnit ?: getDefaultTargetMetricUnit(unitType)
            else -> finalImperialUnit ?: getDefaultTargetImperialUnit(unitType)
        }
    }

    /**
     * 根据单位系统更新显示
     */
    private fun updateDisplay(unitSystem: UnitConverter.UnitSystem) {
        // Must come first because convertAndFormat reads finalMetricUnit and finalImperialUnit.
        setFinalUnits() // 确保单位已更新
        // Example: 2.5 in base meters under METRIC with no override or setting shows "2.50".
        val displayText = convertAndFormat(valueInBaseUnit, baseUnit, unitSystem)

        // 只有当显示文本真正改变时，才更新文本内容
        if (displayText != text.toString()) {
            // Only reached when the text differs, so while the user types a matching value setText
            // is skipped and the cursor stays put.
            isInternalUpdate = true
            setText(displayText)

            // 使用 post 延后设置光标位置
            post {
                // Runs after setText has been handled; the selection is clamped to the shorter of
                // the formatted text and the current content before the watcher is re-enabled.
                val textLength = displayText.length
                val editTextLength = text?.length ?: 0

                if (textLength > editTextLength) {
                    setSelection(editTextLength)
                } else {
                    setSelection(textLength)
                }
                // 标记内部更新完成
                isInternalUpdate = false
            }
        }
    }

    /**
     * 获取实际使用的单位（优先用户指定，否则全局设置，否则默认）
     */
    private fun setFinalUnits() {
        // Missing settings are treated as an empty map, so every lookup below yields null and the
        // defaults apply later.
        val globalSettings = unitViewModel.unitSettings.value ?: emptyMap()

        // Priority is the explicit override, then the global setting key for this unit type parsed
        // by UnitConverterHelper, then null.
        finalMetricUnit = targetMetricUnit ?: run {
            when (unitType) {
                UnitConverter.UnitType.LENGTH -> globalSettings["unit_metric_length"]?.let { UnitConverterHelper.getLengthUnitFromString(it) }
                UnitConverter.UnitType.AREA -> globalSettings["unit_metric_area"]?.let { UnitConverterHelper.getAreaUnitFromString(it) }
                UnitConverter.UnitType.WEIGHT -> globalSettings["unit_metric_weight"]?.let { UnitConverterHelper.getWeightUnitFromString(it) }
                UnitConverter.UnitType.VOLUME -> globalSettings["unit_metric_volume"]?.let { UnitConverterHelper.getVolumeUnitFromString(it) }
                UnitConverter.UnitType.SPEED -> globalSettings["unit_metric_speed"]?.let { UnitConverterHelper.getSpeedUnitFromString(it) }
                UnitConverter.UnitType.FLOW -> globalSettings["unit_metric_flow"]?.let { UnitConverterHelper.getFlowUnitFromString(it) }
                UnitConverter.UnitType.PRESSURE -> globalSettings["unit_metric_pressure"]?.let { UnitConverterHelper.getPressureUnitFromString(it) }
                UnitConverter.UnitType.COUNT -> globalSettings["unit_metric_count"]?.let { UnitConverterHelper.getCountUnitFromString(it) }
            }
        }

        // Same lookup as the metric branch, using the imperial keys.
        finalImperialUnit = targetImperialUnit ?: run {
            when (unitType) {
                UnitConverter.UnitType.LENGTH -> globalSettings["unit_imperial_length"]?.let { UnitConverterHelper.getLengthUnitFromString(it) }
                UnitConverter.UnitType.AREA -> globalSettings["unit_imperial_area"]?.let { UnitConverterHelper.getAreaUnitFromString(it) }
                UnitConverter.UnitType.WEIGHT -> globalSettings["unit_imperial_weight"]?.let { UnitConverterHelper.getWeightUnitFromString(it) }
                UnitConverter.UnitType.VOLUME -> globalSettings["unit_imperial_volume"]?.let { UnitConverterHelper.getVolumeUnitFromString(it) }
                UnitConverter.UnitType.SPEED -> globalSettings["unit_imperial_speed"]?.let { UnitConverterHelper.getSpeedUnitFromString(it) }
                UnitConverter.UnitType.FLOW -> globalSettings["unit_imperial_flow"]?.let { UnitConverterHelper.getFlowUnitFromString(it) }
                UnitConverter.UnitType.PRESSURE -> globalSettings["unit_imperial_pressure"]?.let { UnitConverterHelper.getPressureUnitFromString(it) }
                UnitConverter.UnitType.COUNT -> globalSettings["unit_imperial_count"]?.let { UnitConverterHelper.getCountUnitFromString(it) }
            }
        }
    }

    /**
     * 将基准单位值 + 当前单位 → 显示文本（支持自定义格式）
     */
    private fun convertAndFormat(value: Double, baseUnit: Any, unitSystem: UnitConverter.UnitSystem): String {
        // Example: LENGTH under a non-METRIC system with nothing configured resolves to FOOT.
        val targetUnit: Any = when (unitSystem) {
            UnitConverter.UnitSystem.METRIC -> finalMetricUnit ?: getDefaultTargetMetricUnit(unitType)
            else -> finalImperialUnit ?: getDefaultTargetImperialUnit(unitType)
        }

        val converted = convertValue(value, baseUnit, targetUnit)

        return customFormatter?.invoke(converted, targetUnit) ?: String.format(Locale.US, "%.2f", converted)
    }

    /**
     * 使用 UnitConverter 执行单位转换
     */
    private fun convertValue(value: Double, from: Any, to: Any): Double {
        // Both units are cast to the enum class for unitType; units of another type throw
        // ClassCastException.
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.convertLength(value, from as UnitConverter.LengthUnit, to as UnitConverter.LengthUnit)
            UnitConverter.UnitType.AREA -> UnitConverter.convertArea(value, from as UnitConverter.AreaUnit, to as UnitConverter.AreaUnit)
            UnitConverter.UnitType.WEIGHT -> UnitConverter.convertWeight(value, from as UnitConverter.WeightUnit, to as UnitConverter.WeightUnit)
            UnitConverter.UnitType.VOLUME -> UnitConverter.convertVolume(value, from as UnitConverter.VolumeUnit, to as UnitConverter.VolumeUnit)
            UnitConverter.UnitType.SPEED -> UnitConverter.convertSpeed(value, from as UnitConverter.SpeedUnit, to as UnitConverter.SpeedUnit)
            UnitConverter.UnitType.FLOW -> UnitConverter.convertFlow(value, from as UnitConverter.FlowUnit, to as UnitConverter.FlowUnit)
            UnitConverter.UnitType.PRESSURE -> UnitConverter.convertPressure(value, from as UnitConverter.PressureUnit, to as UnitConverter.PressureUnit)
            UnitConverter.UnitType.COUNT -> UnitConverter.convertCount(value, from as UnitConverter.CountUnit, to as UnitConverter.CountUnit)
        }
    }

    /**
     * 将用户输入的显示值（当前单位）转回 baseUnit（基准单位）
     */
    private fun convertToBaseUnit(value: Double, from: Any): Double {
        // Inverse of the display path: from is the unit the user typed in, baseUnit the stored
        // one.
        return convertValue(value, from, baseUnit)
    }

    // -------------------- 默认单位获取 --------------------

    private fun getDefaultBaseUnit(unitType: UnitConverter.UnitType): Any {
        // These match getDefaultTargetMetricUnit, so with defaults a metric display shows the
        // stored value unchanged apart from formatting.
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.LengthUnit.METER
            UnitConverter.UnitType.AREA -> UnitConverter.AreaUnit.SQUARE_METER
            UnitConverter.UnitType.WEIGHT -> UnitConverter.WeightUnit.KILOGRAM
            UnitConverter.UnitType.VOLUME -> UnitConverter.VolumeUnit.CUBIC_METER
            UnitConverter.UnitType.SPEED -> UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
            UnitConverter.UnitType.FLOW -> UnitConverter.FlowUnit.LITER_PER_MINUTE
            UnitConverter.UnitType.PRESSURE -> UnitConverter.PressureUnit.MEGAPASCAL
            UnitConverter.UnitType.COUNT -> UnitConverter.CountUnit.PIECE
        }
    }

    private fun getDefaultTargetMetricUnit(unitType: UnitConverter.UnitType): Any {
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.LengthUnit.METER
            UnitConverter.UnitType.AREA -> UnitConverter.AreaUnit.SQUARE_METER
            UnitConverter.UnitType.WEIGHT -> UnitConverter.WeightUnit.KILOGRAM
            UnitConverter.UnitType.VOLUME -> UnitConverter.VolumeUnit.CUBIC_METER
            UnitConverter.UnitType.SPEED -> UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
            UnitConverter.UnitType.FLOW -> UnitConverter.FlowUnit.LITER_PER_MINUTE
            UnitConverter.UnitType.PRESSURE -> UnitConverter.PressureUnit.MEGAPASCAL
            UnitConverter.UnitType.COUNT -> UnitConverter.CountUnit.PIECE
        }
    }

    private fun getDefaultTargetImperialUnit(unitType: UnitConverter.UnitType): Any {
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.LengthUnit.FOOT
            UnitConverter.UnitType.AREA -> UnitConverter.AreaUnit.SQUARE_FOOT
            UnitConverter.UnitType.WEIGHT -> UnitConverter.WeightUnit.POUND
            UnitConverter.UnitType.VOLUME -> UnitConverter.VolumeUnit.CUBIC_FOOT
            UnitConverter.UnitType.SPEED -> UnitConverter.SpeedUnit.MILE_PER_HOUR
            UnitConverter.UnitType.FLOW -> UnitConverter.FlowUnit.GALLON_PER_MINUTE
            UnitConverter.UnitType.PRESSURE -> UnitConverter.PressureUnit.PSI
            // COUNT uses PIECE in both systems, so switching systems does not rescale counts.
            UnitConverter.UnitType.COUNT -> UnitConverter.CountUnit.PIECE
        }
    }

    /**
     * 手动设置公制目标单位（优先级最高）
     */
    fun setMetricTargetUnit(targetUnit: Any) {
        // Takes effect at once because updateDisplay re-runs setFinalUnits, where this override
        // outranks the settings.
        this.targetMetricUnit = targetUnit
        val system = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(system)
    }

    /**
     * 手动设置英制目标单位（优先级最高）
     */
    fun setImperialTargetUnit(targetUnit: Any) {
        // Mirrors setMetricTargetUnit for the imperial side; the unit is not checked against
        // unitType until convertValue casts it.
        this.targetImperialUnit = targetUnit
        val system = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(system)
    }

    /**
     * 自定义显示格式（如控制小数位、添加符号等）
     */
    fun setCustomFormatter(formatter: ((Double, Any) -> String)?) {
        // Passing null restores the two-decimal default; the new format is applied immediately.
        customFormatter = formatter
        val system = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(system)
    }
}
