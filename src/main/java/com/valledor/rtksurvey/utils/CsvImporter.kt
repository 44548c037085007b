/*
 * Turns CSV text into new survey entities, one per data line, each linked to the given project and
 * carrying the given coordinate system's details. importCsvData uses the first non-blank line to
 * choose between the bare latitude,longitude,height layout and the five-column typed layout, then
 * sends each line to parseBLHCsvLine or parseCustomCsvLine. The typed path dispatches on the type
 * column. The multi-point builders read the key:value summary, build one point entity per '|'
 * point and link the first and last. Each point is split on ';', unreadable numbers become 0.0,
 * and GlobalCoordinateManager derives the other coordinate forms. Only timestamp errors are
 * caught, so any other bad line ends the import.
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
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.time.Instant

/**
     * Custom CSV contract
     * type,name,createdTime,points,additionalInfo
     *
     *  - type: measurement, track or waypoint type, for example: Length, Track, Waypoint
     *  - name: 1 string
     *  - createdTime: ISO-8601 instant, parsed with Instant.parse
     *  - points:
     *      - measurement: ";" separated lat, lon, height, antenna height, elevation type, gnss data, then "|" separated next point and so on
     *      - track: the same with measurement
     *      - waypoint / point: a single point, the same ";" separated fields
     *  - additionalInfo:
     *      additional info of measurement and track, ':' separated key and value, "|" separated pair and next pair, for example: Area:233.90741154593807|Perimeter:70.39588679504145
     *
     * Simple BLH files (latitude,longitude,height per line, optional header line) are imported as point measurements.
     * */

object CsvImporter {
    /**
     * Shared logger. The entity builders write a debug line for what they create, and
     * parseTimestamp writes a warning with the exception when a time string cannot be parsed.
     */
    private val log: LogManager by logManager("CsvImporter")

    // Keys for Track additional info parsing
    private const val KEY_DESCRIPTION = "Description"
    /**
     * Keys are looked up after parseAdditionalInfo trims both sides, but the match is exact and
     * case-sensitive. "start time" or "StartTime" is not found, and the field falls back to its
     * default. The start, end, total, moving and stopped times go through toLongOrNull, so a
     * decimal such as "12.5" becomes 0L rather than being rounded.
     */
    private const val KEY_START_TIME = "Start Time"
    private const val KEY_END_TIME = "End Time"
    private const val KEY_TOTAL_TIME = "Total Time"
    private const val KEY_MOVING_TIME = "Moving Time"
    private const val KEY_STOPPED_TIME = "Stopped Time"
    private const val KEY_TRAVEL_DISTANCE = "Travel Distance"
    private const val KEY_MAX_SPEED = "Max Speed"
    private const val KEY_TOTAL_AVG_SPEED = "Total Avg Speed"
    private const val KEY_MOVING_AVG_SPEED = "Moving Avg Speed"
    private const val KEY_TOTAL_AVG_PACE = "Total Avg Pace"
    private const val KEY_MOVING_AVG_PACE = "Moving Avg Pace"
    private const val KEY_MIN_HEIGHT = "Min Height"
    private const val KEY_MAX_HEIGHT = "Max Height"
    private const val KEY_TOTAL_ASCENT = "Total Ascent"
    private const val KEY_TOTAL_DESCENT = "Total Descent"

    // Keys for additional info parsing (common)
    private const val KEY_HORIZONTAL_STRAIGHT_DISTANCE = "Horizontal Straight Distance"
    /**
     * These distance keys are shared. createLengthMeasurementEntity and
     * createABCurveMeasurementEntity read all four, createABStraightLineMeasurementEntity reads
     * all but the curve distance, and createTerrainAnalysisMeasurementEntity reads only the height
     * difference.
     */
    private const val KEY_HORIZONTAL_CURVE_DISTANCE = "Horizontal Curve Distance"
    private const val KEY_SPATIAL_STRAIGHT_DISTANCE = "Spatial Straight Distance"
    private const val KEY_HEIGHT_DIFFERENCE = "Height Difference"

    // Keys for ABCurveMeasurement additional info parsing
    private const val KEY_AZIMUTH = "Azimuth"
    /**
     * Azimuth is read by both AB builders, curvature only by the curve builder. Both default to
     * 0.0 when the key is missing or its value is not a number.
     */
    private const val KEY_CURVATURE = "Curvature"

    // Keys for GridMeasurement additional info parsing
    private const val KEY_ROW_COUNT = "Rows"
    /**
     * Row and column counts go through toIntOrNull, so "4.0" becomes 0 while "4" stays 4; the
     * spacings are doubles. Perimeter and area are also read by the point area and surround area
     * builders, and area by the terrain analysis builder.
     */
    private const val KEY_COLUMN_COUNT = "Columns"
    private const val KEY_ROW_SPACING = "Row Spacing"
    private const val KEY_COLUMN_SPACING = "Column Spacing"
    private const val KEY_PERIMETER = "Perimeter"
    private const val KEY_AREA = "Area"

    // Keys for PointAreaMeasurement additional info parsing
    private const val KEY_START_POINT_DISTANCE = "Start Point Distance"
    /**
     * Both values are parsed as one Double from the whole value text. A value holding several
     * numbers, such as "1.2;3.4", fails to parse and is stored as 0.0.
     */
    private const val KEY_PREVIOUS_POINT_DISTANCE = "Previous Point Distance"

    // Keys for SurroundAreaMeasurement additional info parsing
    private const val KEY_UNIT_PRICE = "Unit Price"
    /**
     * Unit price and total amount are stored as given. The importer does not recompute either one
     * from the other or from the area.
     */
    private const val KEY_TOTAL_AMOUNT = "Total Amount"

