/*
 * Builds a GPX 1.1 XML document as one string from a single survey record or a list of records.
 * generateGpxContent writes the fixed header, dispatches each record by its runtime class to a
 * generator, and then closes the root element. Single-position records become wpt elements. Point
 * series become a trk with one trkseg, or an rte, filled with one point element per stored point
 * in an order chosen per record kind. All generators append to the same StringBuilder handed down
 * from the entry call, and nesting depth travels as an integer that each level raises by one.
 * Every point entity is first converted into the shared PointData shape, so one writer handles all
 * point classes, with timestamps and free text passing through formatTimestamp and escapeXml.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaypointEntity
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Holds no mutable state: every call to generateGpxContent creates its own StringBuilder and
 * passes it down, so separate exports never write into the same buffer.
 */
object GpxExporter {

    /**
     * Opens the root gpx element but does not close it; generateGpxContent appends the matching
     * closing tag after all children, so this header cannot be used on its own. The raw string's
     * first and last blank lines and its shared leading indentation are removed by trimIndent
     * where it is used, which leaves the XML declaration as the first characters of the output.
     */
    private const val GPX_HEADER = """
        <?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1"
             creator="RTK Survey"
             xmlns="http://www.topografix.com/GPX/1/1"
             xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
             xsi:schemaLocation="http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd">
    """

    /**
     * One nesting step of output. A level of n produces 4 times n spaces, so a trkpt written at
     * level 3 starts with 12 spaces.
     */
    private const val INDENT = "    "

    /**
     * Takes either one supported entity or a List of them and returns the finished document. An
     * empty list yields only the header followed by the closing gpx tag. An unsupported type
     * throws IllegalArgumentException partway through, and the partly built text is dropped with
     * the local builder.
     */
    fun generateGpxContent(data: Any): String {
        val gpxBuilder = StringBuilder()
        // trimIndent also removes the trailing newline of the raw string, so one newline is added
        // back before the first child element.
        gpxBuilder.append(GPX_HEADER.trimIndent()).append('\n')

        // Children of gpx sit one step in. Each generator derives deeper levels by adding to the
        // value it receives, so there is no shared depth counter to reset.
        val indentLevel = 1

        // The List check must come first: a list is also Any, and handleSingleItem would reject it
        // as an unsupported type.
        when (data) {
            is List<*> -> handleMixedList(gpxBuilder, data, indentLevel)
            else -> handleSingleItem(gpxBuilder, data, indentLevel)
        }

        // The closing tag must come last, after every generator has appended its elements, because
        // the header left gpx open.
        gpxBuilder.append("</gpx>\n")
        return gpxBuilder.toString()
    }

    /**
     * Writes items in the caller's list order, so waypoints, point measurements and tracks may be
     * interleaved in the output. Each item is wrapped in a one-element list so the list-based
     * generators can be reused unchanged. An item of an unlisted class throws, even if earlier
     * items were already written.
     */
    private fun handleMixedList(gpxBuilder: StringBuilder, data: List<*>, indentLevel: Int) {
        // filterNotNull builds a new list, so nulls are skipped without touching the caller's
        // list, and a list holding only nulls produces an empty document body.
        data.filterNotNull().forEach { item ->
            when (item) {
                is WaypointEntity -> generateWaypoints(gpxBuilder, listOf(item), indentLevel)
                is TrackEntity -> generateTracks(gpxBuilder, listOf(item), indentLevel)
                is PointMeasurementEntity -> generatePointMeasurements(gpxBuilder, listOf(item), indentLevel)
                is LengthMeasurementEntity -> generateLengthMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is PointAreaMeasurementEntity -> generatePointAreaMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is SurroundAreaMeasurementEntity -> generateSurroundAreaMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is TerrainAnalysisMeasurementEntity -> generateTerrainAnalysisMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is ABStraightLineMeasurementEntity -> generateABStraightLineMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is ABCurveMeasurementEntity -> generateABCurveMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is WaterOutletPileMeasurementEntity -> generateWaterOutletPileMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                is GridMeasurementEntity -> generateGridMeasurementsAsTrack(gpxBuilder, listOf(item), indentLevel)
                else -> throw IllegalArgumentException("Unsupported item type in the list: ${item::class.simpleName}")
            }
        }
    }

