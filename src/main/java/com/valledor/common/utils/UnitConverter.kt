/*
 * Converts numbers between units in eight categories: length, area, weight, volume, speed, flow,
 * pressure and count. It also supplies display labels for each unit. Each category has a private
 * map from its enum to a factor giving one unit in a shared base unit for that category. Each
 * convert function multiplies the input by the source factor to reach that base, then divides by
 * the target factor. Labels come from Android string resources through CommonApp.instance, so the
 * label getters depend on that instance being available when they run. The object holds no mutable
 * state.
 */
package com.valledor.common.utils

import com.valledor.common.R
import com.valledor.common.base.CommonApp

object UnitConverter {

    /**
     * Base unit is the metre. Each factor is metres per one unit, so FOOT 0.3048 means 1 ft =
     * 0.3048 m.
     */
    private val lengthConversionFactors: Map<LengthUnit, Double> = mapOf(
        LengthUnit.MILLIMETER to 0.001,
        LengthUnit.CENTIMETER to 0.01,
        LengthUnit.DECIMETER to 0.1,
        LengthUnit.METER to 1.0,
        LengthUnit.KILOMETER to 1000.0,
        LengthUnit.INCH to 0.0254,
        LengthUnit.FOOT to 0.3048,
        LengthUnit.YARD to 0.9144,
        LengthUnit.MILE to 1609.344
    )

    /**
     * Base unit is the square metre. MU 666.6667 and PYEONG 3.3058 are rounded decimals, so round
     * trips through these units carry small errors.
     */
    private val areaConversionFactors: Map<AreaUnit, Double> = mapOf(
        AreaUnit.SQUARE_MILLIMETER to 0.000001,
        AreaUnit.SQUARE_CENTIMETER to 0.0001,
        AreaUnit.SQUARE_DECIMETER to 0.01,
        AreaUnit.SQUARE_METER to 1.0,
        AreaUnit.PYEONG to 3.3058,
        AreaUnit.MU to 666.6667,
        AreaUnit.DA_MU to 1000.0,
        AreaUnit.HECTARE to 10000.0,
        AreaUnit.SQUARE_KILOMETER to 1000000.0,
        AreaUnit.SQUARE_INCH to 0.00064516,
        AreaUnit.SQUARE_FOOT to 0.09290304,
        AreaUnit.SQUARE_YARD to 0.83612736,
        AreaUnit.SQUARE_MILE to 2589988.0,
        AreaUnit.ACRE to 4046.85642
    )

    /**
     * Base unit is the kilogram, and JIN 0.5 means one jin counts as half a kilogram. For example,
     * 2 POUND becomes 2 × 0.45359237 = 0.90718474 kg in base terms.
     */
    private val weightConversionFactors: Map<WeightUnit, Double> = mapOf(
        WeightUnit.MILLIGRAM to 0.000001,
        WeightUnit.GRAM to 0.001,
        WeightUnit.JIN to 0.5,
        WeightUnit.KILOGRAM to 1.0,
        WeightUnit.TONNE to 1000.0,
        WeightUnit.OUNCE to 0.0283495231,
        WeightUnit.POUND to 0.45359237,
        WeightUnit.STONE to 6.35029318
    )

    /**
     * Base unit is the cubic metre, not the litre, so LITER is 0.001. For example, 1 GALLON to
     * LITER gives 0.00378541 / 0.001 = 3.78541.
     */
    private val volumeConversionFactors: Map<VolumeUnit, Double> = mapOf(
        VolumeUnit.MILLILITER to 0.000001,
        VolumeUnit.CENTILITER to 0.00001,
        VolumeUnit.DECILITER to 0.0001,
        VolumeUnit.LITER to 0.001,
        VolumeUnit.CUBIC_METER to 1.0,
        VolumeUnit.CUBIC_INCH to 0.0000163871,
        VolumeUnit.CUBIC_FOOT to 0.0283168,
        VolumeUnit.GALLON to 0.00378541
    )

