package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * AB 直线放样计算（ENU 平面，忽略高度）
 *
 * Sides are seen looking from A to B: -1 left, 1 right, 0 on the line.
 */
object ABStraightLineCalculator {

    fun distanceToA(current: GeoHelper.ENU, a: GeoHelper.ENU): Double =
        DistanceCalculator.horizontalDistance(current, a)

    fun distanceToB(current: GeoHelper.ENU, b: GeoHelper.ENU): Double =
        DistanceCalculator.horizontalDistance(current, b)

    /**
     * Perpendicular distance to the infinite line through A and B; null when A and B coincide.
     */
    fun distanceToABInfiniteLine(current: GeoHelper.ENU, a: GeoHelper.ENU, b: GeoHelper.ENU): Double? {
        val length = hypot(b.x - a.x, b.y - a.y)
        if (length == 0.0) return null
        return abs(cross(a, b, current)) / length
    }

    fun sideOfABStraightLine(current: GeoHelper.ENU, a: GeoHelper.ENU, b: GeoHelper.ENU): Int {
        val c = cross(a, b, current)
        return when {
            c > 0 -> -1
            c < 0 -> 1
            else -> 0
        }
    }

    /**
     * Azimuth of A→B in degrees, clockwise from north, in [0, 360).
     */
    fun calculateAzimuth(a: GeoHelper.ENU, b: GeoHelper.ENU): Double {
        val angle = Math.toDegrees(atan2(b.x - a.x, b.y - a.y))
        return if (angle < 0.0) angle + 360.0 else angle
    }

    /** Cross product of AB and AP; positive when P is left of A→B. */
    internal fun cross(a: GeoHelper.ENU, b: GeoHelper.ENU, p: GeoHelper.ENU): Double =
        (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)
}
