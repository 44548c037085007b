/*
 * Converts coordinates by planar transforms and by a grid correction. The planar transforms rotate
 * a northing/easting pair by an angle in degrees, scale it and shift it, then round the result to
 * three decimals. The grid path finds the cell of a GsbData grid that holds a latitude/longitude,
 * reads its four corner nodes through getGsbValues, blends them bilinearly and applies the result
 * to the input degrees as arc-seconds. No state is kept between calls.
 */
package com.valledor.coordsys.utils

import com.valledor.coordsys.utils.GsbParser.GsbData
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

object HorizontalCorrection {

    /// 执行四参数变换计算
    /// param northing 原始投影北坐标
    /// param easting 原始投影东坐标
    /// param northShift 北向平移量
    /// param eastShift 东向平移量
    /// param rotation 旋转角（度）
    /// param scaleFactor 缩放因子
    /// return 校正后的坐标（北，东），保留三位小数
    fun fourParameterCorrection(
        northing: Double,
        easting: Double,
        northShift: Double,
        eastShift: Double,
        rotation: Double,
        scaleFactor: Double
    ): Pair<Double, Double> {
        // Rotation here is about (0, 0). For example, northing 100, easting 0, rotation 90, scale
        // 1 and no shifts gives a raw north of about 6e-15 and an east of 100, which rounding
        // turns into (0.0, 100.0).
        val rotationRadians = degreesToRadians(rotation)
        val sinRotation = sin(rotationRadians)
        val cosRotation = cos(rotationRadians)

        // 应用四参数公式
        val newNorth = ((northing * cosRotation) - (easting * sinRotation)) * scaleFactor + northShift
        val newEast = ((northing * sinRotation) + (easting * cosRotation)) * scaleFactor + eastShift

        return Pair(
            roundToThreeDecimalPlaces(newNorth),
            roundToThreeDecimalPlaces(newEast)
        )
    }

    /// 执行平面校正，以原点的北坐标和东坐标为中心进行旋转和缩放
    /// param northing 原始投影北坐标
    /// param easting 原始投影东坐标
    /// param northShift 北向平移量
    /// param eastShift 东向平移量
    /// param rotation 旋转角（度）
    /// param scaleFactor 缩放因子
    /// param northOrigin 原点北坐标
    /// param eastOrigin 原点东坐标
    /// return 校正后的坐标（北，东），保留三位小数
    fun horizontalAdjustment(
        northing: Double,
        easting: Double,
        northShift: Double,
        eastShift: Double,
        rotation: Double,
        scaleFactor: Double,
        northOrigin: Double,
        eastOrigin: Double
    ): Pair<Double, Double> {
        val rotationRadians = degreesToRadians(rotation)
        val sinRotation = sin(rotationRadians)
        val cosRotation = cos(rotationRadians)

        // 计算差值
        val deltaNorth = northing - northOrigin
        // Working on offsets makes the origin the fixed point of the rotation and scaling, and the
        // origin is added back before the shifts.
        val deltaEast = easting - eastOrigin

        // 应用旋转、缩放和平移
        val newNorth = ((deltaNorth * cosRotation) - (deltaEast * sinRotation)) * scaleFactor + northOrigin + northShift
        val newEast = ((deltaEast * cosRotation) + (deltaNorth * sinRotation)) * scaleFactor + eastOrigin + eastShift

        // Example: point (110, 200), origin (100, 200), rotation 90, scale 2 and no shifts give
        // deltas (10, 0), north 0 * 2 + 100 = 100 and east 10 * 2 + 200 = 220.
        return Pair(
            roundToThreeDecimalPlaces(newNorth),
            roundToThreeDecimalPlaces(newEast)
        )
    }

