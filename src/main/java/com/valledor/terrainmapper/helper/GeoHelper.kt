package com.valledor.terrainmapper.helper

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.entity.MiscUtils
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Utility class for converting coordinates between different geographic coordinate systems.
 *
 * <p>Provides conversions between:
 * <ul>
 *   <li>WGS84 (standard GPS coordinates, longitude/latitude/height)
 *   <li>ENU (local Cartesian coordinates: East, North, Up)
 *   <li>EPSG:3857 (Web Mercator projection coordinates)
 *   <li>ECEF (Earth-Centered, Earth-Fixed coordinates)
 * </ul>
 *
 * <p>The class maintains an ENU benchmark point (first point) for relative coordinate calculations.
 * When enabled, {@link BlhToEnu} is used for ENU conversions.
 *
 * <p>Use {@link #getSharedInstance()} for singleton access or {@link #createInstance()} for
 * a new instance.
 *
 */
class GeoHelper private constructor() {

    companion object {
        private var sharedInstance: GeoHelper? = null

        /**
         * Returns the singleton instance of GeoHelper.
         *
         * @return Shared GeoHelper instance
         */
        fun getSharedInstance(): GeoHelper {
            // Created on the first call and reused afterwards; instances from createInstance keep
            // their own benchmark and scratch arrays.
            return sharedInstance ?: GeoHelper().also { sharedInstance = it }
        }

        /**
         * Creates a new independent GeoHelper instance.
         *
         * @return New GeoHelper instance
         */
        fun createInstance(): GeoHelper {
            return GeoHelper()
        }
    }

    /**
     * Represents a point in the ENU (East-North-Up) local Cartesian coordinate system.
     *
     * @property x East coordinate in meters (positive eastward from benchmark)
     * @property y North coordinate in meters (positive northward from benchmark)
     * @property z Up coordinate in meters (positive upward from benchmark)
     */
    data class ENU(var x: Double = 0.0, var y: Double = 0.0, var z: Double = 0.0) : Parcelable {
        /**
         * Reads must follow the order writeToParcel uses: x, y, z.
         */
        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        /**
         * Missing entries become 0.0 and extra entries are ignored, so an empty array gives (0, 0,
         * 0).
         */
        constructor(enu: DoubleArray) : this(
            enu.getOrElse(0) { 0.0 },
            enu.getOrElse(1) { 0.0 },
            enu.getOrElse(2) { 0.0 }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(x)
            parcel.writeDouble(y)
            parcel.writeDouble(z)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "ENU(x=$x, y=$y, z=$z)"
        }

        /**
         * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ENU> {
            override fun createFromParcel(parcel: Parcel): ENU {
                return ENU(parcel)
            }

            override fun newArray(size: Int): Array<ENU?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents a geographic point in the EPSG:3857 (Web Mercator) projection system.
     *
     * @property x Meters east from the prime meridian (longitude 0)
     * @property y Meters north from the equator (latitude 0)
     */
    data class EPSG3857(var x: Double = 0.0, var y: Double = 0.0) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

        constructor(epsG3857: DoubleArray) : this(
            epsG3857.getOrElse(0) { 0.0 },
            epsG3857.getOrElse(1) { 0.0 }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(x)
            parcel.writeDouble(y)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "EPSG3857(x=$x, y=$y)"
        }

        companion object CREATOR : Parcelable.Creator<EPSG3857> {
            override fun createFromParcel(parcel: Parcel): EPSG3857 {
                return EPSG3857(parcel)
            }

            override fun newArray(size: Int): Array<EPSG3857?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents a geographic point in the WGS84 coordinate system.
     *
     * @property lon Longitude in degrees (East is positive, West is negative)
     * @property lat Latitude in degrees (North is positive, South is negative)
     * @property hgt Ellipsoidal height in meters above the WGS84 ellipsoid
     */
    data class WGS84(var lon: Double = 0.0, var lat: Double = 0.0, var hgt: Double = 0.0) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        constructor(wgs84: DoubleArray) : this(
            wgs84.getOrElse(0) { 0.0 },
            wgs84.getOrElse(1) { 0.0 },
            wgs84.getOrElse(2) { 0.0 }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(lon)
            parcel.writeDouble(lat)
            parcel.writeDouble(hgt)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "WGS84(lon=$lon, lat=$lat, hgt=$hgt)"
        }

        companion object CREATOR : Parcelable.Creator<WGS84> {
            override fun createFromParcel(parcel: Parcel): WGS84 {
                return WGS84(parcel)
            }

            override fun newArray(size: Int): Array<WGS84?> {
                return arrayOfNulls(size)
            }
        }
    }

    private val radius = 6378137.0
    private val radiusB = 6356752.314245
    /**
     * First eccentricity squared from the two radii, about 0.00669438.
     */
    private val e = ((radius * radius) - (radiusB * radiusB)) / (radius * radius)
    /**
     * About 20037508.34 m, the Web Mercator x at longitude 180 and the clamp limit for y.
     */
    private val halfSize = PI * radius
    private var isFirstPoint: Boolean = true
    /**
     * Holds [lon, lat, height] in degrees, while bPos holds [lat, lon, height] in radians; the two
     * orders differ.
     */
    private var firstPoint: DoubleArray = DoubleArray(3) { 0.0 }
    private val bPos: DoubleArray = DoubleArray(3) { 0.0 }
    private val DEG2RAD: Double = PI / 180.0
    private val RAD2DEG: Double = 180.0 / PI
    private var bECEF: DoubleArray = DoubleArray(3) { 0.0 }
    private val rPos: DoubleArray = DoubleArray(3) { 0.0 }
    private var rECEF: DoubleArray = DoubleArray(3) { 0.0 }
    private val vECEF: DoubleArray = DoubleArray(3) { 0.0 }
    /**
     * While this is true every ENU call goes through blhToEnu, and isFirstPoint, firstPoint, bPos
     * and bECEF are neither read nor updated.
     */
    private var useBlhToEnu: Boolean = true
    private var blhToEnu: BlhToEnu = BlhToEnu()

    // --- WGS84 ellipsoid constants ---
    /** Equatorial radius of the WGS84 ellipsoid [m] */
    private val RE_WGS84: Double = 6378137.0

    /** Flattening of the WGS84 ellipsoid (1/298.257223563) */
    private val FE_WGS84: Double = 0.0033528106647474805

    // --- Public API ---

    /**
     * Converts EPSG:3857 coordinates to WGS84 coordinates.
     *
     * @param epsg3857 EPSG3857 coordinate object
     * @return DoubleArray containing [longitude, latitude] in degrees
     */
    fun epsg3857ToWGS84(epsg3857: EPSG3857): DoubleArray {
        val wgs84 = DoubleArray(2)
        // x = halfSize gives 180 degrees and x = -halfSize gives -180 degrees.
        wgs84[0] = (epsg3857.x / halfSize) * 180.0
        // Inverse of the Mercator y formula; y = 0 gives atan(1) * 2 - pi/2 = 0 degrees.
        wgs84[1] = Math.atan(Math.exp((epsg3857.y / radius))) * 2 - PI / 2
        wgs84[1] *= RAD2DEG
        return wgs84
    }

    /**
     * Converts EPSG:3857 coordinates to WGS84 coordinates.
     *
     * @param epsg3857 EPSG3857 coordinate object
     * @return WGS84 object with [longitude, latitude, height] in degrees and meters
     */
    fun epsg3857ToWGS84Object(epsg3857: EPSG3857): WGS84 {
        val wgs84 = epsg3857ToWGS84(epsg3857)
        // Web Mercator carries no height, so it is set to 0.0.
        return WGS84(wgs84[0], wgs84[1], 0.0)
    }

    /**
     * Converts WGS84 coordinates to EPSG:3857 (Web Mercator) coordinates.
     *
     * <p>The y coordinate is clamped to [-halfSize, halfSize].
     *
     * @param lon Longitude in degrees
     * @param lat Latitude in degrees
     * @return EPSG3857 coordinates in meters
     */
    fun wgs84ToEPSG3857(lon: Double, lat: Double): EPSG3857 {
        val x = halfSize * lon / 180
        // At lat 0, tan(pi/4) is 1 and y is 0. The clamp to halfSize matches about ±85.0511
        // degrees. At lat -90, tan(0) is 0 and ln gives -Infinity, which the clamp turns into
        // -halfSize.
        var y = radius * ln(tan(((90 + lat) * PI / 360.0)))
        y = y.coerceIn(-halfSize, halfSize)
        return EPSG3857(x, y)
    }

    /**
     * Converts WGS84 object to EPSG:3857 coordinates.
     *
     * @param wgs84 WGS84 coordinate object
     * @return EPSG3857 coordinates in meters
     */
    fun wgs84ObjectToEPSG3857(wgs84: WGS84): EPSG3857 {
        // The height of the WGS84 object is ignored.
        return wgs84ToEPSG3857(wgs84.lon, wgs84.lat)
    }

    /**
     * Converts WGS84 coordinates to ENU (local Cartesian) coordinates.
     *
     * <p>On first call, the provided point becomes the ENU benchmark (origin at 0,0,0).
     * Subsequent calls return coordinates relative to this benchmark.
     *
     * @param lon Longitude in degrees
     * @param lat Latitude in degrees
     * @param hgt Ellipsoidal height in meters
     * @return ENU coordinates relative to the benchmark point
     */
    fun wgs84ToENU(lon: Double, lat: Double, hgt: Double): ENU {
        if (useBlhToEnu) {
            // BlhToEnu takes latitude before longitude, unlike this method's parameter order.
            val enu = blhToEnu.wgs84ToEnu(lat, lon, hgt)
            return ENU(enu[0], enu[1], enu[2])
        }
        // The first point after creation or reset becomes the benchmark, so its own result is (0,
        // 0, 0).
        if (isFirstPoint) {
            setENUBenchmark(lon, lat, hgt)
        }
        rPos[0] = lat * DEG2RAD
        rPos[1] = lon * DEG2RAD
        rPos[2] =  hgt
        rECEF = pos2ecef(rPos)
        // rPos, vECEF and the benchmark arrays are shared fields, so two calls running at once on
        // one instance overwrite each other's intermediate values.
        vECEF[0] = rECEF[0] - bECEF[0]
        vECEF[1] = rECEF[1] - bECEF[1]
        vECEF[2] = rECEF[2] - bECEF[2]
        val enu = DoubleArray(3)
        val v = ecef2enu(bPos, vECEF)
        enu[0] = v[0]
        enu[1] = v[1]
        enu[2] = v[2]
        return ENU(enu[0], enu[1], enu[2])
    }

    /**
     * Converts WGS84 object to ENU coordinates.
     *
     * @param wgs84 WGS84 coordinate object
     * @return ENU coordinates
     */
    fun wgs84ObjectToENU(wgs84: WGS84): ENU {
        return wgs84ToENU(wgs84.lon, wgs84.lat, wgs84.hgt)
    }

    /**
     * Resets the ENU benchmark point to be re-calculated on next conversion.
     */
    fun resetEnuBenchmarkPoint() {
        if (useBlhToEnu) {
            blhToEnu.resetEnuBenchmarkPoint()
        } else {
            // Only the active path is reset; with useBlhToEnu true, isFirstPoint is left
            // unchanged.
            isFirstPoint = true
        }
    }

    /**
     * Returns the current ENU benchmark point coordinates.
     *
     * @return DoubleArray with [longitude, latitude, height] of the benchmark
     */
    fun getEnuBenchmarkPoint(): DoubleArray {
        return if (useBlhToEnu) {
            doubleArrayOf(
                blhToEnu.originLon,
                blhToEnu.originLat,
                blhToEnu.originHeight
            )
        } else {
            // Returns the stored array itself, so a caller's writes change firstPoint.
            // setENUBenchmark replaces the array rather than refilling it, so an array returned
            // earlier keeps the old benchmark.
            firstPoint
        }
    }

    /**
     * Returns the current ENU benchmark point as a WGS84 object.
     *
     * @return WGS84 object with benchmark coordinates
     */
    fun getEnuBenchmarkPointAsWGS84(): WGS84 {
        return if (useBlhToEnu) {
            WGS84(
                blhToEnu.originLon,
                blhToEnu.originLat,
                blhToEnu.originHeight
            )
        } else {
            WGS84(firstPoint[0], firstPoint[1], firstPoint[2])
        }
    }

    /**
     * Converts ENU coordinates back to WGS84 coordinates.
     *
     * @param enu ENU coordinates relative to the benchmark
     * @return DoubleArray containing [longitude, latitude, height]
     */
    fun enuToWGS84(enu: ENU): DoubleArray {
        if (useBlhToEnu) {
            val wgs = blhToEnu.enuToWgs84(enu.x, enu.y, enu.z)
            // BlhToEnu returns latitude first; the first two entries are swapped so this method
            // returns [lon, lat, height] like the other path.
            return doubleArrayOf(wgs[1], wgs[0], wgs[2])
        }
        val enuDArr = doubleArrayOf(enu.x, enu.y, enu.z)
        // The 'T','N' mode reads the matrix from xyz2enu through its transpose and maps the ENU
        // offset onto an ECEF offset from bECEF, which ecef2pos then turns into [lon, lat,
        // height].
        val G = matmul(charArrayOf('T', 'N'), 3, 1, 3, 1.0, xyz2enu(bPos), enuDArr, 0.0)
        vECEF[0] = bECEF[0] + G[0]
        vECEF[1] = bECEF[1] + G[1]
        vECEF[2] = bECEF[2] + G[2]
        return ecef2pos(vECEF)
    }

    /**
     * Converts ENU to WGS84 object.
     *
     * @param enu ENU coordinates
     * @return WGS84 object
     */
    fun enuToWGS84Object(enu: ENU): WGS84 {
        val wgs = enuToWGS84(enu)
        return WGS84(wgs[0], wgs[1], wgs[2])
    }

    /**
     * Matrix multiplication: C = alpha*op(A)*op(B) + beta*C
     *
     * @param tr     2 value character array to control the operation return
     * @param n      row size of output matrix C (after transposal)
     * @param k      column size of output matrix C (after transposal)
     * @param m      column size of input matrix A (after transposal)
     * @param alpha  scalar control factor to include the multiplication result
     * @param A      On execution, it is mapped to input matrix A[n*m]
     * @param B      On execution, it is mapped to input matrix B[k*m]
     * @param beta   scalar control factor to include the output matrix C
     *
     * @return return output matrix C[n*k] = alpha * A * B + beta * C
     */
    fun matmul(tr: CharArray, n: Int, k: Int, m: Int, alpha: Double, A: DoubleArray, B: DoubleArray, beta: Double): DoubleArray {
        var temp: Double
        // c starts as zeros, so the beta term always adds zero and the result is alpha * op(A) *
        // op(B).
        val c: DoubleArray = DoubleArray(n * k)
        val mode: Int
        // Any tr pair other than NN, NT or TN, including lowercase letters, falls through to mode
        // 4; tr must hold at least two characters.
        if ((tr[0] == 'N') && (tr[1] == 'N')) {
            mode = 1
        } else if ((tr[0] == 'N') && (tr[1] == 'T')) {
            mode = 2
        } else if ((tr[0] == 'T') && (tr[1] == 'N')) {
            mode = 3
        } else {
            mode = 4
        }

        var index_1: Int
        var index_2: Int

        for (i in 0 until n) {
            for (j in 0 until k) {
                temp = 0.0
                when (mode) {
                    1 -> {
                        for (l in 0 until m) {
                            // Mode 1 reads A column-major, A(i,l) at l*n+i, and B(l,j) at j*m+l.
                            index_1 = (l * n) + i
                            index_2 = (j * m) + l
                            temp += A[index_1] * B[index_2]
                        }
                    }
                    2 -> {
                        for (l in 0 until m) {
                            index_1 = (l * n) + i
                            index_2 = (l * k) + j
                            temp += A[index_1] * B[index_2]
                        }
                    }
                    3 -> {
                        for (l in 0 until m) {
                            // Mode 3 reads A(l,i) at i*m+l, so op(A) is the transpose of the
                            // column-major A.
                            index_1 = (i * m) + l
                            index_2 = (j * m) + l
                            temp += A[index_1] * B[index_2]
                        }
                    }
                    4 -> {
                        for (l in 0 until m) {
                            temp += A[(i * m) + l] * B[(l * k) + j]
                        }
                    }
                }
                // Output is column-major, C(i,j) at j*n+i; with k = 1 the result is a plain vector
                // of length n.
                c[j * n + i] = alpha * temp + beta * c[j * n + i]
            }
        }
        return c
    }

    /**
     * Convert "xyz" ECEF coordinates to geodetic position "pos".
     * "pos" is solved in closed form (no iteration).
     *
     * @param ecef x-y-z in Earth Centered Earth Fixed (ECEF) coordinate system
     * @return [longitude, latitude] in degrees and height in meters
     */
    fun ecef2pos(ecef: DoubleArray): DoubleArray {
        val x = ecef[0]
        val y = ecef[1]
        val z = ecef[2]

        val a = RE_WGS84
        // semi-minor axis
        val b = (1.0 - FE_WGS84) * a
        val a2 = a * a
        val b2 = b * b
        val diff = a2 - b2
        // first and second eccentricity squared
        val e2 = diff / a2
        val ep2 = diff / b2

        // p is the distance from the polar axis. When p is 0 and z is nonzero, the latitude
        // quotient divides by zero and atan returns ±90 degrees.
        val p2 = y * y + x * x
        val p = sqrt(p2)
        val f = 54 * b * b * z * z
        val oneMinusE2 = 1.0 - e2
        val zTerm = oneMinusE2 * z * z
        val g = p2 + zTerm - diff * e2
        val c = e2 * e2 * f * p2 / (g * g * g)
        val s = Math.cbrt(sqrt(c * 2 + c * c) + (1.0 + c))
        val sk = 1.0 / s + s + 1.0
        val pFactor = f / (3 * sk * sk * g * g)
        val q = sqrt(2 * e2 * e2 * pFactor + 1.0)
        val onePlusQ = 1.0 + q
        val r0 = sqrt(
            MiscUtils.subtractProduct(
                pFactor, 0.5, p2,
                (1.0 / q + 1.0) * (a * 0.5 * a) - oneMinusE2 * pFactor * z * z / (q * onePlusQ)
            )
        ) + -(pFactor * e2 * p) / onePlusQ
        val pr = p - r0 * e2
        val pr2 = pr * pr
        val u = sqrt(z * z + pr2)
        val av = a * sqrt(pr2 + zTerm)

        // Output order is [lon, lat, height] in degrees, the reverse of pos2ecef's [lat, lon,
        // height] input in radians.
        return doubleArrayOf(
            atan2(y, x) * RAD2DEG,
            atan((ep2 * (b2 * z / av) + z) / p) * RAD2DEG,
            (1.0 - b2 / av) * u
        )
    }

    /**
     * Convert geodetic position "pos" to ECEF coordinate "ecef".
     *
     * @param pos Vector containing the geodetic position [lat, lon, height].
     * @return Vector of ECEF coordinates [x, y, z].
     */
    fun pos2ecef(pos: DoubleArray): DoubleArray {
        // pos[0] and pos[1] must already be in radians, latitude first.
        val sinp = sin(pos[0])
        val cosp = cos(pos[0])
        val sinl = sin(pos[1])
        val cosl = cos(pos[1])
        // f * (2 - f) is the first eccentricity squared, about 0.00669438, the same value as e
        // above.
        val e2 = FE_WGS84 * (2.0 - FE_WGS84)
        val v = RE_WGS84 / sqrt(MiscUtils.subtractProduct(e2, sinp, sinp, 1.0))

        return doubleArrayOf(
            (v + pos[2]) * cosp * cosl,
            (v + pos[2]) * cosp * sinl,
            (v * (1.0 - e2) + pos[2]) * sinp
        )
    }

    /**
     * Returns the matrix "E" that transforms a vector of ECEF coordinates
     * to a coordinates vector in the ENU coordinate system.
     *
     * @param pos Vector containing the geodetic position [lat, lon] in radians.
     * @return 3x3 matrix "E" (flattened)
     */
    fun xyz2enu(pos: DoubleArray): DoubleArray {
        val sinp = sin(pos[0])
        val cosp = cos(pos[0])
        val sinl = sin(pos[1])
        val cosl = cos(pos[1])
        // Flattened column by column, as matmul reads it: rows east, north, up.
        return doubleArrayOf(
            -sinl, -sinp * cosl, cosp * cosl,
            cosl, -sinp * sinl, cosp * sinl,
            0.0, cosp, sinp
        )
    }
    /**
     * Converts ECEF vector coordinates to ENU coordinate system.
     *
     * @param pos Vector containing the geodetic position [Lat, Lon] in radians.
     * @param r Vector containing ECEF coordinates [x, y, z].
     * @return Vector of ENU coordinates [e, n, u].
     */
    fun ecef2enu(pos: DoubleArray, r: DoubleArray): DoubleArray {
        val matrixE = xyz2enu(pos)
        return matmul(charArrayOf('N', 'N'), 3, 1, 3, 1.0, matrixE, r, 0.0)
    }

    private fun setENUBenchmark(lon: Double, lat: Double, height: Double ) {
        firstPoint = doubleArrayOf(lon, lat, height)
        bPos[0] = lat * DEG2RAD
        bPos[1] = lon * DEG2RAD
        bPos[2] =  height
        // The benchmark's ECEF is computed once here, so later conversions only subtract it.
        bECEF = pos2ecef(bPos)
        isFirstPoint = false
    }

}
