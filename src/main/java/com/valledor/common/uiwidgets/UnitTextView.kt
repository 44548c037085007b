/*
 * Shows a number held in a fixed base unit as text in a metric or imperial display unit, and
 * redraws it when the unit system or the unit settings of a UnitViewModel change. A caller sets it
 * up once through init, which stores the value, unit type, base unit and optional target units,
 * registers LiveData observers and draws the first text; each setter then changes one input and
 * redraws. Every redraw takes the same path: setFinalUnits resolves the display unit for each
 * system, convertAndFormat picks the one for the active system or a per-type default, can swap it
 * for a size-based unit, converts through convertValue and formats the result. The stored fields
 * and unitViewModel are shared mutable state that every redraw reads, so init must run before
 * setValue or any setter.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.widget.AppCompatTextView
import com.valledor.common.helper.UnitConverterHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import kotlin.math.absoluteValue

/**
 * 一个能够自动响应单位制度切换的文本框。
 * 它会显示一个传入的数值，并根据当前单位制度（米制/英制）自动进行单位转换和格式化。
 *
 * @param context 上下文，用于生命周期和资源访问。
 * @param attrs XML布局属性。
 * @param defStyleAttr 默认样式。
 */
class UnitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 持有从外部传入的单位ViewModel，这是获取单位制度和设置的唯一数据源。
    private lateinit var unitViewModel: UnitViewModel

    // 当前TextView需要显示的基础数值（例如，米、公斤）。
    private var valueInBaseUnit: Double = 0.0

    // 基础数值所使用的基础单位（例如，LengthUnit.METER）。
    private var baseUnit: Any = UnitConverter.LengthUnit.METER

    // 缓存的单位类型，用于区分转换逻辑。
    private var unitType: UnitConverter.UnitType = UnitConverter.UnitType.LENGTH

    // 可选的目标公制单位缓存
    private var targetMetricUnit: Any? = null

    // 可选的目标英制单位缓存
    private var targetImperialUnit: Any? = null

    // 标志位，用于控制是否自动调整单位
    private var autoAdjustUnit: Boolean = false

    // 自定义格式化函数，如果调用者需要非标准化的显示，可以传入。
    private var customFormatter: ((Double, targetUnit: Any) -> String)? = null

    // 最终生效的目标公制单位，结合了外部设置和单位设置。
    private var finalMetricUnit: Any? = null

    // 最终生效的目标英制单位，结合了外部设置和单位设置。
    private var finalImperialUnit: Any? = null

    /**
     * 初始化函数，用于配置View的行为。
     *
     * @param context (可选) 用于观察LiveData的上下文，为空或不是Context时使用View自身的上下文。
     * @param unitViewModel 外部传入的单位ViewModel实例。
     * @param valueInBaseUnit 初始要显示的基础单位数值。
     * @param unitType 数值的单位类型。
     * @param baseUnit 初始数值使用的基础单位，如果为空则使用该类型的默认基础单位。
     * @param targetMetricUnit (可选) 当处于米制时，指定显示的目标单位。
     * @param targetImperialUnit (可选) 当处于英制时，指定显示的目标单位。
     * @param autoAdjustUnit (可选) 是否根据数值大小自动调整目标单位，默认为 false。
     * @param formatter (可选) 一个用于处理非标准化显示的格式化函数。
     */
    fun init(
        context: Any? = null,
        unitViewModel: UnitViewModel,
        valueInBaseUnit: Double = 0.0,
        unitType: UnitConverter.UnitType,
        baseUnit: Any? = null,
        targetMetricUnit: Any? = null,
        targetImperialUnit: Any? = null,
        autoAdjustUnit: Boolean = false,
        formatter: ((value: Double, targetUnit: Any) -> String)? = null
    ) {
        this.unitViewModel = unitViewModel
        this.valueInBaseUnit = valueInBaseUnit
        this.unitType = unitType
        // baseUnit and any target units must belong to the family named by unitType, because
        // convertValue casts both units by unitType; with a null baseUnit, WEIGHT falls back to
        // KILOGRAM, for example.
        this.baseUnit = baseUnit ?: getDefaultBaseUnit(unitType)
        this.targetMetricUnit = targetMetricUnit
        this.targetImperialUnit = targetImperialUnit
        this.autoAdjustUnit = autoAdjustUnit
        this.customFormatter = formatter

        // 确保传入的Context是LifecycleOwner，以便观察LiveData。
        val owner = ((context as? Context) ?: getContext()) as? LifecycleOwner ?: return

        // Getting here needs a LifecycleOwner; otherwise init returned on the previous statement
        // with every field stored but no observer and no first draw, and the text stays unset
        // until a setter or a visibility change redraws it.
        unitViewModel.unitSystem.observe(owner) { newSystem ->
            updateDisplay(newSystem)
        }

        // The settings payload is ignored: setFinalUnits reads unitSettings.value itself, and the
        // system is read again here, with METRIC when it has no value yet.
        unitViewModel.unitSettings.observe(owner) {
            val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
            updateDisplay(currentSystem)
        }

        // 初始化时，先用当前单位制度刷新一次内容。
        val initialSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        // An explicit draw is made because LiveData only delivers to an owner that is at least
        // started; when the observers fire as well, they redraw from the same inputs, so the text
        // does not change.
        updateDisplay(initialSystem)
    }

    /**
     * 获取当前的基础单位数值。
     */
    fun getValue(): Double {
        // Returns the stored base-unit number, not the converted or rounded value shown on screen.
        return valueInBaseUnit
    }

    /**
     * 提供一个公共方法，用于更新标准化的数值
     *
     * @param valueInBaseUnit 新的数值，其单位必须是初始化时传入的 baseUnit。
     */
    fun setValue(valueInBaseUnit: Double) {
        // 更新内部的基础单位数值。
        this.valueInBaseUnit = valueInBaseUnit
        // 获取当前的单位制，然后刷新显示。
        val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        // Calling this before init throws, because reading the lateinit unitViewModel is not
        // allowed before it is assigned; the new value is read as being in the stored baseUnit.
        updateDisplay(currentSystem)
    }


    /**
     * 设置自定义格式化函数。
     * 如果在 init 之后需要更新格式化逻辑，可以使用此函数。
     *
     * @param formatter 新的格式化函数。
     */
    fun setCustomFormatter(formatter: ((value: Double, targetUnit: Any) -> String)?) {
        // Passing null restores the default two-decimal text with the unit symbol on the next
        // draw, which happens right here.
        this.customFormatter = formatter
        val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(currentSystem)
    }


    /**
     * 动态设置显示的目标英制单位。
     *
     * @param targetUnit 要显示的新英制单位。
     */
    fun setImperialTargetUnit(targetUnit: Any) {
        // An explicit imperial target beats the settings map in setFinalUnits; with autoAdjustUnit
        // on it only sets the starting unit and can still be replaced by a size-based unit.
        this.targetImperialUnit = targetUnit
        val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(currentSystem)
    }

    /**
     * 动态设置显示的目标公制单位。
     *
     * @param targetUnit 要显示的新公制单位。
     */
    fun setMetricTargetUnit(targetUnit: Any) {
        // Same precedence as the imperial setter: this unit wins over "unit_metric_*" settings,
        // and it must belong to unitType or the cast in convertValue fails.
        this.targetMetricUnit = targetUnit
        val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        updateDisplay(currentSystem)
    }

    /**
     * 当View的可见性发生变化时被调用。
     * 变为可见时刷新显示。
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 如果View变为可见状态...
        if (visibility == View.VISIBLE) {
            // Visibility callbacks can arrive before init has run, and reading the unassigned
            // lateinit property would throw, so nothing is drawn then.
            if (!this::unitViewModel.isInitialized) return
            // ...立即用当前的单位制度来刷新显示内容。
            val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
            // Redraws from the stored fields and the latest ViewModel state each time the view
            // becomes visible.
            updateDisplay(currentSystem)
        }
    }

    /**
     * 由系统调用，以确定View是否应该获得焦点。
     *
     * @return 始终返回 `true`。
     */
    override fun isFocused(): Boolean {
        return true
    }

    /**
     * 设置最终应该显示的单位。
     * 优先级：外部设置的目标单位 > 单位设置中的单位。
     */
    private fun setFinalUnits() {
        // The settings map can be null before its first value; then every lookup below gives null,
        // and with no explicit target the final unit stays null so that convertAndFormat uses its
        // per-type default. This runs on every draw, so settings changes take effect on the next
        // one.
        val settings = unitViewModel.unitSettings.value
        //优先级：外部设置 > 单位设置。
        finalMetricUnit = targetMetricUnit ?: when (unitType) {
            // Each type reads the key "unit_metric_" plus its type name and parses the string with
            // the matching helper; this when, like the other per-type tables, covers every
            // UnitType, so a new type needs a branch in each of them.
            UnitConverter.UnitType.LENGTH -> settings?.get("unit_metric_length")?.let { UnitConverterHelper.getLengthUnitFromString(it) }
            UnitConverter.UnitType.AREA -> settings?.get("unit_metric_area")?.let { UnitConverterHelper.getAreaUnitFromString(it) }
            UnitConverter.UnitType.WEIGHT -> settings?.get("unit_metric_weight")?.let { UnitConverterHelper.getWeightUnitFromString(it) }
            UnitConverter.UnitType.VOLUME -> settings?.get("unit_metric_volume")?.let { UnitConverterHelper.getVolumeUnitFromString(it) }
            UnitConverter.UnitType.SPEED -> settings?.get("unit_metric_speed")?.let { UnitConverterHelper.getSpeedUnitFromString(it) }
            UnitConverter.UnitType.FLOW -> settings?.get("unit_metric_flow")?.let { UnitConverterHelper.getFlowUnitFromString(it) }
            UnitConverter.UnitType.PRESSURE -> settings?.get("unit_metric_pressure")?.let { UnitConverterHelper.getPressureUnitFromString(it) }
            UnitConverter.UnitType.COUNT -> settings?.get("unit_metric_count")?.let { UnitConverterHelper.getCountUnitFromString(it) }
        }

        // Mirrors the metric lookup with "unit_imperial_" keys; for WEIGHT with no explicit
        // target, "unit_imperial_weight" decides the unit.
        finalImperialUnit = targetImperialUnit ?: when (unitType) {
            UnitConverter.UnitType.LENGTH -> settings?.get("unit_imperial_length")?.let { UnitConverterHelper.getLengthUnitFromString(it) }
            UnitConverter.UnitType.AREA -> settings?.get("unit_imperial_area")?.let { UnitConverterHelper.getAreaUnitFromString(it) }
            UnitConverter.UnitType.WEIGHT -> settings?.get("unit_imperial_weight")?.let { UnitConverterHelper.getWeightUnitFromString(it) }
            UnitConverter.UnitType.VOLUME -> settings?.get("unit_imperial_volume")?.let { UnitConverterHelper.getVolumeUnitFromString(it) }
            UnitConverter.UnitType.SPEED -> settings?.get("unit_imperial_speed")?.let { UnitConverterHelper.getSpeedUnitFromString(it) }
            UnitConverter.UnitType.FLOW -> settings?.get("unit_imperial_flow")?.let { UnitConverterHelper.getFlowUnitFromString(it) }
            UnitConverter.UnitType.PRESSURE -> settings?.get("unit_imperial_pressure")?.let { UnitConverterHelper.getPressureUnitFromString(it) }
            UnitConverter.UnitType.COUNT -> settings?.get("unit_imperial_count")?.let { UnitConverterHelper.getCountUnitFromString(it) }
        }
    }

    /**
     * 获取指定单位类型的默认基础单位。
     */
    private fun getDefaultBaseUnit(unitType: UnitConverter.UnitType): Any {
        // These units serve both as the fallback base unit in init and as the unit in which
        // autoAdjustUnit compares sizes; the getAdjusted tables assume meters, square meters,
        // kilograms, cubic meters, km/h, L/min, MPa and pieces, so changing an entry here moves
        // every threshold for that type.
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

    /**
     * 获取指定单位类型的默认公制目标单位。
     */
    private fun getDefaultTargetMetricUnit(unitType: UnitConverter.UnitType): Any {
        // Same mapping as the base-unit defaults, used when neither an explicit target nor the
        // settings give a metric unit.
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

    /**
     * 获取指定单位类型的默认英制目标单位。
     */
    private fun getDefaultTargetImperialUnit(unitType: UnitConverter.UnitType): Any {
        // Imperial fallbacks when nothing else resolves a unit; COUNT has no imperial counterpart
        // and stays PIECE.
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.LengthUnit.FOOT
            UnitConverter.UnitType.AREA -> UnitConverter.AreaUnit.SQUARE_FOOT
            UnitConverter.UnitType.WEIGHT -> UnitConverter.WeightUnit.POUND
            UnitConverter.UnitType.VOLUME -> UnitConverter.VolumeUnit.CUBIC_FOOT
            UnitConverter.UnitType.SPEED -> UnitConverter.SpeedUnit.MILE_PER_HOUR
            UnitConverter.UnitType.FLOW -> UnitConverter.FlowUnit.GALLON_PER_MINUTE
            UnitConverter.UnitType.PRESSURE -> UnitConverter.PressureUnit.PSI
            UnitConverter.UnitType.COUNT -> UnitConverter.CountUnit.PIECE
        }
    }

    /**
     * 核心刷新方法，当需要更新显示时调用。
     */
    private fun updateDisplay(system: UnitConverter.UnitSystem) {
        // Must come first, because convertAndFormat reads finalMetricUnit and finalImperialUnit;
        // resolving them afterwards would draw with the settings from the previous call.
        setFinalUnits() // 确保在转换前，最终单位已经计算好。
        // 将计算好的结果设置到TextView的文本上。
        text = convertAndFormat(valueInBaseUnit, baseUnit, system)
    }

    /**
     * 根据数量大小，自动调整计数单位。
     */
    private fun getAdjustedCountUnit(value: Double, currentUnit: UnitConverter.CountUnit): UnitConverter.CountUnit {
        // A negative count keeps the configured unit; zero never gets here because getAdjustedUnit
        // returns early for it.
        if (value < 0) return currentUnit // 负数不进行调整
        val absValue = value.absoluteValue

        return when {
            // The unit family is kept: the three piece units stay with pieces and any other count
            // unit goes to the grain family, so 25,000 with THOUSAND_PIECES gives
            // TEN_THOUSAND_PIECES while 25,000 with GRAIN gives TEN_THOUSAND_GRAINS.
            absValue >= 10000.0 -> { //如果数量超过一万
                when(currentUnit) {
                    UnitConverter.CountUnit.PIECE,
                    UnitConverter.CountUnit.THOUSAND_PIECES,
                    UnitConverter.CountUnit.TEN_THOUSAND_PIECES -> UnitConverter.CountUnit.TEN_THOUSAND_PIECES
                    else -> UnitConverter.CountUnit.TEN_THOUSAND_GRAINS
                }
            }
            // Covers 1,000 up to just under 10,000; for example, 1,500 with PIECE gives
            // THOUSAND_PIECES.
            absValue >= 1000.0 -> { // 如果数量超过一千
                when(currentUnit) {
                    UnitConverter.CountUnit.PIECE,
                    UnitConverter.CountUnit.THOUSAND_PIECES -> UnitConverter.CountUnit.THOUSAND_PIECES
                    else -> UnitConverter.CountUnit.THOUSAND_GRAINS
                }
            }
            else -> { // 否则，显示为个或粒
                // Values under 1,000 fall back to the single unit of the family, so 800 with
                // TEN_THOUSAND_PIECES is shown in PIECE.
                when(currentUnit) {
                    UnitConverter.CountUnit.PIECE,
                    UnitConverter.CountUnit.THOUSAND_PIECES,
                    UnitConverter.CountUnit.TEN_THOUSAND_PIECES -> UnitConverter.CountUnit.PIECE
                    else -> UnitConverter.CountUnit.GRAIN
                }
            }
        }
    }

    /**
     * Takes square meters and returns the largest unit whose size of one is no more than the
     * value: 5,000 m² gives ACRE and 0.5 m² gives SQUARE_FOOT.
     */
    private fun getAdjustedImperialAreaUnit(value: Double): UnitConverter.AreaUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 2589988.11 -> UnitConverter.AreaUnit.SQUARE_MILE   // 约1平方英里
            absValue >= 4046.86 -> UnitConverter.AreaUnit.ACRE             // 约1英亩
            absValue >= 0.836127 -> UnitConverter.AreaUnit.SQUARE_YARD     // 约1平方码
            absValue >= 0.092903 -> UnitConverter.AreaUnit.SQUARE_FOOT     // 约1平方英尺
            else -> UnitConverter.AreaUnit.SQUARE_INCH
        }
    }

    // 根据数值大小自动调整英制体积流量单位
    private fun getAdjustedImperialFlowUnit(value: Double): UnitConverter.FlowUnit {
        // 1 gpm ≈ 3.785 L/min, 60 gpm ≈ 227.1 L/min
        return when {
            // Takes L/min; 2 L/min is under one gallon per minute, so it is shown in
            // GALLON_PER_HOUR.
            value.absoluteValue >= 3.78541 -> UnitConverter.FlowUnit.GALLON_PER_MINUTE  // ≥ 1加仑/分钟
            else -> UnitConverter.FlowUnit.GALLON_PER_HOUR // < 1加仑/分钟 (即 < 60加仑/小时)
        }
    }

    /**
     * Takes meters: 100 m gives YARD, 0.5 m gives FOOT and 0.2 m gives INCH.
     */
    private fun getAdjustedImperialLengthUnit(value: Double): UnitConverter.LengthUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1609.344 -> UnitConverter.LengthUnit.MILE
            absValue >= 0.9144 -> UnitConverter.LengthUnit.YARD
            absValue >= 0.3048 -> UnitConverter.LengthUnit.FOOT
            else -> UnitConverter.LengthUnit.INCH
        }
    }

    /**
     * Takes MPa, checked from the top down: 0.05 MPa gives PSI and 0.001 MPa gives INCH_MERCURY.
     */
    private fun getAdjustedImperialPressureUnit(value: Double): UnitConverter.PressureUnit {
        val absValue = value.absoluteValue
        // 1 atm ≈ 0.101325 MPa, 1 psi ≈ 0.00689476 MPa, 1 inHg ≈ 0.000133322 MPa
        return when {
            absValue >= 0.101325 -> UnitConverter.PressureUnit.ATMOSPHERE   // 约1个标准大气压
            absValue >= 0.00689476 -> UnitConverter.PressureUnit.PSI        // 约1磅/平方英寸
            absValue >= 0.000133322 -> UnitConverter.PressureUnit.INCH_MERCURY
            else -> UnitConverter.PressureUnit.MILLIMETER_MERCURY
        }
    }

    // 根据数值大小自动调整英制速度单位
    private fun getAdjustedImperialSpeedUnit(value: Double): UnitConverter.SpeedUnit {
        return when {
            // Takes km/h: 1 km/h is under one mile per hour, so it gives FOOT_PER_SECOND, while 10
            // km/h gives MILE_PER_HOUR.
            value.absoluteValue >= 1.60934 -> UnitConverter.SpeedUnit.MILE_PER_HOUR // ≥ 1英里/小时 (1.6 kph)
            else -> UnitConverter.SpeedUnit.FOOT_PER_SECOND // < 1英里/小时
        }
    }

    /**
     * Takes cubic meters: 0.01 m³ gives GALLON and 0.001 m³ gives CUBIC_INCH.
     */
    private fun getAdjustedImperialVolumeUnit(value: Double): UnitConverter.VolumeUnit {
        val absValue = value.absoluteValue
        // 1 cf ≈ 0.0283168 m³, 1 gal ≈ 0.00378541 m³
        return when {
            absValue >= 0.0283168 -> UnitConverter.VolumeUnit.CUBIC_FOOT   // 约1立方英尺
            absValue >= 0.00378541 -> UnitConverter.VolumeUnit.GALLON    // 约1加仑
            else -> UnitConverter.VolumeUnit.CUBIC_INCH
        }
    }

    /**
     * Takes kilograms: 10 kg gives STONE, 3 kg gives POUND and 0.2 kg gives OUNCE.
     */
    private fun getAdjustedImperialWeightUnit(value: Double): UnitConverter.WeightUnit {
        val absValue = value.absoluteValue
        // 1 st ≈ 6.35 kg, 1 lb ≈ 0.45 kg, 1 oz ≈ 0.028 kg
        return when {
            absValue >= 6.35029 -> UnitConverter.WeightUnit.STONE
            absValue >= 0.453592 -> UnitConverter.WeightUnit.POUND
            else -> UnitConverter.WeightUnit.OUNCE
        }
    }

    /**
     * Takes square meters, with MU and PYEONG tiers between square meter and hectare: 700 m² gives
     * MU, 5 m² gives PYEONG and 0.5 m² gives SQUARE_DECIMETER.
     */
    private fun getAdjustedMetricAreaUnit(value: Double): UnitConverter.AreaUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1_000_000.0 -> UnitConverter.AreaUnit.SQUARE_KILOMETER
            absValue >= 10_000.0 -> UnitConverter.AreaUnit.HECTARE
            absValue >= 666.67 -> UnitConverter.AreaUnit.MU
            absValue >= 3.3058 -> UnitConverter.AreaUnit.PYEONG
            absValue >= 1.0 -> UnitConverter.AreaUnit.SQUARE_METER
            absValue >= 0.01 -> UnitConverter.AreaUnit.SQUARE_DECIMETER
            absValue >= 0.0001 -> UnitConverter.AreaUnit.SQUARE_CENTIMETER
            else -> UnitConverter.AreaUnit.SQUARE_MILLIMETER
        }
    }

    // 根据数值大小自动调整公制体积流量单位
    private fun getAdjustedMetricFlowUnit(value: Double): UnitConverter.FlowUnit {
        // Takes L/min: 20 L/min gives CUBIC_METER_PER_HOUR, 5 L/min gives LITER_PER_SECOND and 0.5
        // L/min gives LITER_PER_MINUTE.
        return when {
            value.absoluteValue >= 60000.0 -> UnitConverter.FlowUnit.CUBIC_METER_PER_SECOND     // ≥ 60000 L/min (即 1 m³/s)
            value.absoluteValue >= 1000.0 -> UnitConverter.FlowUnit.CUBIC_METER_PER_MINUTE    // ≥ 1000 L/min (即 1 m³/min)
            value.absoluteValue >= 16.6667 -> UnitConverter.FlowUnit.CUBIC_METER_PER_HOUR      // ≥ 16.6667 L/min (即 1 m³/hour)
            value.absoluteValue >= 1.0 -> UnitConverter.FlowUnit.LITER_PER_SECOND             // ≥ 1 L/min
            value.absoluteValue >= 0.0166667 -> UnitConverter.FlowUnit.LITER_PER_MINUTE         // ≥ 0.0166667 L/min (即 1 L/hour)
            else -> UnitConverter.FlowUnit.LITER_PER_HOUR                                       // < 1 L/hour
        }
    }

    /**
     * Takes meters: 2,500 m gives KILOMETER and 0.05 m gives CENTIMETER.
     */
    private fun getAdjustedMetricLengthUnit(value: Double): UnitConverter.LengthUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1000.0 -> UnitConverter.LengthUnit.KILOMETER
            absValue >= 1.0 -> UnitConverter.LengthUnit.METER
            absValue >= 0.1 -> UnitConverter.LengthUnit.DECIMETER
            absValue >= 0.01 -> UnitConverter.LengthUnit.CENTIMETER
            else -> UnitConverter.LengthUnit.MILLIMETER
        }
    }

    /**
     * Takes MPa, and the first match wins: 0.5 MPa gives ATMOSPHERE, 0.1005 MPa gives BAR and 0.01
     * MPa gives KILOPASCAL.
     */
    private fun getAdjustedMetricPressureUnit(value: Double): UnitConverter.PressureUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1.0 -> UnitConverter.PressureUnit.MEGAPASCAL     // 1 MPa = 1,000 kPa
            absValue >= 0.101325 -> UnitConverter.PressureUnit.ATMOSPHERE   // 1 atm ≈ 0.101325 MPa
            absValue >= 0.1 -> UnitConverter.PressureUnit.BAR            // 1 bar = 0.1 MPa
            absValue >= 0.001 -> UnitConverter.PressureUnit.KILOPASCAL   // 1 kPa = 0.001 MPa
            absValue >= 0.0001 -> UnitConverter.PressureUnit.HECTOPASCAL // 1 hPa = 0.0001 MPa
            absValue >= 0.0000001 -> UnitConverter.PressureUnit.MILLIBAR  // ≥ 0.0000001 MPa
            else -> UnitConverter.PressureUnit.PASCAL
        }
    }

    // 根据数值大小自动调整公制速度单位
    private fun getAdjustedMetricSpeedUnit(value: Double): UnitConverter.SpeedUnit {
        return when {
            // Takes km/h: 10 km/h gives METER_PER_SECOND and 2 km/h stays KILOMETER_PER_HOUR.
            value.absoluteValue >= 3.6 -> UnitConverter.SpeedUnit.METER_PER_SECOND // ≥ 1米/秒 (3.6 kph)
            else -> UnitConverter.SpeedUnit.KILOMETER_PER_HOUR // < 1米/秒
        }
    }

    /**
     * Takes cubic meters: 0.5 m³ gives LITER and 0.00005 m³ gives CENTILITER.
     */
    private fun getAdjustedMetricVolumeUnit(value: Double): UnitConverter.VolumeUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1.0 -> UnitConverter.VolumeUnit.CUBIC_METER     // 1 m3 = 1,000 L
            absValue >= 0.001 -> UnitConverter.VolumeUnit.LITER          // 1 L = 0.001 m3
            absValue >= 0.0001 -> UnitConverter.VolumeUnit.DECILITER     // 1 dL = 0.0001 m3
            absValue >= 0.00001 -> UnitConverter.VolumeUnit.CENTILITER     // 1 cL = 0.00001 m3
            else -> UnitConverter.VolumeUnit.MILLILITER                  // 1 mL = 1e-6 m3
        }
    }

    /**
     * Takes kilograms: 0.7 kg gives JIN, 0.2 kg gives GRAM and 0.0005 kg gives MILLIGRAM.
     */
    private fun getAdjustedMetricWeightUnit(value: Double): UnitConverter.WeightUnit {
        val absValue = value.absoluteValue
        return when {
            absValue >= 1000.0 -> UnitConverter.WeightUnit.TONNE
            absValue >= 1.0 -> UnitConverter.WeightUnit.KILOGRAM
            absValue >= 0.5 -> UnitConverter.WeightUnit.JIN // 1 jin = 0.5 kg
            absValue >= 0.001 -> UnitConverter.WeightUnit.GRAM
            else -> UnitConverter.WeightUnit.MILLIGRAM
        }
    }

    /**
     * 单位调整逻辑，能处理所有已知的单位类型。
     */
    private fun getAdjustedUnit(value: Double, currentUnit: Any, system: UnitConverter.UnitSystem): Any {
        // Zero keeps the configured unit, so 0 is shown in that unit instead of dropping to the
        // smallest tier.
        if (value == 0.0) return currentUnit

        // The choice depends on the class of the current target unit, not on unitType; the metric
        // tables are used only for METRIC, any other system uses the imperial ones, and count
        // units ignore the system.
        return when (currentUnit) {
            is UnitConverter.LengthUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricLengthUnit(value) else getAdjustedImperialLengthUnit(value)
            is UnitConverter.AreaUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricAreaUnit(value) else getAdjustedImperialAreaUnit(value)
            is UnitConverter.WeightUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricWeightUnit(value) else getAdjustedImperialWeightUnit(value)
            is UnitConverter.VolumeUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricVolumeUnit(value) else getAdjustedImperialVolumeUnit(value)
            is UnitConverter.SpeedUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricSpeedUnit(value) else getAdjustedImperialSpeedUnit(value)
            is UnitConverter.FlowUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricFlowUnit(value) else getAdjustedImperialFlowUnit(value)
            is UnitConverter.PressureUnit -> if (system == UnitConverter.UnitSystem.METRIC) getAdjustedMetricPressureUnit(value) else getAdjustedImperialPressureUnit(value)
            is UnitConverter.CountUnit -> getAdjustedCountUnit(value, currentUnit)
            else -> currentUnit // 其他类型不进行调整
        }
    }

    /**
     * 核心转换与格式化函数。
     */
    private fun convertAndFormat(value: Double, fromUnit: Any, system: UnitConverter.UnitSystem): String {
        // Every system other than METRIC takes the imperial branch, and a null final unit falls
        // back to the per-type default.
        var targetUnit: Any = when (system) {
            UnitConverter.UnitSystem.METRIC -> finalMetricUnit ?: getDefaultTargetMetricUnit(unitType)
            else -> finalImperialUnit ?: getDefaultTargetImperialUnit(unitType)
        }

        // This first conversion is the result whenever auto-adjust is off or picks the same unit.
        var convertedValue = convertValue(value, fromUnit, targetUnit)

        // For example, LENGTH with base METER, value 2,500 and metric target METER: the reference
        // value 2,500 m selects KILOMETER, the value is converted again and 2.5 is formatted.
        if (autoAdjustUnit) {
            // The thresholds below are compared with the value expressed in the default base unit
            // of unitType, not in the pre-adjustment target unit.
            val adjustedUnit = getAdjustedUnit(convertValue(value, fromUnit, getDefaultBaseUnit(unitType)), targetUnit, system)
            if (adjustedUnit != targetUnit) {
                targetUnit = adjustedUnit
                // The new conversion starts again from the original value in fromUnit, not from
                // the first converted number.
                convertedValue = convertValue(value, fromUnit, targetUnit)
            }
        }

        // A formatter result replaces the default text entirely; it gets the converted number
        // together with the final, possibly adjusted, unit.
        customFormatter?.invoke(convertedValue, targetUnit)?.let {
            return it
        }

        // Kotlin's String.format uses the default locale, so the decimal separator can be a comma;
        // 2.5 becomes "2.50", a space, then the unit symbol.
        return "%.2f ${targetUnitSymbol(targetUnit)}".format(convertedValue)
    }

    /**
     * 统一的单位转换调度中心。
     */
    private fun convertValue(value: Double, fromUnit: Any, toUnit: Any): Double {
        // Both units are cast to the family chosen by unitType; a baseUnit or target from another
        // family throws ClassCastException here.
        return when (unitType) {
            UnitConverter.UnitType.LENGTH -> UnitConverter.convertLength(value, fromUnit as UnitConverter.LengthUnit, toUnit as UnitConverter.LengthUnit)
            UnitConverter.UnitType.AREA -> UnitConverter.convertArea(value, fromUnit as UnitConverter.AreaUnit, toUnit as UnitConverter.AreaUnit)
            UnitConverter.UnitType.WEIGHT -> UnitConverter.convertWeight(value, fromUnit as UnitConverter.WeightUnit, toUnit as UnitConverter.WeightUnit)
            UnitConverter.UnitType.VOLUME -> UnitConverter.convertVolume(value, fromUnit as UnitConverter.VolumeUnit, toUnit as UnitConverter.VolumeUnit)
            UnitConverter.UnitType.SPEED -> UnitConverter.convertSpeed(value, fromUnit as UnitConverter.SpeedUnit, toUnit as UnitConverter.SpeedUnit)
            UnitConverter.UnitType.FLOW -> UnitConverter.convertFlow(value, fromUnit as UnitConverter.FlowUnit, toUnit as UnitConverter.FlowUnit)
            UnitConverter.UnitType.PRESSURE -> UnitConverter.convertPressure(value, fromUnit as UnitConverter.PressureUnit, toUnit as UnitConverter.PressureUnit)
            UnitConverter.UnitType.COUNT -> UnitConverter.convertCount(value, fromUnit as UnitConverter.CountUnit, toUnit as UnitConverter.CountUnit)
        }
    }

    /**
     * 辅助函数，用于从单位枚举中安全地获取其符号。
     */
    private fun targetUnitSymbol(targetUnit: Any): String {
        // A unit outside these families gives an empty symbol, leaving the default text as the
        // number followed by a trailing space.
        return when (targetUnit) {
            is UnitConverter.LengthUnit -> targetUnit.symbol
            is UnitConverter.AreaUnit -> targetUnit.symbol
            is UnitConverter.WeightUnit -> targetUnit.symbol
            is UnitConverter.VolumeUnit -> targetUnit.symbol
            is UnitConverter.SpeedUnit -> targetUnit.symbol
            is UnitConverter.FlowUnit -> targetUnit.symbol
            is UnitConverter.PressureUnit -> targetUnit.symbol
            is UnitConverter.CountUnit -> targetUnit.symbol
            else -> ""
        }
    }
}
