/*
 * Holds marker display settings and renders them as JavaScript object-literal source for the map
 * SDK. toJson walks the fields in a fixed order and skips each null one. It single-quotes string
 * values and escapes them with the private escapeJs, and it writes numbers, booleans and pairs
 * unquoted.
 */
package com.valledor.common.webview.leaflet.marker.bean

/**
 * 转义字符串，使其可安全放入单引号 JS 字符串中
 */
private fun String.escapeJs(): String =
    replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

data class MarkerOptions(
    var text: String? = null,
    var showDot: Boolean = true,
    var imageUrl: String? = null,
    var dotColor: String? = null,
    var imageSize: Pair<Int, Int>? = null,
    var textColor: String? = null,
    var textSize: Int? = null,
    var dotSize: Pair<Int, Int>? = null,
    var textPosition: TextPosition? = null,
    var dotBorderColor: String? = null,
    var dotBorderWidth: Int? = null
) {
    // The quoted value written into the literal is the hyphenated string, not the enum name:
    // ABOVE_IMAGE becomes 'above-image'.
    enum class TextPosition(
        val textPosition: String
    ) {
        INSIDE_DOT("inside-dot"),
        ABOVE_DOT("above-dot"),
        ABOVE_IMAGE("above-image"),
        BELOW_DOT("below-dot")
    }

    /**
     * 转换为 JS 对象字面量，只包含非空的属性
     */
    fun toJson(): String {
        val builder = StringBuilder("{")
        this.text?.run {
            builder.append("text: '${this.escapeJs()}',")
        }
        // showDot is non-null, so it is written every time.
        builder.append("showDot: $showDot,")
        this.imageUrl?.run {
            builder.append("imageUrl: '${this.escapeJs()}',")
        }
        this.dotColor?.run {
            builder.append("dotColor: '${this.escapeJs()}',")
        }
        // A Pair becomes a two-element array: Pair(32, 48) gives imageSize: [32, 48].
        this.imageSize?.run {
            builder.append("imageSize: [${this.first}, ${this.second}],")
        }
        this.textColor?.run {
            builder.append("textColor: '${this.escapeJs()}',")
        }
        this.textSize?.run {
            builder.append("textSize: $this,")
        }
        this.dotSize?.run {
            builder.append("dotSize: [${this.first}, ${this.second}],")
        }
        this.textPosition?.run {
            builder.append("textPosition: '${this.textPosition}',")
        }
        this.dotBorderColor?.run {
            builder.append("dotBorderColor: '${this.escapeJs()}',")
        }
        this.dotBorderWidth?.run {
            builder.append("dotBorderWidth: $this,")
        }
        // Strips the comma left by the last appended property; text a'b with showDot false yields
        // {text: 'a\'b',showDot: false}.
        if (builder.last() == ',') {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.append("}").toString()
    }
}
