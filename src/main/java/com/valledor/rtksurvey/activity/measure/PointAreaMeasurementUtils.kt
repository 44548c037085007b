/*
 * Sums the horizontal distances between consecutive ENU points to give the path length; lists with
 * fewer than two points give 0.0.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator

/**
 * 计算横向弧长
 */
fun List<GeoHelper.ENU>.calculateHorizontalCurveDistance(): Double {
    return zipWithNext { pt1, pt2 ->
        DistanceCalculator.horizontalDistance(pt1, pt2)
    }.sum()
}
