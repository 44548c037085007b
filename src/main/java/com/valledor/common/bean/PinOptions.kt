package com.valledor.common.bean

/**
 * Pin size and offset options, serialized with [toJson].
 * */
data class PinOptions(
    var width :Int? = null,
    var height :Int? = null,
    var offsetX :Int? = null,
    var offsetY :Int? = null,
) {
    override fun toString(): String = toJson()

    /**
     * Builds a JSON object string from the options that are set
     * */
    fun toJson(): String {
        // Only fields that are not null are written.
        val jsonList = listOfNotNull(
            this.width?.let { "\"width\": $it" },
            this.height?.let { "\"height\": $it" },
            this.offsetX?.let { "\"offsetX\": $it" },
            this.offsetY?.let { "\"offsetY\": $it" },
        )
        // With nothing set the result is "{\n\n}", an empty object with a blank line.
        return buildString {
            append("{\n")
            append(jsonList.joinToString(",\n"))
            append("\n}")
        }
    }
}
