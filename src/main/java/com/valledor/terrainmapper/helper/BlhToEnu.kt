package com.valledor.terrainmapper.helper

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * BlhToEnu
 *
 * Converts WGS84 coordinates (latitude, longitude, elevation) to
 * ENU (East-North-Up) local coordinates.
 *
 * Local ENU origin is fixed for the entire session and anchored to the
 * location where [wgs84ToEnu] is first called. Every subsequent call
 * converts the incoming point relative to that same reference — the
 * origin never moves during the session.
 *
 * Call [resetEnuBenchmarkPoint] to clear the origin at session end.
 */
class BlhToEnu {

    // -------------------------------------------------------------------------
    // Session-level reference point (immutable until resetEnuBenchmarkPoint called)
    // -------------------------------------------------------------------------

    private var isOriginSet = false

    /** Latitude of the reference origin used for all ENU conversions. */
    var originLat: Double = 0.0
        private set

    /** Longitude of the reference origin used for all ENU conversions. */
    var originLon: Double = 0.0
        private set

    /** Ellipsoidal height of the reference origin used for all ENU conversions. */
    var originHeight: Double = 0.0
        private set

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    /**
     * Returns the prime vertical radius of curvature N (metres) for the given
     * geodetic latitude [lat] (degrees).
     */
    private fun n(lat: Double): Double =
        SEMI_MAJOR_AXIS / sqrt(1.0 - E2 * sin(lat * PI_180).pow(2))

    /**
     * Converts geodetic coordinates (lat, lon, h) to ECEF (X, Y, Z) in metres.
     *
     * @param lat Geodetic latitude  (degrees)
     * @param lon Geodetic longitude (degrees)
     * @param h   Ellipsoidal height (metres)
     */
    private fun blh2ecef(lat: Double, lon: Double, h: Double): DoubleArray {
        // Worked example: at lat 0 N equals the semi-major axis, so lat 0, lon 0, h 0 maps to ECEF
        // (6378137, 0, 0).
        val nLat = n(lat)
        // Z uses N(1 − e²) rather than N because the ellipsoid is flattened at the poles.
        return doubleArrayOf(
            (nLat + h) * cos(lat * PI_180) * cos(lon * PI_180),
            (nLat + h) * cos(lat * PI_180) * sin(lon * PI_180),
            (nLat * (1.0 - E2) + h) * sin(lat * PI_180)
        )
    }

    /**
     * Converts two sets of WGS84 coordinates into a local ENU
     * (East-North-Up) position vector (metres).
     *
     * @param patO  Origin latitude  (degrees)
     * @param ponO  Origin longitude (degrees)
     * @param pelO  Origin ellipsoidal height (metres)
     * @param pat   Target latitude  (degrees)
     * @param pon   Target longitude (degrees)
     * @param pel   Target ellipsoidal height (metres)
     * @return      DoubleArray of [east, north, up] in metres
     */
    private fun blh2enu(
        patO: Double, ponO: Double, pelO: Double,
        pat:  Double, pon:  Double, pel:  Double
    ): DoubleArray {
        val originEcef  = blh2ecef(patO, ponO, pelO)
        val targetEcef  = blh2ecef(pat,  pon,  pel)

        val (ecfxO, ecfyO, ecfzO) = Triple(originEcef[0], originEcef[1], originEcef[2])
        val (ecfx,  ecfy,  ecfz)  = Triple(targetEcef[0], targetEcef[1], targetEcef[2])

        // Build rotation: ENU = Rot × (ECEF_target − ECEF_origin)
        var rot = mulMat(
            mulMat(matZ(90.0), matY(90.0 - patO)),
            matZ(ponO)
        )

        // The rotation applies Rz(lon0) first, then tilts by the colatitude so local up lies on Z,
        // then turns 90° about Z so X points east and Y points north.
        val delta = doubleArrayOf(ecfx - ecfxO, ecfy - ecfyO, ecfz - ecfzO)
        return rotate(rot, delta)
    }

    /**
     * Converts ECEF (X, Y, Z) to geodetic coordinates (lat, lon, h).
     *
     * @param x ECEF X (metres)
     * @param y ECEF Y (metres)
     * @param z ECEF Z (metres)
     * @return  DoubleArray of [lat (degrees), lon (degrees), h (metres)]
     */
    private fun ecef2blh(x: Double, y: Double, z: Double): DoubleArray {
        // p is the distance from the Z axis. atan2 keeps longitude in (−180°, 180°] and handles
        // every quadrant.
        val p = sqrt(x * x + y * y)
        // This is a closed-form single step from a parametric-latitude estimate, with no
        // iteration.
        var theta = atan2(SEMI_MAJOR_AXIS * z, SEMI_MINOR_AXIS * p)
        var st = sin(theta)
        var ct = cos(theta)
        val numerator = z + ED2 * SEMI_MINOR_AXIS * st.pow(3)
        var lat = atan2(numerator, p - E2 * SEMI_MAJOR_AXIS * ct.pow(3))
        val lon = atan2(y, x)
        st = sin(lat)
        val nLat = SEMI_MAJOR_AXIS / sqrt(1.0 - E2 * st * st)
        val h = p / cos(lat) - nLat
        return doubleArrayOf(lat * 180.0 / Math.PI, lon * 180.0 / Math.PI, h)
    }

