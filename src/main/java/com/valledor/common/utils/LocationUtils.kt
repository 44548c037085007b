/*
 * Decides whether a position or the device's network points to mainland China so callers can pick
 * a map source. isInChina first rejects points outside a coarse longitude/latitude box. It then
 * tests the point against boundary rings that getBoundaryPolygons loads once from GeoJSON, through
 * initialize and parseGeoJson, and keeps in the object's shared fields. isChineseCarrier checks
 * the current network operator code against a fixed set, and shouldUseChineseServer combines both
 * tests. The cache fills on first use, or earlier if initialize is called directly.
 */
package com.valledor.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.valledor.common.bean.ChinaBoundaryData
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * @FileDescription:    根据定位信息判断地图类型
 *
 */
object LocationUtils {

    /**
     * Outer rings as lists of [lng, lat] pairs. It stays null until a load succeeds, and
     * getBoundaryPolygons reads null as an empty list.
     */
    private var cachedBoundaryPolygons: List<List<DoubleArray>>? = null
    /**
     * Set only after initialize gets a result from parseGeoJson, so an exception while loading
     * leaves it false and the next call tries again.
     */
    private var isInitialized = false
    /**
     * 根据经纬度判断是否在中国大陆境内
     * @param context Context
     * @param lng 经度
     * @param lat 纬度
     * @return 是否在中国大陆境内
     */
    fun isInChina(context: Context, lng: Double, lat: Double): Boolean {
        // 先快速排除：根据经纬度范围快速判断
        if (lng < 73.0 || lng > 135.0 || lat < 3.0 || lat > 54.0) {
            return false
        }
        // 使用更精确的边界多边形判断
        val polygons = getBoundaryPolygons(context)

        // If the boundary load is empty or failed, every point that passes the box still counts as
        // outside.
        if (polygons.isEmpty()) return false

        // 使用射线法判断点是否在多边形内
        for (polygon in polygons) {
            // A match on any one ring is enough. Rings hold outer boundaries only, so holes are
            // never subtracted.
            if (isPointInPolygon(lng, lat, polygon)) {
                return true
            }
        }
        return false
    }
    /**
     * 根据运营商判断是否为中国运营商
     * @param context Context
     * @return 是否为中国运营商
     */
    @SuppressLint("MissingPermission")
    fun isChineseCarrier(context: Context): Boolean {
        return try {
            // as? yields null instead of throwing when the service has another type, and that null
            // reaches the empty check below.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val networkOperator = telephonyManager?.networkOperator

            if (networkOperator.isNullOrEmpty()) {
                return false
            }
            // 中国运营商MCC的前3位是460
            val chineseOperators = setOf(
                "46000", "46002", "46007", "46008", "46020", // 中国移动
                "46001", "46006", "46009", "46010",          // 中国联通
                "46003", "46005", "46011"                    // 中国电信
            )
            // networkOperator is the MCC followed by the MNC. The match uses contains, so any
            // operator string that holds one of these codes as a substring counts.
            chineseOperators.any { networkOperator.contains(it) }
        } catch (e: Exception) {
            // Any failure while reading telephony state is printed and treated as a non-Chinese
            // carrier.
            e.printStackTrace()
            false
        }
    }
    /**
     * 综合判断：是否应该使用中国地图源
     * @param context Context
     * @param lng 经度（可选）
     * @param lat 纬度（可选）
     */
    fun shouldUseChineseServer(
        context: Context,
        lng: Double = 0.0,
        lat: Double = 0.0
    ): Boolean {
        // (0.0, 0.0), the default, is read as no position, so only the carrier decides. With a
        // position, either a point inside the boundary or a Chinese carrier is enough, and the
        // carrier is not checked when the point already matches.
        return if (lng == 0.0 && lat == 0.0) {
            isChineseCarrier(context)
        } else {
            isInChina(context, lng, lat) || isChineseCarrier(context)
        }
    }
    /**
     * 获取中国大陆边界多边形（懒加载）
     */
    private fun getBoundaryPolygons(context: Context): List<List<DoubleArray>> {
        if (!isInitialized) {
            initialize(context)
        }
        return cachedBoundaryPolygons ?: emptyList()
    }
    /**
     * 射线法判断点是否在多边形内
     */
    private fun isPointInPolygon(x: Double, y: Double, polygon: List<DoubleArray>): Boolean {
        // Fewer than three vertices cannot enclose an area, so the point counts as outside.
        if (polygon.size < 3) return false

        var inside = false
        // j trails i by one vertex and starts at the last one, so the closing edge from the last
        // vertex back to the first is tested too.
        var j = polygon.size - 1

        for (i in polygon.indices) {
            val xi = polygon[i][0]
            val yi = polygon[i][1]
            val xj = polygon[j][0]
            val yj = polygon[j][1]

            // An edge counts when it straddles the horizontal line through the point and crosses
            // that line to the right of x. The straddle test is false when yi equals yj, so the
            // division never sees a zero denominator. Example: square (0,0),(1,0),(1,1),(0,1) and
            // point (0.5,0.5). Only edge (1,1)-(1,0) crosses to the right, at x=1, so there is one
            // crossing and the point is inside.
            val intersect = ((yi > y) != (yj > y)) &&
                    (x < (xj - xi) * (y - yi) / (yj - yi) + xi)

            if (intersect) inside = !inside
            j = i
        }

        return inside
    }
    /**
     * 初始化边界数据
     */
    fun initialize(context: Context) {
        if (isInitialized) return

        try {
            val geoJsonData = ChinaBoundaryData.getGeoJson(context.applicationContext)
            cachedBoundaryPolygons = parseGeoJson(geoJsonData)
            isInitialized = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 解析 GeoJSON 数据中的坐标
     */
    private fun parseCoordinateArray(coordArray: JSONArray): List<DoubleArray> {
        val coordinates = mutableListOf<DoubleArray>()
        try {
            for (i in 0 until coordArray.length()) {
                val point = coordArray.optJSONArray(i)
                // Points with fewer than two entries or a non-numeric coordinate are dropped one
                // at a time rather than failing the ring. An exception partway through keeps the
                // points read so far.
                if (point != null && point.length() >= 2) {
                    val lng = point.optDouble(0, Double.NaN)
                    val lat = point.optDouble(1, Double.NaN)
                    if (!lng.isNaN() && !lat.isNaN()) {
                        coordinates.add(doubleArrayOf(lng, lat))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return coordinates
    }
    /**
     * 解析 GeoJSON 数据
     */
    private fun parseGeoJson(geoJsonString: String): List<List<DoubleArray>> {
        val polygons = mutableListOf<List<DoubleArray>>()

        try {
            val root = JSONObject(geoJsonString)
            // A document without a features array yields no polygons. Features lacking geometry or
            // coordinates are skipped, and geometry types other than Polygon and MultiPolygon are
            // ignored.
            val features = root.optJSONArray("features") ?: return emptyList()

            for (i in 0 until features.length()) {
                val feature = features.optJSONObject(i) ?: continue
                val geometry = feature.optJSONObject("geometry") ?: continue
                val geometryType = geometry.optString("type", "")
                val coordinates = geometry.optJSONArray("coordinates") ?: continue

                when (geometryType) {
                    "Polygon" -> {
                        // Polygon 的坐标数组，取第一个（外环）
                        val outerRing = coordinates.optJSONArray(0)
                        if (outerRing != null) {
                            val polygon = parseCoordinateArray(outerRing)
                            if (polygon.isNotEmpty()) {
                                polygons.add(polygon)
                            }
                        }
                    }
                    "MultiPolygon" -> {
                        // MultiPolygon 有多个 Polygon
                        for (j in 0 until coordinates.length()) {
                            val polygonArray = coordinates.optJSONArray(j) ?: continue
                            // Each member polygon contributes only its outer ring, index 0, as a
                            // separate entry.
                            val outerRing = polygonArray.optJSONArray(0)
                            if (outerRing != null) {
                                val polygon = parseCoordinateArray(outerRing)
                                if (polygon.isNotEmpty()) {
                                    polygons.add(polygon)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A JSON error stops the parse but keeps the polygons collected so far, and initialize
            // still marks the cache as loaded.
            e.printStackTrace()
        }

        return polygons
    }
}
