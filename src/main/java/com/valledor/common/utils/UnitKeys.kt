/*
 * Constant string keys for a unit-selection system, grouped by measurement category. Storage holds
 * the key names under which settings are kept. The category objects hold short unit identifiers.
 * Defaults maps each system and category to one of those identifiers. Every value is a const val,
 * so it is inlined into the code that reads it at compile time, and changing a string means
 * recompiling every module that uses it.
 */
package com.valledor.common.utils

/**
 * 单位系统键值常量
 * 统一管理单位系统相关的所有键值，避免硬编码
 */
object UnitKeys {
    
    // ==================== 存储键 ====================
    
    /** 单位系统存储键 */
    object Storage {
        /**
         * UNIT_SYSTEM stands apart from the per-category keys. Each category then has one metric
         * key and one imperial key, so each system keeps its own unit selection.
         */
        const val UNIT_SYSTEM = "unit_system"
        const val UNIT_METRIC_LENGTH = "unit_metric_length"
        const val UNIT_METRIC_AREA = "unit_metric_area"
        const val UNIT_METRIC_VOLUME = "unit_metric_volume"
        const val UNIT_METRIC_WEIGHT = "unit_metric_weight"
        const val UNIT_METRIC_SPEED = "unit_metric_speed"
        const val UNIT_METRIC_FLOW = "unit_metric_flow"
        const val UNIT_METRIC_COUNT = "unit_metric_count"
        const val UNIT_METRIC_PRESSURE = "unit_metric_pressure"

        /**
         * The imperial block mirrors the metric block one for one across the same eight
         * categories, and differs only in the "imperial" segment.
         */
        const val UNIT_IMPERIAL_LENGTH = "unit_imperial_length"
        const val UNIT_IMPERIAL_AREA = "unit_imperial_area"
        const val UNIT_IMPERIAL_VOLUME = "unit_imperial_volume"
        const val UNIT_IMPERIAL_WEIGHT = "unit_imperial_weight"
        const val UNIT_IMPERIAL_SPEED = "unit_imperial_speed"
        const val UNIT_IMPERIAL_FLOW = "unit_imperial_flow"
        const val UNIT_IMPERIAL_COUNT = "unit_imperial_count"
        const val UNIT_IMPERIAL_PRESSURE = "unit_imperial_pressure"
    }
    
    // ==================== 长度单位键值 ====================
    
    object Length {
        /**
         * Length values are plain lowercase symbols. Each one must stay unique within its category
         * so the constants can be told apart.
         */
        const val MILLIMETER = "mm"
        const val CENTIMETER = "cm"
        const val DECIMETER = "dm"
        const val METER = "m"
        const val KILOMETER = "km"
        const val INCH = "in"
        const val FOOT = "ft"
        const val YARD = "yd"
        const val MILE = "mi"
    }
    
    // ==================== 面积单位键值 ====================
    
    object Area {
        /**
         * Squared units add "_2" to the length symbol, so SQUARE_METER is "m_2". HECTARE, ACRE,
         * MU, DA_MU and PYEONG use single-word keys instead.
         */
        const val SQUARE_MILLIMETER = "mm_2"
        const val SQUARE_CENTIMETER = "cm_2"
        const val SQUARE_DECIMETER = "dm_2"
        const val SQUARE_METER = "m_2"
        const val HECTARE = "ha"
        const val SQUARE_KILOMETER = "km_2"
        const val SQUARE_INCH = "in_2"
        const val SQUARE_FOOT = "ft_2"
        const val SQUARE_YARD = "yd_2"
        const val SQUARE_MILE = "mi_2"
        const val ACRE = "acre"
        const val MU = "mu"
        const val DA_MU = "da_mu"
        const val PYEONG = "pyeong"
    }
    
    // ==================== 体积单位键值 ====================
    
    object Volume {
        const val MILLILITER = "ml"
        const val CENTILITER = "cl"
        const val DECILITER = "dl"
        const val LITER = "l"
        /**
         * Cubic units follow the same pattern with "_3". Flow reuses it, so CUBIC_METER_PER_HOUR
         * becomes "m_3_h".
         */
        const val CUBIC_METER = "m_3"
        const val CUBIC_INCH = "in_3"
        const val CUBIC_FOOT = "ft_3"
        const val GALLON = "gal"
    }
    
