package com.valledor.common.webview.leaflet.polygon.bean

/**
 * Every field is nullable, so callers set only what they need and toJson supplies the rest.
 */
data class PathOptions(
    /**whether to draw stroke along the path. Set it to false to disable borders on polygons or circles. */
    var stroke: Boolean? = null,
    /**stroke color */
    var color: String? = null,
    /**stroke width in pixels */
    var weight: Int? = null,
    /**stroke opacity */
    var opacity: Double? = null,
    /**A string that defines shape to be used at the end of the stroke.
     */
    var lineCap: LineCapShape? = null,
    /**A string that defines shape to be used at the corners of the stroke.
     */
    var lineJoin: LineJoinShape? = null,
    /**A string that defines the stroke dash pattern.
     */
    var dashArray: String? = null,
    var dashOffset: String? = null,

    /**whether to fill the path with color. */
    var fill: Boolean? = null,
    /**fill color */
    var fillColor: String? = null,
    /**fill opacity */
    var fillOpacity: Double? = null,
    /**A string that defines how the inside of a shape is determined.
     */
    var fillRule: FillRule? = null,
    /**Custom class name set on an element. */
    var className: String? = null
) {
    /**
     * A string that defines shape to be used at the end of the stroke.
     * 'butt': Indicates that the stroke for each subpath does not extend beyond its two endpoints.
     * 'round': Indicates that at the end of each subpath the stroke is extended by a rounded cap.
     * 'square': Indicates that at the end of each subpath, the stroke is extended by a rectangle with the same width as the stroke width and whose length is half of the stroke width.
     */
    enum class LineCapShape(val lineCap: String) {
        /**
         * toJson emits this lowercase string, not the constant name.
         */
        BUTT("butt"),
        ROUND("round"),
        SQUARE("square"),
        INHERIT("inherit")
    }

    /**
     * A string that defines shape to be used at the corners of the stroke.
     */
    enum class LineJoinShape(val lineJoin: String) {
        MITER("miter"),
        ROUND("round"),
        BEVEL("bevel"),
        INHERIT("inherit")
    }

    /**
     * A string that defines how the inside of a shape is determined.
     */
    enum class FillRule(val fillRule: String) {
        NONZERO("nonzero"),
        EVENODD("evenodd"),
        INHERIT("inherit")
    }

    /**
     * Every key is always written, and a null falls back to a fixed default. For example, weight
     * null gives "weight": 3 and stroke null gives "stroke": true, so the object always has all
     * thirteen keys.
     */
    fun toJson(): String {
        // Values are inserted as they are between quotes, so dashArray, dashOffset and className
        // come out as "" when unset. Numbers and booleans appear unquoted.
        return """{
            "stroke": ${stroke ?: true},
            "color": "${color ?: "#000000"}",
            "weight": ${weight ?: 3},
            "opacity": ${opacity ?: 1.0},
            "lineCap": "${lineCap?.lineCap ?: LineCapShape.ROUND.lineCap}",
            "lineJoin": "${lineJoin?.lineJoin ?: LineJoinShape.ROUND.lineJoin}",
            "dashArray": "${dashArray ?: ""}",
            "dashOffset": "${dashOffset ?: ""}",
            "fill": ${fill ?: true},
            "fillColor": "${fillColor ?: "#000000"}",
            "fillOpacity": ${fillOpacity ?: 1.0},
            "fillRule": "${fillRule?.fillRule ?: FillRule.NONZERO.fillRule}",
            "className": "${className ?: ""}"
        }"""
    }
}
