/*
 * Turns WGS84 longitude, latitude and height into geodetic, Cartesian, projected, UTM or MGRS
 * coordinates on a user-described system. A projected result passes through a GSB grid shift on
 * latitude and longitude. It then goes through convertToProjected: ECEF and the ellipsoid
 * transform in convertToCartesian, back to latitude and longitude on the target ellipsoid in
 * convertToGeodetic, a proj4j projection, axis shifts and calibration. After that come the
 * horizontal correction model, the geoid file and the vertical correction model. Grid and geoid
 * files are parsed once per path into shared caches of Deferred loads, and each public entry reads
 * auth first.
 */
package com.valledor.coordsys.manager

import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import com.valledor.coordsys.bean.ZoneTypeEnum
import com.valledor.coordsys.delegate.AuthorizationDelegate
import com.valledor.coordsys.utils.GgfParser
import com.valledor.coordsys.utils.GriParser
import com.valledor.coordsys.utils.GsbParser
import com.valledor.coordsys.utils.HorizontalCorrection
import com.valledor.coordsys.utils.SgfParser
import com.valledor.coordsys.utils.SimilarityTransform3DUtils
import com.valledor.coordsys.utils.SimplifiedSimilarityTransform3D
import com.valledor.coordsys.utils.VerticalCorrection
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.CoordinateTransformFactory
import org.locationtech.proj4j.ProjCoordinate

/**
 * 大地坐标是否非零坐标
 */
val GeodeticCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 大地坐标是否零坐标
 */
val GeodeticCoordinate.isZeroCoordinate: Boolean
    get() = latitude == 0.0 &&
            longitude == 0.0 &&
            height == 0.0

/**
 * 空间直角坐标是否非零坐标
 */
val CartesianCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 空间直角坐标是否零坐标
 */
val CartesianCoordinate.isZeroCoordinate: Boolean
    get() = x == 0.0 &&
            y == 0.0 &&
            z == 0.0

/**
 * 投影坐标是否非零坐标
 */
val ProjectedCoordinate.isNonZeroCoordinate: Boolean
    get() = !isZeroCoordinate

/**
 * 投影坐标是否零坐标
 */
val ProjectedCoordinate.isZeroCoordinate: Boolean
    get() = northing == 0.0 &&
            easting == 0.0 &&
            height == 0.0

/**
 * Singleton state: the four caches and wgs84Crs are shared by every caller and thread for the life
 * of the process, and cache entries are removed only when a load fails.
 */
object GeodeticDatumConverter {

    /**
     * Reading auth calls the delegate's getValue, so each bare auth statement below re-runs the
     * license check; if that check throws, the conversion stops there.
     */
    private val auth by AuthorizationDelegate()
    /**
     * Source CRS for every proj4j transform built in convertToProjected; it is created once, when
     * the object initialises.
     */
    private val wgs84Crs = CRSFactory().createFromName("EPSG:4326")

    private const val PI = Math.PI
    private const val DEG_TO_RAD = PI / 180.0
    private const val RAD_TO_DEG = 180.0 / PI
    /**
     * Radians per arc-second (π / 648000). The ellipsoid-transform rotation parameters are
     * multiplied by it, so they are taken in arc-seconds.
     */
    private const val SEC_TO_RAD = 4.84813681109536e-06
    /**
     * Side of an MGRS 100 km square in metres; it is used both to pick the square letters and to
     * keep the offsets inside the square.
     */
    private const val ONEHT = 100000.0
    /**
     * Row letters repeat every 20 × 100 km = 2,000,000 m, so the northing is reduced modulo this
     * before the row letter is chosen.
     */
    private const val TWOMIL = 2000000.0

    // WGS84 基准椭球参数
    private const val WGS84_A = 6378137.0                  // 长半轴
    /**
     * Equal to 1 / 298.257223563. createCustomCrs turns WGS84_F minus deltaF back into an inverse
     * flattening for +rf.
     */
    private const val WGS84_F = 0.0033528106647474805      // 扁率

    // 文件扩展名
    private const val GSB_EXT = ".gsb"
    /**
     * GSB_EXT is matched only against gridFilePath, and these three only against geoidFilePath,
     * where the first matching suffix picks the parser. Matching is case-sensitive, so a path
     * ending in .GGF gets no geoid correction.
     */
    private const val GGF_EXT = ".ggf"
    private const val SGF_EXT = ".sgf"
    private const val GRI_EXT = ".gri"


    // 各格网/高程模型格式的异步加载缓存
    private val gsbCache = ConcurrentHashMap<String, Deferred<GsbParser.GsbData>>()
    /**
     * There is one cache per format, keyed by the path string exactly as given. Storing the
     * Deferred rather than the data lets concurrent callers for the same path await one load. Two
     * spellings of the same file get separate entries.
     */
    private val ggfCache = ConcurrentHashMap<String, Deferred<GgfParser.GgfData>>()
    private val sgfCache = ConcurrentHashMap<String, Deferred<SgfParser.SgfData>>()
    private val griCache = ConcurrentHashMap<String, Deferred<GriParser.GriData>>()

    /**
     * Runs the default UTM pipeline, then keeps only the two-letter 100 km square and the northing
     * and easting within it. Zone and latitude band come from the UTM result; the hemisphere is
     * taken from the input latitude.
     */
    suspend fun convertWgs84ToMGRS(lon: Double, lat: Double, hgt: Double, enableElevationFitting: Boolean = false): ProjectedCoordinate {
        auth // 权限检查

        val utmCoord = convertWgs84ToUtm(lon, lat, hgt, enableElevationFitting)
        val (gz, n, e) = calculateMGRSDetails(utmCoord.zone, utmCoord.northing, utmCoord.easting)
        return ProjectedCoordinate(
            northing = n,
            easting = e,
            height = utmCoord.height,
            zone = utmCoord.zone,
            latitudeBand = utmCoord.latitudeBand,
            mgrsGridSquare = gz,
            hemisphere = if (lat >= 0) 'N' else 'S'
        )
    }

