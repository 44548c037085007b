package com.valledor.common.bean

/**
 * Marker appearance options, serialized with [toJson].
 * */
data class MarkerOptions(

    var text: String? = null,

    /**
     * Show or hide center dot. Default value is true
     * */
    var showDot: Boolean = true,

    /**
     * URL of the image
     */
    var imageUrl: String? = null,

    /**
     * width and height of the image
     */
    var imageSize: Pair<Int, Int>? = null,

    /**
     * color of the center point
     * example: "#ff0000"
     */
    var dotColor: String? = null,

    /**
     * width and height of center point
     */
    var dotSize: Pair<Int, Int>? = null,

    /**
     * color of border around center point.
     * example: "#ff0000"
     */
    var dotBorderColor: String? = null,

    var dotBorderWidth: Float? = null,

    /**
     * color of shadow around center point.
     * example: "#ff0000"
     */
    var dotShadowColor: String? = null,

    var dotShadowBlur: Float? = null,

    var dotShadowOffsetX: Float? = null,

    var dotShadowOffsetY: Float? = null,

    /**
     * color of the text
     * example: "#ff0000"
     */
    var textColor: String? = null,

    /**
     * size of the text
     * */
    var textSize: Float? = null,


    /**
     * Text position
     */
    var textPosition: TextPosition? = null,

    /**
     * color of the text shadow
     * example: "#ff0000"
     */
    var textShadowColor: String? = null,

    var textShadowBlur: Float? = null,

    var textShadowOffsetX: Float? = null,

    var textShadowOffsetY: Float? = null

    ) {
    /**
     * Replaces the data-class default, so printing or logging an instance yields the same JSON
     * text as toJson.
     */
    override fun toString(): String  = toJson()

    /**
     * Builds a JSON object string from the options that are set
     * */
    fun toJson(): String {
        // Unset (null) options are dropped by listOfNotNull, while showDot is never null and so is
        // always written. Pairs become two-element arrays, e.g. imageSize = 40 to 20 gives
        // "imageSize": [40, 20]. Key order follows this list.
        val jsonList = listOfNotNull(
            this.text?.let { "\"text\": \"$it\"" },
            "\"showDot\": $showDot",
            this.imageUrl?.let { "\"imageUrl\": \"$it\"" },
            this.imageSize?.let { "\"imageSize\": [${it.first}, ${it.second}]" },
            this.dotColor?.let { "\"dotColor\": \"$it\"" },
            this.dotSize?.let { "\"dotSize\": [${it.first}, ${it.second}]" },
            this.dotBorderColor?.let { "\"dotBorderColor\": \"$it\"" },
            this.dotBorderWidth?.let { value -> "\"dotBorderWidth\": $value" },
            this.dotShadowColor?.let { "\"dotShadowColor\": \"$it\"" },
            this.dotShadowBlur?.let { value -> "\"dotShadowBlur\": $value" },
            this.dotShadowOffsetX?.let { value -> "\"dotShadowOffsetX\": $value" },
            this.dotShadowOffsetY?.let { value -> "\"dotShadowOffsetY\": $value" },
            this.textColor?.let { "\"textColor\": \"$it\"" },
            this.textSize?.let { value -> "\"textSize\": $value" },
            this.textPosition?.let { "\"textPosition\": \"${it.value}\"" },
            this.textShadowColor?.let { "\"textShadowColor\": \"$it\"" },
            this.textShadowBlur?.let { value -> "\"textShadowBlur\": $value" },
            this.textShadowOffsetX?.let { value -> "\"textShadowOffsetX\": $value" },
            this.textShadowOffsetY?.let { value -> "\"textShadowOffsetY\": $value" }
        )
        // Each entry sits on its own line, joined by ",\n", so no comma follows the last entry.
        return buildString {
            append("{\n")
            append(jsonList.joinToString(",\n"))
            append("\n}")
        }
    }

    /**
     * Output uses value, not the constant name, e.g. ABOVE_DOT is written as "above-dot".
     */
    enum class TextPosition(val value: String) {
        INSIDE_DOT("inside-dot"),
        ABOVE_DOT("above-dot"),
        ABOVE_IMAGE("above-image"),
        BELOW_DOT("below-dot")
    }
}
