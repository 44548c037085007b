/*
 * Converts latitude/longitude between WGS84, GCJ02 and BD09, always taking and returning (lat,
 * lng) pairs. WGS84 and GCJ02 differ by an offset built from the transformLat and transformLng
 * series and scaled to degrees with ellipsoid radii. GCJ02 and BD09 differ by a small
 * polar-coordinate perturbation plus fixed shifts. The two public BD09 conversions chain through
 * GCJ02.
 */
package com.valledor.common.utils

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换
 */
object MapCoordinateConverter {
    // 椭球参数
    private const val PI = Math.PI
    private const val SEMI_MAJOR_AXIS = 6378245.0
    private const val ECCENTRICITY_SQUARED = 0.00669342162296594323
    // 判断是否在中国大陆
    private fun outOfChina(lat: Double, lng: Double): Boolean {
        // This is only a rectangle, so points inside it but outside the country's border are still
        // shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271
    }
    // 纬度转换
    private fun transformLat(x: Double, y: Double): Double {
        // Both series take x and y as offsets of longitude and latitude from a fixed reference
        // point set by the callers. Callers divide the result by an ellipsoid radius to get a
        // change in degrees.
        val base = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
        val sin1 = Math.sin(6.0 * x * PI) * 20.0
        val sin2 = Math.sin(x * 2.0 * PI) * 20.0
        val sin3 = Math.sin(y * PI) * 20.0
        val sin4 = Math.sin(y / 3.0 * PI) * 40.0
        val sin5 = Math.sin(y / 12.0 * PI) * 160.0
        val sin6 = Math.sin(y * PI / 30.0) * 320.0
        return base + sqrt(abs(x)) * 0.2 + (sin1 + sin2) * 2.0 / 3.0 +
                (sin3 + sin4) * 2.0 / 3.0 + (sin5 + sin6) * 2.0 / 3.0
    }
    // 经度转换
    private fun transformLng(x: Double, y: Double): Double {
        val base = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y
        val sin1 = Math.sin(6.0 * x * PI) * 20.0
        val sin2 = Math.sin(2.0 * x * PI) * 20.0
        val sin3 = Math.sin(x * PI) * 20.0
        val sin4 = Math.sin(x / 3.0 * PI) * 40.0
        val sin5 = Math.sin(x / 12.0 * PI) * 150.0
        val sin6 = Math.sin(x / 30.0 * PI) * 300.0
        return base + sqrt(abs(x)) * 0.1 + (sin1 + sin2) * 2.0 / 3.0 +
                (sin3 + sin4) * 2.0 / 3.0 + (sin5 + sin6) * 2.0 / 3.0
    }
    // WGS84 → GCJ02
    fun wgs84ToGcj02(lat: Double, lng: Double): Pair<Double, Double> {
        // Outside the box the input is returned untouched.
        if (outOfChina(lat, lng)) return lat to lng
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = Math.sin(radLat)
        // magic becomes 1 - e²·sin²(lat). The meridian radius a(1-e²)/magic^1.5 turns the latitude
        // offset into degrees. For longitude, the prime-vertical radius a/√magic times cos(lat)
        // does the same, since circles of latitude shrink toward the poles.
        magic = (1 - ECCENTRICITY_SQUARED * magic * magic)
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI)
        dLng = (dLng * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * cos(radLat) * PI)
        return (lat + dLat) to (lng + dLng)
    }
    // GCJ02 → WGS84
    fun gcj02ToWgs84(lat: Double, lng: Double): Pair<Double, Double> {
        if (outOfChina(lat, lng)) return lat to lng
        // The offset is evaluated at the GCJ02 input, because the WGS84 point is not yet known,
        // and then subtracted. A round trip therefore lands close to the start but not exactly on
        // it.
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = Math.sin(radLat)
        magic = (1 - ECCENTRICITY_SQUARED * magic * magic)
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI)
        dLng = (dLng * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * cos(radLat) * PI)
        return (lat - dLat) to (lng - dLng)
    }
    // GCJ02 → BD09
    private fun gcj02ToBd09(lat: Double, lng: Double): Pair<Double, Double> {
        val x = lng
        val y = lat
        // Converts (lng, lat) to polar form, nudges the radius and angle by small terms that
        // depend on lat and lng, then converts back and adds fixed shifts. The sine component
        // becomes the first pair element, the latitude.
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * PI * 3000.0 / 180.0)
        val theta = atan2(y, x) + 0.000003 * cos(x * PI * 3000.0 / 180.0)
        return (z * sin(theta) + 0.006) to (z * cos(theta) + 0.0065)
    }
    // BD09 → GCJ02
    private fun bd09ToGcj02(lat: Double, lng: Double): Pair<Double, Double> {
        // Undoes gcj02ToBd09 by removing the shifts first and then applying the perturbations with
        // opposite sign. Because the perturbations here use the shifted values, the inverse is
        // approximate.
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * PI * 3000.0 / 180.0)
        val theta = atan2(y, x) - 0.000003 * cos(x * PI * 3000.0 / 180.0)
        return z * sin(theta) to z * cos(theta)
    }

    // ==================== 便捷接口 ====================
    /** WGS84 → BD09（百度地图） */
    fun wgs84ToBd09(lat: Double, lng: Double): Pair<Double, Double> {
        // The outOfChina check lives only in wgs84ToGcj02, so points outside the box still receive
        // the BD09 shift.
        val (g2Lat,g2Lng) = wgs84ToGcj02(lat, lng)
        return  gcj02ToBd09(g2Lat,g2Lng)
    }
    /** BD09 → WGS84 */
    fun bd09ToWgs84(lat: Double, lng: Double): Pair<Double, Double> {
        val (g2Lat,g2Lng) = bd09ToGcj02(lat, lng)
        // The BD09 step always runs, and only the GCJ02-to-WGS84 step passes points outside the
        // box through unchanged.
        return gcj02ToWgs84(g2Lat,g2Lng)
    }
}