    /**
     * Fixed WGS84 UTM pipeline with NONE for the ellipsoid transform and both correction models.
     * The calibration is the identity, which makes isCalibrationValid false, so calibration is
     * skipped.
     */
    suspend fun convertWgs84ToUtm(lon: Double, lat: Double, hgt: Double, enableElevationFitting: Boolean = false): ProjectedCoordinate {
        auth // 权限检查

        val zone = calculateUtmZone(lon, lat)
        // Central meridian of the UTM zone: zone 50 gives 50 × 6 − 183 = 117°.
        val centralMeridian = (zone * 6 - 183).toDouble()
        // Southern points get a 10,000,000 m false northing so their northings stay positive.
        val falseNorthing = if (lat >= 0) 0.0 else 10000000.0

        // These positional arguments follow the CustomCrsParams constructor order, so inserting or
        // reordering a field there shifts these values without a compile error wherever the types
        // still match.
        val params = CustomCrsParams(
            ProjectionTypeEnum.UTM,
            ZoneTypeEnum.SIX_DEGREE,
            centralMeridian,
            0.0,
            falseNorthing,
            500000.0,
            0.9996,
            EllipsoidTransformModelEnum.NONE,
            WGS84_A,
            WGS84_F,
            0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
            HorizontalCorrectionModelEnum.NONE,
            FourParameterParams(0.0, 0.0, 0.0, 0.0),
            HorizontalAdjustmentParams(0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            "",
            VerticalCorrectionModelEnum.NONE,
            FixedDifferenceParams(0.0),
            PlaneFittingParams(0.0, 0.0, 0.0, 0.0, 0.0),
            SurfaceFittingParams(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            VerticalAdjustmentParams(0.0, 0.0, 0.0, 0.0, 0.0),
            "",
            // 轴向平移
            0.0, 0.0, 0.0,
            // 标定：尺度、旋转矩阵、平移
            1.0,
            1.0, 0.0, 0.0,
            0.0, 1.0, 0.0,
            0.0, 0.0, 1.0,
            0.0, 0.0, 0.0
        )

        // 1. 计算投影高程系统下的位置(格网校正获取到)
        val correctedCoords = applyGridCorrection(lon, lat, params)
        // applyGridCorrection returns (latitude, longitude), the reverse of the (lon, lat) order
        // the other helpers take, so the destructuring order matters.
        val (correctedLat, correctedLon) = correctedCoords
        val projectedCoords =
            convertToProjected(correctedLon, correctedLat, hgt, params, enableElevationFitting)

        // 2. 水平校正模型加上 XY 坐标
        val (northing, easting) = applyHorizontalCorrectionModelCorrection(
            projectedCoords.northing,
            projectedCoords.easting,
            params
        )

        // 3. 高程校正以及大地水准面获取高度
        val finalHeight =
            appleVerticalCorrection(correctedLon, correctedLat, projectedCoords.height, northing, easting, params)


        // convertToProjected numbers zones with calculateZone, which differs from UTM numbering.
        // For example, longitude 116.4 gives 20 there but 50 here, so the UTM zone is written over
        // it.
        return projectedCoords.copy(
            northing = northing,
            easting = easting,
            height = finalHeight,
            zone = zone
        )
    }

    /**
     * Gives the central meridian for the zone holding lon. floor rounds negative longitudes down,
     * so for six-degree zones longitude −75 gives floor(−12.5) × 6 + 3 = −75.
     */
    fun calculateCentralMeridian(lon: Double, zoneType: ZoneTypeEnum): Double {
        auth // 权限检查
        return when (zoneType) {
            // At longitude 116.4, THREE_DEGREE gives floor(39.3) * 3 = 117 (zone 39, as
            // calculateZone numbers it) and SIX_DEGREE gives floor(19.4) * 6 + 3 = 117.
            ZoneTypeEnum.THREE_DEGREE -> floor((lon + 1.5) / 3) * 3
            ZoneTypeEnum.SIX_DEGREE -> floor(lon / 6) * 6 + 3
        }
    }

    /**
     * Same as the default MGRS entry, but built on the caller's params through the params overload
     * of convertWgs84ToUtm.
     */
    suspend fun convertWgs84ToMGRS(lon: Double, lat: Double, hgt: Double, params: CustomCrsParams, enableElevationFitting: Boolean = false): ProjectedCoordinate {
        auth // 权限检查

        val utmCoord = convertWgs84ToUtm(lon, lat, hgt, params, enableElevationFitting)
        val (gz, n, e) = calculateMGRSDetails(utmCoord.zone, utmCoord.northing, utmCoord.easting)
        return ProjectedCoordinate(
            northing = n,
            easting = e,
            height = utmCoord.height,
            zone = utmCoord.zone,
            latitudeBand = utmCoord.latitudeBand,
            mgrsGridSquare = gz,
            hemisphere = if (lat >= 0) 'N' else 'S'
        )
    }

    /**
     * Keeps the caller's projection, ellipsoid transform, correction models, file paths and
     * calibration. Only the central meridian and false northing are replaced with the UTM zone's
     * values. The caller's projectionType still decides whether a latitude band is produced.
     */
    suspend fun convertWgs84ToUtm(lon: Double, lat: Double, hgt: Double, params: CustomCrsParams, enableElevationFitting: Boolean = false): ProjectedCoordinate {
        auth // 权限检查

        val zone = calculateUtmZone(lon, lat)
        val centralMeridian = (zone * 6 - 183).toDouble()
        val falseNorthing = if (lat >= 0) 0.0 else 10000000.0

        // copy builds a new object, so the caller's params keep their own central meridian and
        // false northing.
        val utmParams = params.copy(
            centralMeridian = centralMeridian,
            falseNorthing = falseNorthing
        )

        // 1. 计算投影高程系统下的位置(格网校正获取到)
        val correctedCoords = applyGridCorrection(lon, lat, utmParams)
        val (correctedLat, correctedLon) = correctedCoords
        val projectedCoords =
            convertToProjected(correctedLon, correctedLat, hgt, utmParams, enableElevationFitting)

        // 2. 水平校正模型加上 XY 坐标
        val (northing, easting) = applyHorizontalCorrectionModelCorrection(
            projectedCoords.northing,
            projectedCoords.easting,
            utmParams
        )

        // 3. 高程校正以及大地水准面获取高度
        val finalHeight =
            appleVerticalCorrection(correctedLon, correctedLat, projectedCoords.height, northing, easting, utmParams)


        // The zone is overridden here for the same reason as in the default UTM entry.
        return projectedCoords.copy(
            northing = northing,
            easting = easting,
            height = finalHeight,
            zone = zone
        )
    }

    /**
     * Dispatches on targetType. GEODETIC and PROJECTED start from the grid-shifted position;
     * CARTESIAN does not. Both fitting flags default to true, which keeps the input height instead
     * of the ellipsoid-derived one before any geoid or model correction.
     */
    suspend fun convertWgs84ToCustom(
        lon: Double,
        lat: Double,
        hgt: Double,
        params: CustomCrsParams,
        targetType: CoordinateTypeEnum,
        enableGeodeticElevationFitting: Boolean = true,
        enableProjectedElevationFitting: Boolean = true
    ): Coordinate {
        auth // 权限检查

        return when (targetType) {
            // The latitude and longitude returned here are the grid-shifted inputs. Only the
            // height is taken from convertToGeodetic, and with fitting enabled that height is hgt
            // itself. The geoid correction is applied, but no vertical correction model.
            CoordinateTypeEnum.GEODETIC -> {
                // 只进行 格网校正+大地水准面（如果有）
                val correctedCoords = applyGridCorrection(lon, lat, params)
                val (cLat, cLon) = correctedCoords
                val gh = convertToGeodetic(cLon, cLat, hgt, params, enableGeodeticElevationFitting ).height
                val finalHeight = applyGeoidCorrection(cLon, cLat, gh, params)
                GeodeticCoordinate(longitude = cLon, latitude = cLat, height = finalHeight)
            }
            // The ellipsoid transform inside convertToCartesian is the only change made to the
            // WGS84 ECEF position.
            CoordinateTypeEnum.CARTESIAN -> {
                // 直接输出笛卡尔（无网格/大地水准面在此轮）
                convertToCartesian(lon, lat, hgt, params)
            }
            // Unlike in the UTM entries, the zone, central meridian and false northing all come
            // from params, and the zone stays as calculateZone gives it.
            CoordinateTypeEnum.PROJECTED -> {
                // 1) 格网校正
                val correctedCoords = applyGridCorrection(lon, lat, params)
                val (cLat, cLon) = correctedCoords

                // 2) 投影与标定
                val projectedCoords = convertToProjected(cLon, cLat, hgt, params, enableProjectedElevationFitting)

                // 3) 平面校正
                val (northingH, eastingH) = applyHorizontalCorrectionModelCorrection(
                    projectedCoords.northing,
                    projectedCoords.easting,
                    params
                )

                // 4) 高程系统输出（大地水准面 + 高程模型）
                val finalHeight = appleVerticalCorrection(cLon, cLat, projectedCoords.height, northingH, eastingH, params)

                // 5) 输出投影坐标
                projectedCoords.copy(
                    northing = northingH,
                    easting = eastingH,
                    height = finalHeight
                )
            }
        }
    }

    /**
     * 高程输出：先进行大地水准面改正，再添加高程模型改正
     */
    private suspend fun appleVerticalCorrection(lon: Double, lat: Double, hgt: Double, northing: Double, easting: Double, params: CustomCrsParams) : Double {
        // The vertical model receives the geoid-corrected height together with the corrected
        // northing and easting, so swapping these two calls changes which height the model
        // adjusts.
        val gh = applyGeoidCorrection(lon, lat, hgt, params)
        return applyVerticalCorrectionModelCorrection(northing, easting, gh, params)
    }

    /**
     * Final step of convertToProjected. It applies the 3D similarity transform built from the
     * calibration fields (scale, 3×3 rotation, translation) to the easting, northing, height
     * vector. It returns coord unchanged when the calibration is the identity.
     */
    private fun applyCalibrationTransform(
        coord: ProjectedCoordinate,
        params: CustomCrsParams
    ): ProjectedCoordinate {
        if (!isCalibrationValid(params)) return coord
        // The rotation is passed row by row, from 00 to 22, as nine values.
        val sst = SimplifiedSimilarityTransform3D(
            scale = params.calibrationScale,
            rotation = listOf(
                params.calibrationRotation00, params.calibrationRotation01, params.calibrationRotation02,
                params.calibrationRotation10, params.calibrationRotation11, params.calibrationRotation12,
                params.calibrationRotation20, params.calibrationRotation21, params.calibrationRotation22
            ),
            translation = listOf(
                params.calibrationXAxisShift,
                params.calibrationYAxisShift,
                params.calibrationZAxisShift
            )
        )
        // The vector order is easting, northing, height, and the result is read back in the same
        // order, so res[0] is the easting.
        val input = arrayOf(doubleArrayOf(coord.easting, coord.northing, coord.height))
        val res = SimilarityTransform3DUtils.applySimilarityTransform3D(
            input,
            with(SimilarityTransform3DUtils) { sst.toSimilarityTransform3D() }
        )[0]
        return coord.copy(
            easting = res[0],
            northing = res[1],
            height = res[2]
        )
    }

    /**
     * Chooses the geoid file by suffix, loads it through the cache and passes hgt, lat, lon and
     * the parsed data to the matching VerticalCorrection function, latitude first. Any load or
     * parse failure is rethrown to the caller.
     */
    private suspend fun applyGeoidCorrection(lon: Double, lat: Double, hgt: Double, params: CustomCrsParams): Double {
        val gh = when {
            params.geoidFilePath.endsWith(GGF_EXT) -> {
                val ggfData = getOrLoadGgfData(params.geoidFilePath)
                VerticalCorrection.applyGgfCorrection(hgt.toDouble(), lat, lon, ggfData)
            }

            params.geoidFilePath.endsWith(SGF_EXT) -> {
                val sgfData = getOrLoadSgfData(params.geoidFilePath)
                VerticalCorrection.applySgfCorrection(hgt.toDouble(), lat, lon, sgfData)
            }

            params.geoidFilePath.endsWith(GRI_EXT) -> {
                val griData = getOrLoadGriData(params.geoidFilePath)
                VerticalCorrection.applyGriCorrection(hgt.toDouble(), lat, lon, griData)
            }

            else -> hgt
        }
        return gh
    }
    /**
     * 对经纬度坐标应用格网校正（若配置则启用），返回 (纬度, 经度)
     */
    private suspend fun applyGridCorrection(lon: Double, lat: Double, params: CustomCrsParams): Pair<Double, Double> {
        // Only a gridFilePath ending in .gsb triggers a shift; any other suffix returns the input
        // unchanged. The grid result is read as (first = latitude, second = longitude).
        var correctedLat = lat
        var correctedLon = lon

        // 应用格网校正（如果配置了）
        if (params.gridFilePath.endsWith(GSB_EXT)) {
            val gsbData = getOrLoadGsbData(params.gridFilePath)
            val corrected = HorizontalCorrection.applyGsbCorrection(lat, lon, gsbData)
            correctedLat = corrected.first
            correctedLon = corrected.second
        }
        return Pair(correctedLat, correctedLon)
    }

    /**
     * 应用水平校正模型后的北向、东向
     */
    private fun applyHorizontalCorrectionModelCorrection(
        northing: Double,
        easting: Double,
        params: CustomCrsParams
    ): Pair<Double, Double> {
        // Maps the configured horizontal model to its HorizontalCorrection function. Each
        // parameter object is read only for its own model, so the others may hold any values.
        return when (params.horizontalCorrectionModel) {
            HorizontalCorrectionModelEnum.NONE -> {
                Pair(northing, easting)
            }

            HorizontalCorrectionModelEnum.FOUR_PARAMTER -> {
                HorizontalCorrection.fourParameterCorrection(
                    northing = northing,
                    easting = easting,
                    northShift = params.fourParameterParams.northShift,
                    eastShift = params.fourParameterParams.eastShift,
                    rotation = params.fourParameterParams.rotation,
                    scaleFactor = params.fourParameterParams.scaleFactor
                )
            }

            HorizontalCorrectionModelEnum.HORIZONTAL_ADJUSTMENT -> {
                HorizontalCorrection.horizontalAdjustment(
                    northing = northing,
                    easting = easting,
                    northShift = params.horizontalAdjustmentParams.northShift,
                    eastShift = params.horizontalAdjustmentParams.eastShift,
                    rotation = params.horizontalAdjustmentParams.rotation,
                    scaleFactor = params.horizontalAdjustmentParams.scaleFactor,
                    northOrigin = params.horizontalAdjustmentParams.northOrigin,
                    eastOrigin = params.horizontalAdjustmentParams.eastOrigin
                )
            }
        }
    }

    /**
     * 应用垂直校正模型后的高程
     */
    private fun applyVerticalCorrectionModelCorrection(
        northing: Double,
        easting: Double,
        hgt: Double,
        params: CustomCrsParams
    ): Double {
        // Same dispatch for heights. Every model gets the height, and all except FIXED_DIFFERENCE
        // also get the corrected northing and easting along with their own origin values.
        return when (params.verticalCorrectionModel) {
            VerticalCorrectionModelEnum.NONE -> {
                hgt
            }

            VerticalCorrectionModelEnum.FIXED_DIFFERENCE -> {
                VerticalCorrection.fixedDifference(
                    height = hgt,
                    a0 = params.fixedDifferenceA0.a0
                )
            }

            VerticalCorrectionModelEnum.PLANE_FITTING -> {
                VerticalCorrection.planeFitting(
                    height = hgt,
                    northing = northing,
                    easting = easting,
                    a0 = params.planeFittingParams.a0,
                    a1 = params.planeFittingParams.a1,
                    a2 = params.planeFittingParams.a2,
                    northOrigin = params.planeFittingParams.northOrigin,
                    eastOrigin = params.planeFittingParams.eastOrigin
                )
            }

            VerticalCorrectionModelEnum.SURFACE_FITTING -> {
                VerticalCorrection.surfaceFitting(
                    height = hgt,
                    northing = northing,
                    easting = easting,
                    a0 = params.surfaceFittingParams.a0,
                    a1 = params.surfaceFittingParams.a1,
                    a2 = params.surfaceFittingParams.a2,
                    a3 = params.surfaceFittingParams.a3,
                    a4 = params.surfaceFittingParams.a4,
                    a5 = params.surfaceFittingParams.a5,
                    northOrigin = params.surfaceFittingParams.northOrigin,
                    eastOrigin = params.surfaceFittingParams.eastOrigin
                )
            }

            VerticalCorrectionModelEnum.VERTICAL_ADJUSTMENT -> {
                VerticalCorrection.verticalAdjustment(
                    height = hgt,
                    northing = northing,
                    easting = easting,
                    adjustmentParam = params.verticalAdjustmentParams.adjustmentParam,
                    northSlope = params.verticalAdjustmentParams.northSlope,
                    eastSlope = params.verticalAdjustmentParams.eastSlope,
                    northOrigin = params.verticalAdjustmentParams.northOrigin,
                    eastOrigin = params.verticalAdjustmentParams.eastOrigin
                )
            }
        }
    }

    private fun calculateLatitudeBand(lat: Double): Char {
        if (lat < -80 || lat >= 84) return 'Z'
        val bands = "CDEFGHJKLMNPQRSTUVWX"
        val index = ((lat + 80) / 8).toInt().coerceIn(0, bands.length - 1)
        return bands[index]
    }

    /**
     * Returns the two-letter square code plus the northing and easting within that square. Worked
     * example: zone 50, easting 447,000, northing 4,420,000 gives column 'M' and row 420,000 +
     * 500,000 = 920,000 → 'K'. The result is "MK" with offsets 20,000 and 47,000.
     */
    private fun calculateMGRSDetails(zone: Int, northing: Double, easting: Double): Triple<String, Double, Double> {
        val gridParameters = getGridValues(zone)
        // Even zones shift the row letters by 500,000 m. The subtraction keeps the sum under
        // 2,000,000, so getLetter3's index stays below 20.
        var gridNorthing = northing % TWOMIL + gridParameters.third
        gridNorthing =
            if (gridNorthing >= TWOMIL) gridNorthing - TWOMIL else gridNorthing

        val letterE = getLetter2(zone, easting)
        val letterN = getLetter3(gridNorthing)
        val gridZone = "" + letterE + letterN

        // The % keeps only the metres inside the 100 km square and drops the digits above it.
        val mgrsNorthing = northing % ONEHT
        val mgrsEasting = easting % ONEHT

        return Triple(gridZone, mgrsNorthing, mgrsEasting)
    }

    /**
     * Standard UTM zone from longitude, e.g. 116.4 → floor(296.4 / 6) + 1 = 50, which the Norway
     * and Svalbard exceptions may then override. In the Svalbard band, longitudes outside 0 to 42
     * keep the computed zone.
     */
    private fun calculateUtmZone(longitude: Double, latitude: Double): Int {
        var zone = (floor((longitude + 180) / 6) + 1).toInt()
        // Handle special cases for Norway
        if (latitude >= 56.0 && latitude < 64.0 && longitude >= 3.0 && longitude < 12.0) {
            zone = 32
        }

        // Handle special cases for Svalbard
        if (latitude >= 72.0 && latitude < 84.0) {
            zone = when {
                longitude >= 0.0 && longitude < 9.0 -> 31
                longitude >= 9.0 && longitude < 21.0 -> 33
                longitude >= 21.0 && longitude < 33.0 -> 35
                longitude >= 33.0 && longitude < 42.0 -> 37
                else -> zone
            }
        }

        return zone
    }

    /**
     * Zone number stored by convertToProjected. Three-degree zones: 116.4 gives 117.9 / 3 → 39.
     * Six-degree zones count from 0° for eastern longitudes (116.4 → 20) and add 180 to western
     * ones (−75 → 105 / 6 → 18), so eastern zones differ from calculateUtmZone's numbering.
     */
    private fun calculateZone(longitude: Double, zoneType: ZoneTypeEnum): Int {
        return when (zoneType) {
            ZoneTypeEnum.THREE_DEGREE -> ((longitude + 1.5) / 3).toInt()
            ZoneTypeEnum.SIX_DEGREE -> {
                val normalizedLon = if (longitude < 0) longitude + 180 else longitude
                (normalizedLon / 6).toInt() + 1
            }
        }
    }

    /**
     * Converts geodetic degrees to ECEF on WGS84 using the prime vertical radius v, then applies
     * the configured ellipsoid transform. Worked example: latitude 0, longitude 0, height 0 gives
     * v = a and (6378137, 0, 0).
     */
    private fun convertToCartesian(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams
    ): CartesianCoordinate {
        val lat = latitude * DEG_TO_RAD
        val lon = longitude * DEG_TO_RAD

        val sinLat = sin(lat)
        val cosLat = cos(lat)
        val sinLon = sin(lon)
        val cosLon = cos(lon)

        // WGS84 ellipsoid
        val a = WGS84_A  // WGS84 semi-major axis
        val f = WGS84_F  // WGS84 flattening
        val e2 = 2 * f - f * f  // e² = 2f - f²
        val v = a / sqrt(1 - e2 * sinLat * sinLat)  // v = a / sqrt(1 - e² * sinLat * sinLat)

        // Calculate ECEF coordinates
        val vhCosLat = (v + height) * cosLat
        val x = vhCosLat * cosLon
        val y = vhCosLat * sinLon
        val z = (v * (1 - e2) + height) * sinLat

        // Apply ellipsoid transformation
        // dx: 尺度因子, dy/dz/rx: 绕 X/Y/Z 轴的旋转（弧度）
        return when (params.ellipsoidTransformModel) {
            EllipsoidTransformModelEnum.NONE -> {
                CartesianCoordinate(x, y, z)
            }

            EllipsoidTransformModelEnum.BURSA_WOLFE_SEVEN_PARAMETER -> {
                // The scale is given in parts per million, so transformScaleFactor 2 gives dx =
                // 1.000002. The small-angle rotation is applied, then the scale, then the
                // deltaX/Y/Z translation is added.
                val dx = params.transformScaleFactor * .000001 + 1
                val dy = params.rotationX * SEC_TO_RAD
                val dz = params.rotationY * SEC_TO_RAD
                val rx = params.rotationZ * SEC_TO_RAD

                CartesianCoordinate(
                    dx * (x + rx * y - dz * z) + params.deltaX,
                    dx * (-rx * x + y + dy * z) + params.deltaY,
                    dx * (dz * x - dy * y + z) + params.deltaZ
                )
            }

            EllipsoidTransformModelEnum.BURSA_WOLFE_TEN_PARAMETER -> {
                val dx = params.transformScaleFactor * .000001 + 1
                val dy = params.rotationX * SEC_TO_RAD
                val dz = params.rotationY * SEC_TO_RAD
                val rx = params.rotationZ * SEC_TO_RAD
                // The ten-parameter forms rotate and scale about the point (ordinalX, ordinalY,
                // ordinalZ) rather than the origin, then add the translation and that point back.
                val ordinalX = params.ordinalX
                val ordinalY = params.ordinalY
                val ordinalZ = params.ordinalZ

                CartesianCoordinate(
                    dx * (x - ordinalX + rx * (y - ordinalY) - dz * (z - ordinalZ)) + params.deltaX + ordinalX,
                    dx * (-rx * (x - ordinalX) + (y - ordinalY) + dy * (z - ordinalZ)) + params.deltaY + ordinalY,
                    dx * (dz * (x - ordinalX) - dy * (y - ordinalY) + (z - ordinalZ)) + params.deltaZ + ordinalZ
                )
            }

            EllipsoidTransformModelEnum.HELMERT_SEVEN_PARAMETER -> {
                val dx = params.transformScaleFactor * .000001 + 1
                val dy = params.rotationX * SEC_TO_RAD
                val dz = params.rotationY * SEC_TO_RAD
                val rx = params.rotationZ * SEC_TO_RAD
                // The Helmert branches first remove the translation and divide by the scale, then
                // rotate with the opposite signs from the Bursa-Wolfe branches. This applies the
                // same parameters in the reverse direction, to first order.
                val xTemp = (x - params.deltaX) / dx
                val yTemp = (y - params.deltaY) / dx
                val zTemp = (z - params.deltaZ) / dx
                CartesianCoordinate(
                    xTemp - rx * yTemp + dz * zTemp,
                    rx * xTemp + yTemp - dy * zTemp,
                    dy * yTemp - dz * xTemp + zTemp
                )
            }

            EllipsoidTransformModelEnum.HELMERT_TEN_PARAMETER -> {
                val dx = params.transformScaleFactor * .000001 + 1
                val dy = params.rotationX * SEC_TO_RAD
                val dz = params.rotationY * SEC_TO_RAD
                val rx = params.rotationZ * SEC_TO_RAD
                val ordinalX = params.ordinalX
                val ordinalY = params.ordinalY
                val ordinalZ = params.ordinalZ
                val xTemp = (x - ordinalX - params.deltaX) / dx
                val yTemp = (y - ordinalY - params.deltaY) / dx
                val zTemp = (z - ordinalZ - params.deltaZ) / dx
                CartesianCoordinate(
                    dz * zTemp + (xTemp - rx * yTemp) + ordinalX,
                    rx * xTemp + yTemp - dy * zTemp + ordinalY,
                    dy * yTemp - dz * xTemp + zTemp + ordinalZ
                )
            }

            EllipsoidTransformModelEnum.MOLODENSKY_THREE_PARAMETER -> {
                // The three-parameter model only adds the translation; the scale and rotation
                // fields are not read.
                CartesianCoordinate(
                    x+ params.deltaX,
                    y+ params.deltaY,
                    z+ params.deltaZ
                )
            }
        }
    }

    /**
     * Converts ECEF from convertToCartesian back to geodetic on the target ellipsoid (a − deltaA,
     * f − deltaF) with Bowring's closed form. theta is the parametric-latitude estimate, and t and
     * m are the corrected numerator and denominator of the latitude. It returns degrees.
     */
    private fun convertToGeodetic(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableGeodeticElevationFitting: Boolean
    ): GeodeticCoordinate {
        // First convert to ECEF
        val ecef = convertToCartesian(longitude, latitude, height, params)

        // WGS84 ellipsoid parameters
        val a = WGS84_A
        val f = WGS84_F

        // calculate  ellipsoid parameters with ellipsoid transform
        val aTemp = a - params.deltaA
        // Together with aTemp above, this is the same ellipsoid that createCustomCrs writes as +a
        // and +rf.
        val fTemp = f - params.deltaF

        val bpTemp = aTemp * (1 - fTemp)
        val e2Temp = (2.0 - fTemp) * fTemp


        // Calculate longitude (always same)
        val x = ecef.x
        val y = ecef.y
        val z = ecef.z
        val p = sqrt(x.pow(2)+ y.pow(2))

        val theta = atan2(z*aTemp,p*bpTemp)
        // These locals shadow the degree parameters and hold radians until the final conversion.
        val longitude = atan2(y,x)
        val t = z + e2Temp/(1-e2Temp) * bpTemp * (sin(theta).pow(3))
        val m = p - aTemp * e2Temp * (cos(theta).pow(3))
        val latitude = atan2(t, m)

        // N
        val sinLat = sin(latitude)
        val v = aTemp/ sqrt(1 - e2Temp * sinLat * sinLat)  // v = a / sqrt(1 - e² * sinLat * sinLat)
        // Within its own initializer, the name height still refers to the parameter. With fitting
        // enabled the input height passes through; otherwise the height is p / cos(lat) − v.
        val height = if (enableGeodeticElevationFitting) {
            height
        } else {
            p/cos(latitude) - v
        }
        return GeodeticCoordinate(latitude* RAD_TO_DEG, longitude* RAD_TO_DEG, height)
    }

    /**
     * Builds the projected coordinate. It computes geodetic on the target ellipsoid, projects
     * through a new proj4j transform from EPSG:4326 to the custom CRS, and adds the axis shifts.
     * The zone and band are derived from the grid-shifted input, and calibration is applied last.
     */
    private fun convertToProjected(
        longitude: Double,
        latitude: Double,
        height: Double,
        params: CustomCrsParams,
        enableGeodeticElevationFitting: Boolean
    ): ProjectedCoordinate {
        val geodetic = convertToGeodetic(longitude, latitude, height, params, enableGeodeticElevationFitting)
        val targetCrs = createCustomCrs(params, longitude)

        // A new transform and target CRS are built on every call; nothing here is cached.
        val transform = CoordinateTransformFactory().createTransform(wgs84Crs, targetCrs)
        val src = ProjCoordinate(geodetic.longitude, geodetic.latitude, geodetic.height)
        val tgt = ProjCoordinate()
        transform.transform(src, tgt)

        // With fitting on, the input height is kept and zAxisShift is not added.
        val zHeight = if (enableGeodeticElevationFitting) {
            height
        } else {
            tgt.z + params.zAxisShift
        }

        // 生成分带与纬度带/半球代码（用于UTM/MGRS导出）
        val zone = calculateZone(longitude, params.zoneType)
        // Projections other than UTM and MGRS get the zero character, the same value as
        // CoordinateConstants.NO_LATITUDE_BAND.
        val latitudeBand = if (params.projectionType == ProjectionTypeEnum.UTM ||
            params.projectionType == ProjectionTypeEnum.MGRS) calculateLatitudeBand(latitude) else '\u0000'
        val hemisphereCode = if (latitude >= 0) 'N' else 'S'

        // proj4j's y is the northing and x the easting. The axis shifts are added before
        // calibration, so calibration sees the shifted values.
        return ProjectedCoordinate(
            northing = tgt.y + params.yAxisShift,
            easting = tgt.x + params.xAxisShift,
            height = zHeight,
            zone = zone,
            latitudeBand = latitudeBand,
            hemisphere = hemisphereCode
        ).let { applyCalibrationTransform(it, params) }
    }

    /**
     * Builds a proj4 parameter string. MGRS is projected as utm, and every other type uses its
     * enum name in lower case, so enum names must be valid proj4 projection names. With deltaF 0,
     * +rf comes out ≈ 298.257223563.
     */
    private fun createCustomCrs(params: CustomCrsParams, longitude: Double): CoordinateReferenceSystem {
        val projParams = ArrayList<String>()
        val innerProjectionType = if (params.projectionType == ProjectionTypeEnum.MGRS) "UTM" else params.projectionType.name
        projParams.add("+proj=${innerProjectionType.lowercase()}")
        projParams.add("+a=${WGS84_A - params.deltaA}")
        projParams.add("+rf=${1.0 / (WGS84_F - params.deltaF)}")
        projParams.add("+lon_0=${params.centralMeridian}")
        projParams.add("+lat_0=${params.centralParallel}")
        projParams.add("+x_0=${params.falseEasting}")
        projParams.add("+y_0=${params.falseNorthing}")
        projParams.add("+k=${params.projectionScaleFactor}")

        return CRSFactory().createFromParameters(null, projParams.joinToString(" "))
    }

    /**
     * Row-letter offset per zone: 500,000 m for even zones and 0 for odd ones; only the third
     * value is read.
     */
    private fun getGridValues(zoneNumber: Int): Triple<Int, Int, Double> {
        val falseNorthing = if (zoneNumber % 2 == 0) 500000.0 else 0.0
        return Triple(0, 0, falseNorthing)
    }

    /**
     * Picks the column letter. The 8-letter set cycles every three zones, and each letter covers
     * 100 km of easting starting at 100,000 m. For zone 50 and easting 447,000, set 1 "JKLMNPQR"
     * and index 4 − 1 = 3 give 'M'.
     */
    private fun getLetter2(zoneNumber: Int, easting: Double): Char {
        val set = (zoneNumber - 1) % 3
        val letters = when(set) {
            0 -> "ABCDEFGH"
            1 -> "JKLMNPQR"
            else -> "STUVWXYZ"
        }
        val e = (easting / ONEHT).toInt() - 1
        return letters[e % letters.length]
    }

    private fun getLetter3(gridNorthing: Double): Char {
        val letters = "ABCDEFGHJKLMNPQRSTUV"
        val i = ((gridNorthing / ONEHT).toInt()) % letters.length
        return letters[i]
    }

    /**
     * 从缓存获取或异步加载 GGF 数据
     * 使用协程延迟异步加载模式，确保并发安全
     */
    private suspend fun getOrLoadGgfData(filePath: String): GgfParser.GgfData {
        // 从缓存中获取延迟协程
        var deferredData = ggfCache[filePath]
        // This is a check-then-put. Two callers can both see null and each start an async read;
        // putIfAbsent keeps whichever was stored first, and both await that one.
        if (deferredData == null) {
            // 如果缓存中没有，则创建一个新的延迟协程来加载数据
            val newDeferred = CoroutineScope(Dispatchers.IO).async {
                // The read runs in its own scope on Dispatchers.IO, not in the caller's, so
                // cancelling a caller does not stop it; the async starts at once.
                val file = File(filePath)
                // The whole file is read into memory, and GGF is parsed in non-strict mode.
                when (val gsbResult = GgfParser.parseGgf(file.readBytes(), strict = false)) {
                    is GgfParser.ParseResult.Success -> {
                        gsbResult.data
                    }
                    is GgfParser.ParseResult.Error -> {
                        // The exception is held in the Deferred and rethrown by await in
                        // awaitOrEvict, which then drops this entry from the cache.
                        throw IllegalStateException("Failed to parse GGF file: ${gsbResult.message}")
                    }
                }
            }
            // 将新的延迟协程放入缓存（如果不存在）
            val existingDeferred = ggfCache.putIfAbsent(filePath, newDeferred)
            deferredData = existingDeferred ?: newDeferred
        }
        // 等待加载结果
        return awaitOrEvict(ggfCache, filePath, deferredData)
    }

    /**
     * 从缓存获取或异步加载 SGF 数据
     * 使用协程延迟异步加载模式，确保并发安全
     */
    private suspend fun getOrLoadSgfData(filePath: String): SgfParser.SgfData {
        // 从缓存中获取延迟协程
        var deferredData = sgfCache[filePath]
        if (deferredData == null) {
            // 如果缓存中没有，则创建一个新的延迟协程来加载数据
            val newDeferred = CoroutineScope(Dispatchers.IO).async {
                val file = File(filePath)
                // Same pattern as the GGF loader, but SGF is parsed with the parser's default
                // options.
                when (val sgfResult = SgfParser.parseSgf(file.readBytes())) {
                    is SgfParser.ParseResult.Success -> {
                        sgfResult.data
                    }
                    is SgfParser.ParseResult.Error -> {
                        throw IllegalStateException("Failed to parse SGF file: ${sgfResult.message}")
                    }
                }
            }
            // 将新的延迟协程放入缓存（如果不存在）
            val existingDeferred = sgfCache.putIfAbsent(filePath, newDeferred)
            deferredData = existingDeferred ?: newDeferred
        }
        // 等待加载结果
        return awaitOrEvict(sgfCache, filePath, deferredData)
    }

    /**
     * 从缓存获取或异步加载 GRI 数据
     * 使用协程延迟异步加载模式，确保并发安全
     */
    private suspend fun getOrLoadGriData(filePath: String): GriParser.GriData {
        // 从缓存中获取延迟协程
        var deferredData = griCache[filePath]
        if (deferredData == null) {
            // 如果缓存中没有，则创建一个新的延迟协程来加载数据
            val newDeferred = CoroutineScope(Dispatchers.IO).async {
                val file = File(filePath)
                // Same pattern again, with GRI parsed by GriParser's default options.
                when (val griResult = GriParser.parseGri(file.readBytes())) {
                    is GriParser.ParseResult.Success -> {
                        griResult.data
                    }
                    is GriParser.ParseResult.Error -> {
                        throw IllegalStateException("Failed to parse GRI file: ${griResult.message}")
                    }
                }
            }
            // 将新的延迟协程放入缓存（如果不存在）
            val existingDeferred = griCache.putIfAbsent(filePath, newDeferred)
            deferredData = existingDeferred ?: newDeferred
        }
        // 等待加载结果
        return awaitOrEvict(griCache, filePath, deferredData)
    }

    /**
     * 从缓存获取或异步加载 GSB 数据
     * 使用协程延迟异步加载模式，确保并发安全
     */
    private suspend fun getOrLoadGsbData(filePath: String): GsbParser.GsbData {
        // 从缓存中获取延迟协程
        var deferredData = gsbCache[filePath]
        // This grid is loaded for the horizontal shift in applyGridCorrection rather than for
        // heights.
        if (deferredData == null) {
            // 如果缓存中没有，则创建一个新的延迟协程来加载数据
            val newDeferred = CoroutineScope(Dispatchers.IO).async {
                val file = File(filePath)
                when (val gsbResult = GsbParser.parseGsb(file.readBytes())) {
                    is GsbParser.ParseResult.Success -> {
                        gsbResult.data
                    }
                    is GsbParser.ParseResult.Error -> {
                        throw IllegalStateException("Failed to parse GSB file: ${gsbResult.message}")
                    }
                }
            }
            // 将新的延迟协程放入缓存（如果不存在）
            val existingDeferred = gsbCache.putIfAbsent(filePath, newDeferred)
            deferredData = existingDeferred ?: newDeferred
        }
        // 等待加载结果
        return awaitOrEvict(gsbCache, filePath, deferredData)
    }

    /**
     * Awaits a cached load; a load that failed is taken out of the cache so the next call tries
     * the file again.
     */
    private suspend fun <T> awaitOrEvict(cache: ConcurrentHashMap<String, Deferred<T>>, filePath: String, deferredData: Deferred<T>): T {
        try {
            return deferredData.await()
        } catch (e: Exception) {
            // CancellationException is also an Exception. If this caller was cancelled while the
            // load still runs, isCompleted is false and the entry stays for others. remove(key,
            // value) deletes only if the map still holds this same Deferred, so a newer load
            // stored by another caller survives.
            if (deferredData.isCompleted) cache.remove(filePath, deferredData)
            throw e
        }
    }

    /**
     * Returns true when any calibration part differs from the identity. The scale counts only if
     * it is not NaN and is more than 1e-6 from 1, so 1.0000005 alone is ignored. Rotation and
     * translation are compared exactly, so any tiny non-zero value enables the transform.
     */
    private fun isCalibrationValid(params: CustomCrsParams): Boolean {
        val hasScale = !params.calibrationScale.isNaN() && abs(params.calibrationScale - 1.0) > 1e-6
        val hasRot = !(
                params.calibrationRotation00 == 1.0 && params.calibrationRotation01 == 0.0 && params.calibrationRotation02 == 0.0 &&
                        params.calibrationRotation10 == 0.0 && params.calibrationRotation11 == 1.0 && params.calibrationRotation12 == 0.0 &&
                        params.calibrationRotation20 == 0.0 && params.calibrationRotation21 == 0.0 && params.calibrationRotation22 == 1.0
                )
        val hasTrans = !(params.calibrationXAxisShift == 0.0 && params.calibrationYAxisShift == 0.0 && params.calibrationZAxisShift == 0.0)
        return hasScale || hasRot || hasTrans
    }
}
