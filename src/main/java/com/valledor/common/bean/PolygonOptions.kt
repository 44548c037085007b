/*
 * Holds optional styling settings for a polygon and renders them as JSON object text. Every
 * property is nullable and defaults to null. toJson writes only the properties that are set, in
 * declaration order, and toString returns the same text. The nested enums supply the lowercase
 * strings written for cap, join and fill rule.
 */
package com.valledor.common.bean

data class PolygonOptions(
        var stroke: Boolean? = null,
        var color: String? = null,
        var weight: Float? = null,
        var opacity: Float? = null,
        var lineCap: LineCapShape? = null,
        var lineJoin: LineJoinShape? = null,
        var dashArray: Pair<Int, Int>? = null,
        var dashOffset: String? = null,
        var fill: Boolean? = null,
        var fillColor: String? = null,
        var fillOpacity: Float? = null,
        var fillRule: FillRule? = null,
        var className: String? = null
) {
    fun toJson(): String {
        return StringBuilder("{\n").apply {
            // Each set property becomes one key-value line, and joining with commas leaves no
            // trailing comma. For example, color "red" and dashArray Pair(5, 10) give "color":
            // "red" and "dashArray": "5,10".
            append(
                    listOfNotNull(
                            stroke?.run { "\"stroke\": $stroke" },
                            color?.let { "\"color\": \"$it\"" },
                            weight?.let { "\"weight\": $it" },
                            opacity?.let { "\"opacity\": $it" },
                            lineCap?.run { "\"lineCap\": \"${value}\"" },
                            lineJoin?.run { "\"lineJoin\": \"${value}\"" },
                            dashArray?.run { "\"dashArray\": \"${first},${second}\"" },
                            dashOffset?.let { "\"dashOffset\": \"$it\"" },
                            fill?.run { "\"fill\": $fill" },
                            fillColor?.let { "\"fillColor\": \"$it\"" },
                            fillOpacity?.let { "\"fillOpacity\": $it" },
                            fillRule?.run { "\"fillRule\": \"${value}\"" },
                            className?.let { "\"className\": \"$it\"" }
                    ).joinToString(",\n"))
            // If every property is null, the list is empty and the result is just the two braces
            // with a blank line between them.
            append("\n}")
        }.toString()
    }

    /**
     * This replaces the data class's generated toString, so printing an instance yields the JSON.
     */
    override fun toString(): String = toJson()

    enum class LineCapShape(val value: String) {
        BUTT("butt"), ROUND("round"), SQUARE("square"), INHERIT("inherit");
    }

    enum class LineJoinShape(val value: String) {
        MITER("miter"), ROUND("round"), BEVEL("bevel"), INHERIT("inherit");
    }

    enum class FillRule(val value: String) {
        NONZERO("nonzero"), EVENODD("evenodd"), INHERIT("inherit");
    }
}