    /**
     * Base unit is km/h, not m/s, so METER_PER_SECOND is 3.6. For example, 10 m/s becomes 36 in
     * base terms, and 36 / 1.60934 ≈ 22.37 mph.
     */
    private val speedConversionFactors: Map<SpeedUnit, Double> = mapOf(
        SpeedUnit.METER_PER_SECOND to 3.6,
        SpeedUnit.KILOMETER_PER_HOUR to 1.0,
        SpeedUnit.FOOT_PER_SECOND to 1.09728,
        SpeedUnit.MILE_PER_HOUR to 1.60934
    )

    /**
     * Base unit is the litre per second, and time-based factors are built by division, e.g.
     * CUBIC_METER_PER_HOUR = 1000 / 3600 ≈ 0.2778. For example, 36 m³/h becomes 10 L/s, and 10 /
     * (1/60) = 600 L/min.
     */
    private val flowConversionFactors: Map<FlowUnit, Double> = mapOf(
        FlowUnit.LITER_PER_SECOND to 1.0,
        FlowUnit.LITER_PER_MINUTE to (1.0 / 60.0),
        FlowUnit.LITER_PER_HOUR to (1.0 / 3600.0),
        FlowUnit.CUBIC_METER_PER_SECOND to 1000.0,
        FlowUnit.CUBIC_METER_PER_MINUTE to (1000.0 / 60.0),
        FlowUnit.CUBIC_METER_PER_HOUR to (1000.0 / 3600.0),
        FlowUnit.GALLON_PER_MINUTE to 0.06309016666666667,
        FlowUnit.GALLON_PER_HOUR to 0.001051502777777778
    )

    /**
     * Base unit is the pascal. MILLIBAR and HECTOPASCAL share 100.0, and MILLIMETER_MERCURY and
     * TORR share 133.322, so converting within either pair returns the input unchanged.
     */
    private val pressureConversionFactors: Map<PressureUnit, Double> = mapOf(
        PressureUnit.PASCAL to 1.0,
        PressureUnit.HECTOPASCAL to 100.0,
        PressureUnit.KILOPASCAL to 1000.0,
        PressureUnit.MEGAPASCAL to 1000000.0,
        PressureUnit.MILLIBAR to 100.0,
        PressureUnit.BAR to 100000.0,
        PressureUnit.KILOGRAM_FORCE_PER_SQUARE_CENTIMETER to 98066.5,
        PressureUnit.ATMOSPHERE to 101325.0,
        PressureUnit.PSI to 6894.757,
        PressureUnit.MILLIMETER_MERCURY to 133.322,
        PressureUnit.INCH_MERCURY to 3386.389,
        PressureUnit.TORR to 133.322
    )

    /**
     * Base is a single item. The grain constants carry the same factors as the piece constants, so
     * convertCount(5.0, GRAIN, PIECE) returns 5.0.
     */
    private val countConversionFactors: Map<CountUnit, Double> = mapOf(
        CountUnit.PIECE to 1.0,
        CountUnit.THOUSAND_PIECES to 1000.0,
        CountUnit.TEN_THOUSAND_PIECES to 10000.0,
        CountUnit.GRAIN to 1.0,
        CountUnit.THOUSAND_GRAINS to 1000.0,
        CountUnit.TEN_THOUSAND_GRAINS to 10000.0
    )

    // 获取单位字符串
    val LengthUnit.string: String
        get() = when (this) {
            // Each label getter calls getString on every access and caches nothing. The when has
            // no else branch, so adding a constant to the enum makes this getter fail to compile
            // until a branch is added.
            LengthUnit.MILLIMETER -> CommonApp.instance.getString(R.string.mm)
            LengthUnit.CENTIMETER -> CommonApp.instance.getString(R.string.cm)
            LengthUnit.DECIMETER -> CommonApp.instance.getString(R.string.dm)
            LengthUnit.METER -> CommonApp.instance.getString(R.string.m)
            LengthUnit.KILOMETER -> CommonApp.instance.getString(R.string.km)
            LengthUnit.INCH -> CommonApp.instance.getString(R.string.in_)
            LengthUnit.FOOT -> CommonApp.instance.getString(R.string.ft)
            LengthUnit.YARD -> CommonApp.instance.getString(R.string.yd)
            LengthUnit.MILE -> CommonApp.instance.getString(R.string.mi)
        }

