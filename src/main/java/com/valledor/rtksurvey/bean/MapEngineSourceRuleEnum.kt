/*
 * Fixes which map sources each of three map engines may show and answers lookups against that
 * table. getSupportedSources finds an engine's list, isSourceSupported tests membership in that
 * list, and getRecommendedSource picks a default from the same list based on the app language.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.common.bean.MapSource
import com.valledor.rtksurvey.utils.MultiLanguagesUtils

/**
 * 各地图引擎可用的地图源（与各引擎 toggleMapSource 能加载的源一致）
 */
enum class MapEngineSourceRuleEnum(val engine: MapEngineEnum, val supportedSources: List<MapSource>) {
    /**
     * OPENLAYERS and MAPSFORGE share twelve sources, MBTILES_RASTER among them; only OPENLAYERS
     * has MBTILES_VECTOR and only MAPSFORGE has MAPSFORGE.
     */
    OPENLAYERS(
        MapEngineEnum.OPENLAYERS,
        listOf(
            MapSource.CUSTOM_WHITE, MapSource.CUSTOM_GREY, MapSource.CUSTOM_BLACK,
            MapSource.TIANDITU_SATELLITE, MapSource.TIANDITU_VECTOR, MapSource.AMAP,
            MapSource.GOOGLE_SATELLITE, MapSource.GOOGLE_TERRAIN, MapSource.ARCGIS_WORLD_IMAGERY,
            MapSource.OPEN_STREET_MAP, MapSource.VWORLD_2D, MapSource.MBTILES_RASTER, MapSource.MBTILES_VECTOR
        )
    ),
    MAPSFORGE(
        MapEngineEnum.MAPSFORGE,
        listOf(
            MapSource.CUSTOM_WHITE, MapSource.CUSTOM_GREY, MapSource.CUSTOM_BLACK,
            MapSource.TIANDITU_SATELLITE, MapSource.TIANDITU_VECTOR, MapSource.AMAP,
            MapSource.GOOGLE_SATELLITE, MapSource.GOOGLE_TERRAIN, MapSource.ARCGIS_WORLD_IMAGERY,
            MapSource.OPEN_STREET_MAP, MapSource.VWORLD_2D, MapSource.MBTILES_RASTER, MapSource.MAPSFORGE
        )
    ),
    /**
     * MAPSFORGE comes first here, which makes it this engine's fallback in getRecommendedSource.
     */
    MAPSFORGE_VTM(
        MapEngineEnum.MAPSFORGE_VTM,
        listOf(MapSource.MAPSFORGE, MapSource.CUSTOM_WHITE, MapSource.CUSTOM_GREY, MapSource.CUSTOM_BLACK)
    );

    companion object {
        /**
         * first throws NoSuchElementException for an engine that has no entry in this enum, and
         * isSourceSupported inherits that.
         */
        fun getSupportedSources(engine: MapEngineEnum): List<MapSource> =
            entries.first { it.engine == engine }.supportedSources

        fun isSourceSupported(engine: MapEngineEnum, source: MapSource): Boolean =
            source in getSupportedSources(engine)

        /**
         * 中文环境优先天地图卫星图，其他语言优先谷歌卫星图；引擎不支持时取它的第一个地图源
         */
        fun getRecommendedSource(engine: MapEngineEnum, context: Context): MapSource {
            val preferred = if (MultiLanguagesUtils.isChinese(context)) MapSource.TIANDITU_SATELLITE else MapSource.GOOGLE_SATELLITE
            val supportedSources = getSupportedSources(engine)
            // Example: MAPSFORGE_VTM in Chinese prefers TIANDITU_SATELLITE, which it lacks, so
            // MAPSFORGE is returned; OPENLAYERS in any other language gets GOOGLE_SATELLITE.
            return if (preferred in supportedSources) preferred else supportedSources.first()
        }
    }
}
