/*
 * Turns parsed GPX data into survey entities tied to a project and a coordinate system.
 * handleGpxData takes the waypoints first, then each track segment, then each route. Each segment
 * or route is sorted by its desc text into one of nine builders (track, length, point area,
 * surround area, terrain analysis, AB straight line, AB curve, water outlet pile, grid). If none
 * fits, it is split into single waypoint or point-measurement entities. Each builder reads summary
 * figures from the desc, creates the parent linked to the project, then adds one child per GPX
 * point. Parent start, end and time fields are then copied from the first and last child.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.bean.GridPointTypeEnum
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

import java.time.Instant

/**
 * Holds no mutable state of its own. Every method builds fresh entities from its arguments. The
 * only other inputs are the result of GlobalCoordinateManager.calculateCoordinatesForGeodetic and,
 * when a time or field cannot be read, the clock and fixed defaults.
 */
object GpxImporter {

    /**
     * Used for warnings when a key, number or timestamp cannot be read, and for a debug line per
     * entity built. Failed extractions are logged and replaced by defaults (empty text, 0.0, 0,
     * current time) rather than thrown, so a malformed desc still imports.
     */
    private val log: LogManager by logManager("GpxImporter")

    // GNSS 数据中含有逗号，不能用通用正则截取，取键之后的全部内容
    private val gnssDataHandler: (desc: String, key: String) -> String = { desc, key ->
        desc.substringAfter(key, "").trim()
    }

    /**
     * Entries without a trailing colon name a kind of record and are only tested with contains.
     * Entries ending in a colon come before a value and are inserted unescaped into the extraction
     * regexes. A new key containing regex metacharacters such as a dot, bracket or plus would
     * therefore change the pattern rather than match literally.
     */
    private const val FEATURE_POINT_MEASUREMENT = "Point Measurement"
    /**
     * Read from the desc of every single point, never from the track or route desc. A point
     * without it gets antenna height 0.0, which looks the same as a real zero.
     */
    private const val FEATURE_ANTENNA_HEIGHT = "Antenna Height:"
    private const val FEATURE_ELEVATION_TYPE = "Elevation Type:"
    /**
     * The value of this key is taken as everything after it to the end of desc, because
     * gnssDataHandler uses substringAfter. It must therefore be the last key in a point desc, or
     * every key written after it becomes part of the GNSS string.
     */
    private const val FEATURE_GNSS_DATA = "GNSS Data:"
    private const val FEATURE_SEQUENCE_NUMBER = "Sequence:"
    /**
     * A point desc containing this word anywhere makes isWaypoint return true, even if the same
     * desc also mentions a measurement.
     */
    private const val FEATURE_WAYPOINT = "Waypoint"
    private const val FEATURE_DESCRIPTION = "Description:"
    private const val FEATURE_GRID_MEASUREMENT = "Grid Measurement"
    /**
     * Per-point grid indexes. The colon must follow "Row" directly, so this key does not match
     * "Rows:" or "Row Spacing:" in the same desc, and the column key behaves the same way.
     */
    private const val FEATURE_ROW_INDEX = "Row:"
    private const val FEATURE_COLUMN_INDEX = "Column:"
    private const val FEATURE_POINT_TYPE = "Point Type:"
    /**
     * Whole-grid counts. Together with the two spacings, Perimeter and Area they identify a grid
     * record when the "Grid Measurement" label itself is missing.
     */
    private const val FEATURE_ROW_COUNT = "Rows:"
    private const val FEATURE_COLUMN_COUNT = "Columns:"
    private const val FEATURE_ROW_SPACING = "Row Spacing:"
    private const val FEATURE_COLUMN_SPACING = "Column Spacing:"
    /**
     * Perimeter and Area are shared by several kinds: point area, surround area and grid need
     * both, and terrain analysis needs Area. They never decide a kind alone; the other keys each
     * branch demands tell the kinds apart.
     */
    private const val FEATURE_PERIMETER = "Perimeter:"
    private const val FEATURE_AREA = "Area:"
    private const val FEATURE_LENGTH_MEASUREMENT = "Length Measurement"
    /**
     * The straight, curve, spatial and height keys are shared by length, AB straight line and AB
     * curve records. Only the presence or absence of Azimuth and Curvature separates those three
     * kinds in the dispatchers.
     */
    private const val FEATURE_HORIZONTAL_STRAIGHT_DISTANCE = "Horizontal Straight Distance:"
    private const val FEATURE_HORIZONTAL_CURVE_DISTANCE = "Horizontal Curve Distance:"
    private const val FEATURE_SPATIAL_STRAIGHT_DISTANCE = "Spatial Straight Distance:"
    private const val FEATURE_HEIGHT_DIFFERENCE = "Height Difference:"
    private const val FEATURE_POINT_AREA_MEASUREMENT = "Point Area Measurement"
    /**
     * Both point-area distances are stored once on the parent measurement, read from the record
     * desc, not per point.
     */
    private const val FEATURE_START_POINT_DISTANCE = "Start Point Distance:"
    private const val FEATURE_PREVIOUS_POINT_DISTANCE = "Previous Point Distance:"
    private const val FEATURE_SURROUND_AREA_MEASUREMENT = "Surround Area Measurement"
    /**
     * Unit Price and Total Amount are what distinguish a surround area from a point area or grid
     * desc that also carries Area and Perimeter.
     */
    private const val FEATURE_UNIT_PRICE = "Unit Price:"
    private const val FEATURE_TOTAL_AMOUNT = "Total Amount:"
    private const val FEATURE_TERRAIN_ANALYSIS_MEASUREMENT = "Terrain Analysis Measurement"
    /**
     * The terrain keys are all read as decimals; any of them missing from a labelled terrain
     * record is stored as 0.0.
     */
    private const val FEATURE_HIGHEST_HEIGHT = "Highest Height:"
    private const val FEATURE_LOWEST_HEIGHT = "Lowest Height:"
    private const val FEATURE_AVERAGE_HEIGHT = "Average Height:"
    private const val FEATURE_TARGET_HEIGHT = "Target Height:"
    private const val FEATURE_OPTIMAL_HEIGHT = "Optimal Height:"
    private const val FEATURE_DIG_VOLUME = "Dig Volume:"
    private const val FEATURE_FILL_VOLUME = "Fill Volume:"
    private const val FEATURE_TOTAL_VOLUME = "Total Volume:"
    private const val FEATURE_AB_STRAIGHT_LINE_MEASUREMENT = "AB Straight Line Measurement"
    /**
     * Present in both AB kinds; its absence is required for a desc to count as a plain length
     * record.
     */
    private const val FEATURE_AZIMUTH = "Azimuth:"
    private const val FEATURE_AB_CURVE_MEASUREMENT = "AB Curve Measurement"
    /**
     * Present only in AB curve records; its absence is required for both the length and the AB
     * straight line rules.
     */
    private const val FEATURE_CURVATURE = "Curvature:"
    private const val FEATURE_WATER_OUTLET_PILE_MEASUREMENT = "Water Outlet Pile Measurement"
    /**
     * The value is a list of distances separated by "|". Like any string value it is cut at the
     * first comma, so distances must not be separated by commas.
     */
    private const val FEATURE_DISTANCES_BETWEEN_PILES = "Distances Between Piles:"
    /**
     * Tested as a bare substring and checked before every other kind. Any desc containing "Track"
     * anywhere, in a label or in free text, is imported as a track.
     */
    private const val FEATURE_TRACK = "Track"
    /**
     * The start and end times and the three durations are read as whole integers by
     * extractLongValueFromDesc. Anything after the digits, such as a decimal part, is ignored.
     */
    private const val FEATURE_START_TIME = "Start Time:"
    private const val FEATURE_END_TIME = "End Time:"
    private const val FEATURE_TOTAL_TIME = "Total Time:"
    private const val FEATURE_MOVING_TIME = "Moving Time:"
    private const val FEATURE_STOPPED_TIME = "Stopped Time:"
    /**
     * Distance, speeds, paces and heights are read as decimals by extractValueFromDesc.
     */
    private const val FEATURE_TRAVEL_DISTANCE = "Travel Distance:"
    private const val FEATURE_MAX_SPEED = "Max Speed:"
    private const val FEATURE_TOTAL_AVG_SPEED = "Total Avg Speed:"
    private const val FEATURE_MOVING_AVG_SPEED = "Moving Avg Speed:"
    private const val FEATURE_TOTAL_AVG_PACE = "Total Avg Pace:"
    private const val FEATURE_MOVING_AVG_PACE = "Moving Avg Pace:"
    private const val FEATURE_MIN_HEIGHT = "Min Height:"
    private const val FEATURE_MAX_HEIGHT = "Max Height:"
    private const val FEATURE_TOTAL_ASCENT = "Total Ascent:"
    private const val FEATURE_TOTAL_DESCENT = "Total Descent:"