    // Keys for TerrainAnalysisMeasurement additional info parsing
    private const val KEY_HIGHEST_HEIGHT = "Highest Height"
    /**
     * Each terrain height and volume defaults to 0.0 on its own when missing or non-numeric. A
     * partial summary therefore yields a mix of file values and zeros with no error.
     */
    private const val KEY_LOWEST_HEIGHT = "Lowest Height"
    private const val KEY_AVERAGE_HEIGHT = "Average Height"
    private const val KEY_TARGET_HEIGHT = "Target Height"
    private const val KEY_OPTIMAL_HEIGHT = "Optimal Height"
    private const val KEY_DIG_VOLUME = "Dig Volume"
    private const val KEY_FILL_VOLUME = "Fill Volume"
    private const val KEY_TOTAL_VOLUME = "Total Volume"

    // Keys for WaterOutletPileMeasurement additional info parsing
    private const val KEY_DISTANCES_BETWEEN_PILES = "Distances Between Piles"

    // Type identifiers
    private const val TYPE_LENGTH = "Length"
    /**
     * The when in parseCustomCsvLine compares the type column against these names exactly as
     * written, case-sensitive and without trimming. "length" or " Length" reaches the
     * unsupported-type exception. Waypoint and Point rows use only their first point and ignore
     * the summary column.
     */
    private const val TYPE_WATER_OUTLET_PILE = "WaterOutletPile"
    private const val TYPE_POINT_AREA = "PointArea"
    private const val TYPE_AB_CURVE = "ABCurve"
    private const val TYPE_GRID = "Grid"
    private const val TYPE_TRACK = "Track"
    private const val TYPE_WAYPOINT = "Waypoint"
    private const val TYPE_POINT = "Point"
    private const val TYPE_SURROUND_AREA = "SurroundArea"
    private const val TYPE_TERRAIN_ANALYSIS = "TerrainAnalysis"
    private const val TYPE_AB_STRAIGHT_LINE = "ABStraightLine"

    /**
     * Imports CSV data from input stream and returns list of measurement entities
     */
    fun importCsvData(inputStream: InputStream, currentCoordinateSystem: CoordinateSystemEntity, currentProject: ProjectEntity): List<Any> = buildList {
        // The whole stream is read into memory before any parsing starts. InputStreamReader
        // without a charset decodes with the platform default charset, and readLines closes the
        // reader, and with it the stream, once all lines are read.
        val csvLines = BufferedReader(InputStreamReader(inputStream)).readLines()

        // A stream with no lines returns an empty list without running the format checks.
        if (csvLines.isEmpty()) return@buildList

        // Check if this is BLH format (3 columns per line)
        val isBLHFormat = isBLHFormat(csvLines)

        // Skip header if present
        val dataLines = if (isBLHFormat && !hasBLHHeader(csvLines)) {
            // Only a BLH file whose first line parses as three numbers keeps that line, so
            // "30.5,114.25,12.0" is imported while "lat,lon,h" is dropped. A typed file always
            // loses its first line as the column header, whatever that line holds.
            csvLines // No header in BLH format
        } else {
            // Blank lines are removed only after the header line is dropped. Blank lines elsewhere
            // in the file produce no entities and no errors.
            csvLines.drop(1) // Skip header line
        }.filter { it.isNotBlank() }

        // Parse each line into entity
        dataLines.forEach { line ->
            val record = if (isBLHFormat) {
                // In BLH mode every remaining line must have exactly three comma fields, not just
                // the first line examined by isBLHFormat. A line with more or fewer fields throws
                // from parseBLHCsvLine and stops the import.
                parseBLHCsvLine(line, currentCoordinateSystem, currentProject)
            } else {
                parseCustomCsvLine(line, currentCoordinateSystem, currentProject)
            }
            // Entities are appended in input order, so the returned list follows the data lines
            // one to one. The element type is Any, so callers must check each entry's class: every
            // BLH line gives a PointMeasurementEntity, and typed lines give the entity for their
            // type.
            this += record
        }
    }

    /**
     * Checks if CSV is in BLH format (latitude,longitude,height)
     */
    private fun isBLHFormat(lines: List<String>): Boolean {
        // The layout choice rests only on the first non-blank line: exactly three comma-separated
        // parts means BLH, any other count means the typed layout. A five-name typed header
        // selects the typed path, and "lat,lon,h" selects BLH. Input made only of blank lines
        // returns false, and the typed path then finds nothing left to parse.
        val firstLine = lines.firstOrNull { it.isNotBlank() } ?: return false
        val parts = firstLine.split(",")
        // BLH format has 3 columns
        return parts.size == 3
    }

    /**
     * Checks if BLH CSV file has a header line
     */
    private fun hasBLHHeader(lines: List<String>): Boolean {
        // A part counts as numeric only if it still parses as a Double after trimming. "lat,lon,h"
        // is a header and " 30.5, 114.25 ,12" is not. An empty part, as in "30.5,,12", also counts
        // as non-numeric, so such a first line is dropped as a header.
        if (lines.isEmpty()) return false
        val firstLine = lines[0]
        val parts = firstLine.split(",")
        // If any part is not numeric, we have a header
        return parts.any { it.trim().toDoubleOrNull() == null }
    }

