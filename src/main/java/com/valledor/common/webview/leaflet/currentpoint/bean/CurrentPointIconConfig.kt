package com.valledor.common.webview.leaflet.currentpoint.bean

/**
 * Data class representing the configuration of the current point icon in the map.
 *
 * @property iconUrl The URL of the icon to be used for the current point.
 * @property iconSize The size of the icon as a pair of width and height.
 * @property iconAnchor The anchor point for the icon as a pair of x and y coordinates.
 */
data class CurrentPointIconConfig(
    val iconUrl: String? = null,
    val iconSize: Pair<Int, Int>? = null,
    val iconAnchor: Pair<Int, Int>? = null
) {

    /**
     * Converts the configuration to a JSON string.
     *
     * @return A string representing the JSON configuration.
     */
    fun toJson(): String {
        return """
            {
                "iconUrl": "$iconUrl",
                "iconSize": [${iconSize?.first}, ${iconSize?.second}],
                "iconAnchor": [${iconAnchor?.first}, ${iconAnchor?.second}]
            }
        """.trimIndent()
    }

}