    /**
     * Returns the text after key up to the next comma, trimmed, or an empty string with a warning
     * when the key is missing. An optional handler is tried first and wins only when it returns
     * non-empty text, so an empty handler result still falls back to the comma rule. For example,
     * desc "Elevation Type: Ellipsoid, Antenna Height: 1.8" with the elevation key gives
     * "Ellipsoid". The search is unanchored, so the first occurrence anywhere in desc is used.
     */
    private fun extractStringFromDesc(
        desc: String,
        key: String,
        specialCaseHandler: ((desc: String, key: String) -> String)? = null
    ): String {
        // 特殊情况处理
        if (specialCaseHandler != null) {
            // With gnssDataHandler, a desc lacking the key makes substringAfter return its empty
            // fallback. Control then drops to the regex below, which also fails and logs the
            // warning.
            val result = specialCaseHandler(desc, key)
            if (result.isNotEmpty()) {
                return result
            }
        }

        // 构建正则表达式
        val regex = "${key}\\s*([^,]+)".toRegex()
        // The capture needs at least one non-comma character after the key. A key at the very end
        // of desc, or directly followed by a comma, finds no match and leads to the warning.
        val matchResult = regex.find(desc)

        if (matchResult != null) {
            // Trimming matters when only spaces lie before the comma. For "Description:  ," the
            // optional spaces give way to the capture, which holds just the spaces, so the result
            // is an empty string without any warning.
            return matchResult.groupValues[1].trim()
        } else {
            // A missing key is not an error. The caller gets an empty string and passes it on
            // unchanged to ElevationTypeEnum.fromMode or GnssData.fromString.
            log.w("Failed to extract string for key: $key from desc: $desc")
            return ""
        }
    }

    /**
     * Reads the first number right after key, allowing spaces, a sign, a decimal part and an
     * exponent. Anything else directly after the key, such as a unit before the number, makes it
     * fail. For example, "Area: 125.5 m2" gives 125.5, "Perimeter:-3e2" gives -300.0, and "Rows:
     * 1,200" gives 1.0 because the comma ends the digits. Missing or unreadable values return 0.0
     * with a warning, so callers cannot tell a real zero from a missing one.
     */
    private fun extractValueFromDesc(desc: String, key: String): Double {
        val regex = "${key}\\s*([-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?)".toRegex()
        val matchResult = regex.find(desc)

        if (matchResult != null) {
            // A trailing dot without digits is left out of the capture. For "Azimuth: 12." the
            // optional dot is given back because no digit follows it, and the text "12" becomes
            // 12.0.
            val value = matchResult.groupValues[1].toDoubleOrNull()
            if (value != null) {
                return value
            }
        }

        // Reached both when the key is absent and when no number follows it.
        log.w("Failed to extract value for key: $key from desc: $desc")
        return 0.0
    }

    /**
     * Same lookup as extractValueFromDesc but captures only an optional sign and digits. "Total
     * Time: 3600" gives 3600, and "Total Time: 3600.9" also gives 3600 because the capture stops
     * at the dot. Only the track statistics use it.
     */
    private fun extractLongValueFromDesc(desc: String, key: String): Long {
        val regex = "${key}\\s*([-+]?[0-9]+)".toRegex()
        val matchResult = regex.find(desc)

        if (matchResult != null) {
            // toLongOrNull returns null when the digits exceed the Long range, such as a
            // twenty-digit number. Overflow therefore ends in the warning and 0 rather than an
            // exception.
            val value = matchResult.groupValues[1].toLongOrNull()
            if (value != null) {
                return value
            }
        }

        log.w("Failed to extract long value for key: $key from desc: $desc")
        return 0L
    }

    /**
     * Converts an ISO-8601 instant text to epoch milliseconds. On any parse failure, including the
     * empty string callers pass for a point without a time, it logs and returns the current clock.
     * Imported points lacking a time thus carry the import moment as both create and update time.
     */
    private fun parseTimestamp(timeString: String): Long {
        return try {
            // 尝试标准的UTC时区格式解析
            Instant.parse(timeString).toEpochMilli()
        } catch (e: Exception) {
            log.w("Failed to parse timestamp: $timeString", e)
            Instant.now().toEpochMilli()
        }
    }

    /**
     * Chooses between waypoint and point measurement for points of a segment or route that matched
     * no summary kind. Any text containing "Point Measurement" also contains "Measurement", so the
     * rule comes down to: desc contains "Waypoint", or desc is non-empty and lacks "Measurement".
     * For example, "Description: gate post" is a waypoint, "Point Measurement, Antenna Height:
     * 1.5" is not, and a point with no desc is not.
     */
    internal fun isWaypoint(point: GpxParser.GpxPoint): Boolean {
        // A null desc is treated as empty text and so never counts as a waypoint; bare GPX points
        // become point measurements.
        val desc = point.desc ?: ""

        return desc.contains(FEATURE_WAYPOINT) || (!desc.contains(FEATURE_POINT_MEASUREMENT) && desc.isNotEmpty() && !desc.contains("Measurement"))

    }


    /**
     * Builds one standalone point measurement from a GPX point and links it to the project. The
     * desc supplies antenna height, elevation type and GNSS data. Latitude, longitude and height
     * become the original geodetic position, and the coordinate manager supplies the current and
     * target forms. Coordinate type and display format are fixed to geodetic degrees; projection
     * type, zone visibility and geoid path are copied from the given system.
     */
    internal fun createPointMeasurementEntity(
        point: GpxParser.GpxPoint,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): PointMeasurementEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        // Missing or unreadable antenna heights become 0.0 through extractValueFromDesc.
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        // The elevation text is passed as read, which is an empty string when the key is missing;
        // fromMode alone decides what that maps to.
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        // Uses gnssDataHandler so the value runs from the key to the end of desc, keeping the
        // commas inside the GNSS text.
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // A missing GPX height has already been replaced by 0.0, and that zero is what the
        // conversion receives. A null snapshot makes every current and target coordinate below
        // fall back to zero, while the original geodetic fields still hold the GPX position.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        // The projected fallback sets only northing, easting, height and zone. Latitude band, grid
        // square and hemisphere are read from whatever ProjectedCoordinate gives them by default.
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // One debug line per point, so large imports log once for every point converted.
        log.d("Creating point measurement entity: $pointName")

        // Both times hold the parsed GPX time, or the import moment when it was unreadable. The
        // coordinate system's id, UUID (empty when absent), name, projection type and geoid path
        // are stored on the entity at this point.
        val newPointMeasurement = PointMeasurementEntity(
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,
            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        // 更新项目关系
        newPointMeasurement.project.target = currentProject

        // The project relation is set before return, so the caller receives an entity already
        // linked to currentProject.
        return newPointMeasurement
    }

