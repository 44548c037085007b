/*
 * Holds one titled detail entry with an optional value, an optional unit type and formatter for
 * unit-based values, and an untyped item tag. Equality and hashing are hand-written over all six
 * constructor fields.
 */
package com.valledor.rtksurvey.bean

import com.valledor.common.utils.UnitConverter

data class DetailsItem(
    var title: String,
    var value: Any? = "",
    var isUnitValue: Boolean = false,
    val unitType: UnitConverter.UnitType? = null,
    val unitFormatter: ((fromM: Double, targetUnit: Any) -> String)? = null,
    val itemType: Any? = null
) {
    // Equality requires the exact same class, not just a DetailsItem subtype
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DetailsItem

        if (title != other.title) return false
        if (value != other.value) return false
        if (isUnitValue != other.isUnitValue) return false
        if (unitType != other.unitType) return false
        // Function objects are compared with their own equals, so two items with separately
        // created formatter lambdas may not be equal.
        if (unitFormatter != other.unitFormatter) return false
        if (itemType != other.itemType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Null fields add 0, consistent with equals treating two nulls as equal; multiplying by 31
        // keeps field order significant.
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + isUnitValue.hashCode()
        result = 31 * result + (unitType?.hashCode() ?: 0)
        result = 31 * result + (unitFormatter?.hashCode() ?: 0)
        result = 31 * result + (itemType?.hashCode() ?: 0)
        return result
    }
}