    /**
     * Converts a local ENU position vector back to geodetic coordinates (lat, lon, h).
     *
     * @param patO  Origin latitude  (degrees)
     * @param ponO  Origin longitude (degrees)
     * @param pelO  Origin ellipsoidal height (metres)
     * @param e     East component (metres)
     * @param n     North component (metres)
     * @param u     Up component (metres)
     * @return      DoubleArray of [lat (degrees), lon (degrees), h (metres)]
     */
    private fun enu2blh(
        patO: Double, ponO: Double, pelO: Double,
        e:    Double, n:    Double, u:   Double
    ): DoubleArray {
        // This is the inverse of the rotation in blh2enu: the same factors in reverse order with
        // negated angles.
        val rot = matZ(-ponO)
            .let { mulMat(it, matY(-(90.0 - patO))) }
            .let { mulMat(it, matZ(-90.0)) }

        val delta    = rotate(rot, doubleArrayOf(e, n, u))
        val originEcef  = blh2ecef(patO, ponO, pelO)
        val (x, y, z)   = Triple(originEcef[0], originEcef[1], originEcef[2])

        // The rotated vector is an offset, so it must be added to the origin's ECEF position
        // before converting back.
        return ecef2blh(delta[0] + x, delta[1] + y, delta[2] + z)
    }

    // ---- Formatting helper -----------------------------------------------

    private fun format(value: Double, decimals: Int): String =
        String.format("%.${decimals}f", value)

    // ---- Rotation matrices -----------------------------------------------

    private fun matX(ang: Double): Array<DoubleArray> {
        val par  = ang * PI_180
        val cosP = cos(par)
        val sinP = sin(par)
        return arrayOf(
            doubleArrayOf(1.0,   0.0,  0.0),
            doubleArrayOf(0.0,  cosP,  sinP),
            doubleArrayOf(0.0, -sinP,  cosP)
        )
    }

    private fun matY(ang: Double): Array<DoubleArray> {
        val par  = ang * PI_180
        val cosP = cos(par)
        val sinP = sin(par)
        return arrayOf(
            doubleArrayOf(cosP,  0.0, -sinP),
            doubleArrayOf(0.0,   1.0,  0.0),
            doubleArrayOf(sinP,  0.0,  cosP)
        )
    }

    private fun matZ(ang: Double): Array<DoubleArray> {
        // These are frame rotations. matZ(90) maps (1, 0, 0) to (0, −1, 0), which expresses the
        // vector in axes turned +90°.
        val par  = ang * PI_180
        val cosP = cos(par)
        val sinP = sin(par)
        return arrayOf(
            doubleArrayOf( cosP, sinP, 0.0),
            doubleArrayOf(-sinP, cosP, 0.0),
            doubleArrayOf( 0.0,  0.0,  1.0)
        )
    }

    // ---- Matrix helpers --------------------------------------------------

    /**
     * Multiplies two 3×3 matrices.
     * Returns a 3×3 DoubleArray representing M1 × M2.
     */
    private fun mulMat(mat1: Array<DoubleArray>, mat2: Array<DoubleArray>): Array<DoubleArray> {
        // The order of the factors matters: when the product is passed to rotate, mat2 is applied
        // to the vector first.
        val result = Array(3) { DoubleArray(3) }
        for (i in 0..2) {
            for (j in 0..2) {
                for (k in 0..2) {
                    result[i][j] += mat1[i][k] * mat2[k][j]
                }
            }
        }
        return result
    }

    /**
     * Multiplies a 3×3 matrix by a 3-vector.
     * Returns a 3-length DoubleArray: mat × vector.
     */
    private fun rotate(mat: Array<DoubleArray>, pt: DoubleArray): DoubleArray {
        val result = DoubleArray(3)
        for (i in 0..2) {
            for (j in 0..2) {
                result[i] += mat[i][j] * pt[j]
            }
        }
        return result
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    fun wgs84ToEnu(
        lat:    Double,
        lon:    Double,
        height: Double = 0.0
    ): DoubleArray {
        // The first point becomes the origin, and its own ENU position is (0, 0, 0). Later calls
        // are relative to it until the reset.
        if (!isOriginSet) {
            originLat    = lat
            originLon    = lon
            originHeight = height
            isOriginSet  = true
            return doubleArrayOf(0.0, 0.0, 0.0)
        }

        return blh2enu(
            patO = originLat,    ponO = originLon,    pelO = originHeight,
            pat  = lat,          pon  = lon,          pel  = height
        )
    }


    /**
     * d is used as the north component.
     */
    fun enuToWgs84(e: Double, d: Double, u: Double): DoubleArray {
        // With no origin set, this returns (0, 0, 0) rather than failing.
        if (!isOriginSet) return doubleArrayOf(0.0, 0.0, 0.0)
        return enu2blh(
            patO = originLat,    ponO = originLon,    pelO = originHeight,
            e    = e,            n    = d,            u    = u
        )
    }

    /**
     * Only clears the flag. The origin values keep their old contents until the next wgs84ToEnu
     * call overwrites them.
     */
    fun resetEnuBenchmarkPoint() {
        isOriginSet = false
    }

    // -------------------------------------------------------------------------
    // Companion / constants
    // -------------------------------------------------------------------------

    companion object {
        // WGS84 semi-major axis (metres)
        private const val SEMI_MAJOR_AXIS = 6378137.0

        // WGS84 inverse flattening
        private const val ONE_F = 298.257223563

        // Degrees → radians
        private const val PI_180 = Math.PI / 180.0

        // First eccentricity squared:  e² = 2f − f²
        private val E2 = 0.0066943799901413165

        // Semi-minor axis:  b = a × sqrt(1 − e²)
        private val SEMI_MINOR_AXIS = 6356752.314245179

        // Second eccentricity squared:  e'² = e² × a² / b²
        private val ED2 =
            E2 * SEMI_MAJOR_AXIS * SEMI_MAJOR_AXIS /
                    (SEMI_MINOR_AXIS * SEMI_MINOR_AXIS)
    }
}