    /**
     * This getter returns a resource string for every area constant. AreaUnit.symbol, by contrast,
     * only swaps in resources for MU, DA_MU and PYEONG.
     */
    val AreaUnit.string: String
        get() = when (this) {
            AreaUnit.SQUARE_MILLIMETER -> CommonApp.instance.getString(R.string.mm_square)
            AreaUnit.SQUARE_CENTIMETER -> CommonApp.instance.getString(R.string.cm_square)
            AreaUnit.SQUARE_DECIMETER -> CommonApp.instance.getString(R.string.dm_square)
            AreaUnit.SQUARE_METER -> CommonApp.instance.getString(R.string.m_square)
            AreaUnit.PYEONG -> CommonApp.instance.getString(R.string.Pyeong)
            AreaUnit.MU -> CommonApp.instance.getString(R.string.mu)
            AreaUnit.DA_MU -> CommonApp.instance.getString(R.string.da_mu)
            AreaUnit.HECTARE -> CommonApp.instance.getString(R.string.ha)
            AreaUnit.SQUARE_KILOMETER -> CommonApp.instance.getString(R.string.km_square)
            AreaUnit.SQUARE_INCH -> CommonApp.instance.getString(R.string.in_square)
            AreaUnit.SQUARE_FOOT -> CommonApp.instance.getString(R.string.ft_square)
            AreaUnit.SQUARE_YARD -> CommonApp.instance.getString(R.string.yd_square)
            AreaUnit.SQUARE_MILE -> CommonApp.instance.getString(R.string.mi_square)
            AreaUnit.ACRE -> CommonApp.instance.getString(R.string.ACRE)
        }

    /**
     * JIN uses the same R.string.jin resource that WeightUnit.symbol returns for JIN. The other
     * labels here come from resources too, while symbol keeps the fixed text.
     */
    val WeightUnit.string: String
        get() = when (this) {
            WeightUnit.MILLIGRAM -> CommonApp.instance.getString(R.string.mg)
            WeightUnit.GRAM -> CommonApp.instance.getString(R.string.g)
            WeightUnit.JIN -> CommonApp.instance.getString(R.string.jin)
            WeightUnit.KILOGRAM -> CommonApp.instance.getString(R.string.kg)
            WeightUnit.TONNE -> CommonApp.instance.getString(R.string.t)
            WeightUnit.OUNCE -> CommonApp.instance.getString(R.string.oz)
            WeightUnit.POUND -> CommonApp.instance.getString(R.string.lb)
            WeightUnit.STONE -> CommonApp.instance.getString(R.string.st)
        }

    /**
     * This is the resource-backed counterpart of the fixed VolumeUnit.symbol text. A new volume
     * constant needs a branch here and an entry in volumeConversionFactors.
     */
    val VolumeUnit.string: String
        get() = when (this) {
            VolumeUnit.MILLILITER -> CommonApp.instance.getString(R.string.ml)
            VolumeUnit.CENTILITER -> CommonApp.instance.getString(R.string.cl)
            VolumeUnit.DECILITER -> CommonApp.instance.getString(R.string.dl)
            VolumeUnit.LITER -> CommonApp.instance.getString(R.string.L)
            VolumeUnit.CUBIC_METER -> CommonApp.instance.getString(R.string.m3)
            VolumeUnit.CUBIC_INCH -> CommonApp.instance.getString(R.string.in3)
            VolumeUnit.CUBIC_FOOT -> CommonApp.instance.getString(R.string.ft3)
            VolumeUnit.GALLON -> CommonApp.instance.getString(R.string.gal)
        }

    val SpeedUnit.string: String
        get() = when (this) {
            // The four speed labels map one to one onto the keys of speedConversionFactors.
            SpeedUnit.METER_PER_SECOND -> CommonApp.instance.getString(R.string.m_s)
            SpeedUnit.KILOMETER_PER_HOUR -> CommonApp.instance.getString(R.string.km_h)
            SpeedUnit.FOOT_PER_SECOND -> CommonApp.instance.getString(R.string.ft_s)
            SpeedUnit.MILE_PER_HOUR -> CommonApp.instance.getString(R.string.mph)
        }

