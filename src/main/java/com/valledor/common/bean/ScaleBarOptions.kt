/*
 * Holds optional scale bar settings, where null means unset, compares and hashes them field by
 * field, and renders only the set fields as JSON-like text. equals and hashCode walk the same
 * fourteen fields in declaration order, and toString delegates to toJson. Every property is a
 * mutable var, so an instance used as a hash key must not change while stored.
 */
package com.valledor.common.bean

import java.util.Objects

data class ScaleBarOptions(
    var width: Int? = null,
    var maxWidth: Int? = null,
    var metric: Boolean? = null,
    var imperial: Boolean? = null,
    var position: ControlPosition? = null,
    var textColor: String? = null,
    var textSize: Float? = null,
    var textStrokeColor: String? = null,
    var textStrokeWidth: Float? = null,
    var barColor: String? = null,
    var barWidth: Float? = null,
    var barStrokeColor: String? = null,
    var barStrokeWidth: Float? = null,
    var backgroundColor: String? = null
) {

    /**
     * Folds every field with the usual 31 multiplier, with null contributing 0; boxed Float hashes
     * are bit-based, matching the Objects.equals checks in equals.
     */
    override fun hashCode(): Int {
        var result = width?.hashCode() ?: 0
        result = 31 * result + (maxWidth?.hashCode() ?: 0)
        result = 31 * result + (metric?.hashCode() ?: 0)
        result = 31 * result + (imperial?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (textSize?.hashCode() ?: 0)
        result = 31 * result + (textStrokeColor?.hashCode() ?: 0)
        result = 31 * result + (textStrokeWidth?.hashCode() ?: 0)
        result = 31 * result + (barColor?.hashCode() ?: 0)
        result = 31 * result + (barWidth?.hashCode() ?: 0)
        result = 31 * result + (barStrokeColor?.hashCode() ?: 0)
        result = 31 * result + (barStrokeWidth?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleBarOptions) return false

        // Returns false at the first differing field, so two instances with every field null are
        // equal.
        if (width != other.width) return false
        if (maxWidth != other.maxWidth) return false
        if (metric != other.metric) return false
        if (imperial != other.imperial) return false
        if (position != other.position) return false
        if (textColor != other.textColor) return false
        // Boxed equality for floats, so NaN equals NaN and 0.0 differs from -0.0
        if (!Objects.equals(textSize, other.textSize)) return false
        if (textStrokeColor != other.textStrokeColor) return false
        if (!Objects.equals(textStrokeWidth, other.textStrokeWidth)) return false
        if (barColor != other.barColor) return false
        if (!Objects.equals(barWidth, other.barWidth)) return false
        if (barStrokeColor != other.barStrokeColor) return false
        if (!Objects.equals(barStrokeWidth, other.barStrokeWidth)) return false
        if (backgroundColor != other.backgroundColor) return false

        return true
    }

    /**
     * Drops null fields through listOfNotNull and joins the rest one per line inside braces. For
     * example, width=100 and metric=true give "{\n\"width\": 100,\n\"metric\": true\n}", and an
     * all-null instance gives "{\n\n}". The position is written as its value property in quotes.
     */
    fun toJson(): String {
        return listOfNotNull(
            width?.let { "\"width\": $it" },
            maxWidth?.let { "\"maxWidth\": $it" },
            metric?.let { "\"metric\": $it" },
            imperial?.let { "\"imperial\": $it" },
            position?.let { "\"position\": \"${it.value}\"" },
            textColor?.let { "\"textColor\": \"$it\"" },
            textSize?.let { "\"textSize\": $it" },
            textStrokeColor?.let { "\"textStrokeColor\": \"$it\"" },
            textStrokeWidth?.let { "\"textStrokeWidth\": $it" },
            barColor?.let { "\"barColor\": \"$it\"" },
            barWidth?.let { "\"barWidth\": \"$it\"" },
            barStrokeColor?.let { "\"barStrokeColor\": \"$it\"" },
            barStrokeWidth?.let { "\"barStrokeWidth\": $it" },
            backgroundColor?.let { "\"backgroundColor\": \"$it\"" }
        ).joinToString(",\n", "{\n", "\n}")
    }
    /**
     * Replaces the data-class default, so printing or logging shows only the set fields.
     */
    override fun toString(): String {
        return toJson()
    }
}
