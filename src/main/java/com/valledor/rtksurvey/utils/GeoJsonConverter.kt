/*
 * Builds GeoJSON with Gson objects. Point, LineString and Polygon each supply a geometry type and
 * a coordinates array, and the shared Geometry base wraps them into a Feature object with optional
 * properties. Feature collections serialize each feature in list order. The geometries are
 * immutable: withProperties returns a copy carrying the new map instead of changing the receiver.
 */
package com.valledor.rtksurvey.utils

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * GeoJSON 转换工具
 * 支持格式：Point / LineString / Polygon / Feature
 */
object GeoJsonConverter {

    interface Feature {
        /** 给要素添加属性 */
        fun withProperties(properties: Map<String, Any>): Feature
        /** 转为 GeoJSON 的 JsonObject (Feature 格式) */
        fun toJsonObject(): JsonObject
    }

    // --- 核心要素 ---

    class Point(
        val longitude: Double,
        val latitude: Double,
        val altitude: Double? = null,
        properties: Map<String, Any> = emptyMap()
    ) : Geometry(properties) {
        /**
         * Example: Point(116.4, 39.9) gives [116.4,39.9]; with altitude 50.0 it gives
         * [116.4,39.9,50.0].
         */
        override fun coordinates(): JsonArray = position(longitude, latitude, altitude)
        override fun geometryType(): String = "Point"
        override fun withProperties(properties: Map<String, Any>): Feature =
            Point(longitude, latitude, altitude, properties)
    }

    class LineString(
        val points: List<Point>,
        properties: Map<String, Any> = emptyMap()
    ) : Geometry(properties) {
        /**
         * Only the points' coordinates are used; their own properties are dropped, and an empty
         * list gives [].
         */
        override fun coordinates(): JsonArray = JsonArray().apply {
            points.forEach { add(it.coordinates()) }
        }
        override fun geometryType(): String = "LineString"
        override fun withProperties(properties: Map<String, Any>): Feature =
            LineString(points, properties)
    }

    class Polygon(
        val rings: List<List<Point>>,
        properties: Map<String, Any> = emptyMap()
    ) : Geometry(properties) {
        override fun coordinates(): JsonArray = JsonArray().apply {
            rings.forEach { ring ->
                add(JsonArray().apply {
                    // Points are compared by reference because Point does not override equals, so
                    // the first position is appended unless the last element is the very same
                    // object; each ring must be non-empty or first() throws.
                    ring.forEach { add(it.coordinates()) }
                    // 闭合环
                    if (ring.first() != ring.last()) {
                        add(ring.first().coordinates())
                    }
                })
            }
        }
        override fun geometryType(): String = "Polygon"
        override fun withProperties(properties: Map<String, Any>): Feature =
            Polygon(rings, properties)
    }

    // --- 抽象基类 ---

    abstract class Geometry(private val properties: Map<String, Any> = emptyMap()) : Feature {
        abstract fun geometryType(): String
        abstract fun coordinates(): JsonArray

        /**
         * Produces {"type":"Feature","geometry":{"type":...,"coordinates":[...]}} and adds a
         * properties object only when the map is non-empty.
         */
        override fun toJsonObject(): JsonObject = JsonObject().apply {
            addProperty("type", "Feature")
            add("geometry", JsonObject().apply {
                addProperty("type", geometryType())
                add("coordinates", coordinates())
            })
            addProperties(this)
        }

        private fun addProperties(feature: JsonObject) {
            if (properties.isNotEmpty()) {
                feature.add("properties", JsonObject().apply {
                    // Strings, numbers and booleans keep their JSON type; anything else, such as a
                    // nested map or list, becomes its toString text.
                    properties.forEach { (key, value) ->
                        when (value) {
                            is String -> addProperty(key, value)
                            is Number -> addProperty(key, value)
                            is Boolean -> addProperty(key, value)
                            else -> addProperty(key, value.toString())
                        }
                    }
                })
            }
        }
    }

    // --- 工具方法 ---

    /** 快速创建坐标数组 [经度, 纬度] 或 [经度, 纬度, 高程] */
    fun position(longitude: Double, latitude: Double, altitude: Double? = null): JsonArray =
        JsonArray().apply {
            // Longitude comes before latitude, the order GeoJSON uses.
            add(longitude)
            add(latitude)
            altitude?.let { add(it) }
        }

    /** 构建 FeatureCollection */
    fun toFeatureCollection(features: List<Feature>): JsonObject = JsonObject().apply {
        addProperty("type", "FeatureCollection")
        add("features", JsonArray().apply {
            features.forEach { add(it.toJsonObject()) }
        })
    }

    /** 单要素快速转 GeoJSON */
    fun toFeatureCollection(feature: Feature?): JsonObject = JsonObject().apply {
        addProperty("type", "FeatureCollection")
        add("features", JsonArray().apply {
            // A null feature gives a collection with an empty features array.
            feature?.let { add(it.toJsonObject()) }
        })
    }

}