    val FlowUnit.string: String
        get() = when (this) {
            // The flow labels come from resources, while FlowUnit.symbol keeps fixed text such as
            // "L/min".
            FlowUnit.LITER_PER_SECOND -> CommonApp.instance.getString(R.string.L_s)
            FlowUnit.LITER_PER_MINUTE -> CommonApp.instance.getString(R.string.L_min)
            FlowUnit.LITER_PER_HOUR -> CommonApp.instance.getString(R.string.L_h)
            FlowUnit.CUBIC_METER_PER_SECOND -> CommonApp.instance.getString(R.string.m3_s)
            FlowUnit.CUBIC_METER_PER_MINUTE -> CommonApp.instance.getString(R.string.m3_min)
            FlowUnit.CUBIC_METER_PER_HOUR -> CommonApp.instance.getString(R.string.m3_h)
            FlowUnit.GALLON_PER_MINUTE -> CommonApp.instance.getString(R.string.gal_min)
            FlowUnit.GALLON_PER_HOUR -> CommonApp.instance.getString(R.string.gal_h)
        }

    val PressureUnit.string: String
        get() = when (this) {
            // MILLIMETER_MERCURY and TORR get separate labels even though their factors are equal.
            PressureUnit.PASCAL -> CommonApp.instance.getString(R.string.pa)
            PressureUnit.HECTOPASCAL -> CommonApp.instance.getString(R.string.hpa)
            PressureUnit.KILOPASCAL -> CommonApp.instance.getString(R.string.kpa)
            PressureUnit.MEGAPASCAL -> CommonApp.instance.getString(R.string.mpa)
            PressureUnit.MILLIBAR -> CommonApp.instance.getString(R.string.mbar)
            PressureUnit.BAR -> CommonApp.instance.getString(R.string.bar)
            PressureUnit.KILOGRAM_FORCE_PER_SQUARE_CENTIMETER -> CommonApp.instance.getString(R.string.kgf_cm2)
            PressureUnit.ATMOSPHERE -> CommonApp.instance.getString(R.string.atm)
            PressureUnit.PSI -> CommonApp.instance.getString(R.string.Psi)
            PressureUnit.MILLIMETER_MERCURY -> CommonApp.instance.getString(R.string.mm_mercury)
            PressureUnit.INCH_MERCURY -> CommonApp.instance.getString(R.string.in_mercury)
            PressureUnit.TORR -> CommonApp.instance.getString(R.string.torr)
        }

    val CountUnit.string: String
        get() = when (this) {
            // For every constant, this returns the same resources as CountUnit.symbol, so the two
            // properties give identical text.
            CountUnit.PIECE -> CommonApp.instance.getString(R.string.Piece)
            CountUnit.THOUSAND_PIECES -> CommonApp.instance.getString(R.string.k_Piece)
            CountUnit.TEN_THOUSAND_PIECES -> CommonApp.instance.getString(R.string.W_Piece)
            CountUnit.GRAIN -> CommonApp.instance.getString(R.string.grain)
            CountUnit.THOUSAND_GRAINS -> CommonApp.instance.getString(R.string.k_grain)
            CountUnit.TEN_THOUSAND_GRAINS -> CommonApp.instance.getString(R.string.W_grain)
        }

