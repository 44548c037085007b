package com.valledor.rtksurvey

import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABCurveCalculator
import com.valledor.common.utils.ABStraightLineCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The stake-out rules of the AB line and AB curve jobs, from positions as the receiver gives them (through the app's
 * GeoHelper ENU frame, as the stake-out screens use it): distance to the AB line and its side (looking
 * from A to B, -1 left, 1 right), and the offset from an AB curve. Expected values are planar
 * (north/east metres on the WGS84 ellipsoid's local radii).
 */
@RunWith(RobolectricTestRunner::class)
class AgricultureStakeoutMathTest {
    private val lat0 = 30.5
    private val lon0 = 114.3

    /** Position [north] and [east] metres from (lat0, lon0). */
    private fun at(north: Double, east: Double): Pair<Double, Double> {
        val a = 6378137.0; val e2 = 6.69437999014e-3
        val s = sin(Math.toRadians(lat0))
        val w = sqrt(1 - e2 * s * s)
        val m = a * (1 - e2) / (w * w * w)
        val n = a / w
        return (lat0 + Math.toDegrees(north / m)) to (lon0 + Math.toDegrees(east / (n * cos(Math.toRadians(lat0)))))
    }

    private val geo = GeoHelper.createInstance().also { it.wgs84ToENU(lon0, lat0, 20.0) }
    private fun enu(north: Double, east: Double) = at(north, east).let { (lat, lon) -> geo.wgs84ToENU(lon, lat, 20.0) }

    @Test
    fun distanceAndSideOfAbLineAndOffsetOfAbCurve() {
        val a = enu(0.0, 0.0)
        val b = enu(100.0, 0.0)
        for ((east, side) in listOf(12.0 to 1, -7.5 to -1, 0.0 to 0)) {
            val p = enu(40.0, east)
            assertEquals(Math.abs(east), ABStraightLineCalculator.distanceToABInfiniteLine(p, a, b)!!, 0.01)
            if (side != 0) assertEquals(side, ABStraightLineCalculator.sideOfABStraightLine(p, a, b))
        }
        assertEquals(50.0, ABStraightLineCalculator.distanceToA(enu(30.0, 40.0), a), 0.01)
        assertEquals(0.0, ABStraightLineCalculator.calculateAzimuth(a, b), 0.01)
        assertEquals(90.0, ABStraightLineCalculator.calculateAzimuth(a, enu(0.0, 80.0)), 0.01)

        // A, a bend 10 m east at 50 m north, B: beyond the bend, the nearest curve point is the bend
        val curve = listOf(enu(0.0, 0.0), enu(50.0, 10.0), enu(100.0, 0.0))
        assertEquals(3.0, ABCurveCalculator.distanceToABCurve(enu(50.0, 13.0), curve), 0.01)
        assertEquals(1, ABCurveCalculator.sideOfABCurve(enu(50.0, 13.0), curve))
        // inside the bend: perpendicular distance to the first leg
        assertEquals(4.0 * 50 / sqrt(2600.0), ABCurveCalculator.distanceToABCurve(enu(50.0, 6.0), curve), 0.01)
        assertEquals(-1, ABCurveCalculator.sideOfABCurve(enu(50.0, 6.0), curve))
    }
}
