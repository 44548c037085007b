/*
 * Reads GPX XML text in one pass with a pull parser and returns its waypoints, tracks and routes
 * as immutable data classes. parse drives the event loop, holding the open track or route plus
 * mutable segment and point buffers that fill on start tags and are copied into results on the
 * matching end tags. Each point element goes to parsePoint, which consumes everything up to its
 * own closing tag. Any failure reaches the caller as an XmlPullParserException.
 */
package com.valledor.rtksurvey.utils

import android.util.Log
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

object GpxParser {
    private const val TAG = "GpxParser"

    /**
     * One wpt, trkpt or rtept: lat and lon come from attributes, hgt from the ele child, and each
     * other field stays null when its child element is absent.
     */
    data class GpxPoint(
        val lat: Double,
        val lon: Double,
        val hgt: Double? = null,
        val time: String? = null,
        val name: String? = null,
        val desc: String? = null
    )

    data class GpxTrackSegment(
        val points: List<GpxPoint>
    )

    data class GpxTrack(
        val name: String?,
        val desc: String?,
        val segments: List<GpxTrackSegment>
    )

    data class GpxRoute(
        val name: String?,
        val desc: String?,
        val points: List<GpxPoint>
    )

    data class GpxData(
        val waypoints: List<GpxPoint>,
        val tracks: List<GpxTrack>,
        val routes: List<GpxRoute>
    )

    @Throws(XmlPullParserException::class)
    fun parse(content: String): GpxData {
        val factory = XmlPullParserFactory.newInstance()
        /**
         * With namespace awareness parser.name is the local name, so prefixed or default-namespace
         * GPX elements still match the plain tag names below.
         */
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        parser.setInput(StringReader(content))

        val waypoints = mutableListOf<GpxPoint>()
        val tracks = mutableListOf<GpxTrack>()
        val routes = mutableListOf<GpxRoute>()

        // Current parsing state
        var currentTrack: GpxTrack? = null
        var currentRoute: GpxRoute? = null
        /**
         * Segments of the open track; emptied only when that track closes and is added to tracks.
         */
        val currentTrackSegments = mutableListOf<GpxTrackSegment>()
        /**
         * Points of the segment being read; cleared on each trkseg start and end.
         */
        val currentSegmentPoints = mutableListOf<GpxPoint>()
        val currentRoutePoints = mutableListOf<GpxPoint>()

        try {
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Read before the switch; for text and other non-tag events it is null and matches
                // no branch.
                val name = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (name) {
                            "wpt" -> {
                                // parsePoint leaves the parser on this point's end tag, so the
                                // next() at the loop bottom steps past it and this loop never
                                // handles the point's children or END_TAG.
                                waypoints.add(parsePoint(parser, "wpt"))
                            }
                            "trk" -> {
                                // Name, desc and segments start empty; the placeholder only marks
                                // that track-level name or desc elements now belong to a track,
                                // and segments are attached at the closing trk tag.
                                currentTrack = GpxTrack(null, null, emptyList())
                            }
                            "trkseg" -> {
                                currentSegmentPoints.clear()
                            }
                            "trkpt" -> {
                                currentSegmentPoints.add(parsePoint(parser, "trkpt"))
                            }
                            "rte" -> {
                                currentRoute = GpxRoute(null, null, emptyList())
                            }
                            "rtept" -> {
                                currentRoutePoints.add(parsePoint(parser, "rtept"))
                            }
                            "name", "desc" -> {
                                // nextText consumes the element's text and stops on its end tag.
                                // Point-level names never reach here because parsePoint has
                                // already consumed them, and a name with no open track or route,
                                // such as one in metadata, is read and dropped.
                                val value = parser.nextText()
                                currentTrack?.let {
                                    // GpxTrack is immutable, so each name or desc rebuilds it with
                                    // copy, keeping the other field.
                                    currentTrack = it.copy(
                                        name = if (name == "name") value else it.name,
                                        desc = if (name == "desc") value else it.desc
                                    )
                                }
                                currentRoute?.let {
                                    currentRoute = it.copy(
                                        name = if (name == "name") value else it.name,
                                        desc = if (name == "desc") value else it.desc
                                    )
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        when (name) {
                            "trkseg" -> {
                                // toList snapshots the buffer before it is cleared; a track
                                // holding segments of 3 and 2 points ends with segments sized [3,
                                // 2].
                                currentTrackSegments.add(GpxTrackSegment(currentSegmentPoints.toList()))
                                currentSegmentPoints.clear()
                            }
                            "trk" -> {
                                currentTrack?.let {
                                    tracks.add(it.copy(segments = currentTrackSegments.toList()))
                                    currentTrackSegments.clear()
                                }
                                currentTrack = null
                            }
                            "rte" -> {
                                currentRoute?.let {
                                    routes.add(it.copy(points = currentRoutePoints.toList()))
                                    currentRoutePoints.clear()
                                }
                                currentRoute = null
                            }
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            // Conversion errors from parsePoint, such as a non-numeric lat, land here too; they
            // are logged and rewrapped so callers handle only XmlPullParserException, which also
            // records the parser position.
            Log.e(TAG, "Error parsing GPX file", e)
            if (e is XmlPullParserException) throw e
            throw XmlPullParserException("Error parsing GPX file", parser, e)
        }

        return GpxData(waypoints, tracks, routes)
    }

    private fun parsePoint(parser: XmlPullParser, tagName: String): GpxPoint {
        // Attributes are read first, while the parser still sits on the point's start tag; a lat
        // of "abc" throws NumberFormatException, which parse rewraps.
        val lat = parser.getAttributeValue(null, "lat").toDouble()
        val lon = parser.getAttributeValue(null, "lon").toDouble()
        var hgt: Double? = null
        var time: String? = null
        var name: String? = null
        var desc: String? = null

        // Scans forward to this point's own closing tag, taking known children and skipping
        // others; the caller relies on the parser ending on that end tag.
        while (true) {
            val next = parser.next()
            if (next == XmlPullParser.END_TAG && parser.name == tagName) {
                break
            }
            if (next == XmlPullParser.START_TAG) {
                // Each nextText leaves the parser on the child's end tag, whose name differs from
                // tagName, so scanning continues; an empty or non-numeric ele throws.
                when (parser.name) {
                    "ele" -> hgt = parser.nextText().toDouble()
                    "time" -> time = parser.nextText()
                    "name" -> name = parser.nextText()
                    "desc" -> desc = parser.nextText()
                }
            }
        }

        return GpxPoint(lat, lon, hgt, time, name, desc)
    }
}
