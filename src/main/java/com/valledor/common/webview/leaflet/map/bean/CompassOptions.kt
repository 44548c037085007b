/*
 * Optional compass settings are turned into a JSON object string, and the position is written as
 * its enum's key.
 */
package com.valledor.common.webview.leaflet.map.bean

import kotlin.text.trimIndent

data class CompassOptions(
    var position: Position? = null,
    var size:Int? = null,
    var autoActive:Boolean? = null,
    var showDigit:Boolean? = null
) {
    enum class Position(val position: String){
        TOP_RIGHT( "topright"),
        TOP_LEFT( "topleft")
    }

    /**
     * A null position prints as the quoted text "null", while other null fields print as bare
     * null.
     */
    fun toJson() = """
            {
                "position": "${position?.position}",
                "size": $size,
                "autoActive": $autoActive,
                "showDigit": $showDigit
            }
        """.trimIndent()


}
