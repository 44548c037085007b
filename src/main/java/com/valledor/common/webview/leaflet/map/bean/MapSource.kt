/*
 * Map tile sources, each keyed by a lowercase string, with a lookup from a string back to its
 * entry.
 */
package com.valledor.common.webview.leaflet.map.bean

enum class MapSource(val source:String) {
    CUSTOM("custom"),

    TIANDITU_SATELLITE("tianditu_satellite"),

    TIANDITU_VECTOR("tianditu_vector"),


    AMAP("amap"),

    GOOGLE_TERRAIN("google_terrain"),

    GOOGLE_SATELLITE("google_satellite"),

    ARCGIS_WORLD_IMAGERY("arcgis_world_imagery"),

    OPEN_STREET_MAP("osm");

    companion object{
        /**
         * An unmatched string such as "bing" falls back to TIANDITU_SATELLITE.
         */
        fun fromSource(source:String) = entries.find { it.source == source } ?: TIANDITU_SATELLITE
    }
}
