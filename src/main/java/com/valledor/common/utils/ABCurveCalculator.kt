package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper
import kotlin.math.abs
import kotlin.math.hypot

/**
 * AB 曲线放样计算。曲线是按 A、中间点、B 顺序连接的折线（ENU 平面，忽略高度）。
 *
 * Sides are seen along the direction of travel from A to B: -1 left, 1 right, 0 on the curve.
 */
object ABCurveCalculator {

    fun distanceToA(current: GeoHelper.ENU, a: GeoHelper.ENU): Double =
        DistanceCalculator.horizontalDistance(current, a)

    fun distanceToB(current: GeoHelper.ENU, b: GeoHelper.ENU): Double =
        DistanceCalculator.horizontalDistance(current, b)

    /**
     * Shortest distance to any segment of the curve; a single point gives the distance to it.
     */
    fun distanceToABCurve(current: GeoHelper.ENU, points: List<GeoHelper.ENU>): Double {
        if (points.isEmpty()) return 0.0
        if (points.size == 1) return DistanceCalculator.horizontalDistance(current, points[0])
        return points.zipWithNext().minOf { (s, e) -> distanceToSegment(current, s, e) }
    }

    /**
     * Side of the segment nearest to the current point.
     */
    fun sideOfABCurve(current: GeoHelper.ENU, points: List<GeoHelper.ENU>): Int {
        if (points.size < 2) return 0
        val (s, e) = points.zipWithNext().minBy { (s, e) -> distanceToSegment(current, s, e) }
        return ABStraightLineCalculator.sideOfABStraightLine(current, s, e)
    }

    fun calculateAzimuth(start: GeoHelper.ENU, end: GeoHelper.ENU): Double =
        ABStraightLineCalculator.calculateAzimuth(start, end)

    /**
     * Mean curvature (1/m) over every three consecutive points: 1/R of the circle through them,
     * 0 for collinear points. Fewer than three points give 0.
     */
    fun calculateCurvature(points: List<GeoHelper.ENU>): Double {
        if (points.size < 3) return 0.0
        val curvatures = points.windowed(3).map { (p1, p2, p3) ->
            val a = hypot(p2.x - p1.x, p2.y - p1.y)
            val b = hypot(p3.x - p2.x, p3.y - p2.y)
            val c = hypot(p3.x - p1.x, p3.y - p1.y)
            if (a == 0.0 || b == 0.0 || c == 0.0) 0.0
            else 2 * abs(ABStraightLineCalculator.cross(p1, p2, p3)) / (a * b * c)
        }
        return curvatures.average()
    }

    private fun distanceToSegment(p: GeoHelper.ENU, s: GeoHelper.ENU, e: GeoHelper.ENU): Double {
        val dx = e.x - s.x
        val dy = e.y - s.y
        val lengthSq = dx * dx + dy * dy
        if (lengthSq == 0.0) return hypot(p.x - s.x, p.y - s.y)
        val t = (((p.x - s.x) * dx + (p.y - s.y) * dy) / lengthSq).coerceIn(0.0, 1.0)
        return hypot(p.x - (s.x + t * dx), p.y - (s.y + t * dy))
    }
}
