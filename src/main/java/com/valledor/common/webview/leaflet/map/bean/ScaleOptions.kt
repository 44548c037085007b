/*
 * Optional scale-bar settings are turned into a JSON object string, and the position uses the
 * nested enum's key. Unset fields are still written, never left out.
 */
package com.valledor.common.webview.leaflet.map.bean

import kotlin.text.trimIndent

data class ScaleOptions(
    var maxWidth:Int? = null,
    var metric:Boolean? = null,
    var imperial:Boolean? = null,
    var position:Position? = null,
    var color:String? = null,
    var backgroundColor:String? = null,
    var fontSize:Int? = null
) {
    /**
     * Quoted fields (position, color and backgroundColor) become the text "null" when unset, and
     * numbers and booleans become bare null.
     */
    fun toJson() = """
        {
            "maxWidth": $maxWidth,
            "metric": $metric,
            "imperial": $imperial,
            "position": "${position?.position}",
            "color": "$color",
            "backgroundColor": "$backgroundColor",
            "fontSize": $fontSize
        }
    """.trimIndent()

    enum class Position(val position: String){
        TOP_LEFT("topleft"),
        BOTTOM_RIGHT("bottomright"),
        BOTTOM_LEFT("bottomleft"),
        TOP_RIGHT("topright")
    }


}
