package com.valledor.rtksurvey

import android.app.Application
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.AreaCalculator
import com.valledor.common.utils.DistanceCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The geodetic math the length, area and height-difference jobs rest on (GeoHelper's WGS84 -> ENU,
 * DistanceCalculator, AreaCalculator), for the corners of a 10 m (east) x 20 m (north) rectangle at
 * 30.5 N 114.3 E, placed with the ellipsoid's radii of curvature; the last corner is 2 m higher.
 */
@RunWith(RobolectricTestRunner::class)
class MeasureMathTest {
    @Test
    fun rectangleLengthAreaAndHeightDifference() {
        val a = 6378137.0
        val e2 = (1 / 298.257223563) * (2 - 1 / 298.257223563)
        val lat = Math.toRadians(30.5)
        val w = 1 - e2 * sin(lat).pow(2)
        val dLat = Math.toDegrees(20.0 / (a * (1 - e2) / w.pow(1.5)))
        val dLon = Math.toDegrees(10.0 / (a / sqrt(w) * cos(lat)))
        val geo = GeoHelper.createInstance()
        val corners = listOf(
            geo.wgs84ToENU(114.3, 30.5, 25.0),
            geo.wgs84ToENU(114.3 + dLon, 30.5, 25.0),
            geo.wgs84ToENU(114.3 + dLon, 30.5 + dLat, 25.0),
            geo.wgs84ToENU(114.3, 30.5 + dLat, 27.0),
        )
        assertEquals(200.0, AreaCalculator.calculateArea(corners), 0.05)
        assertEquals(60.0, AreaCalculator.calculatePerimeter(corners), 0.01)
        assertEquals(sqrt(500.0), DistanceCalculator.horizontalDistance(corners[0], corners[2]), 0.01)
        assertEquals(2.0, DistanceCalculator.heightDifference(corners[0], corners[3]), 0.001)
        assertEquals(sqrt(404.0), DistanceCalculator.spatialDistance(corners[0], corners[3]), 0.01)
        // fewer than three corners make no area
        assertEquals(0.0, AreaCalculator.calculateArea(corners.take(2)), 0.0)
    }

    @Test
    @Config(application = Application::class)
    fun theFirstConvertedPointSetsTheOrigin() {
        val geo = GeoHelper.createInstance()
        geo.wgs84ToENU(114.3, 30.5, 25.0)
        assertTrue(geo.isEnuBenchmarkSet())
    }
}

/** AreaCalculator's alpha shape (one test per JVM, as the app's store is process-wide). */
@RunWith(RobolectricTestRunner::class)
class AlphaShapeAreaTest {
    @Test
    fun alphaShapeAreaOfTwoApartSquares() {
        // two 1 m squares 9 m apart: alpha 1 m keeps their own triangles, not those bridging the gap
        val points = listOf(0.0, 1.0, 10.0, 11.0).flatMap { x -> listOf(GeoHelper.ENU(x, 0.0, 0.0), GeoHelper.ENU(x, 1.0, 0.0)) }
        assertEquals(2.0, AreaCalculator.calculateAlphaShapeArea(points, 1.0), 1e-9)
    }
}
