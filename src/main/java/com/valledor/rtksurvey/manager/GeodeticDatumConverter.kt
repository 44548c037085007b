/*
 * Converts a WGS84 longitude, latitude and ellipsoidal height into a user-defined geodetic,
 * Cartesian or projected coordinate, or into UTM and MGRS. convertWgs84ToCustom dispatches on the
 * target type. Projected results go through createCustomCrs, which builds a proj4 transverse
 * Mercator definition with a +towgs84 seven-parameter shift, and proj4j then transforms from the
 * shared wgs84Crs into it. Cartesian results are computed by hand as ECEF plus a seven-parameter
 * rotation, scale and shift, and geodetic results invert that Cartesian point on the shifted
 * ellipsoid. The UTM and MGRS entry points first pick the zone and central meridian from the
 * position; MGRS then splits the UTM result into a 100 km grid-square label and in-square offsets.
 * wgs84Crs is built once when the object initialises, so a failure to read it makes every call
 * fail.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.CoordinateTypeEnum
import com.valledor.appmodule.bean.ProjectionTypeEnum
import com.valledor.appmodule.bean.ZoneTypeEnum

import android.os.Parcelable

import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.ProjCoordinate
import org.locationtech.proj4j.UnknownAuthorityCodeException
import org.locationtech.proj4j.io.Proj4FileReader

import java.io.IOException

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 测绘坐标系转换器
 * 提供WGS84到大地坐标系、工程坐标系和平面坐标系的转换功能
 * 使用自定义坐标系参数进行转换
 *
 * @param enableHeightFitting 控制高程拟合的可选参数
 *                            - 设置为 true 时启用高程拟合（输出时不加改正后高程）
 *                            - 设置为 false 时输出改正后高程
 */
object GeodeticDatumConverter {

    // 常用数学常量
    private const val PI = 3.14159265358979323846264338327950288419716939937510
    private const val DEG_TO_RAD = PI / 180.0
    private const val RAD_TO_DEG = 180.0 / PI
    /**
     * Converts arc-seconds to radians; the rotation parameters are given in arc-seconds.
     */
    private const val SEC_TO_RAD = PI / (180.0 * 3600.0)

    // WGS84椭球参数
    private const val WGS84_A = 6378137.0
    /**
     * Flattening of WGS84; the custom ellipsoid's flattening is this value minus params.deltaF.
     */
    private const val WGS84_F = 1.0/298.257223563

    // 投影坐标系常量
    private const val ONEHT = 100000.0
    /**
     * TWOMIL is the 2,000,000 m span covered by the 20 MGRS row letters at 100 km each, and ONEHT
     * above is the 100 km square size.
     */
    private const val TWOMIL = 2000000.0

