/*
 * Converts WGS84 latitude, longitude and height to and from a local east-north-up frame anchored
 * at one origin. The first wgs84ToEnu call after creation or resetEnuBenchmarkPoint stores its
 * point as the origin and returns zeros. Later calls turn both points into Earth-centred Cartesian
 * (ECEF) coordinates and rotate their difference into the origin's local axes. enuToWgs84 runs
 * this path in reverse: it rotates back, adds the origin's ECEF position and solves for latitude
 * and height in closed form. Angles go in and come out in degrees.
 */
package com.valledor.common.helper

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * BLH 转 ENU 坐标系转换器 (Kotlin 版本)
 */
class BlhToEnu {

    var originLat: Double = 0.0
        private set
    var originLon: Double = 0.0
        private set
    var originHeight: Double = 0.0
        private set
    /**
     * Only the first wgs84ToEnu call sets this, and while it is false enuToWgs84 returns zeros.
     */
    var isOriginSet = false
        private set

    companion object {
        private const val PI_180 = Math.PI / 180.0

        // WGS84 椭球参数
        private const val SEMI_MAJOR_AXIS = 6378137.0
        private const val ONE_F = 298.257223563
        private const val SEMI_MINOR_AXIS = 6.356752314245179E06
        private const val ECCENTRICITY_SQUARED = 0.0066943799901413165
        private const val SECOND_ECCENTRICITY_SQUARED =
            ECCENTRICITY_SQUARED * SEMI_MAJOR_AXIS * SEMI_MAJOR_AXIS / (SEMI_MINOR_AXIS * SEMI_MINOR_AXIS)
    }

    /**
     * 重置ENU基准点
     */
    fun resetEnuBenchmarkPoint(){
        // Only the flag is cleared, so the old origin values stay readable until the next
        // wgs84ToEnu call replaces them.
        isOriginSet = false
    }

    /**
     * WGS84坐标转ENU局部坐标
     * @param lat 纬度
     * @param lon 经度  
     * @param height 高度（可选，默认0）
     * @return ENU坐标数组 [east, north, up]
     */
    fun wgs84ToEnu(lat: Double, lon: Double, height: Double = 0.0): DoubleArray {
        if (!isOriginSet) {
            // 第一次调用，设置原点
            originLat = lat
            originLon = lon
            originHeight = height
            isOriginSet = true
            return doubleArrayOf(0.0, 0.0, 0.0)
        }

        // 计算相对于原点的 ENU 坐标
        return blh2enu(originLat, originLon, originHeight, lat, lon, height)
    }

    /**
     * ENU局部坐标转WGS84坐标
     * @param e 东向坐标
     * @param d 北向坐标
     * @param u 天向坐标
     * @return WGS84坐标数组 [lat, lon, height]
     */
    fun enuToWgs84(e: Double, d: Double, u: Double): DoubleArray {
        // Without an origin there is nothing to offset from, so zeros come back instead of a real
        // coordinate.
        if (!isOriginSet) {
            return doubleArrayOf(0.0, 0.0, 0.0)
        }

        // 使用 enu2blh 函数直接转换
        return enu2blh(originLat, originLon, originHeight, e, d, u)
    }

    /**
     * 将WGS84坐标系的经纬度高程转换为ECEF坐标系下的坐标。
     * @param lat 纬度（度）
     * @param lon 经度（度）
     * @param height 海拔高度（米）
     * @return ECEF坐标系下的X, Y, Z坐标
     */
    private fun blh2ecef(lat: Double, lon: Double, height: Double): DoubleArray {
        // 辅助函数，计算给定纬度下的N
        fun calculateN(latitudeDegrees: Double): Double {
            // N is the prime-vertical radius a/sqrt(1 − e²·sin²φ); at latitude 0 it equals the
            // semi-major axis, 6378137 m.
            val latitudeRadians = PI_180 * latitudeDegrees
            return SEMI_MAJOR_AXIS / sqrt(1.0 - ECCENTRICITY_SQUARED * sin(latitudeRadians).pow(2))
        }

        // 转换为ECEF坐标
        val x = (calculateN(lat) + height) * cos(lat * PI_180) * cos(lon * PI_180)
        val y = (calculateN(lat) + height) * cos(lat * PI_180) * sin(lon * PI_180)
        // Z uses N·(1 − e²) because the ellipsoid is flattened toward the poles; at latitude 0 and
        // longitude 0 the result is (6378137 + h, 0, 0).
        val z = (calculateN(lat) * (1.0 - ECCENTRICITY_SQUARED) + height) * sin(lat * PI_180)

        return doubleArrayOf(x, y, z)
    }