    /**
     * Classifies one track segment by the whole track's desc. It returns either a single summary
     * entity holding all of the segment's points or, if no rule fits, one waypoint or point
     * measurement per point. Every segment of a multi-segment track gets the same classification
     * and becomes its own entity. The branches are tried in order and the first match wins; the
     * key sets overlap, so reordering them changes how shared keys such as Area and Perimeter are
     * classified.
     */
    internal fun createDataEntitiesFromTrackSegment(
        track: GpxParser.GpxTrack,
        trackSegment: GpxParser.GpxTrackSegment,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): List<Any> {
        // A missing track name becomes an empty string here, not null. The builders' null-based
        // fallback names therefore never apply on this path, and an unnamed track gives an entity
        // with an empty name.
        val trackName = track.name ?: ""
        val desc = track.desc ?: ""
        return when {
            // Track comes first. Either the label alone or all fifteen statistics keys together
            // qualify.
            desc.contains(FEATURE_TRACK) || (desc.contains(FEATURE_START_TIME) && desc.contains(FEATURE_END_TIME) &&
                    desc.contains(FEATURE_TOTAL_TIME) && desc.contains(FEATURE_MOVING_TIME) &&
                    desc.contains(FEATURE_STOPPED_TIME) && desc.contains(FEATURE_TRAVEL_DISTANCE) &&
                    desc.contains(FEATURE_MAX_SPEED) && desc.contains(FEATURE_TOTAL_AVG_SPEED) &&
                    desc.contains(FEATURE_MOVING_AVG_SPEED) && desc.contains(FEATURE_TOTAL_AVG_PACE) &&
                    desc.contains(FEATURE_MOVING_AVG_PACE) && desc.contains(FEATURE_MIN_HEIGHT) &&
                    desc.contains(FEATURE_MAX_HEIGHT) && desc.contains(FEATURE_TOTAL_ASCENT) &&
                    desc.contains(FEATURE_TOTAL_DESCENT)) -> {
                // Wrapped in a one-element list so every branch has the same List<Any> type as the
                // per-point fallback.
                listOf(
                    createTrackEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // Without the label, a length record needs the four distance and height keys and must
            // lack both Azimuth and Curvature. That exclusion keeps AB curve records, which carry
            // the same four keys, out of this branch.
            desc.contains(FEATURE_LENGTH_MEASUREMENT) || (desc.contains(FEATURE_HORIZONTAL_STRAIGHT_DISTANCE) &&
                    desc.contains(FEATURE_HORIZONTAL_CURVE_DISTANCE) && desc.contains(
                FEATURE_SPATIAL_STRAIGHT_DISTANCE
            ) &&
                    desc.contains(FEATURE_HEIGHT_DIFFERENCE) && !desc.contains(FEATURE_AZIMUTH) && !desc.contains(
                FEATURE_CURVATURE
            )) -> {
                listOf(
                    createLengthMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // Point area is tested before surround area. A desc with Area, Perimeter and both
            // point distances lands here even if it also has Unit Price and Total Amount.
            desc.contains(FEATURE_POINT_AREA_MEASUREMENT) || (desc.contains(FEATURE_START_POINT_DISTANCE) && desc.contains(
                FEATURE_PREVIOUS_POINT_DISTANCE
            ) && desc.contains(FEATURE_AREA) &&
                    desc.contains(FEATURE_PERIMETER)) -> {
                listOf(
                    createPointAreaMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // Surround area is recognised by Area, Perimeter, Unit Price and Total Amount. A grid
            // desc that also held the price keys would stop here, since the grid rule comes later.
            desc.contains(FEATURE_SURROUND_AREA_MEASUREMENT) || (desc.contains(FEATURE_AREA) && desc.contains(
                FEATURE_PERIMETER
            ) &&
                    desc.contains(FEATURE_UNIT_PRICE) && desc.contains(FEATURE_TOTAL_AMOUNT)) -> {
                listOf(
                    createSurroundAreaMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // Terrain analysis needs ten keys, including Area and Height Difference but not
            // Perimeter. It is checked before the AB rules, so a desc holding every terrain key is
            // taken as terrain even if it also has Azimuth.
            desc.contains(FEATURE_TERRAIN_ANALYSIS_MEASUREMENT) || (desc.contains(FEATURE_HIGHEST_HEIGHT) && desc.contains(
                FEATURE_LOWEST_HEIGHT
            ) &&
                    desc.contains(FEATURE_AVERAGE_HEIGHT) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    desc.contains(FEATURE_AREA) && desc.contains(FEATURE_TARGET_HEIGHT) &&
                    desc.contains(FEATURE_OPTIMAL_HEIGHT) && desc.contains(FEATURE_DIG_VOLUME) &&
                    desc.contains(FEATURE_FILL_VOLUME) && desc.contains(FEATURE_TOTAL_VOLUME)) -> {
                listOf(
                    createTerrainAnalysisMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // AB straight line needs the straight, spatial and height keys plus Azimuth, and no
            // Curvature. Unlike the length and curve rules it ignores Horizontal Curve Distance,
            // so such a desc lands here whether or not a curve distance is present.
            desc.contains(FEATURE_AB_STRAIGHT_LINE_MEASUREMENT) || (desc.contains(
                FEATURE_HORIZONTAL_STRAIGHT_DISTANCE
            ) &&
                    desc.contains(FEATURE_SPATIAL_STRAIGHT_DISTANCE) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    desc.contains(FEATURE_AZIMUTH) && !desc.contains(FEATURE_CURVATURE)) -> {
                listOf(
                    createABStraightLineMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // AB curve needs all four distance keys plus Azimuth and Curvature. A desc with
            // Curvature but without Azimuth fails all three line rules and falls through to the
            // remaining ones.
            desc.contains(FEATURE_AB_CURVE_MEASUREMENT) || (desc.contains(FEATURE_HORIZONTAL_STRAIGHT_DISTANCE) &&
                    desc.contains(FEATURE_HORIZONTAL_CURVE_DISTANCE) && desc.contains(
                FEATURE_SPATIAL_STRAIGHT_DISTANCE
            ) &&
                    desc.contains(FEATURE_HEIGHT_DIFFERENCE) && desc.contains(FEATURE_AZIMUTH) && desc.contains(
                FEATURE_CURVATURE
            )) -> {
                listOf(
                    createABCurveMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // A single key is enough here: the pile distance list alone marks a water outlet pile
            // record, whatever else the desc contains.
            desc.contains(FEATURE_WATER_OUTLET_PILE_MEASUREMENT) || desc.contains(
                FEATURE_DISTANCES_BETWEEN_PILES
            ) -> {
                listOf(
                    createWaterOutletPileMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            // Grid is the last summary kind tried. It needs row and column counts, both spacings,
            // Perimeter and Area.
            desc.contains(FEATURE_GRID_MEASUREMENT) || (desc.contains(FEATURE_ROW_COUNT) && desc.contains(
                FEATURE_COLUMN_COUNT
            ) &&
                    desc.contains(FEATURE_ROW_SPACING) && desc.contains(FEATURE_COLUMN_SPACING) &&
                    desc.contains(FEATURE_PERIMETER) && desc.contains(FEATURE_AREA)) -> {
                listOf(
                    createGridMeasurementEntity(
                        trackName,
                        trackSegment,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            else -> {
                // In the fallback each point is judged on its own desc. A mixed segment yields
                // waypoints and point measurements in point order, with no parent entity grouping
                // them.
                trackSegment.points.map { point ->
                    if (isWaypoint(point)) {
                        createWaypointEntity(point, currentCoordinateSystem, currentProject)
                    } else {
                        createPointMeasurementEntity(point, currentCoordinateSystem, currentProject)
                    }
                }
            }
        }
    }

    /**
     * Same classification as createDataEntitiesFromTrackSegment but driven by the route's own
     * desc. The route is passed as both the name source and the point source, and its points are
     * used directly because a route has no segments.
     */
    internal fun createDataEntityFromRoute(
        route: GpxParser.GpxRoute,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): List<Any> {
        // As with tracks, a missing route name becomes an empty string, which the builders then
        // keep as the entity name.
        val routeName = route.name ?: ""
        val desc = route.desc ?: ""
        return when {
            // The conditions and their order mirror the track-segment version. If only one copy is
            // changed, the same desc will import differently from a route than from a track.
            desc.contains(FEATURE_TRACK) || (desc.contains(FEATURE_START_TIME) && desc.contains(FEATURE_END_TIME) &&
                    desc.contains(FEATURE_TOTAL_TIME) && desc.contains(FEATURE_MOVING_TIME) &&
                    desc.contains(FEATURE_STOPPED_TIME) && desc.contains(FEATURE_TRAVEL_DISTANCE) &&
                    desc.contains(FEATURE_MAX_SPEED) && desc.contains(FEATURE_TOTAL_AVG_SPEED) &&
                    desc.contains(FEATURE_MOVING_AVG_SPEED) && desc.contains(FEATURE_TOTAL_AVG_PACE) &&
                    desc.contains(FEATURE_MOVING_AVG_PACE) && desc.contains(FEATURE_MIN_HEIGHT) &&
                    desc.contains(FEATURE_MAX_HEIGHT) && desc.contains(FEATURE_TOTAL_ASCENT) &&
                    desc.contains(FEATURE_TOTAL_DESCENT)) -> {
                listOf(
                    createTrackEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_LENGTH_MEASUREMENT) || (desc.contains(FEATURE_HORIZONTAL_STRAIGHT_DISTANCE) && desc.contains(
                FEATURE_HORIZONTAL_CURVE_DISTANCE
            ) &&
                    desc.contains(FEATURE_SPATIAL_STRAIGHT_DISTANCE) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    !desc.contains(FEATURE_AZIMUTH) && !desc.contains(FEATURE_CURVATURE)) -> {
                listOf(
                    createLengthMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_POINT_AREA_MEASUREMENT) || (desc.contains(FEATURE_START_POINT_DISTANCE) && desc.contains(
                FEATURE_PREVIOUS_POINT_DISTANCE
            ) &&
                    desc.contains(FEATURE_AREA) && desc.contains(FEATURE_PERIMETER)) -> {
                listOf(
                    createPointAreaMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_SURROUND_AREA_MEASUREMENT) || (desc.contains(FEATURE_AREA) && desc.contains(
                FEATURE_PERIMETER
            ) &&
                    desc.contains(FEATURE_UNIT_PRICE) && desc.contains(FEATURE_TOTAL_AMOUNT)) -> {
                listOf(
                    createSurroundAreaMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_TERRAIN_ANALYSIS_MEASUREMENT) || (desc.contains(FEATURE_HIGHEST_HEIGHT) && desc.contains(
                FEATURE_LOWEST_HEIGHT
            ) &&
                    desc.contains(FEATURE_AVERAGE_HEIGHT) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    desc.contains(FEATURE_AREA) && desc.contains(FEATURE_TARGET_HEIGHT) &&
                    desc.contains(FEATURE_OPTIMAL_HEIGHT) && desc.contains(FEATURE_DIG_VOLUME) &&
                    desc.contains(FEATURE_FILL_VOLUME) && desc.contains(FEATURE_TOTAL_VOLUME)) -> {
                listOf(
                    createTerrainAnalysisMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_AB_STRAIGHT_LINE_MEASUREMENT) || (desc.contains(
                FEATURE_HORIZONTAL_STRAIGHT_DISTANCE
            ) &&
                    desc.contains(FEATURE_SPATIAL_STRAIGHT_DISTANCE) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    desc.contains(FEATURE_AZIMUTH) && !desc.contains(FEATURE_CURVATURE)) -> {
                listOf(
                    createABStraightLineMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_AB_CURVE_MEASUREMENT) || (desc.contains(FEATURE_HORIZONTAL_STRAIGHT_DISTANCE) && desc.contains(
                FEATURE_HORIZONTAL_CURVE_DISTANCE
            ) &&
                    desc.contains(FEATURE_SPATIAL_STRAIGHT_DISTANCE) && desc.contains(FEATURE_HEIGHT_DIFFERENCE) &&
                    desc.contains(FEATURE_AZIMUTH) && desc.contains(FEATURE_CURVATURE)) -> {
                listOf(
                    createABCurveMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_WATER_OUTLET_PILE_MEASUREMENT) || desc.contains(
                FEATURE_DISTANCES_BETWEEN_PILES
            ) -> {
                listOf(
                    createWaterOutletPileMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            desc.contains(FEATURE_GRID_MEASUREMENT) || (desc.contains(FEATURE_ROW_COUNT) && desc.contains(
                FEATURE_COLUMN_COUNT
            ) &&
                    desc.contains(FEATURE_ROW_SPACING) && desc.contains(FEATURE_COLUMN_SPACING) &&
                    desc.contains(FEATURE_PERIMETER) && desc.contains(FEATURE_AREA)) -> {
                listOf(
                    createGridMeasurementEntity(
                        routeName,
                        route,
                        desc,
                        currentCoordinateSystem,
                        currentProject
                    )
                )
            }

            else -> {
                // Each route point is judged independently by isWaypoint, exactly as segment
                // points are.
                route.points.map { point ->
                    if (isWaypoint(point)) {
                        createWaypointEntity(point, currentCoordinateSystem, currentProject)
                    } else {
                        createPointMeasurementEntity(point, currentCoordinateSystem, currentProject)
                    }
                }
            }
        }
    }

    /**
     * Builds a waypoint from one GPX point, with the same desc parsing and coordinate handling as
     * createPointMeasurementEntity plus a free-text description. It serves top-level GPX
     * waypoints, which are never classified, and points of unmatched segments and routes that
     * isWaypoint accepts.
     */
    internal fun createWaypointEntity(
        point: GpxParser.GpxPoint,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): WaypointEntity {

        // 从GPX点数据中提取必要信息
        val waypointName = point.name ?: "Imported Waypoint"
        // Top-level waypoints go through the same antenna height, elevation and GNSS parsing; a
        // plain GPX waypoint without these keys logs a warning for each and gets the defaults.
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )
        // The description is cut at its first comma, so "Description: north gate, near fence"
        // stores only "north gate". A missing key stores an empty string after a warning.
        val description = extractStringFromDesc(point.desc ?: "", FEATURE_DESCRIPTION)

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // One conversion call supplies all current and target forms. A null result leaves all of
        // them at zero while the original coordinates keep the GPX values.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // The default name "Imported Waypoint" is used only when the GPX point has no name at all.
        log.d("Creating waypoint entity: $waypointName")

        // updateTime is set equal to createTime, both taken from the point's GPX time or the
        // import moment.
        val newWaypoint = WaypointEntity(
            name = waypointName,
            description = description,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        // 更新项目关系
        newWaypoint.project.target = currentProject

        return newWaypoint
    }

    /**
     * Builds a grid measurement from the desc totals and one GridMeasurementPointEntity per GPX
     * point. data decides where the points come from: a segment or route gives its points, and a
     * whole track gives all its segments' points joined in order. Any other type throws
     * IllegalArgumentException. The parent's start, end, count and times are filled only after
     * every child has been added.
     */
    private fun createGridMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): GridMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Grid Measurement"

        // Counts are read as decimals and then truncated: "Rows: 4" gives 4, "Rows: 3.9" gives 3,
        // and a missing key gives 0.
        val rows = extractValueFromDesc(desc, FEATURE_ROW_COUNT).toInt()
        val columns = extractValueFromDesc(desc, FEATURE_COLUMN_COUNT).toInt()
        val rowSpacing = extractValueFromDesc(desc, FEATURE_ROW_SPACING)
        val columnSpacing = extractValueFromDesc(desc, FEATURE_COLUMN_SPACING)
        val perimeter = extractValueFromDesc(desc, FEATURE_PERIMETER)
        val area = extractValueFromDesc(desc, FEATURE_AREA)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        // These import-moment times only satisfy the constructor; both are replaced below by the
        // last point's times.
        val updateTime = Instant.now().toEpochMilli()

        val newGridMeasurement = GridMeasurementEntity(
            name = measurementName,
            rowCount = rows,
            columnCount = columns,
            rowSpacing = rowSpacing,
            columnSpacing = columnSpacing,
            perimeter = perimeter,
            area = area,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newGridMeasurement.project.target = currentProject

        // 处理点位
        val gridMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for grid measurement")
        }

        // Sequence numbers are 1-based in point order, so the third GPX point gets sequence 3. The
        // children must all be in the list before the statistics lines read first() and last().
        gridMeasurementPoints.forEachIndexed { index, point ->
            val gridMeasurementPointEntity =
                createGridMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newGridMeasurement.points.add(gridMeasurementPointEntity)
        }

        // 更新统计信息
        newGridMeasurement.startPointId = newGridMeasurement.points.first().id
        // Ids and UUIDs are copied from the child entities as they are at this moment, before this
        // code stores anything. They hold whatever values the point entities were given when
        // constructed.
        newGridMeasurement.startPointUUID = newGridMeasurement.points.first().uuid
        newGridMeasurement.endPointId = newGridMeasurement.points.last().id
        newGridMeasurement.endPointUUID = newGridMeasurement.points.last().uuid
        // An empty point list makes the first() calls above throw NoSuchElementException, so a
        // grid desc on an empty segment or route aborts the import.
        newGridMeasurement.totalPoints = newGridMeasurement.points.size
        // The parent's times come from the last point. A record with GPX times thus carries the
        // time of its final point, not the first, and the import moment only when that point had
        // no readable time.
        newGridMeasurement.createTime = newGridMeasurement.points.last().createTime
        newGridMeasurement.updateTime = newGridMeasurement.points.last().updateTime

        log.d("Creating grid measurement: $newGridMeasurement")

        return newGridMeasurement
    }

    /**
     * Builds a point area measurement. Point sourcing, numbering and the parent start, end, count
     * and time updates follow the same pattern as the grid builder, with the same failure on an
     * empty point list.
     */
    private fun createPointAreaMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): PointAreaMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Point Area Measurement"

        // Both distances and the area and perimeter are single values from the record desc, each
        // defaulting to 0.0 when absent.
        val startPointDistance = extractValueFromDesc(desc, FEATURE_START_POINT_DISTANCE)
        val previousPointDistance = extractValueFromDesc(desc, FEATURE_PREVIOUS_POINT_DISTANCE)
        val area = extractValueFromDesc(desc, FEATURE_AREA)
        val perimeter = extractValueFromDesc(desc, FEATURE_PERIMETER)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newPointAreaMeasurement = PointAreaMeasurementEntity(
            name = measurementName,
            startPointDistance = startPointDistance,
            previousPointDistance = previousPointDistance,
            area = area,
            perimeter = perimeter,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newPointAreaMeasurement.project.target = currentProject

        // 处理点位
        val pointAreaMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for point area measurement")
        }

        // Children are numbered from 1 in the order the points appear; for a whole track,
        // numbering continues across segment boundaries.
        pointAreaMeasurementPoints.forEachIndexed { index, point ->
            val pointAreaMeasurementPointEntity =
                createPointAreaMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newPointAreaMeasurement.points.add(pointAreaMeasurementPointEntity)
        }

        // 更新统计信息
        newPointAreaMeasurement.startPointId = newPointAreaMeasurement.points.first().id
        newPointAreaMeasurement.startPointUUID = newPointAreaMeasurement.points.first().uuid
        newPointAreaMeasurement.endPointId = newPointAreaMeasurement.points.last().id
        newPointAreaMeasurement.endPointUUID = newPointAreaMeasurement.points.last().uuid
        newPointAreaMeasurement.totalPoints = newPointAreaMeasurement.points.size
        newPointAreaMeasurement.createTime = newPointAreaMeasurement.points.last().createTime
        newPointAreaMeasurement.updateTime = newPointAreaMeasurement.points.last().updateTime

        log.d("Creating point area measurement: $newPointAreaMeasurement")

        return newPointAreaMeasurement
    }

    /**
     * Builds a surround area measurement with area, perimeter, unit price and total amount from
     * the desc. Point handling matches the other list-based builders.
     */
    private fun createSurroundAreaMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): SurroundAreaMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Surround Area Measurement"

        val area = extractValueFromDesc(desc, FEATURE_AREA)
        val perimeter = extractValueFromDesc(desc, FEATURE_PERIMETER)
        // Unit price and total amount are stored as read; nothing here recomputes one from the
        // other or from the area.
        val unitPrice = extractValueFromDesc(desc, FEATURE_UNIT_PRICE)
        val totalAmount = extractValueFromDesc(desc, FEATURE_TOTAL_AMOUNT)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newSurroundAreaMeasurement = SurroundAreaMeasurementEntity(
            name = measurementName,

            area = area,
            perimeter = perimeter,
            unitPrice = unitPrice,
            totalAmount = totalAmount,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newSurroundAreaMeasurement.project.target = currentProject

        // 处理点位
        val surroundAreaMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for surround area measurement")
        }

        // Each child is built with its own coordinate conversion, so a record with many points
        // runs one conversion per point.
        surroundAreaMeasurementPoints.forEachIndexed { index, point ->
            val surroundAreaMeasurementPointEntity =
                createSurroundAreaMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newSurroundAreaMeasurement.points.add(surroundAreaMeasurementPointEntity)
        }

        // 更新统计信息
        newSurroundAreaMeasurement.startPointId = newSurroundAreaMeasurement.points.first().id
        newSurroundAreaMeasurement.startPointUUID = newSurroundAreaMeasurement.points.first().uuid
        newSurroundAreaMeasurement.endPointId = newSurroundAreaMeasurement.points.last().id
        newSurroundAreaMeasurement.endPointUUID = newSurroundAreaMeasurement.points.last().uuid
        newSurroundAreaMeasurement.totalPoints = newSurroundAreaMeasurement.points.size
        newSurroundAreaMeasurement.createTime = newSurroundAreaMeasurement.points.last().createTime
        newSurroundAreaMeasurement.updateTime = newSurroundAreaMeasurement.points.last().updateTime

        log.d("Creating surround area measurement: $newSurroundAreaMeasurement")

        return newSurroundAreaMeasurement
    }

    /**
     * Builds a terrain analysis measurement. Its ten statistics are copied from the desc as read,
     * without recomputing them from the point heights.
     */
    private fun createTerrainAnalysisMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): TerrainAnalysisMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Terrain Analysis Measurement"

        // Heights and volumes left out of the desc become 0.0, which a labelled record may have
        // when only the label matched.
        val highestHeight = extractValueFromDesc(desc, FEATURE_HIGHEST_HEIGHT)
        val lowestHeight = extractValueFromDesc(desc, FEATURE_LOWEST_HEIGHT)
        val averageHeight = extractValueFromDesc(desc, FEATURE_AVERAGE_HEIGHT)
        val heightDifference = extractValueFromDesc(desc, FEATURE_HEIGHT_DIFFERENCE)
        val area = extractValueFromDesc(desc, FEATURE_AREA)
        val targetHeight = extractValueFromDesc(desc, FEATURE_TARGET_HEIGHT)
        val optimalHeight = extractValueFromDesc(desc, FEATURE_OPTIMAL_HEIGHT)
        val digVolume = extractValueFromDesc(desc, FEATURE_DIG_VOLUME)
        val fillVolume = extractValueFromDesc(desc, FEATURE_FILL_VOLUME)
        val totalVolume = extractValueFromDesc(desc, FEATURE_TOTAL_VOLUME)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newTerrainAnalysisMeasurement = TerrainAnalysisMeasurementEntity(
            name = measurementName,

            highestHeight = highestHeight,
            lowestHeight = lowestHeight,
            averageHeight = averageHeight,
            heightDifference = heightDifference,
            area = area,

            targetHeight = targetHeight,
            optimalHeight = optimalHeight,
            digVolume = digVolume,
            fillVolume = fillVolume,
            totalVolume = totalVolume,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newTerrainAnalysisMeasurement.project.target = currentProject

        // 处理点位
        val terrainAnalysisMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for terrain analysis measurement")
        }

        // Child order follows the GPX order; points are not reordered by height or position.
        terrainAnalysisMeasurementPoints.forEachIndexed { index, point ->
            val terrainAnalysisMeasurementPointEntity =
                createTerrainAnalysisMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newTerrainAnalysisMeasurement.points.add(terrainAnalysisMeasurementPointEntity)
        }

        // 更新统计信息
        newTerrainAnalysisMeasurement.startPointId = newTerrainAnalysisMeasurement.points.first().id
        newTerrainAnalysisMeasurement.startPointUUID = newTerrainAnalysisMeasurement.points.first().uuid
        newTerrainAnalysisMeasurement.endPointId = newTerrainAnalysisMeasurement.points.last().id
        newTerrainAnalysisMeasurement.endPointUUID = newTerrainAnalysisMeasurement.points.last().uuid
        newTerrainAnalysisMeasurement.totalPoints = newTerrainAnalysisMeasurement.points.size
        newTerrainAnalysisMeasurement.createTime = newTerrainAnalysisMeasurement.points.last().createTime
        newTerrainAnalysisMeasurement.updateTime = newTerrainAnalysisMeasurement.points.last().updateTime

        log.d("Creating terrain analysis measurement: $newTerrainAnalysisMeasurement")

        return newTerrainAnalysisMeasurement
    }

    /**
     * Builds an AB straight line from only the first and last GPX points of data, labelled 'A' and
     * 'B'; points in between are not imported. Unlike the list-based builders it does not set
     * totalPoints. An empty point list throws NoSuchElementException at first(). A single point
     * yields two children built from that same point.
     */
    private fun createABStraightLineMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): ABStraightLineMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported AB Straight Line Measurement"

        // The azimuth value is stored as read from the desc, not derived from the A and B
        // positions.
        val horizontalStraightDistance = extractValueFromDesc(desc, FEATURE_HORIZONTAL_STRAIGHT_DISTANCE)
        val spatialStraightDistance = extractValueFromDesc(desc, FEATURE_SPATIAL_STRAIGHT_DISTANCE)
        val heightDifference = extractValueFromDesc(desc, FEATURE_HEIGHT_DIFFERENCE)
        val azimuth = extractValueFromDesc(desc, FEATURE_AZIMUTH)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newABStraightLineMeasurement = ABStraightLineMeasurementEntity(
            name = measurementName,

            horizontalStraightDistance = horizontalStraightDistance,
            spatialStraightDistance = spatialStraightDistance,
            heightDifference = heightDifference,
            azimuth = azimuth,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newABStraightLineMeasurement.project.target = currentProject

        // 处理点位
        val abStraightLineMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> listOf(data.points.first(), data.points.last())
            is GpxParser.GpxTrack -> {
                // For a whole track, A is the first point of the first segment and B is the last
                // point of the last segment.
                val allPoints = data.segments.flatMap { it.points }
                listOf(allPoints.first(), allPoints.last())
            }

            is GpxParser.GpxRoute -> listOf(data.points.first(), data.points.last())
            else -> throw IllegalArgumentException("Unsupported data type for ab straight line measurement")
        }

        // The list always has exactly two entries, so index 0 becomes 'A' and index 1 becomes 'B'.
        abStraightLineMeasurementPoints.forEachIndexed { index, point ->
            val abStraightLineMeasurementPointEntity =
                createABStraightLineMeasurementPointEntity(point, if (index == 0) 'A' else 'B', currentCoordinateSystem)
            newABStraightLineMeasurement.points.add(abStraightLineMeasurementPointEntity)
        }

        // 更新统计信息
        newABStraightLineMeasurement.startPointId = newABStraightLineMeasurement.points.first().id
        newABStraightLineMeasurement.startPointUUID = newABStraightLineMeasurement.points.first().uuid
        newABStraightLineMeasurement.endPointId = newABStraightLineMeasurement.points.last().id
        newABStraightLineMeasurement.endPointUUID = newABStraightLineMeasurement.points.last().uuid
        newABStraightLineMeasurement.createTime = newABStraightLineMeasurement.points.last().createTime
        newABStraightLineMeasurement.updateTime = newABStraightLineMeasurement.points.last().updateTime

        log.d("Creating AB straight line measurement: $newABStraightLineMeasurement")

        return newABStraightLineMeasurement
    }

    /**
     * Builds an AB curve from every GPX point, keeping all intermediate points, and stores the six
     * line figures from the desc.
     */
    private fun createABCurveMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): ABCurveMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported AB Curve Measurement"

        // These figures are stored as read; the curve points are not used to check or recompute
        // them.
        val horizontalStraightDistance = extractValueFromDesc(desc, FEATURE_HORIZONTAL_STRAIGHT_DISTANCE)
        val horizontalCurveDistance = extractValueFromDesc(desc, FEATURE_HORIZONTAL_CURVE_DISTANCE)
        val spatialStraightDistance = extractValueFromDesc(desc, FEATURE_SPATIAL_STRAIGHT_DISTANCE)
        val heightDifference = extractValueFromDesc(desc, FEATURE_HEIGHT_DIFFERENCE)
        val azimuth = extractValueFromDesc(desc, FEATURE_AZIMUTH)
        val curvature = extractValueFromDesc(desc, FEATURE_CURVATURE)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newABCurveMeasurement = ABCurveMeasurementEntity(
            name = measurementName,

            horizontalStraightDistance = horizontalStraightDistance,
            horizontalCurveDistance = horizontalCurveDistance,
            spatialStraightDistance = spatialStraightDistance,
            heightDifference = heightDifference,
            azimuth = azimuth,
            curvature = curvature,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newABCurveMeasurement.project.target = currentProject

        // 处理点位
        val abCurveMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for AB curve measurement")
        }

        // The first point is 'A', the last is 'B', and all others are 'M'. Index 0 is checked
        // first, so a single point is 'A' only and no 'B' exists. With five points the types are
        // A, M, M, M, B with sequences 1 to 5.
        abCurveMeasurementPoints.forEachIndexed { index, point ->
            val abCurveMeasurementPointEntity = createABCurveMeasurementPointEntity(
                point,
                if (index == 0) 'A' else if (index == abCurveMeasurementPoints.size - 1) 'B' else 'M',
                index + 1,
                currentCoordinateSystem
            )
            newABCurveMeasurement.points.add(abCurveMeasurementPointEntity)
        }

        // 更新统计信息
        newABCurveMeasurement.startPointId = newABCurveMeasurement.points.first().id
        newABCurveMeasurement.startPointUUID = newABCurveMeasurement.points.first().uuid
        newABCurveMeasurement.endPointId = newABCurveMeasurement.points.last().id
        newABCurveMeasurement.endPointUUID = newABCurveMeasurement.points.last().uuid
        newABCurveMeasurement.totalPoints = newABCurveMeasurement.points.size
        newABCurveMeasurement.createTime = newABCurveMeasurement.points.last().createTime
        newABCurveMeasurement.updateTime = newABCurveMeasurement.points.last().updateTime

        log.d("Creating AB curve measurement: $newABCurveMeasurement")

        return newABCurveMeasurement
    }

    /**
     * Builds a water outlet pile measurement whose only desc value is the list of distances
     * between piles. Points are handled as in the other list-based builders.
     */
    private fun createWaterOutletPileMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): WaterOutletPileMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Water Outlet Pile Measurement"

        // 处理出水桩间距
        val distancesBetweenPilesStr = extractStringFromDesc(desc, FEATURE_DISTANCES_BETWEEN_PILES)
        // For example, "Distances Between Piles: 12.5|13| x |14.2" yields [12.5, 13.0, 14.2], and
        // the unreadable piece is skipped without a warning. A missing key gives an empty string,
        // which splits into one blank piece and leaves the list empty.
        val distancesBetweenPiles = mutableListOf<Double>()
        // Nothing ties the number of distances to the number of points; both are stored as found.
        val distancesBetweenPilesList = distancesBetweenPilesStr.split("|")
        distancesBetweenPilesList.forEach { distanceStr ->
            val distance = distanceStr.trim().toDoubleOrNull()
            if (distance != null) {
                distancesBetweenPiles.add(distance)
            }
        }

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newWaterOutletPileMeasurement = WaterOutletPileMeasurementEntity(
            name = measurementName,
            distancesBetweenPiles = distancesBetweenPiles,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newWaterOutletPileMeasurement.project.target = currentProject

        // 处理点位
        val waterOutletPileMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for water outlet pile measurement")
        }

        // Pile points are numbered from 1 in GPX order, the same order the distance list is
        // assumed to follow in the desc.
        waterOutletPileMeasurementPoints.forEachIndexed { index, point ->
            val waterOutletPileMeasurementPointEntity =
                createWaterOutletPileMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newWaterOutletPileMeasurement.points.add(waterOutletPileMeasurementPointEntity)
        }

        // 更新统计信息
        newWaterOutletPileMeasurement.startPointId = newWaterOutletPileMeasurement.points.first().id
        newWaterOutletPileMeasurement.startPointUUID = newWaterOutletPileMeasurement.points.first().uuid
        newWaterOutletPileMeasurement.endPointId = newWaterOutletPileMeasurement.points.last().id
        newWaterOutletPileMeasurement.endPointUUID = newWaterOutletPileMeasurement.points.last().uuid
        newWaterOutletPileMeasurement.totalPoints = newWaterOutletPileMeasurement.points.size
        newWaterOutletPileMeasurement.createTime = newWaterOutletPileMeasurement.points.last().createTime
        newWaterOutletPileMeasurement.updateTime = newWaterOutletPileMeasurement.points.last().updateTime

        log.d("Creating water outlet pile measurement: $newWaterOutletPileMeasurement")

        return newWaterOutletPileMeasurement
    }

    /**
     * Builds a length measurement keeping every point, with the four length figures copied from
     * the desc.
     */
    private fun createLengthMeasurementEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): LengthMeasurementEntity {
        // 从描述中提取参数
        val measurementName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Length Measurement"

        // None of these distances is computed from the points; an absent key simply stores 0.0.
        val horizontalStraightDistance = extractValueFromDesc(desc, FEATURE_HORIZONTAL_STRAIGHT_DISTANCE)
        val horizontalCurveDistance = extractValueFromDesc(desc, FEATURE_HORIZONTAL_CURVE_DISTANCE)
        val spatialStraightDistance = extractValueFromDesc(desc, FEATURE_SPATIAL_STRAIGHT_DISTANCE)
        val heightDifference = extractValueFromDesc(desc, FEATURE_HEIGHT_DIFFERENCE)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newLengthMeasurement = LengthMeasurementEntity(
            name = measurementName,
            horizontalStraightDistance = horizontalStraightDistance,
            horizontalCurveDistance = horizontalCurveDistance,
            spatialStraightDistance = spatialStraightDistance,
            heightDifference = heightDifference,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newLengthMeasurement.project.target = currentProject

        // 处理点位
        val lengthMeasurementPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for length measurement")
        }

        // Each point gets its 1-based sequence as the second argument of
        // createLengthMeasurementPointEntity.
        lengthMeasurementPoints.forEachIndexed { index, point ->
            val lengthMeasurementPointEntity =
                createLengthMeasurementPointEntity(point, index + 1, currentCoordinateSystem)
            newLengthMeasurement.points.add(lengthMeasurementPointEntity)
        }

        // 更新统计信息
        newLengthMeasurement.startPointId = newLengthMeasurement.points.first().id
        newLengthMeasurement.startPointUUID = newLengthMeasurement.points.first().uuid
        newLengthMeasurement.endPointId = newLengthMeasurement.points.last().id
        newLengthMeasurement.endPointUUID = newLengthMeasurement.points.last().uuid
        newLengthMeasurement.totalPoints = newLengthMeasurement.points.size
        newLengthMeasurement.createTime = newLengthMeasurement.points.last().createTime
        newLengthMeasurement.updateTime = newLengthMeasurement.points.last().updateTime

        log.d("Creating length measurement: $newLengthMeasurement")

        return newLengthMeasurement
    }

    /**
     * Builds a track with its statistics read from the desc and one TrackPointEntity per GPX
     * point. Times and durations use the integer reader; distance, speeds, paces and heights use
     * the decimal reader. The stored createTime and updateTime end up as the last point's times,
     * not the Start Time or End Time values from the desc.
     */
    private fun createTrackEntity(
        name: String?,
        data: Any,
        desc: String,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): TrackEntity {
        // 从描述中提取参数
        val trackName = name ?: when (data) {
            is GpxParser.GpxTrack -> data.name
            is GpxParser.GpxRoute -> data.name
            else -> null
        } ?: "Imported Track"
        // The track remark, like other string values, stops at its first comma; a track desc
        // without "Description:" gets an empty remark and a warning.
        val remark = extractStringFromDesc(desc, FEATURE_DESCRIPTION)
        // Start and end must be written as plain integers. A formatted date text would give only
        // its leading run of digits.
        val startTime = extractLongValueFromDesc(desc, FEATURE_START_TIME)
        val endTime = extractLongValueFromDesc(desc, FEATURE_END_TIME)
        val totalTime = extractLongValueFromDesc(desc, FEATURE_TOTAL_TIME)
        val movingTime = extractLongValueFromDesc(desc, FEATURE_MOVING_TIME)
        val stoppedTime = extractLongValueFromDesc(desc, FEATURE_STOPPED_TIME)
        // Travel distance is taken from the desc, not summed from the point positions.
        val travelDistance = extractValueFromDesc(desc, FEATURE_TRAVEL_DISTANCE)
        val maxSpeed = extractValueFromDesc(desc, FEATURE_MAX_SPEED)
        val totalAvgSpeed = extractValueFromDesc(desc, FEATURE_TOTAL_AVG_SPEED)
        val movingAvgSpeed = extractValueFromDesc(desc, FEATURE_MOVING_AVG_SPEED)
        val totalAvgPace = extractValueFromDesc(desc, FEATURE_TOTAL_AVG_PACE)
        val movingAvgPace = extractValueFromDesc(desc, FEATURE_MOVING_AVG_PACE)
        val minHeight = extractValueFromDesc(desc, FEATURE_MIN_HEIGHT)
        val maxHeight = extractValueFromDesc(desc, FEATURE_MAX_HEIGHT)
        val totalAscent = extractValueFromDesc(desc, FEATURE_TOTAL_ASCENT)
        val totalDescent = extractValueFromDesc(desc, FEATURE_TOTAL_DESCENT)

        // 当前时间
        val createTime = Instant.now().toEpochMilli()
        val updateTime = Instant.now().toEpochMilli()

        val newTrack = TrackEntity(
            name = trackName,
            description = remark,

            startTime = startTime,
            endTime = endTime,
            totalTime = totalTime,
            movingTime = movingTime,
            stoppedTime = stoppedTime,

            travelDistance = travelDistance,
            totalAvgSpeed = totalAvgSpeed,
            movingAvgSpeed = movingAvgSpeed,
            maxSpeed = maxSpeed,
            totalAvgPace = totalAvgPace,
            movingAvgPace = movingAvgPace,

            totalAscent = totalAscent,
            totalDescent = totalDescent,
            minHeight = minHeight,
            maxHeight = maxHeight,

            createTime = createTime,
            updateTime = updateTime
        )

        // 更新项目关系
        newTrack.project.target = currentProject

        // 生成轨迹点
        val trackPoints = when (data) {
            is GpxParser.GpxTrackSegment -> data.points
            is GpxParser.GpxTrack -> data.segments.flatMap { it.points }
            is GpxParser.GpxRoute -> data.points
            else -> throw IllegalArgumentException("Unsupported data type for track")
        }

        // One TrackPointEntity per GPX point, numbered from 1, with all segments of a whole track
        // joined into one sequence.
        trackPoints.forEachIndexed { index, point ->
            val trackPointEntity = createTrackPointEntity(point, index + 1, currentCoordinateSystem)
            newTrack.points.add(trackPointEntity)
        }

        // 更新统计信息
        newTrack.startPointId = newTrack.points.first().id
        newTrack.startPointUUID = newTrack.points.first().uuid
        newTrack.endPointId = newTrack.points.last().id
        newTrack.endPointUUID = newTrack.points.last().uuid
        // totalPoints counts the children actually added, which always equals the number of GPX
        // points used.
        newTrack.totalPoints = newTrack.points.size
        newTrack.createTime = newTrack.points.last().createTime
        newTrack.updateTime = newTrack.points.last().updateTime

        log.d("Creating track: $newTrack")

        return newTrack
    }

    /**
     * Builds one endpoint of an AB straight line. The 'A' or 'B' type is stored on the point and
     * used in the default name, so an unnamed B point becomes "Imported Point B". It takes no
     * sequence number.
     */
    private fun createABStraightLineMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        pointType: Char,
        currentCoordinateSystem: CoordinateSystemEntity
    ): ABStraightLineMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point $pointType"
        // Each endpoint keeps its own antenna height and elevation type from its own desc, so A
        // and B can differ.
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // A missing GPX height reaches the conversion as 0.0, so target heights are derived from
        // zero rather than left empty.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // The name logged here is the GPX name or the type-based default, so A and B points can be
        // told apart in the log.
        log.d("Creating AB straight line measurement point entity: $pointName")

        // Child point entities get no project relation here; only the parent measurement is linked
        // to the project.
        val newABStraightLineMeasurementPoint = ABStraightLineMeasurementPointEntity(
            pointType = pointType,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newABStraightLineMeasurementPoint
    }

    /**
     * Builds one AB curve point, storing both the type code and the 1-based sequence. Unnamed
     * points are named by type, so all middle points share the default name "Imported Point M".
     */
    private fun createABCurveMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        pointType: Char,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): ABCurveMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point $pointType"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // As with every point builder, a null snapshot leaves all current and target coordinates
        // at zero.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        log.d("Creating AB curve measurement point entity: $pointName")

        // sequenceNumber keeps the point's position even though middle points share the same type
        // and possibly the same name.
        val newABCurveMeasurementPoint = ABCurveMeasurementPointEntity(
            pointType = pointType,
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newABCurveMeasurementPoint
    }

    /**
     * Builds one terrain analysis point with the shared desc parsing and coordinate conversion
     * plus a 1-based sequence. Its height is the GPX elevation, or 0.0 when the point has none.
     */
    private fun createTerrainAnalysisMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): TerrainAnalysisMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // A terrain point with no GPX elevation gets height 0.0 here; nothing in this builder
        // separates it from a surveyed zero.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        log.d("Creating terrain analysis measurement point entity: $pointName")

        // The coordinate system's UUID is stored as empty text when the system has none.
        val newTerrainAnalysisMeasurementPoint = TerrainAnalysisMeasurementPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newTerrainAnalysisMeasurementPoint
    }

    /**
     * Builds one surround area boundary point; sequence gives its position along the boundary in
     * GPX order.
     */
    private fun createSurroundAreaMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): SurroundAreaMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // Conversion runs once per boundary point with that point's own geodetic position.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // Unnamed boundary points all log and store as "Imported Point", so only the sequence
        // separates them.
        log.d("Creating surround area measurement point entity: $pointName")

        // Antenna height and elevation type come from this point's own desc, not from the parent
        // record.
        val newSurroundAreaMeasurementPoint = SurroundAreaMeasurementPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newSurroundAreaMeasurementPoint
    }

    /**
     * Builds one point area point with the shared desc parsing and coordinate conversion plus a
     * 1-based sequence.
     */
    private fun createPointAreaMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): PointAreaMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // A null snapshot leaves every derived coordinate of this point at zero; the parent's area
        // figures are unaffected since they come from the desc.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        log.d("Creating point area measurement point entity: $pointName")

        // Coordinate type and display format are fixed to geodetic degrees, whatever the
        // coordinate system's own projection type.
        val newPointAreaMeasurementPoint = PointAreaMeasurementPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newPointAreaMeasurementPoint
    }

    /**
     * Builds one grid point. Besides the shared fields it reads point type, row index and column
     * index from the point's own desc.
     */
    private fun createGridMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): GridMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // The geodetic coordinate and its conversion are independent of the row and column read
        // below; grid position and location are never cross-checked.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // 从描述中提取行列索引和点位类型
        val pointType = extractStringFromDesc(point.desc ?: "", FEATURE_POINT_TYPE).uppercase()
        // Point Type is upper-cased and compared with the enum names. "boundary" becomes BOUNDARY,
        // while "grid", an unknown word or a missing key all become GRID.
        val gridPointType = when (pointType) {
            GridPointTypeEnum.BOUNDARY.name -> GridPointTypeEnum.BOUNDARY
            GridPointTypeEnum.GRID.name -> GridPointTypeEnum.GRID
            else -> GridPointTypeEnum.GRID
        }

        // Row and Column are truncated to Int. A missing key gives index 0, which cannot be told
        // apart from a real row 0.
        val row = extractValueFromDesc(point.desc ?: "", FEATURE_ROW_INDEX).toInt()
        val column = extractValueFromDesc(point.desc ?: "", FEATURE_COLUMN_INDEX).toInt()

        log.d("Creating grid measurement point entity: $pointName")

        // sequenceNumber follows GPX order, while rowIndex and columnIndex come from the desc, so
        // the two orderings may differ.
        val newGridMeasurementPoint = GridMeasurementPointEntity(
            pointType = gridPointType,
            sequenceNumber = sequence,
            rowIndex = row,
            columnIndex = column,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newGridMeasurementPoint
    }

    /**
     * Builds one length measurement point with the shared desc parsing and coordinate conversion
     * plus a 1-based sequence.
     */
    private fun createLengthMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): LengthMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // Each point is converted on its own; no distance between neighbouring points is computed
        // here.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        log.d("Creating length measurement point entity: $pointName")

        // The original geodetic fields always hold the GPX values, including the 0.0 height
        // default, regardless of the conversion result.
        val newLengthMeasurementPoint = LengthMeasurementPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newLengthMeasurementPoint
    }

    /**
     * Builds one water outlet pile point with the shared desc parsing and coordinate conversion
     * plus a 1-based sequence.
     */
    private fun createWaterOutletPileMeasurementPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): WaterOutletPileMeasurementPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // A failed conversion gives zeros only in current and target fields; the pile's GPX
        // position survives in the original fields.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        log.d("Creating water outlet pile measurement point entity: $pointName")

        // createTime and updateTime both come from the pile's GPX time, or from the import moment
        // when it is missing or unreadable.
        val newWaterOutletPileMeasurementPoint = WaterOutletPileMeasurementPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newWaterOutletPileMeasurementPoint
    }

