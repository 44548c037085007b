/*
 * Computes distances between two ENU points: planar distance from x and y only, signed height
 * difference from z, and straight-line distance over all three axes.
 */
package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 各种距离计算方法的封装
 */
object DistanceCalculator {

    /**
     * 计算水平距离（即，忽略高度之差的距离）。
     */
    fun horizontalDistance(a: GeoHelper.ENU , b: GeoHelper.ENU ): Double {
        return sqrt((b.x - a.x).pow(2) + (b.y - a.y).pow(2))
    }

    /**
     * 计算高度差。
     */
    fun heightDifference(a: GeoHelper.ENU , b: GeoHelper.ENU ): Double {
        // The result is signed and not an absolute value: it is positive when b is above a, e.g.
        // a.z=2 and b.z=5 gives 3.
        return b.z - a.z
    }

    /**
     * 计算三维空间中的直接距离。
     */
    fun spatialDistance(a: GeoHelper.ENU , b: GeoHelper.ENU ): Double {
        return sqrt((b.x - a.x).pow(2) + (b.y - a.y).pow(2) + (b.z - a.z).pow(2))
    }
}