    // ==================== 重量单位键值 ====================
    
    object Weight {
        const val MILLIGRAM = "mg"
        const val GRAM = "g"
        const val KILOGRAM = "kg"
        const val TONNE = "t"
        const val OUNCE = "oz"
        const val POUND = "lb"
        const val STONE = "st"
        const val JIN = "jin"
    }

    
    // ==================== 速度单位键值 ====================

    object Speed {
        /**
         * Speed keys join numerator and denominator with an underscore, as in "m_s". MILE_PER_HOUR
         * is the exception and uses "mph".
         */
        const val METER_PER_SECOND = "m_s"
        const val KILOMETER_PER_HOUR = "km_h"
        const val FOOT_PER_SECOND = "ft_s"
        const val MILE_PER_HOUR = "mph"
    }
    
    // ==================== 流量单位键值 ====================
    
    object Flow {
        const val LITER_PER_MINUTE = "l_min"
        const val LITER_PER_SECOND = "l_s"
        const val LITER_PER_HOUR = "l_h"
        const val CUBIC_METER_PER_HOUR = "m_3_h"
        const val CUBIC_METER_PER_SECOND = "m_3_s"
        const val CUBIC_METER_PER_MINUTE = "m_3_min"
        const val GALLON_PER_MINUTE = "gal_min"
        const val GALLON_PER_HOUR = "gal_h"
    }
    
    // ==================== 计数单位键值 ====================
    
    object Count {
        /**
         * Count has two families, grain and piece. Each has a base unit plus thousand and
         * ten-thousand multiples, written as words rather than symbols.
         */
        const val GRAIN = "grain"
        const val THOUSAND_GRAINS = "thousand_grains"
        const val TEN_THOUSAND_GRAINS = "ten_thousand_grains"
        const val PIECE = "piece"
        const val THOUSAND_PIECES = "thousand_pieces"
        const val TEN_THOUSAND_PIECES = "ten_thousand_pieces"
    }

    object Pressure {
        const val PASCAL = "pa"
        const val KILOPASCAL = "kpa"
        const val MEGAPASCAL = "mpa"
        const val HECTOPASCAL = "hpa"
        const val BAR = "bar"
        const val MILLIBAR = "mbar"
        const val TORR = "torr"
        const val MILLIMETER_MERCURY = "mm_hg"
        const val INCH_MERCURY = "in_hg"
        const val ATMOSPHERE = "atm"
        /**
         * This key writes its exponent as "cm2" with no underscore, unlike Area's "cm_2". Any
         * comparison must match the exact string.
         */
        const val KILOGRAM_FORCE_PER_SQUARE_CENTIMETER = "kgf_cm2"
        const val PSI = "psi"
    }
    
    // ==================== 默认单位键值 ====================
    
    object Defaults {
        /**
         * Each default points at a category constant, so a change there carries through. For
         * example, METRIC_AREA resolves to "m_2" at compile time.
         */
        const val METRIC_LENGTH = Length.METER
        const val METRIC_AREA = Area.SQUARE_METER
        const val METRIC_VOLUME = Volume.CUBIC_METER
        const val METRIC_WEIGHT = Weight.KILOGRAM
        const val METRIC_SPEED = Speed.KILOMETER_PER_HOUR
        const val METRIC_FLOW = Flow.LITER_PER_MINUTE
        /**
         * IMPERIAL_PRESSURE sits among the metric entries. Order inside the object has no effect
         * on any value.
         */
        const val IMPERIAL_PRESSURE = Pressure.PSI
        const val METRIC_PRESSURE = Pressure.MEGAPASCAL
        
        const val IMPERIAL_LENGTH = Length.FOOT
        const val IMPERIAL_AREA = Area.SQUARE_FOOT
        const val IMPERIAL_VOLUME = Volume.CUBIC_FOOT
        const val IMPERIAL_WEIGHT = Weight.POUND
        const val IMPERIAL_SPEED = Speed.MILE_PER_HOUR
        const val IMPERIAL_FLOW = Flow.GALLON_PER_MINUTE
    }
}