    /**
     * Parses a simple BLH CSV line: latitude,longitude,height
     * All points are created as measurement points named Point_<latitude>_<longitude>
     */
    private fun parseBLHCsvLine(line: String, coordinateSystem: CoordinateSystemEntity, currentProject: ProjectEntity): Any {
        // Kotlin's split keeps trailing empty strings, so "30.5,114.25,12," has four columns and
        // is rejected here.
        val columns = line.split(",")
        if (columns.size != 3) {
            throw IllegalArgumentException("Invalid BLH format: expected 3 columns, got ${columns.size}")
        }

        val latitude = columns[0].toDoubleOrNull()
            ?: throw IllegalArgumentException("Invalid latitude: ${columns[0]}")
        val longitude = columns[1].toDoubleOrNull()
            ?: throw IllegalArgumentException("Invalid longitude: ${columns[1]}")
        val height = columns[2].toDoubleOrNull()
            ?: throw IllegalArgumentException("Invalid height: ${columns[2]}")

        // Create measurement point with BLH coordinates
        return createPointMeasurementEntityFromBLH(
            latitude = latitude,
            longitude = longitude,
            height = height,
            coordinateSystem = coordinateSystem,
            currentProject = currentProject
        )
    }

    /**
     * Parses a single custom CSV line into appropriate entity
     */
    private fun parseCustomCsvLine(line: String, coordinateSystem: CoordinateSystemEntity, currentProject: ProjectEntity): Any {
        // The line is split on every comma, so no field may contain a comma. Columns past the
        // fifth are ignored, and a line with fewer than five columns throws
        // IndexOutOfBoundsException when the fifth is read.
        val columns = line.split(",")
        val type = columns[0]
        val name = columns[1]
        val createdTime = columns[2]
        val pointsData = columns[3]
        val additionalInfo = columns[4]

        // String.split always returns at least one element, so points is never empty. An empty
        // points column becomes one empty point string, which the point builders turn into a point
        // at 0,0,0; the grid point builder throws on it instead. This is what lets the multi-point
        // builders call first() and last() without a check.
        val points = pointsData.split("|")

        return when (type) {
            TYPE_LENGTH -> createLengthMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_POINT_AREA -> createPointAreaMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_AB_CURVE -> createABCurveMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_GRID -> createGridMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_TRACK -> createTrackEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            // Waypoint and Point rows use only points[0]. Any further '|' points and the
            // additionalInfo column are discarded.
            TYPE_WAYPOINT -> createWaypointEntity(name, points[0], createdTime, coordinateSystem, currentProject)
            TYPE_POINT -> createPointMeasurementEntity(name, points[0], createdTime, coordinateSystem, currentProject)
            TYPE_WATER_OUTLET_PILE -> createWaterOutletPileMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_SURROUND_AREA -> createSurroundAreaMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_TERRAIN_ANALYSIS -> createTerrainAnalysisMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            TYPE_AB_STRAIGHT_LINE -> createABStraightLineMeasurementEntity(name, points, createdTime, additionalInfo, coordinateSystem, currentProject)
            else -> throw IllegalArgumentException("Unsupported measurement type: $type")
        }
    }