    /// 应用GSB格网校正到给定经纬度
    /// param latitude 原始纬度（度）
    /// param longitude 原始经度（度）
    /// param gsbData GSB数据
    /// return 校正后的经纬度（纬度，经度）
    fun applyGsbCorrection(
        latitude: Double,
        longitude: Double,
        gsbData: GsbData
    ): Pair<Double, Double> {
        // 检查是否在GSB覆盖范围内
        val clampedLatitude = latitude.coerceIn(gsbData.latMin, gsbData.latMax)
        val clampedLongitude = longitude.coerceIn(gsbData.longMin, gsbData.longMax)

        // Clamping serves only as an inclusive bounds test. If either value had to move, the point
        // is returned unchanged, not snapped to the grid edge.
        if (clampedLatitude != latitude || clampedLongitude != longitude) {
            return Pair(latitude, longitude)
        }

        // 根据格网方向计算网格索引
        val majorIndex = if (gsbData.latDescending) {
            ((gsbData.latMax - clampedLatitude) / gsbData.latInterval).toInt()
                .coerceIn(0, gsbData.latGridSize - 1)
        } else {
            ((clampedLatitude - gsbData.latMin) / gsbData.latInterval).toInt()
                .coerceIn(0, gsbData.latGridSize - 1)
        }

        // Each index counts whole intervals from the start edge, which is the max bound on a
        // descending axis. The difference is non-negative here, so toInt floors it, and the
        // coercion keeps a point on the far edge at the last node. For example, ascending, longMin
        // 30, interval 0.5 and longitude 31.2 give index 2.
        val minorIndex = if (gsbData.longDescending) {
            ((gsbData.longMax - clampedLongitude) / gsbData.longInterval).toInt()
                .coerceIn(0, gsbData.longGridSize - 1)
        } else {
            ((clampedLongitude - gsbData.longMin) / gsbData.longInterval).toInt()
                .coerceIn(0, gsbData.longGridSize - 1)
        }

        // 计算插值系数
        val latOffset = if (gsbData.latDescending) {
            (gsbData.latMax - majorIndex * gsbData.latInterval - clampedLatitude) / gsbData.latInterval
        } else {
            (clampedLatitude - (gsbData.latMin + majorIndex * gsbData.latInterval)) / gsbData.latInterval
        }

        // The offset is the fraction of an interval past the chosen node; continuing the example,
        // (31.2 - 31.0) / 0.5 = 0.4.
        val lonOffset = if (gsbData.longDescending) {
            (gsbData.longMax - minorIndex * gsbData.longInterval - clampedLongitude) / gsbData.longInterval
        } else {
            (clampedLongitude - (gsbData.longMin + minorIndex * gsbData.longInterval)) / gsbData.longInterval
        }

        // 执行双线性插值
        val correction = bilinearInterpolationWithGsb(gsbData, majorIndex, minorIndex, lonOffset, latOffset)

        // 校正值单位为秒，转换为度数
        val correctedLatitude = latitude - correction.first / 3600.0
        // Dividing by 3600 turns seconds into degrees. Latitude subtracts its value while
        // longitude adds its own, so a correction of (1.8, 3.6) lowers latitude by 0.0005 and
        // raises longitude by 0.001; this result is not rounded.
        val correctedLongitude = longitude + correction.second / 3600.0

        return Pair(correctedLatitude, correctedLongitude)
    }

