/*
 * Converts coordinates with proj4j between WGS84 longitude/latitude and Beijing 54, Xian 80,
 * CGCS2000, Web Mercator and UTM. One lazily created instance builds five CRS definitions once and
 * keeps them in a map. Each fixed-pair conversion looks up two entries and goes through the
 * private transform, which creates a fresh CoordinateTransform on every call. UTM conversions
 * instead parse a zone-specific CRS from a parameter string each time, and the zone travels inside
 * UTMCoordinate so that the inverse can rebuild the same projection. Geographic results of any
 * datum come back in WGS84Coordinate, with x as longitude and y as latitude.
 */
package com.valledor.common.utils

import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.CoordinateTransform
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate

/**
 * 坐标转换工具类
 *
 * 支持：
 * - WGS84 ↔ 北京54 (EPSG:4214)
 * - WGS84 ↔ 西安80 (EPSG:4610)
 * - WGS84 ↔ CGCS2000 (EPSG:4490)
 * - WGS84 ↔ Web墨卡托 (EPSG:3857)
 * - WGS84 ↔ UTM
 */
class CoordinateConverter private constructor(){
    // 单例模式
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that take the
         * unlocked first read in getInstance.
         */
        @Volatile
        private var instance: CoordinateConverter? = null

        fun getInstance(): CoordinateConverter {
            // This is double-checked locking: once the instance is set, the fast path skips the
            // lock. The second null check inside the lock ensures that two threads racing past the
            // first check construct only one converter.
            return instance ?: synchronized(this) {
                instance ?: CoordinateConverter().also { instance = it }
            }
        }
    }

    /**
     * Both factories live as long as the singleton and are shared by all conversions, including
     * the per-call UTM CRS creation.
     */
    private val crsFactory = CRSFactory()
    private val ctFactory = CoordinateTransformFactory()

    /**
     * The map is built once, when the instance is constructed, with one entry for each of the five
     * CoordinateSystem values, so the lookups in transform find a CRS for every enum constant.
     * Only the EPSG4214 entry carries a +towgs84 datum shift. The EPSG4490 and EPSG4610 entries
     * give just an ellipsoid, and EPSG3857 is a spherical Mercator on radius 6378137 m.
     */
    private val crsList = mapOf(
        CoordinateSystem.WGS84 to crsFactory.createFromParameters(
            "WGS84",
            "+proj=longlat +datum=WGS84 +no_defs"
        ),
        CoordinateSystem.EPSG3857 to crsFactory.createFromParameters(
            "EPSG:3857",
            "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0.0 +k=1.0 +units=m +nadgrids=@null +wktext +no_defs"
        ),
        CoordinateSystem.EPSG4490 to crsFactory.createFromParameters(
            "EPSG:4490",
            "+proj=longlat +ellps=GRS80 +no_defs"
        ),
        //北京54
        CoordinateSystem.EPSG4214 to crsFactory.createFromParameters(
            "EPSG:4214",
            "+proj=longlat +ellps=krass +towgs84=15.8,-154.4,-82.3,0,0,0,0 +no_defs"
        ),
        //西安80
        CoordinateSystem.EPSG4610 to crsFactory.createFromParameters(
            "EPSG:4610",
            "+proj=longlat +a=6378140 +b=6356755.288157528 +no_defs"
        )
    )

    /**
     * WGS84 转北京54坐标系
     * @param wgs84 WGS84坐标
     * @return 北京54坐标
     */
    fun wgs84ToBeijing54(wgs84: WGS84Coordinate): WGS84Coordinate {

        // ProjCoordinate takes x, y, z, so longitude goes first and latitude second, matching the
        // longlat definitions in crsList.
        val projCoord = transform(
            source = CoordinateSystem.WGS84,
            target = CoordinateSystem.EPSG4214,
            ProjCoordinate(wgs84.lon, wgs84.lat, wgs84.hgt)
        )

        // WGS84Coordinate serves only as a lon/lat/hgt holder here; the values are in the Beijing
        // 54 system.
        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * 北京54转WGS84坐标系
     * @param beijing54 北京54坐标
     * @return WGS84坐标
     */
    fun beijing54ToWGS84(beijing54: WGS84Coordinate): WGS84Coordinate {
        val projCoord = transform(
            source = CoordinateSystem.EPSG4214,
            target = CoordinateSystem.WGS84,
            ProjCoordinate(beijing54.lon, beijing54.lat, beijing54.hgt)
        )
        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * WGS84 转西安80坐标系
     * @param wgs84 WGS84坐标
     * @return 西安80坐标
     */
    fun wgs84ToXian80(wgs84: WGS84Coordinate): WGS84Coordinate {
        val projCoord = transform(
            source = CoordinateSystem.WGS84,
            target = CoordinateSystem.EPSG4610,
            ProjCoordinate(wgs84.lon, wgs84.lat, wgs84.hgt)
        )

        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * 西安80转WGS84坐标系
     * @param xian80 西安80坐标
     * @return WGS84坐标
     */
    fun xian80ToWGS84(xian80: WGS84Coordinate): WGS84Coordinate {
        val projCoord = transform(
            source = CoordinateSystem.EPSG4610,
            target = CoordinateSystem.WGS84,
            ProjCoordinate(xian80.lon, xian80.lat, xian80.hgt)
        )
        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * WGS84 转UTM坐标
     * @param wgs84 WGS84坐标
     * @return UTM坐标
     */
    fun wgs84ToUTM(wgs84: WGS84Coordinate): UTMCoordinate {
        // 计算所在UTM分带
        val zone = calculateUTMZone(wgs84)

        // 创建UTM投影坐标系统
        val utmParams = "+proj=utm +zone=$zone +datum=WGS84 +units=m +no_defs"
        // Zone example: lon 116.4 gives (116.4 + 180) / 6 + 1 = 50.4, which is truncated to 50, so
        // the string reads +zone=50. A new CRS is parsed on every call.
        val utmCRS = crsFactory.createFromParameters("UTM", utmParams)

        // 执行转换
        val transform = ctFactory.createTransform(
            crsList[CoordinateSystem.WGS84],
            utmCRS
        )
        val srcCoord =
            ProjCoordinate(wgs84.lon, wgs84.lat, wgs84.hgt)
        val dstCoord =
            ProjCoordinate()
        // The transform writes its result into dstCoord, with easting and northing in metres as
        // set by +units=m.
        transform.transform(srcCoord, dstCoord)

        // The zone is returned with the result because utmToWGS84 needs it to rebuild the same
        // projection.
        return UTMCoordinate(dstCoord.x, dstCoord.y, dstCoord.z, zone)
    }

    /**
     * UTM转WGS84坐标
     * @param utm UTM坐标
     * @return WGS84坐标
     */
    fun utmToWGS84(utm: UTMCoordinate): WGS84Coordinate {
        // 创建UTM投影坐标系统
        val utmParams = "+proj=utm +zone=${utm.zone} +datum=WGS84 +units=m +no_defs"
        // The zone must be the one the easting and northing were computed in, such as the zone
        // returned by wgs84ToUTM. A different zone uses a different central meridian and places
        // the point elsewhere.
        val utmCRS = crsFactory.createFromParameters("UTM", utmParams)

        // 执行转换
        val transform = ctFactory.createTransform(
            utmCRS,
            crsList[CoordinateSystem.WGS84]
        )

        val srcCoord =
            ProjCoordinate(utm.easting, utm.northing, utm.height)
        val dstCoord =
            ProjCoordinate()
        transform.transform(srcCoord, dstCoord)

        // The result's x and y are longitude and latitude in degrees, from the longlat WGS84
        // definition.
        return WGS84Coordinate(dstCoord.x, dstCoord.y, dstCoord.z)
    }

    /**
     * WGS84 转CGCS2000（中国大地坐标系2000）
     * @param wgs84 WGS84坐标
     * @return CGCS2000坐标
     */
    fun wgs84ToCGCS2000(wgs84: WGS84Coordinate): WGS84Coordinate {

        val projCoord = transform(
            source = CoordinateSystem.WGS84,
            target = CoordinateSystem.EPSG4490,
            ProjCoordinate(wgs84.lon, wgs84.lat, wgs84.hgt)
        )

        return WGS84Coordinate( projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * CGCS2000转WGS84坐标
     * @param cgcs2000 CGCS2000坐标
     * @return WGS84坐标
     */
    fun cgcs2000ToWGS84(cgcs2000: WGS84Coordinate): WGS84Coordinate {

        val projCoord = transform(
            source = CoordinateSystem.EPSG4490,
            target = CoordinateSystem.WGS84,
            ProjCoordinate(cgcs2000.lon, cgcs2000.lat, cgcs2000.hgt)
        )

        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * Web墨卡托投影(EPSG:3857)转WGS84坐标
     * @param epsg3857Coordinate Web墨卡托坐标
     * @return WGS84坐标
     */
    fun epsg3857ToWGS84(epsg3857Coordinate: EPSG3857Coordinate): WGS84Coordinate {
        // The input x and y are Web Mercator metres; the result's x and y are longitude and
        // latitude.
        val projCoord = transform(
            source = CoordinateSystem.EPSG3857,
            target = CoordinateSystem.WGS84,
            ProjCoordinate(epsg3857Coordinate.x, epsg3857Coordinate.y, epsg3857Coordinate.z)
        )

        return WGS84Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * WGS84 转Web墨卡托投影(EPSG:3857)
     * @param wgs84 WGS84坐标
     * @return Web墨卡托坐标
     */
    fun wgs84ToEPSG3857(wgs84: WGS84Coordinate): EPSG3857Coordinate {
        // 执行转换
        val projCoord = transform(
            source = CoordinateSystem.WGS84,
            target = CoordinateSystem.EPSG3857,
            ProjCoordinate(wgs84.lon, wgs84.lat, wgs84.hgt)
        )

        return EPSG3857Coordinate(projCoord.x, projCoord.y, projCoord.z)
    }

    /**
     * 计算UTM分带
     * @param wgs84 WGS84坐标
     * @return UTM分带号
     */
    fun calculateUTMZone(wgs84: WGS84Coordinate): Int {
        // UTM分带每6度一个带，从东经-180度开始
        return ((wgs84.lon + 180) / 6 + 1).toInt()
    }

    /**
     * 通用坐标转换方法
     * @param source 源坐标系统标识
     * @param target 目标坐标系统标识
     * @param coord 源坐标
     * @return 目标坐标
     */
    private fun transform(
        source: CoordinateSystem,
        target: CoordinateSystem,
        coord: ProjCoordinate
    ): ProjCoordinate {
        // 获取源坐标系统
        val srcCRS = crsList[source] ?: throw IllegalArgumentException("Unsupported source CRS: $source")

        // 获取目标坐标系统
        val tgtCRS = crsList[target] ?: throw IllegalArgumentException("Unsupported target CRS: $target")

        // 创建转换
        val transform = ctFactory.createTransform(srcCRS, tgtCRS)

        // 目标坐标
        val dstCoord =
            ProjCoordinate()

        // 执行转换
        transform.transform(coord, dstCoord)

        // dstCoord is allocated per call and a new CoordinateTransform is built each time, so
        // conversions share nothing except the cached CRS objects. An enum value missing from
        // crsList would raise IllegalArgumentException before any transform is built.
        return dstCoord
    }


    /**
     * WGS84坐标表示
     * @property lon 经度
     * @property lat 纬度
     * @property hgt 高程（可选）
     */
    data class WGS84Coordinate(val lon: Double, val lat: Double, val hgt: Double = 0.0) {
        /**
         * Overrides the data class default so the output is prefixed with the coordinate system
         * name instead of the class name.
         */
        override fun toString(): String {
            return "WGS84(lon=$lon, lat=$lat, hgt=$hgt)"
        }
    }

    /**
     * UTM坐标表示
     * @property easting 东距
     * @property northing 北距
     * @property height 高程（可选）
     * @property zone UTM分带
     */
    data class UTMCoordinate(val easting: Double, val northing: Double, val height: Double = 0.0, val zone: Int) {
        override fun toString(): String {
            return "UTM(easting=$easting, northing=$northing, height=$height, zone=$zone)"
        }
    }

    /**
     * Holds Web Mercator metres from the +units=m definition; z defaults to 0.0, like the heights
     * in the other holders.
     */
    data class EPSG3857Coordinate(val x: Double, val y: Double, val z: Double = 0.0) {
        override fun toString(): String {
            return "EPSG3857(x=$x, y=$y, z=$z)"
        }
    }
}
