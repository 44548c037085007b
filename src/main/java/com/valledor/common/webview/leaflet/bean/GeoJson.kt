/*
 * A sealed set of GeoJSON shapes whose toString builds the JSON text directly, so an instance can
 * be put into a JavaScript string or nested inside another shape. Feature embeds its geometry's
 * toString and turns its properties into a JSONObject, and FeatureCollection joins its features
 * with commas. Point, MultiPoint and Polygon write only their own type and coordinates. The
 * commented sample at the end shows what the combined output looks like.
 */
package com.valledor.common.webview.leaflet.bean

import org.json.JSONObject

sealed class GeoJson {

    /**
     * The names match GeoJSON's "type" strings; only Point, Feature and FeatureCollection read
     * this enum, and the others write their type as a literal.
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
        FeatureCollection
    }

    data class Point(val latLonBean: LatLonBean): GeoJson() {
        val type = GeoJsonType.Point
        override fun toString(): String {
            // Coordinates are written longitude first, as GeoJSON requires, so LatLonBean(31.03,
            // 121.62) gives [121.62, 31.03].
            return """
            {
                "type": "${type.name}",
                "coordinates": [${latLonBean.lng}, ${latLonBean.lat}]
            }
        """.trimIndent()
        }
    }

    data class MultiPoint(val coordinates: List<MutableList<Double>>): GeoJson() {
        override fun toString(): String {
            // The list is printed with Kotlin's List toString, which yields bracketed,
            // comma-separated numbers that are valid JSON, such as [[121.6, 31.0], [121.5, 31.1]].
            return """{"type":"MultiPoint","coordinates":$coordinates}"""
        }
    }

    /**
     * The outer list holds rings, and each ring is a list of [lng, lat] pairs; the sample below
     * closes a ring by repeating its first point.
     */
    data class Polygon(val coordinates: List<List<List<Double>>>): GeoJson(){
        override fun toString(): String {
            return """{"type":"Polygon","coordinates":$coordinates}"""
        }
    }


    /** geometries 可以是 Point、Polygon 等支持的类型 */
    data class Feature<out T: GeoJson>(val geometry: @UnsafeVariance T, val properties: Map<String, Any?>): GeoJson() {
        /**
         * The properties map becomes a JSONObject, so string values are quoted and escaped, while
         * the geometry is inlined as raw text.
         */
        val type = GeoJsonType.Feature
        override fun toString(): String {
            return """
            {
                "type": "${type.name}",
                "geometry": $geometry,
                "properties": ${JSONObject(properties)}
            }
        """.trimIndent()
        }
    }


    data class FeatureCollection<out T: GeoJson>(val features: List<T>): GeoJson(){
        val type = GeoJsonType.FeatureCollection
        override fun toString(): String {
            // Features are joined with commas inside brackets, so an empty list gives
            // "features":[].
            return """{"type":"${type.name}","features":[${features.joinToString(",")}]}"""
        }
    }


    /*{
        "type": "FeatureCollection",
        "features": [
            {
                "type": "Feature",
                "geometry": {
                    "type": "Point",
                    "coordinates": [
                        121.621138,
                        31.036496
                    ]
                },
                "properties": {
                    "icon": "./marker-icon.png"
                }
            },
            {
                "type": "Feature",
                "geometry": {
                    "type": "MultiPoint",
                    "coordinates": [
                        [
                            121.62647,
                            31.039426
                        ],
                        [
                            121.623438,
                            31.039655
                        ]
                    ]
                },
                "properties": {
                    "color": "#f00"
                }
            },
            {
                "type": "Feature",
                "geometry": {
                    "type": "Polygon",
                    "coordinates": [
                        [
                            [
                                121.623237,
                                31.038097
                            ],
                            [
                                121.624219,
                                31.037269
                            ],
                            [
                                121.626149,
                                31.036432
                            ],
                            [
                                121.623237,
                                31.038097
                            ]
                        ]
                    ]
                },
                "properties": {
                    "color": "#0f0"
                }
            }
        ]
    }*/
}