    /**
     * Builds one track point with the shared desc parsing and coordinate conversion plus a 1-based
     * sequence. Plain recorded tracks usually lack the antenna, elevation and GNSS keys, so each
     * point logs warnings and takes the defaults.
     */
    private fun createTrackPointEntity(
        point: GpxParser.GpxPoint,
        sequence: Int,
        currentCoordinateSystem: CoordinateSystemEntity
    ): TrackPointEntity {
        // 从GPX点数据中提取必要信息
        val pointName = point.name ?: "Imported Point"
        val antennaHeight = extractValueFromDesc(point.desc ?: "", FEATURE_ANTENNA_HEIGHT)
        val elevationType = ElevationTypeEnum.fromMode(
            extractStringFromDesc(point.desc ?: "", FEATURE_ELEVATION_TYPE)
        )
        val gnssData = GnssData.fromString(
            extractStringFromDesc(point.desc ?: "", FEATURE_GNSS_DATA, gnssDataHandler)
        )

        // 计算各种坐标系的坐标
        val geodeticCoordinate = GeodeticCoordinate(
            latitude = point.lat,
            longitude = point.lon,
            height = point.hgt ?: 0.0
        )

        // Conversion runs for every recorded track point, so import time grows with track length.
        val globalCoordinateSnapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(
            geodeticCoord = geodeticCoordinate
        )

        val currentGeodeticCoordinate = globalCoordinateSnapshot?.currentGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodeticCoordinate = globalCoordinateSnapshot?.targetGeodetic
            ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesianCoordinate = globalCoordinateSnapshot?.targetCartesian
            ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjectedCoordinate = globalCoordinateSnapshot?.targetProjected
            ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // 解析时间
        val createTime = parseTimestamp(point.time ?: "")

        // Like the other point builders, this logs one debug line per point, adding to the per-key
        // warnings when keys are missing.
        log.d("Creating track point entity: $pointName")

        // The point time read from GPX is what later becomes the parent track's createTime and
        // updateTime when this is the last point.
        val newTrackPoint = TrackPointEntity(
            sequenceNumber = sequence,
            name = pointName,
            antennaHeight = antennaHeight,
            elevationType = elevationType,

            coordinateSystemId = currentCoordinateSystem.id,
            coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
            coordinateSystemName = currentCoordinateSystem.name,

            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = currentCoordinateSystem.projectionType,
            isZoneVisible = currentCoordinateSystem.isZoneVisible,
            geoidFilePath = currentCoordinateSystem.geoidFilePath,

            originalGeodeticLatitude = geodeticCoordinate.latitude,
            originalGeodeticLongitude = geodeticCoordinate.longitude,
            originalGeodeticHeight = geodeticCoordinate.height,

            currentGeodeticLatitude = currentGeodeticCoordinate.latitude,
            currentGeodeticLongitude = currentGeodeticCoordinate.longitude,
            currentGeodeticHeight = currentGeodeticCoordinate.height,

            targetGeodeticLatitude = targetGeodeticCoordinate.latitude,
            targetGeodeticLongitude = targetGeodeticCoordinate.longitude,
            targetGeodeticHeight = targetGeodeticCoordinate.height,

            targetCartesianX = targetCartesianCoordinate.x,
            targetCartesianY = targetCartesianCoordinate.y,
            targetCartesianZ = targetCartesianCoordinate.z,

            targetProjectedNorthing = targetProjectedCoordinate.northing,
            targetProjectedEasting = targetProjectedCoordinate.easting,
            targetProjectedHeight = targetProjectedCoordinate.height,
            targetProjectedZone = targetProjectedCoordinate.zone,
            targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand,
            targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare,
            targetProjectedHemisphere = targetProjectedCoordinate.hemisphere,

            gnssData = gnssData,

            createTime = createTime,
            updateTime = createTime
        )

        return newTrackPoint
    }

