/*
 * Computes offsets and distances from a current position to water-outlet piles, given either as
 * id-tagged `WaterOutletPile` wrappers or as bare `GeoHelper.ENU` coordinates. Each query has a
 * pair of variants, one per input form, and the two share the same arithmetic. The per-axis
 * results are signed differences on `x` or `y`. Nearest-pile queries rank piles by
 * `DistanceCalculator.spatialDistance` and return null for an empty list.
 */
package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper

/**
 * 放水口桩距离计算
 */
object WaterOutletPileCalculator {

    /**
     * 放水口桩
     */
    data class WaterOutletPile(
        val id: String,
        val position: GeoHelper.ENU
    )

    /**
     * 计算当前位置到放水口桩的东西距离
     */
    fun eastWestDistance(
        current: GeoHelper.ENU,
        pile: WaterOutletPile
    ): Double {
        /**
         * Signed, pile minus current: pile x 12.5 and current x 10.0 give 2.5, and swapping them
         * gives -2.5.
         */
        return pile.position.x - current.x
    }

    /**
     * 计算当前位置到放水口桩坐标的东西距离
     */
    fun eastWestDistanceEnu(
        current: GeoHelper.ENU,
        pile: GeoHelper.ENU
    ): Double {
        return pile.x - current.x
    }

    /**
     * 计算当前位置到放水口桩的南北距离
     */
    fun northSouthDistance(
        current: GeoHelper.ENU,
        pile: WaterOutletPile
    ): Double {
        // Same sign convention as the east-west variant, applied to the `y` components.
        return pile.position.y - current.y
    }

    /**
     * 计算当前位置到放水口桩坐标的南北距离
     */
    fun northSouthDistanceEnu(
        current: GeoHelper.ENU,
        pile: GeoHelper.ENU
    ): Double {
        return pile.y - current.y
    }

    /**
     * 获取到最近放水口桩的距离
     */
    fun distanceToNearestPile(
        current: GeoHelper.ENU,
        piles: List<WaterOutletPile>
    ): Double? {
        if (piles.isEmpty()) return null
        // Yields the smallest distance value itself, not the pile it belongs to.
        return piles.minOfOrNull { pile ->
            DistanceCalculator.spatialDistance(current, pile.position)
        }
    }

    /**
     * 获取到最近放水口桩坐标的距离
     */
    fun distanceToNearestPileEnu(
        current: GeoHelper.ENU,
        piles: List<GeoHelper.ENU>
    ): Double? {
        return piles.minOfOrNull { pile ->
            DistanceCalculator.spatialDistance(current, pile)
        }
    }

    /**
     * 获取最近的放水口桩
     */
    fun findNearestPile(
        current: GeoHelper.ENU,
        piles: List<WaterOutletPile>
    ): WaterOutletPile? {
        if (piles.isEmpty()) return null
        // When several piles share the minimum distance, `minByOrNull` returns the first of them
        // in list order.
        return piles.minByOrNull { pile ->
            DistanceCalculator.spatialDistance(current, pile.position)
        }
    }

    /**
     * 获取最近的放水口桩坐标
     */
    fun findNearestPileEnu(
        current: GeoHelper.ENU,
        piles: List<GeoHelper.ENU>
    ): GeoHelper.ENU? {
        return piles.minByOrNull { pile ->
            DistanceCalculator.spatialDistance(current, pile)
        }
    }
}