    /**
     * Same class dispatch as handleMixedList, for a lone object. Waypoints and point measurements
     * become wpt elements; every other supported measurement is written as a trk.
     */
    private fun handleSingleItem(gpxBuilder: StringBuilder, data: Any, indentLevel: Int) {
        when (data) {
            is WaypointEntity -> generateWaypoints(gpxBuilder, listOf(data), indentLevel)
            is TrackEntity -> generateTracks(gpxBuilder, listOf(data), indentLevel)
            is PointMeasurementEntity -> generatePointMeasurements(gpxBuilder, listOf(data), indentLevel)
            is LengthMeasurementEntity -> generateLengthMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is PointAreaMeasurementEntity -> generatePointAreaMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is SurroundAreaMeasurementEntity -> generateSurroundAreaMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is TerrainAnalysisMeasurementEntity -> generateTerrainAnalysisMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is ABStraightLineMeasurementEntity -> generateABStraightLineMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is ABCurveMeasurementEntity -> generateABCurveMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is WaterOutletPileMeasurementEntity -> generateWaterOutletPileMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            is GridMeasurementEntity -> generateGridMeasurementsAsTrack(gpxBuilder, listOf(data), indentLevel)
            else -> throw IllegalArgumentException("Unsupported data type: ${data::class.simpleName}")
        }
    }

