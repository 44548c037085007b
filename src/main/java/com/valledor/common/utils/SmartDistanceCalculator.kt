package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper

/**
 * Smart distance calculator that selects an algorithm
 * based on the approximate distance between two points.
 *
 * Algorithm selection strategy:
 * - Close distance (up to 5km): Use ENU (local tangent plane)
 * - Medium distance (up to 50km): Use UTM if same zone, otherwise Vincenty
 * - Long distance (> 50km): Use Vincenty ellipsoidal calculation
 */
object SmartDistanceCalculator {

    /**
     * Thresholds are in metres and are compared with the haversine estimate. Boundaries are
     * inclusive, so exactly 5000 m uses ENU.
     */
    private const val SHORT_RANGE_THRESHOLD = 5000.0      // 5km
    private const val MEDIUM_RANGE_THRESHOLD = 50000.0    // 50km

    /**
     * One GeoHelper is shared by every call. The ENU helpers reset its benchmark point each time.
     */
    private val geoHelper = GeoHelper.createInstance()

    /**
     * Calculate horizontal distance using the selected algorithm
     */
    fun horizontalDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        // The haversine result only selects the algorithm and is never returned.
        val approximateDistance = AdvancedDistanceCalculator.haversineDistance(a, b)

        return when {
            approximateDistance <= SHORT_RANGE_THRESHOLD -> {
                // Short range: Use ENU
                enuHorizontalDistance(a, b)
            }
            approximateDistance <= MEDIUM_RANGE_THRESHOLD -> {
                // Medium range: Use UTM if same zone, otherwise Vincenty
                if (areInSameUTMZone(a, b)) {
                    AdvancedDistanceCalculator.utmHorizontalDistance(a, b)
                } else {
                    AdvancedDistanceCalculator.vincentyDistance(a, b)
                }
            }
            else -> {
                // Long range: Use Vincenty
                AdvancedDistanceCalculator.vincentyDistance(a, b)
            }
        }
    }

    /**
     * Calculate spatial distance using the selected algorithm
     */
    fun spatialDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        val approximateDistance = AdvancedDistanceCalculator.haversineDistance(a, b)

        return when {
            approximateDistance <= SHORT_RANGE_THRESHOLD -> {
                // Short range: Use ENU
                enuSpatialDistance(a, b)
            }
            approximateDistance <= MEDIUM_RANGE_THRESHOLD -> {
                // Medium range: Use UTM if same zone, otherwise Vincenty
                if (areInSameUTMZone(a, b)) {
                    AdvancedDistanceCalculator.utmSpatialDistance(a, b)
                } else {
                    AdvancedDistanceCalculator.vincentyDistance(a, b, true)
                }
            }
            else -> {
                // Long range: Use Vincenty
                AdvancedDistanceCalculator.vincentyDistance(a, b, true)
            }
        }
    }

    private fun enuHorizontalDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        // Reset before converting the pair, so both points are converted from the same fresh
        // benchmark state rather than one left by an earlier call.
        geoHelper.resetEnuBenchmarkPoint()
        val enu1 = geoHelper.wgs84ObjectToENU(a)
        val enu2 = geoHelper.wgs84ObjectToENU(b)
        return DistanceCalculator.horizontalDistance(enu1, enu2)
    }

    private fun enuSpatialDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        geoHelper.resetEnuBenchmarkPoint()
        val enu1 = geoHelper.wgs84ObjectToENU(a)
        val enu2 = geoHelper.wgs84ObjectToENU(b)
        return DistanceCalculator.spatialDistance(enu1, enu2)
    }

    private fun areInSameUTMZone(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Boolean {
        // Zone is floor((lon + 180) / 6) + 1. For lon 13.4: 193.4 / 6 = 32.23, plus 1 gives zone
        // 33. Latitude is not considered.
        val zone1 = ((a.lon + 180) / 6 + 1).toInt()
        val zone2 = ((b.lon + 180) / 6 + 1).toInt()
        return zone1 == zone2
    }
}
