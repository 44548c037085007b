/*
 * Computes distances between WGS84 points in three ways: a great-circle distance on a sphere,
 * Vincenty's iterative inverse solution on the ellipsoid, and a plane distance after projecting
 * both points into one UTM zone with proj4j. Vincenty falls back to haversine when it does not
 * converge. withHeight and utmSpatialDistance add the height difference as the vertical leg of a
 * right triangle.
 */
package com.valledor.common.utils

import com.valledor.common.helper.GeoHelper
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * WGS84 距离算法：Haversine（球面）、Vincenty（椭球）、UTM（投影平面）
 */
object AdvancedDistanceCalculator {

    /**
     * Mean earth radius in metres for haversine; A, F and B are the WGS84 semi-major axis,
     * flattening and semi-minor axis used by Vincenty.
     */
    private const val EARTH_RADIUS = 6371008.8
    private const val A = 6378137.0
    private const val F = 1 / 298.257223563
    private const val B = A * (1 - F)

    private val crsFactory = CRSFactory()
    private val ctFactory = CoordinateTransformFactory()
    private val wgs84 = crsFactory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs")

    /**
     * Great-circle distance on a sphere of mean radius; heights are ignored.
     */
    fun haversineDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLon = Math.toRadians(b.lon - a.lon)
        val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLon / 2) * sin(dLon / 2)
        // h is clamped to [0, 1] because rounding can push it just past 1 for nearly antipodal
        // points, which would make asin return NaN.
        return 2 * EARTH_RADIUS * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    /**
     * Vincenty's inverse formula on the WGS84 ellipsoid. With includeHeight the height difference
     * is added as the vertical side of a right triangle. Falls back to haversine if the iteration
     * does not converge (nearly antipodal points).
     */
    fun vincentyDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84, includeHeight: Boolean = false): Double {
        val l = Math.toRadians(b.lon - a.lon)
        val u1 = atan((1 - F) * tan(Math.toRadians(a.lat)))
        val u2 = atan((1 - F) * tan(Math.toRadians(b.lat)))
        val sinU1 = sin(u1); val cosU1 = cos(u1)
        val sinU2 = sin(u2); val cosU2 = cos(u2)

        // Lambda starts as the longitude difference and is refined until it changes by at most
        // 1e-12 radians or 200 passes have run.
        var lambda = l
        var iterations = 0
        var sinSigma: Double; var cosSigma: Double; var sigma: Double
        var cosSqAlpha: Double; var cos2SigmaM: Double
        do {
            val sinLambda = sin(lambda)
            val cosLambda = cos(lambda)
            sinSigma = sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda) +
                    (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda))
            if (sinSigma == 0.0) return withHeight(0.0, a, b, includeHeight) // 重合点
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda
            sigma = atan2(sinSigma, cosSigma)
            val sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma
            cosSqAlpha = 1 - sinAlpha * sinAlpha
            // cosSqAlpha is 0 for a line along the equator, where cos2SigmaM is set to 0 instead
            // of dividing by zero.
            cos2SigmaM = if (cosSqAlpha != 0.0) cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha else 0.0
            val c = F / 16 * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha))
            val lambdaPrev = lambda
            lambda = l + (1 - c) * F * sinAlpha *
                    (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)))
        } while (abs(lambda - lambdaPrev) > 1e-12 && ++iterations < 200)

        // iterations reaches 200 only when the loop stopped without converging, because the
        // counter is not incremented once the change is small enough.
        if (iterations >= 200) return withHeight(haversineDistance(a, b), a, b, includeHeight)

        // uSq, bigA and bigB are the series terms that turn the angular distance on the auxiliary
        // sphere into metres on the ellipsoid.
        val uSq = cosSqAlpha * (A * A - B * B) / (B * B)
        val bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
        val bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))
        val deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
                bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)))
        return withHeight(B * bigA * (sigma - deltaSigma), a, b, includeHeight)
    }

    /**
     * Plane distance in the UTM zone of the first point.
     */
    fun utmHorizontalDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        val (pa, pb) = toUtm(a, b)
        return sqrt((pb.x - pa.x) * (pb.x - pa.x) + (pb.y - pa.y) * (pb.y - pa.y))
    }

    fun utmSpatialDistance(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Double {
        val horizontal = utmHorizontalDistance(a, b)
        val dh = b.hgt - a.hgt
        return sqrt(horizontal * horizontal + dh * dh)
    }

    private fun withHeight(horizontal: Double, a: GeoHelper.WGS84, b: GeoHelper.WGS84, includeHeight: Boolean): Double {
        if (!includeHeight) return horizontal
        val dh = b.hgt - a.hgt
        return sqrt(horizontal * horizontal + dh * dh)
    }

    private fun toUtm(a: GeoHelper.WGS84, b: GeoHelper.WGS84): Pair<ProjCoordinate, ProjCoordinate> {
        // Six-degree zones come from the first point's longitude. For example, 116.4 gives 296.4 /
        // 6 + 1 = 50.4, which is zone 50, and longitude 180 gives 61, clamped to 60.
        val zone = ((a.lon + 180) / 6 + 1).toInt().coerceIn(1, 60)
        // Both points are projected with the first point's zone and hemisphere, so their
        // coordinates share one plane.
        val south = if (a.lat < 0) " +south" else ""
        val utm = crsFactory.createFromParameters("UTM$zone", "+proj=utm +zone=$zone$south +datum=WGS84 +units=m +no_defs")
        val transform = ctFactory.createTransform(wgs84, utm)
        val pa = ProjCoordinate()
        val pb = ProjCoordinate()
        transform.transform(ProjCoordinate(a.lon, a.lat), pa)
        transform.transform(ProjCoordinate(b.lon, b.lat), pb)
        return pa to pb
    }
}
