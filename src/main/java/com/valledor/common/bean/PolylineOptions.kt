/*
 * Holds optional styling settings for a polyline and renders them as JSON object text, the same
 * way the polygon options do. Unset properties are skipped, set ones are written in declaration
 * order, and toString returns that text.
 */
package com.valledor.common.bean

data class PolylineOptions(
        var color: String? = null,
        var weight: Float? = null,
        var opacity: Float? = null,
        var lineCap: LineCap? = null,
        var lineJoin: LineJoin? = null,
        var dashArray: Pair<Int, Int>? = null,
        var zIndex: Int? = null
) {
    fun toJson(): String {
        return StringBuilder("{\n").apply {
            // Numbers such as weight, opacity and zIndex are written unquoted. dashArray is
            // written as a quoted string, so Pair(4, 2) gives "4,2".
            append(
                    listOfNotNull(
                            color?.let { "\"color\": \"$it\"" },
                            weight?.let { "\"weight\": $it" },
                            opacity?.let { "\"opacity\": $it" },
                            lineCap?.run { "\"lineCap\": \"${value}\"" },
                            lineJoin?.run { "\"lineJoin\": \"${value}\"" },
                            dashArray?.run { "\"dashArray\": \"${first},${second}\"" },
                            zIndex?.let { "\"zIndex\": $it" }
                    ).joinToString(",\n"))
            append("\n}")
        }.toString()
    }

    override fun toString(): String = toJson()

    enum class LineCap(val value: String) {
        BUTT("butt"), ROUND("round"), SQUARE("square");
    }

    enum class LineJoin(val value: String) {
        BEVEL("bevel"), ROUND("round"), MITER("miter");
    }
}