    // 旋转矩阵
    private fun matX(ang: Double): Array<DoubleArray> {
        // matX, matY and matZ all rotate the coordinate frame by ang degrees rather than the
        // vector, so their sine signs are those of the transposed active rotation.
        val a = ang * PI_180
        val c = cos(a)
        val s = sin(a)
        return arrayOf(
            doubleArrayOf(1.0, 0.0, 0.0),
            doubleArrayOf(0.0, c, s),
            doubleArrayOf(0.0, -s, c)
        )
    }

    private fun matY(ang: Double): Array<DoubleArray> {
        val a = ang * PI_180
        val c = cos(a)
        val s = sin(a)
        return arrayOf(
            doubleArrayOf(c, 0.0, -s),
            doubleArrayOf(0.0, 1.0, 0.0),
            doubleArrayOf(s, 0.0, c)
        )
    }

    private fun matZ(ang: Double): Array<DoubleArray> {
        val a = ang * PI_180
        val c = cos(a)
        val s = sin(a)
        return arrayOf(
            doubleArrayOf(c, s, 0.0),
            doubleArrayOf(-s, c, 0.0),
            doubleArrayOf(0.0, 0.0, 1.0)
        )
    }

    // 矩阵乘法
    private fun mulMat(matA: Array<DoubleArray>, matB: Array<DoubleArray>): Array<DoubleArray> {
        // Plain 3×3 product; the caller's order matters because rotations do not commute.
        val result = Array(3) { DoubleArray(3) }
        for (i in 0..2) {
            for (j in 0..2) {
                result[i][j] = 0.0
                for (k in 0..2) {
                    result[i][j] += matA[i][k] * matB[k][j]
                }
            }
        }
        return result
    }

    private fun rotate(mat: Array<DoubleArray>, pt: DoubleArray): DoubleArray {
        val n = DoubleArray(3)
        for (i in 0..2) {
            n[i] = 0.0
            for (j in 0..2) {
                n[i] += mat[i][j] * pt[j]
            }
        }
        return n
    }

    private fun format(x: Double, dec: Int): String {
        return String.format("%.${dec}f", x)
    }

    /**
     * 将ECEF坐标系下的坐标转换为WGS84坐标系下的经纬度高程。
     * @param x ECEF坐标系下的X坐标
     * @param y ECEF坐标系下的Y坐标
     * @param z ECEF坐标系下的Z坐标
     * @return WGS84坐标系下的经纬度高程数组
     */
    private fun ecef2blh(x: Double, y: Double, z: Double): DoubleArray {
        // 计算包络纬度u
        val u = atan2(SEMI_MAJOR_AXIS * z, SEMI_MINOR_AXIS * sqrt(x * x + y * y))

        // 计算经度
        val lon = atan2(y, x)

        // 计算纬度
        val latNumerator = z + SECOND_ECCENTRICITY_SQUARED * SEMI_MINOR_AXIS * sin(u).pow(3)
        // Bowring's closed form: the reduced latitude u gives the geodetic latitude in one pass,
        // with no iteration.
        val latDenominator = sqrt(x * x + y * y) - ECCENTRICITY_SQUARED * SEMI_MAJOR_AXIS * cos(u).pow(3)
        val lat = atan2(latNumerator, latDenominator)

        // 计算高度
        val sinLat = sin(lat)
        val mn = SEMI_MAJOR_AXIS / sqrt(1.0 - ECCENTRICITY_SQUARED * sinLat * sinLat)
        // Height is the distance from the spin axis divided by cos(lat), minus N at the solved
        // latitude.
        val height = sqrt(x * x + y * y) / cos(lat) - mn

        // Converted back to degrees in the order latitude, longitude, height, which is the input
        // order of blh2ecef.
        return doubleArrayOf(lat * 180.0 / PI, lon * 180.0 / PI, height)
    }