    /**
     * Writes one wpt per waypoint from the original geodetic latitude, longitude and height. Child
     * elements appear as ele, time, name, desc, which is the order the GPX 1.1 wptType sequence
     * requires; moving them would make the file fail schema validation.
     */
    private fun generateWaypoints(gpxBuilder: StringBuilder, waypoints: List<WaypointEntity>, indentLevel: Int) {
        waypoints.forEach { point ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<wpt lat=\"${point.originalGeodeticLatitude}\" lon=\"${point.originalGeodeticLongitude}\">\n")
            // ele carries originalGeodeticHeight as stored; antennaHeight is only reported in the
            // description and is not applied to this value here.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<ele>${point.originalGeodeticHeight}</ele>\n")
            // createTime is read as epoch milliseconds and written as a UTC ISO-8601 instant by
            // formatTimestamp.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<time>${formatTimestamp(point.createTime)}</time>\n")
            // The user-entered name goes through escapeXml, so characters such as & or < in it do
            // not end up as raw markup.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(point.name)}</name>\n")
            // Fields that have no GPX element of their own are folded into one free-text desc,
            // together with the elevation type's mode and the GNSS data's string form.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Waypoint - Antenna Height: ${point.antennaHeight}, Elevation Type: ${point.elevationType.mode}, GNSS Data: ${point.gnssData}, Description: ${escapeXml(point.description)}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</wpt>\n")
        }
    }

    /**
     * Writes each track as one trk holding a single trkseg. name and desc come before trkseg
     * because GPX 1.1 trkType puts its metadata ahead of its segments.
     */
    private fun generateTracks(gpxBuilder: StringBuilder, tracks: List<TrackEntity>, indentLevel: Int) {
        tracks.forEach { track ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(track.name)}</name>\n")
            // All track statistics are written as their raw values with no units attached, so a
            // reader must know the units used elsewhere.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Track - Start Time: ${track.startTime}, End Time: ${track.endTime}, Total Time: ${track.totalTime}, Moving Time: ${track.movingTime}, Stopped Time: ${track.stoppedTime}, Travel Distance: ${track.travelDistance}, Max Speed: ${track.maxSpeed}, Total Avg Speed: ${track.totalAvgSpeed}, Moving Avg Speed: ${track.movingAvgSpeed}, Total Avg Pace: ${track.totalAvgPace}, Moving Avg Pace: ${track.movingAvgPace}, Min Height: ${track.minHeight}, Max Height: ${track.maxHeight}, Total Ascent: ${track.totalAscent}, Total Descent: ${track.totalDescent}, Description: ${escapeXml(track.description)}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")

            // sortedBy returns a sorted copy and is stable, so the entity's point list keeps its
            // order and points sharing a sequence number keep their stored relative order. For
            // example, sequence numbers 3, 1, 2 are written as 1, 2, 3.
            track.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }

            // Closing tags are written in the reverse order of opening, trkseg before trk, at the
            // same indent levels used to open them.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Point measurements are single positions, so they become wpt elements rather than tracks. The
     * layout matches generateWaypoints, except that desc has no user description part.
     */
    private fun generatePointMeasurements(gpxBuilder: StringBuilder, measurements: List<PointMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<wpt lat=\"${measurement.originalGeodeticLatitude}\" lon=\"${measurement.originalGeodeticLongitude}\">\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<ele>${measurement.originalGeodeticHeight}</ele>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<time>${formatTimestamp(measurement.createTime)}</time>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Point Measurement - Antenna Height: ${measurement.antennaHeight}, Elevation Type: ${measurement.elevationType.mode}, GNSS Data: ${measurement.gnssData}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</wpt>\n")
        }
    }

    /**
     * Writes a length measurement as a trk. The summary distances go in desc, and the measured
     * points form one segment in sequence-number order.
     */
    private fun generateLengthMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<LengthMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Length Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Horizontal Curve Distance: ${measurement.horizontalCurveDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            // Points are written two levels below trk, inside trkseg, which is one level deeper
            // than in the route form.
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a length measurement. rtept elements sit directly under rte, one level deeper
     * and with no trkseg wrapper, because GPX routes have no segments. The name, desc and point
     * order are the same as in the track form.
     */
    private fun generateLengthMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<LengthMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Length Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Horizontal Curve Distance: ${measurement.horizontalCurveDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}</desc>\n")
            // Same sequence-number ordering as the track form, written through appendRoutePoint so
            // each point becomes rtept rather than trkpt.
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes a point area measurement as a trk with its points in sequence order. The first point
     * is not appended again at the end, so the segment stops at the last stored point.
     */
    private fun generatePointAreaMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<PointAreaMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            // The two distance fields and the area and perimeter are written exactly as stored on
            // the measurement.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Point Area Measurement - Start Point Distance: ${measurement.startPointDistance}, Previous Point Distance: ${measurement.previousPointDistance}, Area: ${measurement.area}, Perimeter: ${measurement.perimeter}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a point area measurement, with the same desc text and point order as the track
     * form.
     */
    private fun generatePointAreaMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<PointAreaMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Point Area Measurement - Start Point Distance: ${measurement.startPointDistance}, Previous Point Distance: ${measurement.previousPointDistance}, Area: ${measurement.area}, Perimeter: ${measurement.perimeter}</desc>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes a surround area measurement as a trk. The area and perimeter go into desc along with
     * the unit price and total amount, and the points follow in sequence order.
     */
    private fun generateSurroundAreaMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<SurroundAreaMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Surround Area Measurement - Area: ${measurement.area}, Perimeter: ${measurement.perimeter}, Unit Price: ${measurement.unitPrice}, Total Amount: ${measurement.totalAmount}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a surround area measurement; rtept elements go directly under rte.
     */
    private fun generateSurroundAreaMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<SurroundAreaMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Surround Area Measurement - Area: ${measurement.area}, Perimeter: ${measurement.perimeter}, Unit Price: ${measurement.unitPrice}, Total Amount: ${measurement.totalAmount}</desc>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes a terrain analysis measurement as a trk. Its height and volume figures go into desc,
     * and the points are written in sequence order.
     */
    private fun generateTerrainAnalysisMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<TerrainAnalysisMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            // All ten summary values are written as stored; none of them is recomputed from the
            // points here.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Terrain Analysis Measurement - Highest Height: ${measurement.highestHeight}, Lowest Height: ${measurement.lowestHeight}, Average Height: ${measurement.averageHeight}, Height Difference: ${measurement.heightDifference}, Area: ${measurement.area}, Target Height: ${measurement.targetHeight}, Optimal Height: ${measurement.optimalHeight}, Dig Volume: ${measurement.digVolume}, Fill Volume: ${measurement.fillVolume}, Total Volume: ${measurement.totalVolume}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a terrain analysis measurement, with the same desc text and point order as the
     * track form.
     */
    private fun generateTerrainAnalysisMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<TerrainAnalysisMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Terrain Analysis Measurement - Highest Height: ${measurement.highestHeight}, Lowest Height: ${measurement.lowestHeight}, Average Height: ${measurement.averageHeight}, Height Difference: ${measurement.heightDifference}, Area: ${measurement.area}, Target Height: ${measurement.targetHeight}, Optimal Height: ${measurement.optimalHeight}, Dig Volume: ${measurement.digVolume}, Fill Volume: ${measurement.fillVolume}, Total Volume: ${measurement.totalVolume}</desc>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes an AB straight-line measurement as a trk. Its points carry no sequence number in
     * PointData, so their order comes from pointType.
     */
    private fun generateABStraightLineMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<ABStraightLineMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>AB Straight Line Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}, Azimuth: ${measurement.azimuth}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            // Sorts by pointType's natural order; with Char values 'A' sorts before 'B', so point
            // A is written first. Because the sort is stable, points that share a type keep their
            // stored relative order.
            measurement.points.sortedBy { it.pointType }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of an AB straight line, with the same pointType ordering.
     */
    private fun generateABStraightLineMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<ABStraightLineMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>AB Straight Line Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}, Azimuth: ${measurement.azimuth}</desc>\n")
            measurement.points.sortedBy { it.pointType }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes an AB curve as a trk whose segment is assembled in three passes: the first A point,
     * then every M point, then the first B point.
     */
    private fun generateABCurveMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<ABCurveMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>AB Curve Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Horizontal Curve Distance: ${measurement.horizontalCurveDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}, Azimuth: ${measurement.azimuth}, Curvature: ${measurement.curvature}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            // Only the first point typed 'A' is written. If none exists the segment simply starts
            // with the M points, and any further A points are left out.
            measurement.points.firstOrNull { it.pointType == 'A' }?.let { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            // M points keep their order in the points list and are not sorted by sequenceNumber.
            // For example, a stored list [B, M2, A, M1] is written as A, M2, M1, B. Points of any
            // type other than A, M or B do not appear at all.
            measurement.points.filter { it.pointType == 'M' }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            // Only the first point typed 'B' is written, so a second B point is ignored.
            measurement.points.firstOrNull { it.pointType == 'B' }?.let { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of an AB curve, using the same three-pass selection of A, M and B points.
     */
    private fun generateABCurveMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<ABCurveMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>AB Curve Measurement - Horizontal Straight Distance: ${measurement.horizontalStraightDistance}, Horizontal Curve Distance: ${measurement.horizontalCurveDistance}, Spatial Straight Distance: ${measurement.spatialStraightDistance}, Height Difference: ${measurement.heightDifference}, Azimuth: ${measurement.azimuth}, Curvature: ${measurement.curvature}</desc>\n")
            measurement.points.firstOrNull { it.pointType == 'A' }?.let { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            measurement.points.filter { it.pointType == 'M' }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            measurement.points.firstOrNull { it.pointType == 'B' }?.let { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes a water outlet pile measurement as a trk with its piles in sequence order.
     */
    private fun generateWaterOutletPileMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<WaterOutletPileMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            // Distances are joined with a bar. For example, [12.5, 13.0] becomes "12.5|13.0", and
            // an empty list leaves nothing after the colon.
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Water Outlet Pile Measurement - Distances Between Piles: ${measurement.distancesBetweenPiles.joinToString("|")}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a water outlet pile measurement, with the same joined distances and point
     * order.
     */
    private fun generateWaterOutletPileMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<WaterOutletPileMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Water Outlet Pile Measurement - Distances Between Piles: ${measurement.distancesBetweenPiles.joinToString("|")}</desc>\n")
            measurement.points.sortedBy { it.sequenceNumber }.forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Writes a grid measurement as a trk. The row and column counts, spacings, perimeter and area
     * go into desc.
     */
    private fun generateGridMeasurementsAsTrack(gpxBuilder: StringBuilder, measurements: List<GridMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<trk>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Grid Measurement - Rows: ${measurement.rowCount}, Columns: ${measurement.columnCount}, Row Spacing: ${measurement.rowSpacing}, Column Spacing: ${measurement.columnSpacing}, Perimeter: ${measurement.perimeter}, Area: ${measurement.area}</desc>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<trkseg>\n")
            // Row-major order: rowIndex decides first and columnIndex breaks ties. For example,
            // (1,0), (0,1), (0,0) are written as (0,0), (0,1), (1,0), so the segment runs along
            // each row before moving to the next one.
            measurement.points.sortedWith(compareBy<GridMeasurementPointEntity> { it.rowIndex }.thenBy { it.columnIndex }).forEach { point ->
                appendTrackPoint(gpxBuilder, point, indentLevel + 2)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}</trkseg>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</trk>\n")
        }
    }

    /**
     * Route form of a grid measurement, using the same row-major point order.
     */
    private fun generateGridMeasurementsAsRoute(gpxBuilder: StringBuilder, measurements: List<GridMeasurementEntity>, indentLevel: Int) {
        measurements.forEach { measurement ->
            gpxBuilder.append("${INDENT.repeat(indentLevel)}<rte>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(measurement.name)}</name>\n")
            gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>Grid Measurement - Rows: ${measurement.rowCount}, Columns: ${measurement.columnCount}, Row Spacing: ${measurement.rowSpacing}, Column Spacing: ${measurement.columnSpacing}, Perimeter: ${measurement.perimeter}, Area: ${measurement.area}</desc>\n")
            measurement.points.sortedWith(compareBy<GridMeasurementPointEntity> { it.rowIndex }.thenBy { it.columnIndex }).forEach { point ->
                appendRoutePoint(gpxBuilder, point, indentLevel + 1)
            }
            gpxBuilder.append("${INDENT.repeat(indentLevel)}</rte>\n")
        }
    }

    /**
     * Takes Any because each measurement kind has its own point class. The when picks the matching
     * toPointData overload, and an unlisted class throws IllegalArgumentException. The point is
     * then written as a trkpt whose children follow the GPX order ele, time, name, desc.
     */
    private fun appendTrackPoint(gpxBuilder: StringBuilder, point: Any, indentLevel: Int) {
        // Each branch calls a different extension, chosen by the smart-cast type. A new point
        // class needs its own overload and a branch here, and also in appendRoutePoint.
        val pointData = when (point) {
            is TrackPointEntity -> point.toPointData()
            is LengthMeasurementPointEntity -> point.toPointData()
            is PointAreaMeasurementPointEntity -> point.toPointData()
            is SurroundAreaMeasurementPointEntity -> point.toPointData()
            is TerrainAnalysisMeasurementPointEntity -> point.toPointData()
            is ABStraightLineMeasurementPointEntity -> point.toPointData()
            is ABCurveMeasurementPointEntity -> point.toPointData()
            is WaterOutletPileMeasurementPointEntity -> point.toPointData()
            is GridMeasurementPointEntity -> point.toPointData()
            else -> throw IllegalArgumentException("Unsupported point type")
        }

        // Latitude and longitude are Double values written with their default string form as
        // attribute values.
        gpxBuilder.append("${INDENT.repeat(indentLevel)}<trkpt lat=\"${pointData.originalGeodeticLatitude}\" lon=\"${pointData.originalGeodeticLongitude}\">\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<ele>${pointData.originalGeodeticHeight}</ele>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<time>${formatTimestamp(pointData.createTime)}</time>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(pointData.name)}</name>\n")
        // desc starts with the identifier text from getDescriptionForPoint, followed by antenna
        // height, elevation mode and GNSS data, joined with comma separators.
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>${getDescriptionForPoint(pointData.pointType, pointData.sequenceNumber, pointData.rowIndex, pointData.columnIndex)}, Antenna Height: ${pointData.antennaHeight}, Elevation Type: ${pointData.elevationType.mode}, GNSS Data: ${pointData.gnssData}</desc>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel)}</trkpt>\n")
    }

    /**
     * Same conversion and child layout as appendTrackPoint, but writes rtept, the point element
     * GPX allows inside rte.
     */
    private fun appendRoutePoint(gpxBuilder: StringBuilder, point: Any, indentLevel: Int) {
        val pointData = when (point) {
            is TrackPointEntity -> point.toPointData()
            is LengthMeasurementPointEntity -> point.toPointData()
            is PointAreaMeasurementPointEntity -> point.toPointData()
            is SurroundAreaMeasurementPointEntity -> point.toPointData()
            is TerrainAnalysisMeasurementPointEntity -> point.toPointData()
            is ABStraightLineMeasurementPointEntity -> point.toPointData()
            is ABCurveMeasurementPointEntity -> point.toPointData()
            is WaterOutletPileMeasurementPointEntity -> point.toPointData()
            is GridMeasurementPointEntity -> point.toPointData()
            else -> throw IllegalArgumentException("Unsupported point type")
        }

        gpxBuilder.append("${INDENT.repeat(indentLevel)}<rtept lat=\"${pointData.originalGeodeticLatitude}\" lon=\"${pointData.originalGeodeticLongitude}\">\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<ele>${pointData.originalGeodeticHeight}</ele>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<time>${formatTimestamp(pointData.createTime)}</time>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<name>${escapeXml(pointData.name)}</name>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel + 1)}<desc>${getDescriptionForPoint(pointData.pointType, pointData.sequenceNumber, pointData.rowIndex, pointData.columnIndex)}, Antenna Height: ${pointData.antennaHeight}, Elevation Type: ${pointData.elevationType.mode}, GNSS Data: ${pointData.gnssData}</desc>\n")
        gpxBuilder.append("${INDENT.repeat(indentLevel)}</rtept>\n")
    }

    /**
     * Builds a comma-separated summary of whichever identifiers are present, skipping null ones.
     * For example, an AB straight point of type A gives "Point Type: A"; a track point with
     * sequence 4 gives "Sequence: 4"; and a point with type X, sequence 7, row 1 and column 2
     * gives "Point Type: X, Sequence: 7, Row: 1, Column: 2".
     */
    private fun getDescriptionForPoint(pointType: Any?, sequenceNumber: Int?, rowIndex: Int?, columnIndex: Int?): String {
        val descriptionBuilder = StringBuilder()

        // pointType is Any?, so it appears in its toString form.
        pointType?.let {
            descriptionBuilder.append("Point Type: $it")
            // A separator is added only when a later part will follow, so a point that has only a
            // type gets no trailing comma.
            if (sequenceNumber != null || rowIndex != null || columnIndex != null) {
                descriptionBuilder.append(", ")
            }
        }

        sequenceNumber?.let {
            descriptionBuilder.append("Sequence: $it")
            // The same rule applies after the sequence: a comma is added only if grid indices come
            // next.
            if (rowIndex != null || columnIndex != null) {
                descriptionBuilder.append(", ")
            }
        }

        // Row and column are written only as a pair; a row index without a column index adds no
        // text.
        rowIndex?.let {
            if (columnIndex != null) {
                descriptionBuilder.append("Row: $it, Column: $columnIndex")
            }
        }

        return descriptionBuilder.toString()
    }


    /**
     * Track points keep only their sequence number; type and grid indices are set to null, so
     * their description shows just "Sequence: n". The other arguments are passed by position in
     * PointData's declaration order.
     */
    private fun TrackPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Length measurement points map the same way as track points: sequence only.
     */
    private fun LengthMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Point area measurement points carry a sequence number and no type or grid indices.
     */
    private fun PointAreaMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Surround area measurement points carry a sequence number and no type or grid indices.
     */
    private fun SurroundAreaMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Terrain analysis measurement points carry a sequence number and no type or grid indices.
     */
    private fun TerrainAnalysisMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * AB straight points keep pointType and drop sequenceNumber. This matches their generators,
     * which order the points by type.
     */
    private fun ABStraightLineMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = pointType, sequenceNumber = null, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * AB curve points keep both their type and their sequence number, so each description shows
     * both.
     */
    private fun ABCurveMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = pointType, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Water outlet pile points carry a sequence number only.
     */
    private fun WaterOutletPileMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = null, sequenceNumber = sequenceNumber, rowIndex = null, columnIndex = null,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Grid points are the only mapping that fills all four identifiers, so their descriptions
     * carry type, sequence, row and column.
     */
    private fun GridMeasurementPointEntity.toPointData(): PointData {
        return PointData(
            name, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight,
            pointType = pointType, sequenceNumber = sequenceNumber, rowIndex = rowIndex, columnIndex = columnIndex,
            antennaHeight, elevationType, gnssData, createTime
        )
    }

    /**
     * Treats the value as milliseconds since the Unix epoch and formats it in UTC with a Z suffix.
     * For example, 0 becomes 1970-01-01T00:00:00Z and 1500 becomes 1970-01-01T00:00:01.500Z; the
     * fraction is left out when it is zero.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val instant = Instant.ofEpochMilli(timestamp)
        return DateTimeFormatter.ISO_INSTANT.format(instant)
    }

    /**
     * Accepts Any?, and Kotlin's toString on null yields the text "null". The & sign is replaced
     * first so that the & in entities added by the later replacements is not escaped a second
     * time; for example, "A&B <1>" becomes "A&amp;B &lt;1&gt;". Both quote marks are replaced, so
     * the result can also stand inside an attribute value.
     */
    private fun escapeXml(value: Any?): String =
        value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")

    // Consolidate the point data structure for easier handling
    data class PointData(
        val name: String,
        val originalGeodeticLatitude: Double,
        val originalGeodeticLongitude: Double,
        val originalGeodeticHeight: Double,
        val pointType: Any?,
        val sequenceNumber: Int?,  // sequenceNumber can be null
        val rowIndex: Int?,  // rowIndex for grid points, null if not applicable
        val columnIndex: Int?,  // columnIndex for grid points, null if not applicable
        val antennaHeight: Double,
        val elevationType: ElevationTypeEnum,
        val gnssData: GnssData,
        val createTime: Long
    )
}
