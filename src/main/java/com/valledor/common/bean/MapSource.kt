/*
 * Lists the map tile sources by the string key each one is stored under, and turns a stored key
 * back into an enum entry.
 */
package com.valledor.common.bean

/**
 * 地图加载源
 */
enum class MapSource(val source: String) {
    CUSTOM_WHITE("custom_white"),
    CUSTOM_GREY("custom_grey"),
    CUSTOM_BLACK("custom_black"),
    TIANDITU_SATELLITE("tianditu_satellite"),
    TIANDITU_VECTOR("tianditu_vector"),
    AMAP("amap"),
    GOOGLE_SATELLITE("google_satellite"),
    GOOGLE_TERRAIN("google_terrain"),
    ARCGIS_WORLD_IMAGERY("arcgis_world_imagery"),
    OPEN_STREET_MAP("osm"),
    VWORLD_2D("vworld_2d"),
    MBTILES_RASTER("mbtiles_raster"),
    MBTILES_VECTOR("mbtiles_vector"),
    MAPSFORGE("mapsforge");


    companion object {
        fun fromSource(source: String): MapSource {
            // Matching is exact and case-sensitive. Any unknown key falls back to
            // TIANDITU_SATELLITE instead of throwing.
            return entries.find { it.source == source } ?: TIANDITU_SATELLITE
        }
    }
}