    // 从EPSG参数表读取WGS84(EPSG:4326)定义
    private val wgs84Crs: CoordinateReferenceSystem = run {
        val crsFactory = CRSFactory()
        val wgs84Params = try {
            // substring(5) strips the "EPSG:" prefix, so "4326" is looked up in proj4j's bundled
            // EPSG parameter file.
            Proj4FileReader().readParametersFromFile("EPSG", "EPSG:4326".substring(5))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // A missing entry and an IOException both end here and throw, which aborts initialisation
        // of the whole object.
        if (wgs84Params == null) {
            throw UnknownAuthorityCodeException("EPSG:4326")
        }
        crsFactory.createFromParameters("EPSG:4326", wgs84Params)
    }

    /**
     * 将WGS84坐标转换为自定义测绘坐标系
     *
     * @param longitude WGS84经度(度)
     * @param latitude WGS84纬度(度)
     * @param height WGS84椭球高(米)
     * @param params 自定义坐标系参数
     * @param targetSystem 目标坐标系类型
     * @return GeodeticCoordinate/CartesianCoordinate/ProjectedCoordinate
     */
    fun convertWgs84ToCustom(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        targetSystem: CoordinateTypeEnum,
        geodeticHeightFitting: Boolean = true,
        projectedHeightFitting: Boolean = true
    ): Parcelable {
        // The when covers every CoordinateTypeEnum value without an else; both height-fitting
        // flags default to true, which keeps the input height in geodetic and projected results.
        return when (targetSystem) {
            CoordinateTypeEnum.GEODETIC ->{
                convertToGeodetic(longitude, latitude, height, params,geodeticHeightFitting)
            }
            CoordinateTypeEnum.CARTESIAN ->{
                convertToCartesian(longitude, latitude, height, params)
            }
            CoordinateTypeEnum.PROJECTED -> {
                convertToProjected(longitude, latitude, height, params,projectedHeightFitting)
            }
        }
    }

    /**
     * 改进后的MGRS坐标转换（正确处理分带字典和格网编号）
     */
    fun convertWgs84ToMGRS(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableHeightFitting: Boolean = false
    ): ProjectedCoordinate {
        // 先转换为UTM坐标
        val utm = convertWgs84ToUtm(longitude, latitude, height, params, enableHeightFitting)

        // 计算格网信息
        val (gridZone, mgrsEasting, mgrsNorthing) = calculateMGRSDetails(
            utm.zone,
            utm.easting,
            utm.northing
        )

        // Easting and northing here are the metre offsets inside the 100 km square, not full UTM
        // values. Height is the raw input height whatever enableHeightFitting is, because that
        // flag only affected the UTM height, which is dropped.
        return ProjectedCoordinate(
            northing = mgrsNorthing,
            easting = mgrsEasting,
            height = height,
            zone = utm.zone,
            latitudeBand = utm.latitudeBand,
            mgrsGridSquare = gridZone,
            hemisphere = if (latitude >= 0) 'N' else 'S'
        )
    }

    /**
     * Same as the overload above, but uses the default UTM parameters of the parameterless
     * convertWgs84ToUtm, that is, plain WGS84 with no datum shift.
     */
    fun convertWgs84ToMGRS(
        longitude: Double,
        latitude: Double,
        height: Double,
        enableHeightFitting: Boolean = false
    ): ProjectedCoordinate {
        // 先转换为UTM坐标
        val utm = convertWgs84ToUtm(longitude, latitude, height, enableHeightFitting)

        // 计算格网信息
        val (gridZone, mgrsEasting, mgrsNorthing) = calculateMGRSDetails(
            utm.zone,
            utm.easting,
            utm.northing
        )

        return ProjectedCoordinate(
            northing = mgrsNorthing,
            easting = mgrsEasting,
            height = height,
            zone = utm.zone,
            latitudeBand = utm.latitudeBand,
            mgrsGridSquare = gridZone,
            hemisphere = if (latitude >= 0) 'N' else 'S'
        )
    }

    /**
     * 将WGS84坐标转换为自定义UTM坐标
     *
     * @param longitude WGS84经度(度)
     * @param latitude WGS84纬度(度)
     * @param height WGS84椭球高(米)
     * @param params UTM参数
     * @return ProjectedCoordinate
     */
    fun convertWgs84ToUtm(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableHeightFitting: Boolean = false
    ): ProjectedCoordinate {
        // The zone follows the UTM rules, including the Norway and Svalbard exceptions, not
        // params.zoneType.
        val zone = calculateUtmZone(longitude, latitude)

        // copy keeps the caller's ellipsoid, datum shift, scale factor and false easting, and
        // replaces only the central meridian and false northing. For zone 50 the meridian is
        // 50*6-183 = 117°, and the 10,000,000 m false northing keeps southern northings positive.
        val utmParams = params.copy(
            centralMeridian = ((zone * 6) - 183).toDouble(),
            falseNorthing = if (latitude >= 0) 0.0 else 10000000.0,
        )

        // convertToProjected numbers the zone from params.zoneType, so the UTM zone is written
        // back over it.
        return convertToProjected(longitude, latitude, height, utmParams,enableHeightFitting).copy(
            zone = zone
        )
    }

    /**
     * Standard UTM parameters on the unshifted WGS84 ellipsoid: scale 0.9996, false easting
     * 500,000 m, and all seven shift parameters zero, so the +towgs84 term leaves the datum
     * unchanged.
     */
    fun convertWgs84ToUtm(
        longitude: Double,
        latitude: Double,
        height: Double,
        enableHeightFitting: Boolean = false
    ): ProjectedCoordinate {
        val zone = calculateUtmZone(longitude, latitude)

        return convertToProjected(longitude, latitude, height, CustomCrsParams(
            projectionType = ProjectionTypeEnum.UTM,
            zoneType = ZoneTypeEnum.SIX_DEGREE,
            centralMeridian = ((zone * 6) - 183).toDouble(),
            centralParallel = 0.0,
            falseEasting = 500000.0,
            falseNorthing = if (latitude >= 0) 0.0 else 10000000.0,
            projectionScaleFactor = 0.9996,
            deltaA = 0.0,
            deltaF = 0.0,
            deltaX = 0.0,       // 平移参数
            deltaY = 0.0,
            deltaZ = 0.0,
            rotationX = 0.0,    // 旋转参数(角秒)
            rotationY = 0.0,
            rotationZ = 0.0,
            transformScaleFactor = 0.0, // 尺度参数
            zAxisShift = 0.0,
            xAxisShift = 0.0,
            yAxisShift = 0.0
        ),enableHeightFitting).copy(
            zone = zone
        )
    }

    /**
     * 将WGS84坐标转换为自定义平面坐标
     *
     * @param longitude WGS84经度(度)
     * @param latitude WGS84纬度(度)
     * @param height WGS84椭球高(米)
     * @param params 平面坐标系参数
     * @return ProjectedCoordinate
     */
    private fun convertToProjected(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableHeightFitting: Boolean
    ): ProjectedCoordinate {
        // 创建自定义CRS
        val customCRS = createCustomCrs(params, longitude)

        // 创建坐标转换器
        val transform = BasicCoordinateTransform(wgs84Crs, customCRS)

        // 创建源坐标和目标坐标
        val srcCoord = ProjCoordinate(longitude, latitude, height)
        // proj4j writes the projected x, y and z into this coordinate.
        val destCoord = ProjCoordinate()

        // 执行坐标转换
        transform.transform(srcCoord, destCoord)
        // The zone number comes from longitude and params.zoneType only, independent of the
        // params.centralMeridian used in the projection.
        val calculateZone = calculateZone(longitude, params.zoneType)
        val utmLbIndex = calculateLatitudeBand(latitude)
        val hemisphere =if (latitude>=0){
            'N'
        }else{
            'S'
        }
        // Axis shifts are added after projection. With enableHeightFitting the input height is
        // returned unchanged; otherwise it is the transformed z plus zAxisShift. The latitude band
        // is filled only for UTM and MGRS and is the NUL character otherwise.
        return ProjectedCoordinate(
            northing = destCoord.y+params.yAxisShift,
            easting = destCoord.x+params.xAxisShift,
            height = if (enableHeightFitting){
                height
            }else{
                destCoord.z+params.zAxisShift
            },
            zone = calculateZone,
            latitudeBand = if (params.projectionType==ProjectionTypeEnum.UTM||params.projectionType==ProjectionTypeEnum.MGRS) utmLbIndex else '\u0000',
            hemisphere = hemisphere,
        )
    }

    /**
     * 计算UTM带号
     */
    private fun calculateUtmZone(longitude: Double, latitude: Double): Int {
        // Standard 6° numbering from 180°W; for example, longitude 116.4 gives 296.4/6 = 49.4,
        // truncated to 49, plus 1 = zone 50.
        var zoneNumber = ((longitude + 180) / 6).toInt() + 1

        // 特殊区域处理（挪威和斯瓦尔巴）
        if (latitude >= 56.0 && latitude < 64.0 && longitude >= 3.0 && longitude < 12.0) {
            zoneNumber = 32
        }

        // 斯瓦尔巴岛的特殊处理
        if (latitude >= 72.0 && latitude < 84.0) {
            // Between 72° and 84°N, zones 31, 33, 35 and 37 are widened to cover 0° to 42°E, so
            // zones 32, 34 and 36 are never returned there.
            when {
                longitude >= 0.0 && longitude < 9.0 -> zoneNumber = 31
                longitude >= 9.0 && longitude < 21.0 -> zoneNumber = 33
                longitude >= 21.0 && longitude < 33.0 -> zoneNumber = 35
                longitude >= 33.0 && longitude < 42.0 -> zoneNumber = 37
            }
        }

        return zoneNumber
    }

    /**
     * 计算纬度带字母 UTM Latitude Band:
     * - 每隔8度纬度使用一个字母（C~X，跳过I和O字母）
     * - 纬度范围从南纬80度到北纬84度
     * - 超出范围的极地区域（>84度N, <80度S）使用Z字母
     */
    private fun calculateLatitudeBand(latitude: Double): Char {
        // 处理极地特殊区域
        when {
            latitude < -80.0 -> return 'Z'  // 南极区域
            latitude >= 84.0 -> return 'Z'  // 北极区域
        }

        // UTM标准字母序列（跳过I/O）
        val bands = "CDEFGHJKLMNPQRSTUVWX"

        // 计算每8度间隔的索引 (-80°到84°共准确 20个区间)
        val offset = 80.0  // 将纬度转换为0-164尺度
        // Each band is 8° tall, starting at 80°S; latitude 39.9 gives 119.9/8 = 14.98, index 14,
        // band 'S'. The clamp folds 80° to 84°N, which would give index 20, into 'X', so 'X' spans
        // 72° to 84°.
        val index = ((latitude + offset) / 8).toInt().coerceIn(0, bands.length - 1)

        return bands[index]
    }

    /**
     * MGRS 100km格网编号
     * 改进的100km格网计算（标准MGRS实现）
     *
     * @param zone UTM带号 (1-60)
     * @param easting 纬网东距 (米)
     * @param northing 纬网北距 (米)
     * @return Triple<格网字符串, MGRS格式东距, MGRS格式北距>
     */
    private fun calculateMGRSDetails(
        zone: Int,
        easting: Double,
        northing: Double
    ): Triple<String, Double, Double> {
        // 计算格网北距偏移
        val (_, _, northingOffset) = getGridValues(zone)

        // 修正northing坐标
        val adjustedNorthing = (northing % TWOMIL) + northingOffset
        // The northing is reduced modulo 2,000,000 m, shifted by 500 km for even zones, and
        // wrapped back below 2,000,000 m. For zone 50 and northing 4,420,000 this gives 420,000 +
        // 500,000 = 920,000, row 9, letter 'K'.
        val corrNorthing = if (adjustedNorthing >= TWOMIL) {
            adjustedNorthing - TWOMIL
        } else {
            adjustedNorthing
        }

        // 构建格网编号
        val letter2 = getLetter2(zone, easting)
        val letter3 = getLetter3(corrNorthing)
        val gridSquare = "$letter2$letter3"

        // 计算MGRS格式坐标
        val mgrsEasting = easting % ONEHT
        val mgrsNorthing = northing % ONEHT

        return Triple(gridSquare, mgrsEasting, mgrsNorthing)
    }

    /** 获取基础格网坐标 */
    private fun getGridValues(zone: Int): Triple<Int, Int, Double> {
        // 北距偏移
        val easting = if (zone % 2 == 0) {
            500000.0 // 偶数分带偏移500km
        } else {
            0.0      // 奇数分带
        }

        // Callers use only the third value: a 500 km row offset for even zones and 0 for odd
        // zones. The first two values are always 0.
        return Triple(0, 0, easting)
    }

    /** 获取第二个字母(东坐标字母) */
    private fun getLetter2(zone: Int, easting: Double): Char {
        // MGRS二号字母表 (每100公里)
        val mgrsLetters = when ((zone - 1) % 3) {
            // The column alphabet repeats every three zones, chosen by (zone - 1) % 3. Zone 50
            // gives 49 % 3 = 1 and the J–R set, and easting 450,000 gives index 4 - 1 = 3, letter
            // 'M'.
            0 -> "ABCDEFGH"    // 第1/4/7/...带
            1 -> "JKLMNPQR"    // 第2/5/8/...带
            else -> "STUVWXYZ" // 第3/6/9/...带
        }
        // 计算100km单位的格网位置
        val gridIndex = (easting / ONEHT).toInt() - 1
        // MGRS100km单位循环 (A-H=0-7, J-R=0-7...)
        return mgrsLetters[gridIndex % 8]
    }

    /** 获取第三个字母(北坐标字母) */
    private fun getLetter3(northing: Double): Char {
        // 每个字母对应 100 公里
        val rowIndex = (northing / ONEHT).toInt()
        // MGRS 字母表
        return "ABCDEFGHJKLMNPQRSTUV"[rowIndex % 20]
    }

    /**
     * 计算中央子午线
     */
    fun calculateCentralMeridian(longitude: Double, zoneType: Int): Double {
        // The zone type's value is used as the zone width in degrees. For longitude 116.4, the 3°
        // branch gives floor(117.9/3) = 39, times 3 = 117, and the 6° branch gives floor(19.4) =
        // 19, times 6 plus 3 = 117. Any other width returns the longitude itself.
        return when (zoneType) {
            ZoneTypeEnum.THREE_DEGREE.value -> floor((longitude + zoneType / 2.0) / zoneType) * zoneType // 3度分带
            ZoneTypeEnum.SIX_DEGREE.value -> floor(longitude / zoneType) * zoneType + 3 // 6度分带
            else -> longitude
        }
    }

    /**
     * 计算中央子午线
     */
    fun calculateCentralMeridian(longitude: Double, zoneType: ZoneTypeEnum): Double {
        return when (zoneType) {
            // Same formulas as the Int overload; the when has no else, so these two zone types are
            // the only ones.
            ZoneTypeEnum.THREE_DEGREE -> floor((longitude + zoneType.value / 2.0) / zoneType.value) * zoneType.value // 3度分带
            ZoneTypeEnum.SIX_DEGREE -> floor(longitude / zoneType.value) * zoneType.value + 3 // 6度分带
        }
    }

    /**
     * For 3° zones, longitude 116.4 gives 117.9/3 truncated = 39. For 6° zones, the same longitude
     * gives 19 + 1 = 20. Negative longitudes are first shifted by 180°, so -75 gives 105/6 = 17,
     * plus 1 = 18.
     */
    private fun calculateZone(longitude: Double, zoneType: ZoneTypeEnum): Int {
        return when (zoneType) {
            ZoneTypeEnum.THREE_DEGREE -> ((longitude + 1.5) / 3.0)
                .toInt() // 3度分带

            ZoneTypeEnum.SIX_DEGREE -> (
                (if (longitude < 0) longitude + 180.0
                else longitude) / 6.0
            ).toInt() + 1// 6度分带
        }
    }

    /**
     * 将WGS84坐标转换为空间直角坐标系
     *
     * @param longitude WGS84经度(度)
     * @param latitude WGS84纬度(度)
     * @param height WGS84椭球高(米)
     * @param params 坐标转换参数
     * @return CartesianCoordinate
     */
    private fun convertToCartesian(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams
    ): CartesianCoordinate {
        // 计算wgs84参数
        val phi = latitude * DEG_TO_RAD
        // Standard geodetic-to-ECEF conversion on the WGS84 ellipsoid; deltaA and deltaF are not
        // applied here.
        val lam = longitude * DEG_TO_RAD
        val sinphi = sin(phi)
        val cosphi = cos(phi)
        val sinlam = sin(lam)
        val coslam = cos(lam)
        // e2 is the WGS84 first eccentricity squared, (2 - f)f for WGS84_F, fixed here rather than
        // taken from params.
        val e2 = 6.6943799901413165E-3
        val tmp = 1.0 - e2 * sinphi * sinphi
        // rn is the prime vertical radius of curvature at this latitude.
        val rn = WGS84_A / sqrt(tmp)

        // wgs84空间直角坐标系
        val x = (rn + height) * cosphi * coslam
        val y = (rn + height) * cosphi * sinlam
        val z = (rn * (1 - e2) + height) * sinphi

        // 七参数转换
        val scale = 1 + params.transformScaleFactor

        val rdx = params.rotationX * SEC_TO_RAD
        val rdy = params.rotationY * SEC_TO_RAD
        val rdz = params.rotationZ * SEC_TO_RAD

        // Applies a small-angle rotation (+rz·y - ry·z on x, and likewise for the other axes),
        // then scaling, then translation. With all seven parameters zero, the output equals the
        // WGS84 ECEF point.
        val rx = (rdz * y + x - rdy * z) * scale + params.deltaX
        val ry = (rdx * z + (-rdz * x + y)) * scale + params.deltaY
        val rz = (rdy * x - rdx * y + z) * scale + params.deltaZ
        return CartesianCoordinate(
            x = rx,
            y = ry,
            z = rz
        )
    }

    /**
     * 将WGS84坐标转换为大地坐标系
     *
     * @param longitude WGS84经度(度)
     * @param latitude WGS84纬度(度)
     * @param height WGS84椭球高(米)
     * @param params 坐标转换参数
     * @return GeodeticCoordinate
     */
    private fun convertToGeodetic(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableHeightFitting: Boolean
    ): GeodeticCoordinate {
        // The shifted Cartesian point is converted back to latitude, longitude and height on the
        // ellipsoid defined by deltaA and deltaF.
        val cartesianCoordinate = convertToCartesian(longitude, latitude, height, params)

        // 椭球参数
        val a = WGS84_A - params.deltaA       // 半长轴
        val f = WGS84_F - params.deltaF       // 扁率
        val b = a * (1 - f) // 半短轴

        // 计算第一偏心率平方
        val e2 = (2 - f) * f
        // 空间直角坐标系解大地坐标系
        val p = sqrt(cartesianCoordinate.x.pow(2.0) + cartesianCoordinate.y.pow(2.0))
        // theta is the parametric latitude used by Bowring's closed-form formula, which gives B
        // without iteration.
        val theta = atan2(a * cartesianCoordinate.z, b * p)

        // Longitude comes straight from the Y and X components.
        val l = atan2(cartesianCoordinate.y, cartesianCoordinate.x)

        // 纬度计算
        val N = cartesianCoordinate.z
        val B = atan2(
            N + e2 / (1 - e2) * b * sin(theta).pow(3),
            p - e2 * a * cos(theta).pow(3)
        )

        // newN is the prime vertical radius at the computed latitude, used for the height.
        val W = sqrt(1.0 - e2 * sin(B) * sin(B))
        val newN = a / W

        // 高程计算
        val H = if (enableHeightFitting) {
            height
        } else {
            // Without height fitting, the height is p/cos(B) minus N on the custom ellipsoid; with
            // it, the input height passes through unchanged.
            p / cos(B) - newN
        }

        return GeodeticCoordinate(
            latitude = B * RAD_TO_DEG,
            longitude = l * RAD_TO_DEG,
            height = H
        )
    }

    /**
     * 创建自定义CRS
     *
     * @param params 投影参数
     * @return 自定义CRS
     */
    private fun createCustomCrs(params: CustomCrsParams, longitude: Double): CoordinateReferenceSystem {
        // Builds a proj4 definition: transverse Mercator with the custom semi-major axis and
        // inverse flattening, the caller's projection origin, false offsets and scale, and the
        // seven shift parameters as +towgs84 in dx,dy,dz,rx,ry,rz,scale order.
        val projStrings = mutableListOf<String>().apply {
            // 基本投影定义：高斯-克吕格投影
            add("+proj=tmerc")

            // 椭球参数
            add("+a=${WGS84_A - params.deltaA}")  // 长半轴
            // +rf expects inverse flattening, hence 1/f; for example, 298.257223563 when deltaF is
            // 0.
            add("+rf=${1.0 / (WGS84_F - params.deltaF)}")   // 扁率倒数

            // 投影参数
            add("+lon_0=${params.centralMeridian}")
            add("+lat_0=${params.centralParallel}")
            add("+x_0=${params.falseEasting}")
            add("+y_0=${params.falseNorthing}")
            add("+k=${params.projectionScaleFactor}")

            // 七参数转换
            add(
                "+towgs84=${params.deltaX},${params.deltaY},${params.deltaZ}," +
                        "${params.rotationX},${params.rotationY},${params.rotationZ}," +
                        "${params.transformScaleFactor}"
            )
        }

        // 创建CRS定义字符串
        val crsDefinition = projStrings.joinToString(" ")

        // 创建自定义CRS
        return CRSFactory().createFromParameters(null, crsDefinition)
    }
}