    /// 执行双线性插值计算，使用GSB数据
    /// param gsbData GSB数据
    /// param majorIndex 主索引
    /// param minorIndex 次索引
    /// param lonOffset 经度偏移系数
    /// param latOffset 纬度偏移系数
    /// return 插值结果的纬度和经度校正值
    private fun bilinearInterpolationWithGsb(
        gsbData: GsbData,
        majorIndex: Int,
        minorIndex: Int,
        lonOffset: Double,
        latOffset: Double
    ): Pair<Double, Double> {
        // 确保索引不越界
        val maxMajorIndex = gsbData.latGridSize - 1
        val maxMinorIndex = gsbData.longGridSize - 1

        // The second corner is clamped to the last row or column, so a point on the last node
        // reuses that node instead of reading past the grid.
        val safeIndex0 = majorIndex.coerceAtMost(maxMajorIndex)
        val safeIndex1 = (majorIndex + 1).coerceAtMost(maxMajorIndex)
        val safeMinorIndex0 = minorIndex.coerceAtMost(maxMinorIndex)
        val safeMinorIndex1 = (minorIndex + 1).coerceAtMost(maxMinorIndex)

        // 获取四个角点的数据
        val val00 = getGsbValues(gsbData, safeIndex0, safeMinorIndex0)
        val val01 = getGsbValues(gsbData, safeIndex0, safeMinorIndex1)
        val val10 = getGsbValues(gsbData, safeIndex1, safeMinorIndex0)
        val val11 = getGsbValues(gsbData, safeIndex1, safeMinorIndex1)

        // 计算插值系数
        val weightLon = if (safeMinorIndex0 == safeMinorIndex1) 0.0 else lonOffset
        // When both corners are the same node, the weight is 0, so only the index0 terms
        // contribute.
        val weightLat = if (safeIndex0 == safeIndex1) 0.0 else latOffset

        // 计算插值结果
        val latInterp = val00.first * (1 - weightLon) * (1 - weightLat) +
                val01.first * weightLon * (1 - weightLat) +
                val10.first * (1 - weightLon) * weightLat +
                val11.first * weightLon * weightLat

        // The four weights sum to 1. For example, weights 0.4 (longitude) and 0.5 (latitude) give
        // 0.3 for val00, 0.2 for val01, 0.3 for val10 and 0.2 for val11.
        val lonInterp = val00.second * (1 - weightLon) * (1 - weightLat) +
                val01.second * weightLon * (1 - weightLat) +
                val10.second * (1 - weightLon) * weightLat +
                val11.second * weightLon * weightLat

        return Pair(latInterp, lonInterp)
    }

    /// 从GSB数据中获取值
    /// param gsbData GSB数据
    /// param majorIndex 主索引
    /// param minorIndex 次索引
    /// return 纬度和经度校正值
    private fun getGsbValues(
        gsbData: GsbData,
        majorIndex: Int,
        minorIndex: Int
    ): Pair<Double, Double> {
        // Nodes are laid out row by row along the latitude index, four numbers per node, and only
        // the first two are read. For example, major 2, minor 3 and longGridSize 10 read grid[92]
        // and grid[93].
        val index = (majorIndex * gsbData.longGridSize + minorIndex) * 4
        val latOffset = gsbData.grid[index].toDouble()
        val longOffset = gsbData.grid[index + 1].toDouble()
        return Pair(latOffset, longOffset)
    }

    /// 检查给定经纬度是否在GSB数据覆盖范围内
    /// param latitude 纬度（度）
    /// param longitude 经度（度）
    /// param gsbData GSB数据
    /// return 是否在覆盖范围内
    fun isWithinGsbRange(
        latitude: Double,
        longitude: Double,
        gsbData: GsbData
    ): Boolean {
        // Bounds are inclusive, matching the clamp test in applyGsbCorrection.
        return latitude >= gsbData.latMin &&
                latitude <= gsbData.latMax &&
                longitude >= gsbData.longMin &&
                longitude <= gsbData.longMax
    }

    /// 无校正模式，直接返回原始点（不校正）
    /// param northing 原始北坐标
    /// param easting 原始东坐标
    /// return 原始坐标（无校正），保留三位小数
    fun noCorrection(northing: Double, easting: Double): Pair<Double, Double> {
        return Pair(
            roundToThreeDecimalPlaces(northing),
            roundToThreeDecimalPlaces(easting)
        )
    }

    /// 角度转弧度
    private fun degreesToRadians(degrees: Double): Double {
        return degrees * PI / 180.0
    }

    /// 辅助函数：保留三位小数
    private fun roundToThreeDecimalPlaces(value: Double): Double {
        // Scales by 1000, rounds to the nearest integer (ties go to the even integer in
        // kotlin.math.round) and scales back, e.g. 1.23456 becomes 1234.56, then 1235, then 1.235.
        return round(value * 1000) / 1000
    }

}
