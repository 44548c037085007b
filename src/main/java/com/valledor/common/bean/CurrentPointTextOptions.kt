/*
 * Carries optional text styling values (color, size, offset, bold, stroke and shadow settings),
 * each null when unset. toString prints every field by name in the same form a data class
 * generates.
 */
package com.valledor.common.bean

data class CurrentPointTextOptions(
    val textColor: String? = null,
    val textSize: Float? = null,
    val textOffset: Float? = null,
    val textBold: Boolean? = null,
    val textStroke: Boolean? = null,
    val textStrokeColor: String? = null,
    val textStrokeWidth: Float? = null,
    val textShadow: Boolean? = null,
    val textShadowColor: String? = null
){
    /**
     * Unset fields print as null rather than being left out.
     */
    override fun toString(): String {
        return "CurrentPointTextOptions(textColor=$textColor, " +
                "textSize=$textSize, textOffset=$textOffset, " +
                "textBold=$textBold, textStroke=$textStroke, " +
                "textStrokeColor=$textStrokeColor, textStrokeWidth=$textStrokeWidth, " +
                "textShadow=$textShadow, textShadowColor=$textShadowColor)"
    }
}
