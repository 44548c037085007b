/*
 * Builds a synthetic survey track around a centre point: a rounded-rectangle outline, followed by
 * a zigzag sweep across it. Both parts are resampled to near-even spacing, and each point's height
 * rises linearly from west to east. Metre sizes are turned into degrees once at construction, and
 * all later geometry works in degrees. createRoundedRectangle and createDiagonalZigzagPath make
 * sparse vertices, and interpolatePoints resamples each by arc length. generatePath or
 * generatePathFlow then joins the outline and the zigzag, and the zigzag begins at the first
 * resampled outline point.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

class PathGenerator(
    private val centerLon: Double,
    private val centerLat: Double,
    private val widthMeters: Double,
    private val heightMeters: Double,
    private val minHeight: Double,
    private val maxHeight: Double,
    private val numZigzagLines: Int = 10,
    private val cornerRadiusRatio: Double = 0.1,
    private val pointSpacingMeters: Double = 5.0 // 坐标点之间的距离，单位为米
) {
    private val metersPerDegreeLat = 111000.0 // 纬度每度对应的米
    /**
     * A degree of longitude shrinks with cos(latitude): at centerLat 60 this gives 55500 m per
     * degree, so a 100 m width becomes about 0.0018 degrees.
     */
    private val metersPerDegreeLon = metersPerDegreeLat * cos(toRadians(centerLat))

    private val width = widthMeters / metersPerDegreeLon
    private val height = heightMeters / metersPerDegreeLat
    /**
     * The radius is in degrees and taken from the smaller side: with sides of 0.0018 and 0.0009
     * degrees and the default ratio 0.1, it is 0.00009.
     */
    private val cornerRadius = min(width, height) * cornerRadiusRatio
    /**
     * Converted with the latitude scale only. interpolatePoints scales longitude differences to
     * latitude degrees before measuring lengths.
     */
    private val pointSpacing = pointSpacingMeters / metersPerDegreeLat // 根据纬度转换

    /**
     * Height depends on longitude alone: the west edge gives minHeight, the east edge gives
     * maxHeight, and the centre gives their midpoint.
     */
    private fun calculateHeight(lon: Double, lat: Double): Double {
        val minLon = centerLon - width / 2
        val heightFactor = (lon - minLon) / width
        return minHeight + (maxHeight - minHeight) * heightFactor
    }

    /**
     * Each pass of the loop adds one diagonal stroke from one side to the other while latitude
     * advances by latStep. Strokes alternate direction, so numZigzagLines strokes sweep the box.
     */
    private fun createDiagonalZigzagPath(startLon: Double, startLat: Double): Pair<List<Double>, List<Double>> {
        // The sweep heads away from the start: a start east of centre runs west, and a start north
        // of centre runs south.
        val endLon = if (startLon > centerLon) startLon - width else startLon + width
        val endLat = if (startLat < centerLat) startLat + height else startLat - height

        val latStep = (endLat - startLat).absoluteValue / numZigzagLines
        val longitudes = mutableListOf<Double>()
        val latitudes = mutableListOf<Double>()

        for (i in 0 until numZigzagLines) {
            if (i % 2 == 0) {
                longitudes.add(startLon)
                longitudes.add(endLon)
            } else {
                longitudes.add(endLon)
                longitudes.add(startLon)
            }
            latitudes.add(if (startLat < endLat) startLat + i * latStep else startLat - i * latStep)
            latitudes.add(if (startLat < endLat) startLat + (i + 1) * latStep else startLat - (i + 1) * latStep)
        }

        // A full width or height step from a start inside the box can overshoot, so the clamp
        // pulls every vertex back onto the box edges.
        longitudes.replaceAll { it.coerceIn(centerLon - width / 2, centerLon + width / 2) }
        latitudes.replaceAll { it.coerceIn(centerLat - height / 2, centerLat + height / 2) }

        return Pair(longitudes, latitudes)
    }

    /**
     * Only the four corner arcs are sampled, numPoints / 4 angles each (25 for 100). Each corner
     * uses the outward-facing quarter of its circle. The straight edges appear only later, as
     * interpolation between one arc's end and the next arc's start.
     */
    private fun createRoundedRectangle(numPoints: Int = 100): Pair<List<Double>, List<Double>> {
        val angles = List(numPoints) { i -> (i * 2 * PI / numPoints) }

        val circles = listOf(
            Pair(centerLon + width / 2 - cornerRadius, centerLat + height / 2 - cornerRadius),
            Pair(centerLon - width / 2 + cornerRadius, centerLat + height / 2 - cornerRadius),
            Pair(centerLon - width / 2 + cornerRadius, centerLat - height / 2 + cornerRadius),
            Pair(centerLon + width / 2 - cornerRadius, centerLat - height / 2 + cornerRadius)
        )

        val longitudes = mutableListOf<Double>()
        val latitudes = mutableListOf<Double>()

        circles.forEachIndexed { index, (cx, cy) ->
            val start = index * (numPoints / 4)
            val end = (index + 1) * (numPoints / 4)
            longitudes.addAll(angles.slice(start until end).map { cx + cornerRadius * cos(it) })
            latitudes.addAll(angles.slice(start until end).map { cy + cornerRadius * sin(it) })
        }

        // Repeating the first point closes the loop, so resampling also covers the edge from the
        // last arc back to the first.
        longitudes.add(longitudes[0])
        latitudes.add(latitudes[0])

        return Pair(longitudes, latitudes)
    }

    private fun interpolate(xp: List<Double>, fp: List<Double>, x: Double): Double {
        // Index of the sample at or just before x
        val index = xp.binarySearch(x).let {
            // For a miss, binarySearch returns -(insertion point) - 1, so this yields the sample
            // just before x.
            if (it < 0) -(it + 1) - 1 else it
        }
        return when {
            // An x at or past the last sample returns the last value, with no division.
            index == xp.lastIndex -> fp.last()
            else -> (fp[index] * (1 - (x - xp[index]) / (xp[index + 1] - xp[index])) + fp[index + 1] * ((x - xp[index]) / (xp[index + 1] - xp[index])))
        }
    }

    private fun interpolatePoints(longitudes: List<Double>, latitudes: List<Double>): Pair<List<Double>, List<Double>> {
        val distances = mutableListOf(0.0)

        for (i in 1 until longitudes.size) {
            // Cumulative length is in latitude degrees; longitude steps are scaled by the lon/lat
            // metre ratio so both axes count alike.
            distances.add(distances.last() + sqrt(((longitudes[i] - longitudes[i - 1]) * metersPerDegreeLon / metersPerDegreeLat).pow(2) + (latitudes[i] - latitudes[i - 1]).pow(2)))
        }

        // Example: a length of 0.0009 degrees at 5 m spacing (about 0.000045 degrees) gives 19
        // points, spaced length / 18, slightly wider than requested. The minimum of 2 keeps both
        // ends.
        val numPoints = (distances.last() / pointSpacing).toInt().coerceAtLeast(2)
        val newDistances = (0 until numPoints).map { i -> i * distances.last() / (numPoints - 1) }

        val interpolatedLongitudes = newDistances.map { interpolate(distances, longitudes, it) }
        val interpolatedLatitudes = newDistances.map { interpolate(distances, latitudes, it) }

        return Pair(interpolatedLongitudes, interpolatedLatitudes)
    }

    private fun toRadians(degrees: Double): Double {
        return degrees * PI / 180
    }

    fun generatePath(): List<GeodeticCoordinate> {
        val (rectlongitudes, rectlatitudes) = createRoundedRectangle()
        val (interpolatedRectLongitudes, interpolatedRectLatitudes) = interpolatePoints(rectlongitudes, rectlatitudes)

        // The zigzag starts at the first resampled outline point, which is angle 0 of the
        // top-right arc.
        val (zigzagLongitudes, zigzagLatitudes) = createDiagonalZigzagPath(interpolatedRectLongitudes.first(), interpolatedRectLatitudes.first())
        val (interpolatedZigzagLongitudes, interpolatedZigzagLatitudes) = interpolatePoints(zigzagLongitudes, zigzagLatitudes)

        val finalLongitudes = interpolatedRectLongitudes + interpolatedZigzagLongitudes
        val finalLatitudes = interpolatedRectLatitudes + interpolatedZigzagLatitudes

        return finalLongitudes.zip(finalLatitudes).map { (lon, lat) ->
            GeodeticCoordinate(lat, lon, calculateHeight(lon, lat))
        }
    }

    /**
     * The flow is cold, so the path is rebuilt on each collection. The outline points are emitted
     * before the zigzag is computed.
     */
    fun generatePathFlow(): Flow<GeodeticCoordinate> = flow {
        val (rectlongitudes, rectlatitudes) = createRoundedRectangle()
        val (interpolatedRectLongitudes, interpolatedRectLatitudes) = interpolatePoints(rectlongitudes, rectlatitudes)

        Random(1)

        interpolatedRectLongitudes.zip(interpolatedRectLatitudes).forEach { (lon, lat) ->
            emit(GeodeticCoordinate(lat, lon, calculateHeight(lon, lat)))
        }

        val (zigzagLongitudes, zigzagLatitudes) = createDiagonalZigzagPath(interpolatedRectLongitudes.first(), interpolatedRectLatitudes.first())
        val (interpolatedZigzagLongitudes, interpolatedZigzagLatitudes) = interpolatePoints(zigzagLongitudes, zigzagLatitudes)

        interpolatedZigzagLongitudes.zip(interpolatedZigzagLatitudes).forEach { (lon, lat) ->
            emit(GeodeticCoordinate(lat, lon, calculateHeight(lon, lat)))
        }
    }
}