    /**
     * 从GPX数据中提取所有点位
     * @param gpxData GPX解析数据
     * @param currentCoordinateSystem 当前坐标系
     * @param currentProject 当前项目
     * @return 提取的点位实体列表
     */
    fun handleGpxData(
        gpxData: GpxParser.GpxData,
        currentCoordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity
    ): List<Any> {
        // Counts are logged before processing, so they give the number of GPX elements read, not
        // the number of entities produced.
        log.d("Starting to process GPX data, Waypoints: ${gpxData.waypoints.size}, Tracks: ${gpxData.tracks.size}, Routes: ${gpxData.routes.size}")

        // toList consumes the sequence at once, so every entity is created inside this call. The
        // order is all top-level waypoints, then each track's segments in order, then each route.
        // Any exception from a builder, such as a measurement on an empty segment, ends the whole
        // call and no list is returned.
        val allData = sequence {
            // Top-level waypoints skip classification entirely and always become WaypointEntity
            // objects.
            gpxData.waypoints.forEach { waypoint ->
                yield(createWaypointEntity(waypoint, currentCoordinateSystem, currentProject))
            }

            // Each segment is classified separately, so one track may yield several measurement
            // entities or many single points.
            gpxData.tracks.forEach { track ->
                track.segments.forEach { segment ->
                    yieldAll(
                        createDataEntitiesFromTrackSegment(
                            track,
                            segment,
                            currentCoordinateSystem,
                            currentProject
                        )
                    )
                }
            }

            // Each route yields either one summary entity or one entity per point, like a single
            // track segment.
            gpxData.routes.forEach { route ->
                yieldAll(createDataEntityFromRoute(route, currentCoordinateSystem, currentProject))
            }
        }.toList()

        // The total mixes parents and standalone points. A measurement of 50 points counts as one
        // item, while an unmatched segment of 50 points counts as 50.
        log.d("GPX data processing completed, Total data items: ${allData.size}")
        // The list holds mixed entity types, so callers must check each element's type before
        // storing or showing it.
        return allData
    }
}
