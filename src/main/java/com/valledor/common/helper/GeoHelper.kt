/*
 * Converts between WGS84 longitude, latitude and height, a local east-north-up frame anchored at a
 * benchmark point, and spherical Web Mercator metres. While useBlhToEnu is true, which is its
 * starting value and which no code here changes, the ENU and benchmark methods delegate to a
 * BlhToEnu and swap argument order where needed. Otherwise the first point given to wgs84ToENU
 * becomes the benchmark, cached in radians in bPos and in ECEF in bECEF. Each later point goes
 * through pos2ecef, is differenced against the benchmark and is rotated by the xyz2enu matrix via
 * matmul, and enuToWGS84 undoes this with the transposed rotation and the closed-form ecef2pos.
 * The benchmark and scratch arrays belong to the instance, so every user of sharedInstance shares
 * one benchmark, while createInstance gives an independent one.
 */
package com.valledor.common.helper

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class GeoHelper private constructor() {

    companion object {

        /**
         * Set on the first read of sharedInstance and never cleared afterwards.
         */
        private var instance: GeoHelper? = null

        /**
         * Every read after the first returns the same object, so its callers share the ENU
         * benchmark and the scratch arrays below.
         */
        val sharedInstance: GeoHelper
            get() {
                if (instance == null) {
                    instance = GeoHelper()
                }
                return instance!!
            }

        /**
         * Each call builds a separate object with its own benchmark state, independent of
         * sharedInstance.
         */
        fun createInstance(): GeoHelper {
            return GeoHelper()
        }
    }

    //地理
    private val RADIUS = 6378137.0
    /**
     * Semi-major and semi-minor axes of the WGS84 ellipsoid in metres; RADIUS is also the sphere
     * radius used for Web Mercator.
     */
    private val RADIUS_B = 6356752.314245

    private val E = (RADIUS * RADIUS - RADIUS_B * RADIUS_B)/(RADIUS * RADIUS)
    /**
     * Half the Web Mercator world extent, about 20037508.34 m: longitude 180 maps to x =
     * HALF_SIZE, and y is clamped to plus or minus this value.
     */
    private val HALF_SIZE =   RADIUS * PI

    private val DEG2RAD = PI / 180.0
    private val RAD2DEG = 180.0 / PI


    /**
     * Radius and flattening used by pos2ecef and ecef2pos; the squared eccentricity there is
     * derived as f(2 - f).
     */
    private val RE_WGS84 = 6378137.0             /* std param for GRS80, WGS84 (m) */
    private val FE_WGS84 = 1.0 / 298.257223563   /* earth flat (ellipsoidal) */



    /**
     * The fields from here to vECEF are read only while useBlhToEnu is false; isFirstPoint stays
     * true until setEnuBenchmark runs.
     */
    private var isFirstPoint : Boolean = true
    /**
     * Kept in caller order (lon, lat, hgt in degrees) for the getters, whereas bPos and rPos hold
     * latitude and longitude in radians, then height.
     */
    private var firstPoint = doubleArrayOf(0.0, 0.0, 0.0)

    private val bPos = doubleArrayOf(0.0, 0.0, 0.0)
    /**
     * The benchmark in ECEF metres, cached so each conversion only has to compute the current
     * point.
     */
    private var bECEF = doubleArrayOf(0.0, 0.0, 0.0)
    private val rPos = doubleArrayOf(0.0, 0.0, 0.0)
    private var rECEF = doubleArrayOf(0.0, 0.0, 0.0)
    /**
     * Scratch vector shared by wgs84ToENU and enuToWGS84 and overwritten on every call.
     */
    private val vECEF = doubleArrayOf(0.0, 0.0, 0.0)

    // 为 true 时坐标转换交给 BlhToEnu 处理
    private var useBlhToEnu: Boolean = true
    private var blhToEnu = BlhToEnu()

    /**
     *  设置当前点为后续计算基准点
     */
    private fun setEnuBenchmark(lon: Double, lat: Double, hgt: Double) {

        firstPoint = doubleArrayOf(lon, lat, hgt)

        // Latitude goes first because pos2ecef and xyz2enu read pos[0] as latitude and pos[1] as
        // longitude.
        bPos[0] = lat * DEG2RAD
        bPos[1] = lon * DEG2RAD
        bPos[2] = hgt

        val r = pos2ecef(bPos)
        bECEF = r

        isFirstPoint = false
    }

    /**
     *  重置基准点
     */
    fun resetEnuBenchmarkPoint() {
        if (useBlhToEnu) {
            blhToEnu.resetEnuBenchmarkPoint()
            return
        }
        // Only the flag changes: bPos and bECEF keep the old benchmark until the next wgs84ToENU
        // call replaces them, so enuToWGS84 in between still uses it.
        isFirstPoint = true
    }

    /**
     *  是否已设置基准点
     *  @return -返回true 表示已经设置 返回false 表示还没有设置
     */
    fun isEnuBenchmarkSet() : Boolean {
        if (useBlhToEnu) {
            return blhToEnu.isOriginSet
        }
        return !isFirstPoint
    }

    /**
     *  获取基准点
     *  @return - 基准点 lon,lat,hgt
     */
    fun getEnuBenchmarkPoint() : DoubleArray {
        if (useBlhToEnu) {
            return doubleArrayOf(blhToEnu.originLon, blhToEnu.originLat, blhToEnu.originHeight)
        }
        // Returns the stored array itself, which is all zeros before any benchmark is set, so
        // writes by the caller change what later getters return.
        return firstPoint;
    }

    /**
     *  获取基准点
     *  @return - 基准点 WGS84
     */
    fun getEnuBenchmarkPointAsWGS84() : WGS84 {
        if (useBlhToEnu) {
            return WGS84(blhToEnu.originLon, blhToEnu.originLat, blhToEnu.originHeight)
        }
        return WGS84(firstPoint[0], firstPoint[1], firstPoint[2])
    }

    /**
     *  @param lon            - 经度
     *   @param lat            - 纬度
     *   @param hgt            - 高度
     *   @return     - ENU
     */
    fun wgs84ToENU(lon: Double, lat: Double, hgt: Double) : ENU {

        if (useBlhToEnu) {
            // BlhToEnu 的参数顺序为 lat, lon, hgt
            val r = blhToEnu.wgs84ToEnu(lat, lon, hgt)
            return ENU(r[0], r[1], r[2])
        }

        // The first point converted becomes the benchmark, so it comes back as ENU (0, 0, 0)
        // because its ECEF difference below is zero.
        if (isFirstPoint) {
            setEnuBenchmark(lon, lat, hgt)
        }

        rPos[0] = lat * DEG2RAD
        rPos[1] = DEG2RAD * lon
        rPos[2] = hgt
        rECEF = pos2ecef(rPos)

        // The offset is taken in ECEF and then rotated with the benchmark's latitude and
        // longitude, not with the current point's.
        vECEF[0] = rECEF[0] - bECEF[0]
        vECEF[1] = rECEF[1] - bECEF[1]
        vECEF[2] = rECEF[2] - bECEF[2]
        val r = ecef2enu(bPos,vECEF)

        return ENU(r)
    }


    fun wgs84ObjectToENU(wgs84: WGS84) : ENU {
        return this.wgs84ToENU(wgs84.lon,wgs84.lat,wgs84.hgt)
    }

    /**
     *  @param enu            - ENU 单位是米M
     *  @return     -  WGS84 （lon lat hgt）
     */
    fun enuToWGS84(enu: ENU) : DoubleArray {

        if (useBlhToEnu) {
            // BlhToEnu 返回 lat, lon, hgt
            val blh = blhToEnu.enuToWgs84(enu.x, enu.y, enu.z)
            // Reordered to lon, lat, hgt to match the other path and the WGS84(DoubleArray)
            // constructor.
            return doubleArrayOf(blh[1], blh[0], blh[2])
        }

        val r: DoubleArray
        val matrixV = doubleArrayOf(enu.x, enu.y, enu.z)

        // With 'T', 'N', matmul multiplies the transpose of the ECEF-to-ENU rotation by the ENU
        // vector. The rotation is orthonormal, so this undoes ecef2enu and yields the ECEF offset
        // from the benchmark.
        val matrixR = xyz2enu(bPos)
        val matrixR_0 = charArrayOf('T', 'N')

        var matrixReVale = matmul(matrixR_0,3,1,3,1.0,matrixR,matrixV,0.0)

        vECEF[0] = bECEF[0] + matrixReVale[0]
        vECEF[1] = bECEF[1] + matrixReVale[1]
        vECEF[2] = bECEF[2] + matrixReVale[2]

        r = ecef2pos(vECEF)

        return r
    }

    fun enuToWGS84Object(enu: ENU) : WGS84 {
        val r = this.enuToWGS84(enu)
        return WGS84(r)
    }


    /**
     *  @param lon            - 经度
     *   @param lat           - 纬度
     *   @return     -  EPSG3857
     */
    fun wgs84ToEPSG3857(lon: Double, lat: Double) : EPSG3857 {
        // x is linear in longitude, and y = R ln(tan(pi/4 + lat/2)), so lat 0 gives y = 0. Near
        // the poles y grows without bound (lat -90 gives ln(0) = -Infinity), and the clamp below
        // limits it to plus or minus HALF_SIZE, about plus or minus 85.05 degrees.
        var x = lon * HALF_SIZE / 180
        var y = RADIUS * ln(tan((90.0 + lat) * PI / 360))

        y = Math.min(y, HALF_SIZE)
        y = Math.max(y, -HALF_SIZE)
        return EPSG3857(x, y)
    }

    fun wgs84ObjectToEPSG3857(wgs84: WGS84) : EPSG3857 {
        return this.wgs84ToEPSG3857(wgs84.lon,wgs84.lat)
    }

    /**
     *  @param epsg3857            - 地理坐标系是米M
     *   @return     -  WGS84 （lon lat）
     */
    fun epsg3857ToWGS84(epsg3857: EPSG3857) : DoubleArray {
        // Inverse of wgs84ToEPSG3857: lon = x / HALF_SIZE * 180 and lat = 2 atan(e^(y/R)) - pi/2
        // in degrees. x is not clamped, so an x beyond HALF_SIZE gives a longitude beyond 180.
        return doubleArrayOf((epsg3857.x / HALF_SIZE) * 180.0, (2 * atan(exp(epsg3857.y / RADIUS)) - PI / 2) * RAD2DEG)
    }

    fun epsg3857ToWGS84Object(epsg3857: EPSG3857) : WGS84 {
        val r = this.epsg3857ToWGS84(epsg3857)
        // Web Mercator carries no height, so hgt is set to 0.
        return WGS84(r[0],r[1],0.0)
    }


    /**
     * Builds the 3x3 rotation from ECEF to ENU at pos (latitude and longitude in radians), stored
     * column-major. Its rows are east (-sinl, cosl, 0), north (-sinp cosl, -sinp sinl, cosp) and
     * up (cosp cosl, cosp sinl, sinp).
     */
    fun xyz2enu(pos: DoubleArray) : DoubleArray {
        val sinp = sin(pos[0])
        val cosp = cos(pos[0])
        val sinl = sin(pos[1])
        val cosl = cos(pos[1])

        return doubleArrayOf(-sinl, -sinp * cosl, cosp * cosl, cosl, -sinp * sinl, cosp * sinl, 0.0, cosp, sinp)
    }


    /**
     * Computes alpha times op(A) times op(B) into a new n-by-k array, with every matrix
     * column-major. op(A) is n-by-m and op(B) is m-by-k, and tr[0] and tr[1] choose whether A and
     * B are transposed ('T') or used as stored ('N').
     */
    fun matmul(tr: CharArray , n: Int ,k: Int, m: Int, alpha: Double, A: DoubleArray, B: DoubleArray, beta: Double) : DoubleArray {


        // 1:"nn",2"nt",3"tn",4"tt"
        var nt = if(tr[0] == 'N' && tr[1] == 'N'){
                     1
                 }else if(tr[0] == 'N' && tr[1] == 'T'){
                     2
                 }else if(tr[0] == 'T' && tr[1] == 'N'){
                     3
                 }else{
                     4
                 }

        var v = 0.0

        var idx = 0

        // r is freshly zeroed, so the beta * r term below contributes nothing whatever beta is.
        val r =  DoubleArray(n * k)
        for (i in 0 until n) {
            for (j in 0 until k) {
                 v = 0.0
                if (nt == 1) {
                    idx = 0
                    while (idx < m) {
                        // In case NN, element (i, idx) of A is A[idx * n + i] and element (idx, j)
                        // of B is B[j * m + idx]; the other cases swap these index forms for a
                        // transposed operand.
                        v += A[idx * n + i] * B[j * m + idx]
                        ++idx
                    }
                } else if (nt == 2) {
                    idx = 0
                    while (idx < m) {
                        v += A[idx * n + i] * B[idx * k + j]
                        ++idx
                    }
                } else if (nt == 3) {
                    idx = 0
                    while (idx < m) {
                        v += A[i * m + idx] * B[j * m + idx]
                        ++idx
                    }

                } else {
                    idx = 0
                    while (idx < m) {
                        v += A[i * m + idx] * B[idx * k + j]
                        ++idx
                    }
                }
                r[j * n + i] = beta * r[j * n + i] + alpha * v
            }
        }

        return r
    }

    /**
     * With NN, n = 3, k = 1 and m = 3, this is the rotation times the ECEF offset r, giving east,
     * north and up in metres.
     */
    fun ecef2enu(pos: DoubleArray,r: DoubleArray) : DoubleArray {
        val matrixR = xyz2enu(pos)
        val transpose = charArrayOf('N', 'N')
        return matmul(transpose,3,1,3,1.0,matrixR,r,0.0)
    }

    /**
     * Converts latitude and longitude in radians and height in metres to ECEF metres, using the
     * prime vertical radius v = a / sqrt(1 - e2 sin^2 lat). For example, lat 0, lon 0, height 0
     * gives (6378137, 0, 0).
     */
    fun pos2ecef( pos: DoubleArray) : DoubleArray {

        val sinp = sin(pos[0])
        val cosp = cos(pos[0])
        val sinl = sin(pos[1])
        val cosl = cos(pos[1])
        val e2 = FE_WGS84 * (2.0 - FE_WGS84)
        val v = RE_WGS84/ sqrt(1.0 - e2 * sinp * sinp)
        return doubleArrayOf((v + pos[2]) * cosp * cosl, (v + pos[2]) * cosp * sinl, (v * (1.0 - e2) + pos[2]) * sinp)
    }

    /**
     *  ECEF 转经纬高（闭式解，无迭代）
     *  @return     -  WGS84 （lon lat hgt）
     */
    fun ecef2pos( ecef: DoubleArray) : DoubleArray {

        // Closed-form inverse of pos2ecef. p is the distance from the polar axis, and the chain
        // from f to r0 finds an auxiliary radius from which latitude and height follow without
        // iteration.
        val ecefX: Double = ecef[0]
        val ecefY: Double = ecef[1]
        val ecefZ: Double = ecef[2]

        val a = RE_WGS84                       /* 长半轴 */
        val b = (1.0 - FE_WGS84) * a           /* 短半轴 */
        val a2 = a * a
        val b2 = b * b
        val ab2 = a2 - b2
        val e2 = ab2 / a2                      /* 第一偏心率的平方 */
        val ep2 = ab2 / b2                     /* 第二偏心率的平方 */

        val p2 = ecefY * ecefY + ecefX * ecefX
        val p = sqrt(p2)
        val f = 54 * b * b * ecefZ * ecefZ
        val oneMinusE2 = 1.0 - e2
        val oneMinusE2Z2 = oneMinusE2 * ecefZ * ecefZ
        val g = p2 + oneMinusE2Z2 - ab2 * e2
        val c = e2 * e2 * f * p2 / (g * g * g)
        val s = Math.cbrt(sqrt(c * 2 + c * c) + (1.0 + c))
        val kk = 1.0 / s + s + 1.0
        val pp = f / (3 * kk * kk * g * g)
        val q = sqrt(2 * e2 * e2 * pp + 1.0)
        val onePlusQ = 1.0 + q
        val r0 = sqrt((1.0 / q + 1.0) * (a * 0.5 * a) - oneMinusE2 * pp * ecefZ * ecefZ / (q * onePlusQ) - pp * 0.5 * p2) + -(pp * e2 * p) / onePlusQ
        val pr = p - r0 * e2
        val pr2 = pr * pr
        val u = sqrt(ecefZ * ecefZ + pr2)
        val av = a * sqrt(pr2 + oneMinusE2Z2)

        // atan2 gives longitude in (-180, 180], and atan keeps latitude in [-90, 90]. When p is 0
        // and z is nonzero, the division gives plus or minus infinity and latitude becomes plus or
        // minus 90.
        val lon = atan2(ecefY, ecefX)
        val lat = atan((ep2 * (b2 * ecefZ / av) + ecefZ) / p)
        // Worked example: for (6378137, 0, 0), f = 0, c = 0, s = 1, kk = 3, pp = 0, q = 1 and r0 =
        // a. So pr = a(1 - e2) = b2 / a, av = a * pr, lat = 0 and hgt = pr - b2 / a = 0.
        val hgt = (1.0 - b2 / av) * u

        return doubleArrayOf(lon * RAD2DEG, lat * RAD2DEG, hgt)
    }

    /**
     * Local east, north and up offsets in metres; writeToParcel writes x, y, z in the order the
     * Parcel constructor reads them back.
     */
    data class ENU(var x: Double = 0.0, var y: Double = 0.0, var z: Double = 0.0) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        /**
         * Missing elements default to 0.0, so an empty array gives the origin; elements past index
         * 2 are ignored.
         */
        constructor(enu: DoubleArray) : this(enu.getOrElse(0) { 0.0 }, enu.getOrElse(1) { 0.0 }, enu.getOrElse(2) { 0.0 })

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(x)
            parcel.writeDouble(y)
            parcel.writeDouble(z)
        }

        override fun describeContents(): Int {
            return 0
        }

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
     * Web Mercator x and y in metres, parcelled as two doubles in field order.
     */
    data class EPSG3857(var x: Double = 0.0, var y: Double = 0.0) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

        constructor(epsG3857: DoubleArray) : this(epsG3857.getOrElse(0) { 0.0 }, epsG3857.getOrElse(1) { 0.0 })

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(x)
            parcel.writeDouble(y)
        }

        override fun describeContents(): Int {
            return 0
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
     * Longitude and latitude in degrees and height in metres, matching the lon, lat, hgt arrays
     * returned by enuToWGS84 and ecef2pos.
     */
    data class WGS84(var lon: Double = 0.0, var lat: Double = 0.0, var hgt: Double = 0.0) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        /**
         * As with ENU, short arrays are padded with 0.0.
         */
        constructor(wgs84: DoubleArray) : this(wgs84.getOrElse(0) { 0.0 }, wgs84.getOrElse(1) { 0.0 }, wgs84.getOrElse(2) { 0.0 })

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(lon)
            parcel.writeDouble(lat)
            parcel.writeDouble(hgt)
        }

        override fun describeContents(): Int {
            return 0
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

}