    /**
     * 将WGS84坐标系下的经纬度高程转换为ENU坐标系下的坐标。
     * @param refLat 参考点纬度（度）
     * @param refLon 参考点经度（度）
     * @param refHeight 参考点海拔高度（米）
     * @param lat 待转换点纬度（度）
     * @param lon 待转换点经度（度）
     * @param height 待转换点海拔高度（米）
     * @return ENU坐标系下的X, Y, Z坐标
     */
    private fun blh2enu(
        refLat: Double,
        refLon: Double,
        refHeight: Double,
        lat: Double,
        lon: Double,
        height: Double
    ): DoubleArray {
        // 参考点ECEF坐标
        val refEcef = blh2ecef(refLat, refLon, refHeight)
        val refX = refEcef[0]
        val refY = refEcef[1]
        val refZ = refEcef[2]

        // 待转换点ECEF坐标
        val pointEcef = blh2ecef(lat, lon, height)
        val pointX = pointEcef[0]
        val pointY = pointEcef[1]
        val pointZ = pointEcef[2]

        // 计算ENU坐标
        val matA = matZ(90.0)
        val matB = matY(90.0 - refLat)
        val matC = matZ(refLon)
        // For refLat 0 and refLon 0 this product is [[0,1,0],[0,0,1],[1,0,0]], giving east = ΔY,
        // north = ΔZ and up = ΔX, since the ECEF X axis points straight up at that origin.
        val matD = mulMat(mulMat(matA, matB), matC)
        // The offset is a straight ECEF chord, so over long distances up does not follow the
        // Earth's curvature.
        val vec = doubleArrayOf(pointX - refX, pointY - refY, pointZ - refZ)
        return rotate(matD, vec)
    }

    /**
     * 将ENU坐标系下的坐标转换为WGS84坐标系下的经纬度高程。
     * @param refLat 参考点纬度（度）
     * @param refLon 参考点经度（度）
     * @param refHeight 参考点海拔高度（米）
     * @param x ENU坐标系下的X坐标
     * @param y ENU坐标系下的Y坐标
     * @param z ENU坐标系下的Z坐标
     * @return WGS84坐标系下的经纬度高程数组
     */
    private fun enu2blh(
        refLat: Double,
        refLon: Double,
        refHeight: Double,
        x: Double,
        y: Double,
        z: Double
    ): DoubleArray {
        // 计算旋转矩阵
        val matA = matZ(-refLon)
        val matB = matY(-(90.0 - refLat))
        val matC = matZ(-90.0)
        // Every angle is negated and the order is reversed, which gives the transpose of the
        // blh2enu matrix and therefore its inverse, so a round trip lands on the same point.
        val matD = mulMat(mulMat(matA, matB), matC)

        // 应用旋转矩阵到ENU坐标
        val vec = doubleArrayOf(x, y, z)
        val enuVec = rotate(matD, vec)

        // 计算ECEF坐标
        val refEcef = blh2ecef(refLat, refLon, refHeight)
        // The rotated vector is an ECEF offset, so adding the origin's ECEF position gives the
        // absolute coordinates.
        val ecefX = enuVec[0] + refEcef[0]
        val ecefY = enuVec[1] + refEcef[1]
        val ecefZ = enuVec[2] + refEcef[2]

        // 将ECEF坐标转换为WGS84坐标
        return ecef2blh(ecefX, ecefY, ecefZ)
    }

}