    /**
     * Multiply by the source factor, then divide by the target factor. For example, 1 HECTARE to
     * MU gives 10000 / 666.6667 ≈ 15.0. A unit missing from the map falls back to 1.0, which
     * treats it as the base unit without error.
     */
    fun convertArea(value: Double, fromUnit: AreaUnit, toUnit: AreaUnit): Double {
        val baseValue = value * (areaConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (areaConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 25000 PIECE to TEN_THOUSAND_PIECES gives 25000 × 1.0 / 10000 = 2.5.
     */
    fun convertCount(value: Double, fromUnit: CountUnit, toUnit: CountUnit): Double {
        val baseValue = value * (countConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (countConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 1 GALLON_PER_MINUTE to LITER_PER_MINUTE gives 0.06309016666666667 × 60 ≈ 3.785.
     */
    fun convertFlow(value: Double, fromUnit: FlowUnit, toUnit: FlowUnit): Double {
        val baseValue = value * (flowConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (flowConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 1 MILE to KILOMETER gives 1609.344 / 1000 = 1.609344. The value is not checked,
     * so negative, NaN or infinite inputs pass straight through the arithmetic.
     */
    fun convertLength(value: Double, fromUnit: LengthUnit, toUnit: LengthUnit): Double {
        val baseValue = value * (lengthConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (lengthConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 1 ATMOSPHERE to PSI gives 101325 / 6894.757 ≈ 14.696.
     */
    fun convertPressure(value: Double, fromUnit: PressureUnit, toUnit: PressureUnit): Double {
        val baseValue = value * (pressureConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (pressureConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 1 FOOT_PER_SECOND to METER_PER_SECOND gives 1.09728 / 3.6 = 0.3048.
     */
    fun convertSpeed(value: Double, fromUnit: SpeedUnit, toUnit: SpeedUnit): Double {
        val baseValue = value * (speedConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (speedConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * When fromUnit equals toUnit, multiplying and dividing by the same factor returns the value,
     * apart from floating-point rounding.
     */
    fun convertVolume(value: Double, fromUnit: VolumeUnit, toUnit: VolumeUnit): Double {
        val baseValue = value * (volumeConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (volumeConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * For example, 1 STONE to POUND gives 6.35029318 / 0.45359237 ≈ 14.0.
     */
    fun convertWeight(value: Double, fromUnit: WeightUnit, toUnit: WeightUnit): Double {
        val baseValue = value * (weightConversionFactors[fromUnit] ?: 1.0)
        return baseValue / (weightConversionFactors[toUnit] ?: 1.0)
    }

    /**
     * The symbol is fixed text that never goes through resources. Localized text is available
     * through the LengthUnit.string extension.
     */
    enum class LengthUnit(val symbol: String) {
        MILLIMETER("mm"),
        CENTIMETER("cm"),
        DECIMETER("dm"),
        METER("m"),
        KILOMETER("km"),

        INCH("in"),
        FOOT("ft"),
        YARD("yd"),
        MILE("mi")
    }

    /**
     * The constructor text is private and reachable only through symbol below, which may replace
     * it.
     */
    enum class AreaUnit(private val defaultSymbol: String) {
        SQUARE_MILLIMETER("mm²"),
        SQUARE_CENTIMETER("cm²"),
        SQUARE_DECIMETER("dm²"),
        SQUARE_METER("m²"),
        PYEONG("pyeong"),
        MU("mu"),
        DA_MU("da_mu"),
        HECTARE("ha"),
        SQUARE_KILOMETER("km²"),
        SQUARE_INCH("in²"),
        SQUARE_FOOT("ft²"),
        SQUARE_YARD("yd²"),
        SQUARE_MILE("mi²"),
        ACRE("acre");

        /**
         * Only MU, DA_MU and PYEONG read resources here, because their fixed text is an identifier
         * rather than a display symbol. The other constants return defaultSymbol.
         */
        val symbol: String
            get() = when (this) {
                MU -> CommonApp.instance.getString(R.string.mu)
                DA_MU -> CommonApp.instance.getString(R.string.da_mu)
                PYEONG -> CommonApp.instance.getString(R.string.Pyeong)
                else -> defaultSymbol
            }
    }

    /**
     * Fixed text is private, as in AreaUnit, and is exposed through symbol.
     */
    enum class WeightUnit(private val defaultSymbol: String) {
        MILLIGRAM("mg"),
        GRAM("g"),
        JIN("jin"),
        KILOGRAM("kg"),
        TONNE("t"),

        OUNCE("oz"),
        POUND("lb"),
        STONE("st");

        /**
         * Only JIN is swapped for a resource string. Every other weight constant returns its
         * constructor text.
         */
        val symbol: String
            get() = if (this == JIN) CommonApp.instance.getString(R.string.jin) else defaultSymbol

    }

    /**
     * Symbols use the capital L form for litres and superscript ³ for cubic units. They are never
     * localized.
     */
    enum class VolumeUnit(val symbol: String) {
        MILLILITER("mL"),
        CENTILITER("cL"),
        DECILITER("dL"),
        LITER("L"),
        CUBIC_METER("m³"),

        CUBIC_INCH("in³"),
        CUBIC_FOOT("ft³"),
        GALLON("gal")
    }

    /**
     * Speed symbols are fixed text. Their base for conversion is km/h, set in
     * speedConversionFactors.
     */
    enum class SpeedUnit(val symbol: String) {
        METER_PER_SECOND("m/s"),
        KILOMETER_PER_HOUR("km/h"),

        FOOT_PER_SECOND("ft/s"),
        MILE_PER_HOUR("mph")
    }

    /**
     * Each constant needs a factor in flowConversionFactors. If one is missing, convertFlow
     * silently treats it as 1 L/s.
     */
    enum class FlowUnit(val symbol: String) {
        LITER_PER_SECOND("L/s"),
        LITER_PER_MINUTE("L/min"),
        LITER_PER_HOUR("L/h"),
        CUBIC_METER_PER_SECOND("m³/s"),
        CUBIC_METER_PER_MINUTE("m³/min"),
        CUBIC_METER_PER_HOUR("m³/h"),
        GALLON_PER_MINUTE("gal/min"),
        GALLON_PER_HOUR("gal/h")
    }

    /**
     * Symbols are fixed text, and TORR and MILLIMETER_MERCURY differ here even though they convert
     * identically.
     */
    enum class PressureUnit(val symbol: String) {
        PASCAL("Pa"),
        HECTOPASCAL("hPa"),
        KILOPASCAL("kPa"),
        MEGAPASCAL("MPa"),
        MILLIBAR("mbar"),
        BAR("bar"),
        KILOGRAM_FORCE_PER_SQUARE_CENTIMETER("kgf/cm²"),
        ATMOSPHERE("atm"),
        PSI("psi"),
        MILLIMETER_MERCURY("mmHg"),
        INCH_MERCURY("inHg"),
        TORR("Torr")
    }

    /**
     * Unlike AreaUnit and WeightUnit, symbol here returns a resource string for every constant.
     */
    enum class CountUnit(private val defaultSymbol: String) {
        PIECE("pc"),
        THOUSAND_PIECES("k pc"),
        TEN_THOUSAND_PIECES("10k pc"),
        GRAIN("gr"),
        THOUSAND_GRAINS("k gr"),
        TEN_THOUSAND_GRAINS("10k gr");

        /**
         * The when is exhaustive without an else branch, so a new count constant must be added
         * here, in CountUnit.string and in countConversionFactors.
         */
        val symbol: String
            get() = when (this) {
                PIECE -> CommonApp.instance.getString(R.string.Piece)
                THOUSAND_PIECES -> CommonApp.instance.getString(R.string.k_Piece)
                TEN_THOUSAND_PIECES -> CommonApp.instance.getString(R.string.W_Piece)
                GRAIN -> CommonApp.instance.getString(R.string.grain)
                THOUSAND_GRAINS -> CommonApp.instance.getString(R.string.k_grain)
                TEN_THOUSAND_GRAINS -> CommonApp.instance.getString(R.string.W_grain)
            }
    }

    /**
     * There is one constant per category that has a factor map and a convert function in this
     * object.
     */
    enum class UnitType {
        LENGTH,
        AREA,
        WEIGHT,
        VOLUME,
        SPEED,
        FLOW,
        PRESSURE,
        COUNT
    }

    /**
     * Each system carries a lowercase text symbol.
     */
    enum class UnitSystem(val symbol: String) {
        METRIC("metric"),
        IMPERIAL("imperial")
    }
}
