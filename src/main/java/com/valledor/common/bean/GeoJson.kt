/*
 * Builds GeoJSON text from LatLonBean coordinates: each subclass of the sealed GeoJson type
 * renders itself through toString, writing longitude before latitude in every position. Container
 * types nest by calling toString on their children, so a FeatureCollection's text is built from
 * its features' text. Coordinate arrays come from Kotlin's List.toString, which prints [a, b] with
 * ", " separators. Only Feature properties go through Gson.
 */
package com.valledor.common.bean

import com.google.gson.Gson

/**
 * GeoJSON格式转换
 *
 */
sealed class GeoJson {

    data class Point(
        val latLonBean: LatLonBean,
    ) : GeoJson() {
        val type = GeoJsonType.Point
        /**
         * The pair is written directly, so a bean with lng 116.4 and lat 39.9 yields
         * "coordinates": [116.4, 39.9].
         */
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": [${latLonBean.lng}, ${latLonBean.lat}]
            }
        """.trimIndent()
    }

    data class LineString(
        val coordinates: List<LatLonBean>,
    ) : GeoJson() {
        val type = GeoJsonType.LineString
        /**
         * Mapping each point to listOf(lng, lat) lets List.toString produce [[lng1, lat1], [lng2,
         * lat2]], and an empty list yields [].
         */
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": ${coordinates.map { listOf(it.lng, it.lat) }}
            }
        """.trimIndent()
    }

    data class Polygon(
        val coordinates: List<List<LatLonBean>>,
    ) : GeoJson() {
        val type = GeoJsonType.Polygon
        /**
         * Each inner list is written as one ring exactly as given, with no closing point added, so
         * callers must supply rings in GeoJSON form.
         */
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": ${coordinates.map { it.map { listOf(it.lng, it.lat) } }}
            }
        """.trimIndent()
    }

    data class MultiPoint(
        val coordinates: List<LatLonBean>,
    ) : GeoJson() {
        val type = GeoJsonType.MultiPoint
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": ${coordinates.map { listOf(it.lng, it.lat) }}
            }
        """.trimIndent()
    }

    data class MultiLineString(
        val coordinates: List<List<LatLonBean>>,
    ) : GeoJson() {
        val type = GeoJsonType.MultiLineString
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": ${coordinates.map { it.map { listOf(it.lng, it.lat) } }}
            }
        """.trimIndent()
    }

    data class MultiPolygon(
        val coordinates: List<List<List<LatLonBean>>>,
    ) : GeoJson() {
        val type = GeoJsonType.MultiPolygon
        /**
         * Three levels of nesting give polygons, then rings, then positions, matching the
         * MultiPolygon coordinate layout.
         */
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "coordinates": ${coordinates.map { it.map { it.map { listOf(it.lng, it.lat) } } }}
            }
        """.trimIndent()
    }

    data class GeometryCollection(
        val geometries: List<GeoJson>,
    ) : GeoJson() {
        val type = GeoJsonType.GeometryCollection
        /**
         * Child texts are joined with commas inside brackets, so an empty list gives "geometries":
         * [].
         */
        override fun toString(): String =
            """
                {
                    "type": "${type.name}",
                    "geometries": [${geometries.joinToString(",") { it.toString() }}]
                }
            """.trimIndent()
    }

    data class Feature<T : GeoJson>(
        val geometry: T,
        val properties: Map<String, Any>,
    ) : GeoJson() {
        val type = GeoJsonType.Feature
        /**
         * The geometry is inserted through its own toString, while properties are serialized by a
         * new Gson on each call, so an empty map gives {}.
         */
        override fun toString(): String =
            """
            {
                "type": "${type.name}",
                "geometry": $geometry,
                "properties": ${Gson().toJson(properties)}
            }
        """.trimIndent()
    }

    data class FeatureCollection<T : GeoJson>(
        val features: List<T>,
    ) : GeoJson() {
        val type = GeoJsonType.FeatureCollection
        /**
         * T is bounded only by GeoJson, so any subclass, not just Feature, is accepted and written
         * into the features array.
         */
        override fun toString(): String =
            """
                {
                    "type": "${type.name}",
                    "features": [${features.joinToString(",") { it.toString() }}]
                }
            """.trimIndent()
    }

    /**
     * Constant names are written verbatim as the "type" value, so renaming one changes the emitted
     * JSON.
     */
    enum class GeoJsonType {
        Point,
        LineString,
        Polygon,
        MultiPoint,
        MultiLineString,
        MultiPolygon,
        GeometryCollection,
        Feature,
        FeatureCollection,
    }
}