    /**
     * Builds a length measurement from one typed row. The four distances come from the summary
     * map, defaulting to 0.0, and every '|' point becomes a LengthMeasurementPointEntity numbered
     * from 1 in file order. A three-point row yields Point 1 to Point 3, with start on Point 1,
     * end on Point 3 and totalPoints 3. The row timestamp is used as both create and update time
     * on the parent and on every point.
     */
    private fun createLengthMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): LengthMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main LengthMeasurementEntity
        val lengthMeasurement = LengthMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            horizontalStraightDistance = additionalInfoMap[KEY_HORIZONTAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            horizontalCurveDistance = additionalInfoMap[KEY_HORIZONTAL_CURVE_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            spatialStraightDistance = additionalInfoMap[KEY_SPATIAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            heightDifference = additionalInfoMap[KEY_HEIGHT_DIFFERENCE]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints = points.mapIndexed { index, pointData ->
            createLengthMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
        }

        // Add points to main entity
        lengthMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        // With a single point, first and last are the same object, so the start and end references
        // both name that point.
        val lastPoint = measurementPoints.last()
        lengthMeasurement.apply {
            // Ids and uuids are read from point objects built in this call and not stored by
            // anything here. These fields therefore hold whatever values those objects carry at
            // construction.
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating length measurement: $lengthMeasurement")

        return lengthMeasurement
    }

    /**
     * Builds a water outlet pile measurement. Unlike the other multi-point builders, it does not
     * use parseAdditionalInfo, because its distances follow the key as bare '|'-separated numbers
     * with no ':' and that parser would drop them. Points are numbered from 1 in file order. The
     * first and last points become start and end, and totalPoints is the point count.
     */
    private fun createWaterOutletPileMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): WaterOutletPileMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse distances between piles
        val distancesBetweenPiles = additionalInfo.split("|")
            .dropWhile { it.split(":", limit = 2).first().trim() != KEY_DISTANCES_BETWEEN_PILES }
            .let { segs -> segs.take(1).map { it.substringAfter(":") } + segs.drop(1).takeWhile { !it.contains(":") } }
            .mapNotNull { it.trim().toDoubleOrNull() }

        // Create main WaterOutletPileMeasurementEntity
        val waterOutletPileMeasurement = WaterOutletPileMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            distancesBetweenPiles = distancesBetweenPiles,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points
        val measurementPoints = points.mapIndexed { index, pointData ->
            createWaterOutletPileMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
        }

        // Add points to main entity
        waterOutletPileMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        waterOutletPileMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating water outlet pile measurement: $waterOutletPileMeasurement")

        return waterOutletPileMeasurement
    }


    /**
     * Builds a point area measurement. The start-point distance, previous-point distance, area and
     * perimeter are single summary values, each 0.0 when missing. Points are numbered from 1 in
     * file order; the first and last become start and end, and totalPoints is the count. Nothing
     * is recomputed from the coordinates, so a summary that disagrees with the points is stored as
     * given.
     */
    private fun createPointAreaMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): PointAreaMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main PointAreaMeasurementEntity
        val pointAreaMeasurement = PointAreaMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            startPointDistance = additionalInfoMap[KEY_START_POINT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            previousPointDistance = additionalInfoMap[KEY_PREVIOUS_POINT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            area = additionalInfoMap[KEY_AREA]?.toDoubleOrNull() ?: 0.0,
            perimeter = additionalInfoMap[KEY_PERIMETER]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints = points.mapIndexed { index, pointData ->
            createPointAreaMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
        }

        // Add points to main entity
        pointAreaMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        pointAreaMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating point area measurement: $pointAreaMeasurement")

        return pointAreaMeasurement
    }

    /**
     * Builds an AB curve measurement with the four distances plus azimuth and curvature from the
     * summary. Each point is tagged by position: index 0 is 'A', the last index is 'B' and every
     * index between is 'M'. Sequence numbers still run from 1, and both the tag and the ordinal go
     * into the point name.
     */
    private fun createABCurveMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): ABCurveMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main ABCurveMeasurementEntity
        val abCurveMeasurement = ABCurveMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            horizontalStraightDistance = additionalInfoMap[KEY_HORIZONTAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            horizontalCurveDistance = additionalInfoMap[KEY_HORIZONTAL_CURVE_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            spatialStraightDistance = additionalInfoMap[KEY_SPATIAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            heightDifference = additionalInfoMap[KEY_HEIGHT_DIFFERENCE]?.toDoubleOrNull() ?: 0.0,
            azimuth = additionalInfoMap[KEY_AZIMUTH]?.toDoubleOrNull() ?: 0.0,
            curvature = additionalInfoMap[KEY_CURVATURE]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints = points.mapIndexed { index, pointData ->
            val pointType = when (index) {
                // The when takes the first branch that matches. A one-point row, where 0 equals
                // points.size - 1, therefore gets only an 'A' point and no 'B'. Four points give
                // the tags A, M, M, B and the names Point A1, Point M2, Point M3 and Point B4.
                0 -> 'A'
                points.size - 1 -> 'B'
                else -> 'M'
            }
            createABCurveMeasurementPointEntity(pointData, pointType, index + 1, coordinateSystem, timestamp)
        }

        // Add points to main entity
        abCurveMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        abCurveMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating AB curve measurement: $abCurveMeasurement")

        return abCurveMeasurement
    }

    /**
     * Builds a grid measurement from the summary's row and column counts, spacings, perimeter and
     * area, plus one GridMeasurementPointEntity per '|' point, numbered from 1. The counts are not
     * checked against the number of points or against each point's row and column. Start, end and
     * totalPoints are set from the built list as in the other multi-point builders.
     */
    private fun createGridMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): GridMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main GridMeasurementEntity
        val gridMeasurement = GridMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            rowCount = additionalInfoMap[KEY_ROW_COUNT]?.toIntOrNull() ?: 0,
            columnCount = additionalInfoMap[KEY_COLUMN_COUNT]?.toIntOrNull() ?: 0,
            rowSpacing = additionalInfoMap[KEY_ROW_SPACING]?.toDoubleOrNull() ?: 0.0,
            columnSpacing = additionalInfoMap[KEY_COLUMN_SPACING]?.toDoubleOrNull() ?: 0.0,
            perimeter = additionalInfoMap[KEY_PERIMETER]?.toDoubleOrNull() ?: 0.0,
            area = additionalInfoMap[KEY_AREA]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each grid point
        val measurementPoints = points.mapIndexed { index, pointData ->
            createGridMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
        }

        // Add points to main entity
        gridMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        gridMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating grid measurement: $gridMeasurement")
        return gridMeasurement
    }

    /**
     * Builds a track and its track points. The summary supplies a description, five times read as
     * Long, and distance, speed, pace, height, ascent and descent read as Double. A missing
     * description becomes "" and other missing values 0. Points are numbered from 1, and first,
     * last and count are recorded as in the measurement builders.
     */
    private fun createTrackEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): TrackEntity {
        // The createdTime column sets both createTime and updateTime. It is independent of the
        // Start Time and End Time summary values, which are copied without being compared to it.
        val timestamp = parseTimestamp(time)

        // Parse additional info for all track fields
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main TrackEntity
        val track = TrackEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            description = additionalInfoMap[KEY_DESCRIPTION] ?: "",
            startTime = additionalInfoMap[KEY_START_TIME]?.toLongOrNull() ?: 0L,
            endTime = additionalInfoMap[KEY_END_TIME]?.toLongOrNull() ?: 0L,
            totalTime = additionalInfoMap[KEY_TOTAL_TIME]?.toLongOrNull() ?: 0L,
            movingTime = additionalInfoMap[KEY_MOVING_TIME]?.toLongOrNull() ?: 0L,
            stoppedTime = additionalInfoMap[KEY_STOPPED_TIME]?.toLongOrNull() ?: 0L,
            travelDistance = additionalInfoMap[KEY_TRAVEL_DISTANCE]?.toDoubleOrNull() ?: 0.0,
            maxSpeed = additionalInfoMap[KEY_MAX_SPEED]?.toDoubleOrNull() ?: 0.0,
            totalAvgSpeed = additionalInfoMap[KEY_TOTAL_AVG_SPEED]?.toDoubleOrNull() ?: 0.0,
            movingAvgSpeed = additionalInfoMap[KEY_MOVING_AVG_SPEED]?.toDoubleOrNull() ?: 0.0,
            totalAvgPace = additionalInfoMap[KEY_TOTAL_AVG_PACE]?.toDoubleOrNull() ?: 0.0,
            movingAvgPace = additionalInfoMap[KEY_MOVING_AVG_PACE]?.toDoubleOrNull() ?: 0.0,
            minHeight = additionalInfoMap[KEY_MIN_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            maxHeight = additionalInfoMap[KEY_MAX_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            totalAscent = additionalInfoMap[KEY_TOTAL_ASCENT]?.toDoubleOrNull() ?: 0.0,
            totalDescent = additionalInfoMap[KEY_TOTAL_DESCENT]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create track points for each point
        val trackPoints = points.mapIndexed { index, pointData ->
            createTrackPointEntity(pointData, index + 1, coordinateSystem, timestamp)
        }

        // Add points to track
        track.points.addAll(trackPoints)

        // Set points IDs for relationships
        val firstPoint = trackPoints.first()
        val lastPoint = trackPoints.last()
        track.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = trackPoints.size
        }

        log.d("Creating track: $track")

        return track
    }

    /**
     * Builds one waypoint from a single point string, the row's name and its time. Unlike the
     * measurement point strings, a seventh ';' field is read as the description, and it is "" when
     * absent. The summary column is not read, and the row name is used as the waypoint name as is.
     */
    private fun createWaypointEntity(
        name: String,
        point: String,
        time: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): WaypointEntity {
        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData;description
        val pointParts = point.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""
        val description = pointParts.getOrNull(6) ?: ""
        // parseTimestamp never throws. A bad or empty time becomes the current clock time, so the
        // row still imports, stamped as if just created.
        val timestamp = parseTimestamp(time)

        // The original coordinates record the file's values after the 0.0 defaults. The current
        // and target forms below come from the coordinate manager.
        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        // The result is nullable. When it is null, every derived coordinate falls back to zero
        // while the original latitude, longitude and height keep the file's values. The
        // coordinateSystem parameter is not passed to this call; it is only copied into the entity
        // fields below.
        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating waypoint entity: $name")

        // Coordinate type and display format are always geodetic degrees here. The projection
        // type, zone visibility and geoid file path are copied from the supplied coordinate
        // system, together with its id, its name and its uuid, which becomes "" when null.
        val waypoint = WaypointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            description = description,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )

        // The waypoint is linked to the caller's project only after construction. Nothing in this
        // method stores it.
        waypoint.project.target = currentProject
        return waypoint
    }

    /**
     * Creates a PointMeasurementEntity directly from BLH coordinates
     * Used when importing simple BLH CSV files
     */
    private fun createPointMeasurementEntityFromBLH(
        latitude: Double,
        longitude: Double,
        height: Double,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): PointMeasurementEntity {
        // BLH lines have no time column, so each point is stamped with the clock at the moment its
        // line is parsed. Points from one file can therefore carry different times.
        val timestamp = Instant.now().toEpochMilli()

        // Calculate all coordinate systems from BLH
        val geodeticCoord = GeodeticCoordinate(
            latitude = latitude,
            longitude = longitude,
            height = height,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // Generate point name from coordinates
        val pointName = "Point_${latitude}_$longitude"

        // The generated name embeds the Double text of each coordinate, so 30.5 and 114.25 give
        // "Point_30.5_114.25". Two lines with the same latitude and longitude but different
        // heights get the same name.
        log.d("Creating point measurement entity from BLH: $pointName")

        // BLH points get antenna height 0.0, a default GnssData and the ELLIPSOID elevation type,
        // because the three-column layout carries none of these values.
        val pointMeasurement = PointMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = pointName,
            antennaHeight = 0.0,

            // Original coordinates
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,

            // Current coordinates
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            // Target coordinates - Geodetic
            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,

            // Target coordinates - Cartesian
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,

            // Target coordinates - Projected
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,

            gnssData = GnssData(), // Default empty GNSS data

            elevationType = ElevationTypeEnum.ELLIPSOID,
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )

        pointMeasurement.project.target = currentProject
        return pointMeasurement
    }

    /**
     * Creates a WaypointEntity directly from BLH coordinates
     */
    private fun createWaypointEntityFromBLH(
        latitude: Double,
        longitude: Double,
        height: Double,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): WaypointEntity {
        // Waypoints from this builder are named "Waypoint_<latitude>_<longitude>" from the Double
        // text of the coordinates. They have an empty description, zero antenna height, default
        // GNSS data and the ELLIPSOID elevation type. Each call stamps the current clock time, and
        // derived coordinates fall back to zero when the manager result is null.
        val timestamp = Instant.now().toEpochMilli()

        // Calculate all coordinate systems from BLH
        val geodeticCoord = GeodeticCoordinate(
            latitude = latitude,
            longitude = longitude,
            height = height,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // Generate waypoint name from coordinates
        val waypointName = "Waypoint_${latitude}_$longitude"

        log.d("Creating waypoint entity from BLH: $waypointName")

        val waypoint = WaypointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = waypointName,
            description = "",
            antennaHeight = 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData(), // Default empty GNSS data
            elevationType = ElevationTypeEnum.ELLIPSOID,
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )

        waypoint.project.target = currentProject
        return waypoint
    }

    /**
     * Builds a surround area measurement from the summary's perimeter, area, unit price and total
     * amount, plus one point entity per '|' point numbered from 1. The first and last points
     * become start and end, and totalPoints is the count. A closing point that repeats the first
     * is kept as a separate point, because nothing here removes duplicates.
     */
    private fun createSurroundAreaMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): SurroundAreaMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main SurroundAreaMeasurementEntity
        val surroundAreaMeasurement = SurroundAreaMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            perimeter = additionalInfoMap[KEY_PERIMETER]?.toDoubleOrNull() ?: 0.0,
            area = additionalInfoMap[KEY_AREA]?.toDoubleOrNull() ?: 0.0,
            unitPrice = additionalInfoMap[KEY_UNIT_PRICE]?.toDoubleOrNull() ?: 0.0,
            totalAmount = additionalInfoMap[KEY_TOTAL_AMOUNT]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints =
            points.mapIndexed { index, pointData ->
                createSurroundAreaMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
            }

        // Add points to main entity
        surroundAreaMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        surroundAreaMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating surround area measurement: $surroundAreaMeasurement")
        return surroundAreaMeasurement
    }

    /**
     * Builds a terrain analysis measurement from the summary's height, area and volume values,
     * plus one point per '|' point numbered from 1, with start, end and count set from the built
     * list. Repeated point strings produce separate point entities with different sequence
     * numbers.
     */
    private fun createTerrainAnalysisMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): TerrainAnalysisMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main TerrainAnalysisMeasurementEntity
        val terrainAnalysisMeasurement = TerrainAnalysisMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            highestHeight = additionalInfoMap[KEY_HIGHEST_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            lowestHeight = additionalInfoMap[KEY_LOWEST_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            averageHeight = additionalInfoMap[KEY_AVERAGE_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            heightDifference = additionalInfoMap[KEY_HEIGHT_DIFFERENCE]?.toDoubleOrNull() ?: 0.0,
            area = additionalInfoMap[KEY_AREA]?.toDoubleOrNull() ?: 0.0,
            targetHeight = additionalInfoMap[KEY_TARGET_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            optimalHeight = additionalInfoMap[KEY_OPTIMAL_HEIGHT]?.toDoubleOrNull() ?: 0.0,
            digVolume = additionalInfoMap[KEY_DIG_VOLUME]?.toDoubleOrNull() ?: 0.0,
            fillVolume = additionalInfoMap[KEY_FILL_VOLUME]?.toDoubleOrNull() ?: 0.0,
            totalVolume = additionalInfoMap[KEY_TOTAL_VOLUME]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints =
            points.mapIndexed { index, pointData ->
                createTerrainAnalysisMeasurementPointEntity(pointData, index + 1, coordinateSystem, timestamp)
            }

        // Add points to main entity
        terrainAnalysisMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        terrainAnalysisMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
            totalPoints = measurementPoints.size
        }

        log.d("Creating terrain analysis measurement: $terrainAnalysisMeasurement")
        return terrainAnalysisMeasurement
    }


    /**
     * Creates a length measurement point entity from CSV point data
     */
    private fun createLengthMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): LengthMeasurementPointEntity {
        // Names depend only on position, so the third point of any row is "Point 3". Names repeat
        // across measurements and cannot serve as unique keys.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        // Missing trailing fields are accepted: "30.5;114.25;12.0" gives antenna height 0.0 and
        // empty strings for elevation type and GNSS data. Those empty strings go to
        // ElevationTypeEnum.fromMode and GnssData.fromString as they are, and fields past the
        // sixth are ignored.
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        // Each point makes its own conversion call, so a row with n points makes n calls. The
        // coordinateSystem parameter is not given to the manager; it is only copied into the
        // entity fields below.
        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating length measurement point entity: $pointName")

        // sequenceNumber equals the ordinal passed in, which the caller sets to index + 1, so the
        // stored order is the file order.
        return LengthMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a AB Straight Line measurement point entity from CSV point data
     */
    private fun createABStraightLineMeasurementPointEntity(
        pointData: String,
        pointType: Char,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): ABStraightLineMeasurementPointEntity {
        // No ordinal reaches this builder, so the names are only "Point A" and "Point B" and no
        // sequence number is set. A row with more than two points yields several points named
        // "Point B".
        val pointName = "Point $pointType" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        // Text where a number belongs, such as "N30.5", gives 0.0 without any error. A mistyped
        // coordinate puts that A or B point at the zero fallback.
        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating AB straight line measurement point entity: $pointName")

        // pointType is the only position information stored on these points. Their order in the
        // parent's points list follows the file.
        return ABStraightLineMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            pointType = pointType,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }


    /**
     * Builds an AB straight line measurement from the summary's horizontal and spatial straight
     * distances, height difference and azimuth; no curve distance is read. Each point is tagged by
     * position, 'A' for index 0 and 'B' for every later one. Start and end references are taken
     * from the first and last points.
     */
    private fun createABStraightLineMeasurementEntity(
        name: String,
        points: List<String>,
        time: String,
        additionalInfo: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): ABStraightLineMeasurementEntity {
        val timestamp = parseTimestamp(time)

        // Parse additional info
        val additionalInfoMap = parseAdditionalInfo(additionalInfo)

        // Create main ABStraightLineMeasurementEntity
        val abStraightLineMeasurement = ABStraightLineMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            horizontalStraightDistance = additionalInfoMap[KEY_HORIZONTAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            spatialStraightDistance = additionalInfoMap[KEY_SPATIAL_STRAIGHT_DISTANCE]?.toDoubleOrNull()
                ?: 0.0,
            heightDifference = additionalInfoMap[KEY_HEIGHT_DIFFERENCE]?.toDoubleOrNull() ?: 0.0,
            azimuth = additionalInfoMap[KEY_AZIMUTH]?.toDoubleOrNull() ?: 0.0,
        ).apply {
            this.project.target = currentProject
        }

        // Create measurement points for each point
        val measurementPoints = points.mapIndexed { index, pointData ->
            val pointType = when (index) {
                // There is no middle tag here, unlike the curve builder. Three points give A, B,
                // B, and the end reference goes to the last of them. A one-point row gives only an
                // 'A' point, which is then both start and end.
                0 -> 'A'
                else -> 'B'
            }
            createABStraightLineMeasurementPointEntity(pointData, pointType, coordinateSystem, timestamp)
        }

        // Add points to main entity
        abStraightLineMeasurement.points.addAll(measurementPoints)

        // Set points IDs for relationships
        val firstPoint = measurementPoints.first()
        val lastPoint = measurementPoints.last()
        abStraightLineMeasurement.apply {
            startPointId = firstPoint.id
            startPointUUID = firstPoint.uuid
            endPointId = lastPoint.id
            endPointUUID = lastPoint.uuid
        }

        log.d("Creating AB straight line measurement: $abStraightLineMeasurement")
        return abStraightLineMeasurement
    }

    /**
     * Creates a water outlet pile measurement point entity from CSV point data
     */
    private fun createWaterOutletPileMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): WaterOutletPileMeasurementPointEntity {
        // Pile points are named by file order. The pile distances on the parent are parsed
        // separately and not matched to these points here, so the two counts can differ.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        // Pile point strings use the same six-field layout and defaults as the other measurement
        // points. A seventh field is ignored.
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating water outlet pile point entity: $pointName")

        // The sequence number is the same ordinal used in the name, so "Point 2" has
        // sequenceNumber 2.
        return WaterOutletPileMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = pointName,
            sequenceNumber = ordinal,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,

            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,

            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,

            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a point area measurement point entity from CSV point data
     */
    private fun createPointAreaMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): PointAreaMeasurementPointEntity {
        // Points are stored in file order with sequence numbers 1 to n. The importer does not
        // append the first point again at the end or reorder the points.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating point area measurement point entity: $pointName")

        return PointAreaMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a AB curve measurement point entity from CSV point data
     */
    private fun createABCurveMeasurementPointEntity(
        pointData: String,
        pointType: Char,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): ABCurveMeasurementPointEntity {
        // The name joins the position tag and the ordinal with no separator, so tag 'M' and
        // ordinal 2 give "Point M2".
        val pointName = "Point $pointType$ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating AB curve measurement point entity: $pointName")

        return ABCurveMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            pointType = pointType,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a grid measurement point entity from CSV point data
     */
    private fun createGridMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): GridMeasurementPointEntity {
        // Grid point names come from file order only. The row and column read below are stored
        // separately and do not affect the name.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData;gridPosition;...
        val pointParts = pointData.split(";")
        // Grid points must have exactly ten ';' fields. Other point types accept missing
        // trailing fields and default them, but any other count here throws, and since the
        // exception is not caught anywhere, the whole import fails.
        if (pointParts.size != 10) throw IllegalArgumentException("Invalid grid point data format: $pointData")

        // Field layout: indexes 0 to 5 as for other points, 6 the grid position name, 8 the row
        // index and 9 the column index. Index 7 counts toward the required size but is not read.
        // After the size check, none of these getOrNull calls can return null.
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""
        // The grid position text goes to GridPointTypeEnum.valueOf, which needs the exact constant
        // name, case included, and throws IllegalArgumentException otherwise; an empty field
        // throws too. Row and column instead fall back to 0 when they are not whole numbers, so
        // "2.0" becomes row 0.
        val gridPositionIn = pointParts.getOrNull(6) ?: ""
        val row = pointParts.getOrNull(8) ?: ""
        val col = pointParts.getOrNull(9) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        // Unlike the other point builders, this one writes no log line before building the entity.
        return GridMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            pointType = GridPointTypeEnum.valueOf(gridPositionIn),
            sequenceNumber = ordinal,
            rowIndex = row.toIntOrNull() ?: 0,
            columnIndex = col.toIntOrNull() ?: 0,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a track point entity from CSV point data
     */
    private fun createTrackPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): TrackPointEntity {
        // No per-point time is read from the point string. Every track point shares the row
        // timestamp as create and update time, and order is kept only through sequence numbers 1
        // to n.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating track point entity: $pointName")

        return TrackPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a surround area measurement point entity from CSV point data
     */
    private fun createSurroundAreaMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): SurroundAreaMeasurementPointEntity {
        // Sequence numbers restart at 1 for each measurement, because the ordinal comes from
        // mapIndexed over that row's points alone.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating surround area measurement point entity: $pointName")
        return SurroundAreaMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }

    /**
     * Creates a terrain analysis measurement point entity from CSV point data
     */
    private fun createTerrainAnalysisMeasurementPointEntity(
        pointData: String,
        ordinal: Int,
        coordinateSystem: CoordinateSystemEntity,
        timestamp: Long,
    ): TerrainAnalysisMeasurementPointEntity {
        // The summary's heights and volumes are stored only on the parent. These points carry
        // their own coordinates and no per-point share of those figures.
        val pointName = "Point $ordinal" // Generate default point name

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating terrain analysis measurement point entity: $pointName")
        return TerrainAnalysisMeasurementPointEntity(
            createTime = timestamp,
            updateTime = timestamp,
            sequenceNumber = ordinal,
            name = pointName,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,
            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,
            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,
            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,
            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),
            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )
    }


    /**
     * Builds a single point measurement from the first point string of a typed row. The name comes
     * from the row and the time from the createdTime column through parseTimestamp. Unlike the BLH
     * path, antenna height, elevation type and GNSS data are read from the file, with the same
     * defaults as measurement points.
     */
    private fun createPointMeasurementEntity(
        name: String,
        pointData: String,
        time: String,
        coordinateSystem: CoordinateSystemEntity,
        currentProject: ProjectEntity,
    ): PointMeasurementEntity {

        // Parse point data: lat;lon;height;antennaHeight;elevationType;gnssData
        val pointParts = pointData.split(";")
        val lat = pointParts.getOrNull(0) ?: ""
        val lon = pointParts.getOrNull(1) ?: ""
        val height = pointParts.getOrNull(2) ?: ""
        val antennaHeightStr = pointParts.getOrNull(3) ?: ""
        val elevationTypeName = pointParts.getOrNull(4) ?: ""
        // The seventh ';' field that waypoints read as a description is not read here, so it is
        // ignored on a Point row.
        val gnssDataStr = pointParts.getOrNull(5) ?: ""

        val timestamp = parseTimestamp(time)

        // measurement to geodetic
        val geodeticCoord = GeodeticCoordinate(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lon.toDoubleOrNull() ?: 0.0,
            height = height.toDoubleOrNull() ?: 0.0,
        )

        val manager = GlobalCoordinateManager.calculateCoordinatesForGeodetic(geodeticCoord)

        val currentGeoPoint = manager?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeoPoint = manager?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val cartesianPoint = manager?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val projectedPoint = manager?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

        log.d("Creating point measurement entity: $name")

        val pointMeasurement = PointMeasurementEntity(
            createTime = timestamp,
            updateTime = timestamp,
            name = name,
            antennaHeight = antennaHeightStr.toDoubleOrNull() ?: 0.0,

            originalGeodeticLatitude = geodeticCoord.latitude,
            originalGeodeticLongitude = geodeticCoord.longitude,
            originalGeodeticHeight = geodeticCoord.height,

            currentGeodeticLatitude = currentGeoPoint.latitude,
            currentGeodeticLongitude = currentGeoPoint.longitude,
            currentGeodeticHeight = currentGeoPoint.height,

            targetGeodeticLatitude = targetGeoPoint.latitude,
            targetGeodeticLongitude = targetGeoPoint.longitude,
            targetGeodeticHeight = targetGeoPoint.height,

            targetCartesianX = cartesianPoint.x,
            targetCartesianY = cartesianPoint.y,
            targetCartesianZ = cartesianPoint.z,

            targetProjectedNorthing = projectedPoint.northing,
            targetProjectedEasting = projectedPoint.easting,
            targetProjectedHeight = projectedPoint.height,
            targetProjectedZone = projectedPoint.zone,
            targetProjectedLatitudeBand = projectedPoint.latitudeBand,
            targetProjectedMgrsGridSquare = projectedPoint.mgrsGridSquare,
            targetProjectedHemisphere = projectedPoint.hemisphere,
            gnssData = GnssData.fromString(gnssDataStr),

            elevationType = ElevationTypeEnum.fromMode(elevationTypeName),
            coordinateSystemId = coordinateSystem.id,
            coordinateSystemUUID = coordinateSystem.uuid ?: "",
            coordinateSystemName = coordinateSystem.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

            projectionType = coordinateSystem.projectionType,
            isZoneVisible = coordinateSystem.isZoneVisible,
            geoidFilePath = coordinateSystem.geoidFilePath,
        )

        pointMeasurement.project.target = currentProject

        return pointMeasurement
    }


    /**
     * Parses additional info string into a map
     * Uses '|' as pair separator and ':' as key-value separator
     */
    private fun parseAdditionalInfo(additionalInfo: String): Map<String, String> {
        // The '|' branch handles several pairs. "Area:233.9|Perimeter:70.4|junk" gives Area to
        // "233.9" and Perimeter to "70.4", while "junk" has no ':' and becomes an empty pair that
        // the filter removes. An empty string takes the else branch, splits into one part and
        // returns an empty map.
        return if (additionalInfo.contains("|")) {
            // Multiple key-value pairs separated by '|'
            val pairs = additionalInfo.split("|")
            // associate keeps the last value for a repeated key, so "Area:1|Area:2" gives Area
            // "2". The limit of 2 keeps any further ':' inside the value, so "Note:a:b" maps Note
            // to "a:b".
            pairs.associate {
                val parts = it.split(":", limit = 2)
                if (parts.size == 2) {
                    // Both sides are trimmed, so "Area : 12.5 " and "Area:12.5" give the same
                    // entry. Values stay text here and are converted by each builder.
                    parts[0].trim() to parts[1].trim()
                } else {
                    "" to ""
                }
            }.filterKeys { it.isNotEmpty() }
        } else {
            // Single key-value pair
            val parts = additionalInfo.split(":", limit = 2)
            // In the single-pair case a blank key is not filtered, so ":5" maps "" to "5". No
            // builder looks up an empty key, so such an entry has no effect.
            if (parts.size == 2) {
                mapOf(parts[0].trim() to parts[1].trim())
            } else {
                emptyMap()
            }
        }
    }

    /**
     * Parses timestamp string to epoch milliseconds
     */
    private fun parseTimestamp(timeString: String): Long {
        return try {
            // Instant.parse expects ISO-8601 instant text with a zone designator such as 'Z'.
            // Epoch milliseconds as plain digits, or date-time text without a zone, fail here.
            Instant.parse(timeString).toEpochMilli()
        } catch (e: Exception) {
            // Catching Exception turns any parse failure, including an empty column, into a
            // warning instead of stopping the import. The fallback below is the current clock
            // time, not zero.
            log.w("Failed to parse timestamp: $timeString", e)
            Instant.now().toEpochMilli()
        }
    }
}
