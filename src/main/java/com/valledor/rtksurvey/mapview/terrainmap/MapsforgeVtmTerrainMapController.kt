/*
 * Draws terrain maps on a VTM map view from JSON input. Contours become filled polygon layers,
 * coloured by their height relative to a target height, and boundary and inside points become text
 * markers showing a height difference. generateTopographicMaps parses the JSON, converts EPSG:3857
 * coordinates to WGS84, derives a scale factor from the contour height span, stores the result in
 * topographicMapDataList and draws it. setTargetHeight and updateColorLevels change shared state
 * and then redraw everything from that stored list, so each draw uses targetHeight, colorLevels
 * and scaleFactor as they are at that moment. Every layer goes through the layer manager, and the
 * polygons and markers lists track those layers so the clear methods can remove them.
 */
package com.valledor.rtksurvey.mapview.terrainmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.helper.GeoHelper
import com.valledor.common.interfaces.TerrainMapController
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.mapview.component.ContourData
import com.valledor.rtksurvey.mapview.component.ContourLine
import com.valledor.rtksurvey.mapview.component.ContourPoint
import com.valledor.rtksurvey.mapview.component.DynamicMarkerItem
import com.valledor.rtksurvey.mapview.component.HighPrecisionViewport
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapUnitPrecision
import com.valledor.rtksurvey.mapview.component.MapUnitSystem
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmPolygonHitDetector
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmUtils
import com.valledor.rtksurvey.mapview.component.PolygonData
import com.valledor.rtksurvey.mapview.component.TerrainMapUtils
import com.valledor.rtksurvey.mapview.component.TopographicMapData
import com.valledor.rtksurvey.mapview.component.getUnprojMatrix
import com.valledor.rtksurvey.utils.MapViewUtils
import com.google.gson.Gson
import org.oscim.android.MapView
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.canvas.Color
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.event.Gesture
import org.oscim.event.MotionEvent
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.PolygonDrawable
import org.oscim.layers.vector.geometries.Style
import kotlin.math.abs
import kotlin.math.roundToInt

class MapsforgeVtmTerrainMapController(
    private val context: Context,
    mapView: MapView,
    private val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager,
    private val mapStateManager: MapStateManager
) : TerrainMapController {
    companion object {
        private val log by logManager("MapsforgeVtmTerrainMapController")
    }

    private val map = mapView.map()
    /**
     * One entry per drawn contour line. Filled by drawContours and emptied by clearAllPolygons.
     */
    private val polygons = mutableListOf<Polygon>()
    /**
     * Holds only the boundary and inside point markers from drawPointMarkers. The tap info marker
     * is tracked separately.
     */
    private val markers = mutableListOf<Marker>()
    /**
     * Starts at 0.0, so a first setTargetHeight(0.0) returns early without drawing anything.
     */
    private var targetHeight: Double = 0.0
    private val gson: Gson = Gson()
    private val geoHelper = GeoHelper.createInstance()
    /**
     * While this is empty, getColorForHeightDiff gives every contour the first colour in
     * CONTOUR_COLORS.
     */
    private var colorLevels = DoubleArray(0)
    /**
     * Keeps its default until a call to generateTopographicMaps succeeds. It only feeds
     * getUnitPrecision.
     */
    private var scaleFactor = TerrainMapUtils.DEFAULT_SCALE_FACTOR
    /**
     * Lower bound for the derived scale factor, so a flat contour set still gives a positive
     * value.
     */
    private val MIN_SCALE_FACTOR = 0.01
    /**
     * Source for every redraw. After a successful generateTopographicMaps call it holds exactly
     * one entry, because that call clears the list before adding.
     */
    private val topographicMapDataList = mutableListOf<TopographicMapData>()
    private var contourHeightInformationMarker: Marker? = null
    private var contourHeightInformationView: View? = null

    /**
     * The info view is inflated once and then reused for every tap. It is measured and laid out at
     * fixed pixel sizes so its drawing cache has a size even though it is never attached to a
     * window.
     */
    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.terrain_offset_dialog_contour_height_information, null)
        val width = view.context.resources.getDimensionPixelSize(R.dimen.len_130dp)
        val height = view.context.resources.getDimensionPixelSize(R.dimen.len_100dp)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, width, height)
        contourHeightInformationView = view
    }

    override fun executeJavaScript(script: String, callback: ((String) -> Unit)?) {
        super.executeJavaScript(script, callback)
    }

    override fun setTargetHeight(newTargetHeight: Double) {
        // This is an exact Double comparison, so any tiny change in value triggers a full redraw.
        if (targetHeight == newTargetHeight) {
            log.d("targetHeight unchanged, no update triggered")
            return
        }
        targetHeight = newTargetHeight
        log.d("targetHeight: $targetHeight")
        // Contour colours and point labels both depend on targetHeight, so every layer is removed
        // and rebuilt from the stored data. Removing the polygons also drops any open info marker.
        clearAllPolygons()
        clearAllMarkers()
        topographicMapDataList.forEach { topographicMapData ->
            drawContours(topographicMapData.contours)
            drawBoundaryPoints(topographicMapData)
            drawInsidePoints(topographicMapData)
        }
    }

    override fun updateColorLevels(colorLevelsJsonStr: String) {
        // The JSON is expected to be an array of numbers. Equal content skips the redraw even when
        // the JSON text differs.
        val newColorLevels = gson.fromJson(colorLevelsJsonStr, DoubleArray::class.java)
        if (!newColorLevels.contentEquals(colorLevels)) {
            colorLevels = newColorLevels
            log.d("colorLevels: ${colorLevels.contentToString()}")
            clearAllPolygons()
            clearAllMarkers()
            topographicMapDataList.forEach { topographicMapData ->
                drawContours(topographicMapData.contours)
                drawBoundaryPoints(topographicMapData)
                drawInsidePoints(topographicMapData)
            }
        } else {
            log.d("colorLevels unchanged, no update triggered")
        }
    }

    override fun generateTopographicMaps(
        contoursJsonStr: String,
        boundaryPointJsonStr: String,
        insidePointJsonStr: String
    ) {
        try {
            // Any parse or conversion error in this block is caught below. In that case nothing is
            // cleared, so the maps drawn before stay on screen.
            val contours = gson.fromJson(contoursJsonStr, Array<ContourData>::class.java).toList()
            val boundaryPoint = gson.fromJson(boundaryPointJsonStr, PolygonData::class.java)
            val insidePoint = gson.fromJson(insidePointJsonStr, PolygonData::class.java)

            log.d("contours: $contours")
            log.d("boundaryPoint: $boundaryPoint")
            log.d("insidePoint: $insidePoint")

            // convertContoursData sorts by altitude, so first() and last() below are the lowest
            // and highest contours. An empty contour array makes first() and last() throw, and the
            // catch handles it.
            val convertedContours = convertContoursData(contours)
            val convertedBoundaryPoint = convertPolygonData(boundaryPoint)
            val convertedInsidePoint = convertPolygonData(insidePoint)

            log.d("Converted contours: $convertedContours")
            log.d("Converted boundaryPoint: $convertedBoundaryPoint")
            log.d("Converted insidePoint: $convertedInsidePoint")

            val contourHeights = convertedContours.map { it.altitude }.toDoubleArray()
            // REFERENCE_HEIGHT_RANGE divides the height span, so the result scales with the span
            // of the contours.
            val contourRange = abs((contourHeights.last() - contourHeights.first()) / TerrainMapUtils.REFERENCE_HEIGHT_RANGE)
            val dynamicScaleFactor = contourRange.coerceAtLeast(MIN_SCALE_FACTOR)
            // Rounds to two decimals. For example, 0.1234 becomes 12.34, which rounds to 12 and
            // gives 0.12. A span that gives 0.004 is first raised to 0.01.
            val scaleFactorRounded = (dynamicScaleFactor * 100).roundToInt() / 100.0

            log.d("scaleFactor: $scaleFactorRounded")

            scaleFactor = scaleFactorRounded

            // Clearing happens only after every conversion has succeeded, so a failed call leaves
            // the earlier state in place.
            clearTopographicMaps()
            val topographicMapData = TopographicMapData(convertedContours, convertedBoundaryPoint, convertedInsidePoint)
            topographicMapDataList.add(topographicMapData)
            drawContours(topographicMapData.contours)
            drawBoundaryPoints(topographicMapData)
            drawInsidePoints(topographicMapData)
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Error generating topographic maps: "), log)
        }
    }

    /**
     * Empties the stored data as well as the layers, so later changes to the target height or
     * colour levels have nothing to redraw.
     */
    override fun clearTopographicMaps() {
        topographicMapDataList.clear()
        clearAllPolygons()
        clearAllMarkers()
    }

    private fun clearAllMarkers() {
        markers.forEach { mapsforgeVtmLayerManager.removeLayer(it.layer) }
        markers.clear()
    }

    private fun clearAllPolygons() {
        // The info marker is removed here, not in clearAllMarkers, because it sits on top of a
        // contour layer and belongs with it.
        contourHeightInformationMarker?.let { mapsforgeVtmLayerManager.removeLayer(it.layer) }
        contourHeightInformationMarker = null
        polygons.forEach { mapsforgeVtmLayerManager.removeLayer(it.layer) }
        polygons.clear()
    }

    /**
     * Returns the contours in ascending altitude, and generateTopographicMaps relies on that
     * order. Only the x and y of each point change; type and altitude are copied as they are.
     */
    private fun convertContoursData(contours: List<ContourData>): List<ContourData> {
        return contours.sortedBy { it.altitude }.map { contour ->
            val convertedLines = contour.contourLines.map { line ->
                val convertedPoints = line.line.map { point -> convertToWGS84(point) }
                ContourLine(line = convertedPoints)
            }
            ContourData(type = contour.type, altitude = contour.altitude, contourLines = convertedLines)
        }
    }

    private fun convertPolygonData(polygonData: PolygonData): PolygonData {
        // The nested lists keep their shape. Each inner flat list [x1, y1, z1, x2, y2, z2] becomes
        // [lon1, lat1, z1, lon2, lat2, z2]. A list whose length is not a multiple of three leaves
        // a short last chunk, and point[2] then throws.
        val convertedCoordinates = polygonData.coordinates.map { polygon ->
            polygon.map { coords ->
                // Each coordinate list holds consecutive x, y, z triples
                coords.chunked(3).map { point ->
                    val convertedPoint = convertToWGS84(ContourPoint(point[0], point[1]))
                    listOf(convertedPoint.x, convertedPoint.y, point[2])
                }.flatten()
            }
        }
        return PolygonData(polygonData.type, convertedCoordinates)
    }

    /**
     * The result stores longitude in x and latitude in y. Later code builds GeoPoint(y, x) to get
     * latitude first.
     */
    private fun convertToWGS84(point: ContourPoint): ContourPoint {
        val wgs84 = geoHelper.epsg3857ToWGS84Object(GeoHelper.EPSG3857(point.x, point.y))
        return ContourPoint(wgs84.lon, wgs84.lat)
    }

    private fun createColorWithOpacity(color: Int, opacity: Float): Int {
        // For example, opacity 0.5 gives 127, because 127.5 is truncated. Values outside 0 to 1
        // are clamped to the 0 to 255 range.
        val alpha = (opacity * 255).toInt().coerceIn(0, 255)
        return Color.setA(color, alpha)
    }

    /**
     * Draws the text centred in a bitmap just big enough for its bounds plus room for a white
     * outline.
     */
    private fun createTextMarkerBitmap(text: String, textColor: String): Bitmap {
        val halo = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = context.resources.getDimension(R.dimen.len_19dp)
            color = android.graphics.Color.parseColor(textColor)
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // This paint copies the size and alignment of the fill paint so the outline lines up with
        // the text exactly.
        val stroke = Paint(halo).apply {
            color = android.graphics.Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimension(R.dimen.len_1_5dp)
        }
        val bounds = Rect().also { halo.getTextBounds(text, 0, text.length, it) }
        // The padding is twice the stroke width, which leaves room for the outline on every side
        // of the text bounds.
        val padding = (stroke.strokeWidth * 2).toInt()
        val bitmap = Bitmap.createBitmap(bounds.width() + padding, bounds.height() + padding, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val x = bitmap.width / 2f
        // Subtracting exactCenterY moves the centre of the text bounds to the vertical centre of
        // the bitmap.
        val y = bitmap.height / 2f - bounds.exactCenterY()
        // The white outline is drawn first and the coloured fill goes on top, so the fill is never
        // covered by the outline.
        canvas.drawText(text, x, y, stroke)
        canvas.drawText(text, x, y, halo)
        return bitmap
    }

    private fun drawBoundaryPoints(topographicMapData: TopographicMapData) {
        // Only the first coordinate list is drawn. A missing list draws nothing.
        val boundaryPoints = topographicMapData.boundaryPoint.coordinates.firstOrNull() ?: emptyList()
        drawPointMarkers(boundaryPoints, topographicMapData.contours)
    }

    private fun drawContours(contours: List<ContourData>) {
        // Each contour gets one colour, chosen from its altitude minus targetHeight. All of its
        // lines share one style.
        contours.forEach { contour ->
            val heightDiff = contour.altitude - targetHeight
            val color = getColorForHeightDiff(heightDiff)
            // The try wraps each contour separately, so a failure skips only the rest of that
            // contour and drawing continues with the next one.
            try {
                val style = Style.builder().apply {
                    strokeColor(createColorWithOpacity(color, 1.0f))
                    strokeWidth(
                        MapViewUtils.pxToRealDpFloat(context, context.resources.getDimension(R.dimen.len_1dp))
                    )
                    // The fill uses the same colour as the stroke at half opacity.
                    fillColor(createColorWithOpacity(color, 0.5f))
                }.build()
                contour.contourLines.forEach { contourLine ->
                    val polygonLayer = object : VectorLayer(map) {
                        // The map size is captured when the layer is built and is not updated
                        // afterwards.
                        val highPrecisionViewport = HighPrecisionViewport().apply {
                            width = map.width
                            height = map.height
                        }

                        // A tap inside the contour shows a marker with target, contour and difference heights
                        override fun onGesture(g: Gesture?, e: MotionEvent?): Boolean {
                            // Returning true consumes the tap. Any other gesture, or a tap outside
                            // the polygon, is passed on by returning false.
                            return if (g != null && e != null && g is Gesture.Tap && MapsforgeVtmPolygonHitDetector.contains(
                                    map,
                                    e.x,
                                    e.y,
                                    tmpDrawables
                                )
                            ) {
                                // Only one info marker is shown at a time. It is not kept in
                                // markers; clearAllPolygons removes it with its contours.
                                contourHeightInformationMarker?.let {
                                    mapsforgeVtmLayerManager.removeLayer(it.layer)
                                }
                                contourHeightInformationView?.let { v ->
                                    when (val unitSystem = mapStateManager.mapUnitSystem.value) {
                                        MapUnitSystem.METRIC -> {
                                            setDialogTargetHeightText("${TerrainMapUtils.formatNumber(targetHeight, 2)}m")
                                            setDialogContourHeightText("${TerrainMapUtils.formatNumber(contour.altitude, 2)}m")
                                            setDialogHeightDiffText(
                                                TerrainMapUtils.formatHeight(
                                                    heightDiff * 100, unitSystem, getUnitPrecision(scaleFactor)
                                                )
                                            )
                                        }
                                        MapUnitSystem.IMPERIAL -> {
                                            setDialogTargetHeightText(
                                                "${TerrainMapUtils.formatNumber(TerrainMapUtils.mToFeet(targetHeight), 2)}ft"
                                            )
                                            setDialogContourHeightText(
                                                "${TerrainMapUtils.formatNumber(TerrainMapUtils.mToFeet(contour.altitude), 2)}ft"
                                            )
                                            setDialogHeightDiffText(
                                                TerrainMapUtils.formatHeight(
                                                    heightDiff * 100, unitSystem, getUnitPrecision(scaleFactor)
                                                )
                                            )
                                        }
                                        else -> {}
                                    }

                                    // Takes a snapshot of the laid-out view. Bitmap.createBitmap
                                    // copies the cache, so turning the cache off right after does
                                    // not affect the marker image.
                                    v.isDrawingCacheEnabled = true
                                    val drawable = BitmapDrawable(context.resources, Bitmap.createBitmap(v.drawingCache))
                                    v.isDrawingCacheEnabled = false
                                    val bitmap = AndroidGraphics.drawableToBitmap(drawable)
                                    val markerSymbol = MarkerSymbol(bitmap, MarkerSymbol.HotspotPlace.BOTTOM_CENTER, true)
                                    val mapPosition = MapPosition()
                                    // The current map position and unproject matrix are loaded
                                    // into the high-precision viewport so it can turn the tap's
                                    // screen point into a geo position. If no matrix is returned,
                                    // the one set before is used.
                                    map.viewport().getMapPosition(mapPosition)
                                    highPrecisionViewport.setMapPosition(mapPosition)

                                    map.getUnprojMatrix()?.let { highPrecisionViewport.setUnprojMatrix(it) }
                                    val geo = highPrecisionViewport.fromScreenPoint2(e.x, e.y)

                                    val markerItem =
                                        DynamicMarkerItem("", "", GeoPoint(geo.first, geo.second)).apply {
                                            this.marker = markerSymbol
                                        }

                                    // Tapping the top-right area of the marker closes it
                                    val markerLayer = object : ItemizedLayer(
                                        map,
                                        listOf(markerItem),
                                        markerSymbol,
                                        null
                                    ) {
                                        override fun onGesture(g: Gesture?, event: MotionEvent?): Boolean {
                                            return if (g != null &&
                                                event != null &&
                                                g is Gesture.Tap &&
                                                MapsforgeVtmUtils.containsTopRightArea(
                                                    map, markerItem, event.x, event.y,
                                                    bitmap.width, bitmap.height,
                                                    context.resources.getDimension(R.dimen.len_13dp)
                                                )
                                            ) {
                                                // This removes only the layer.
                                                // contourHeightInformationMarker still refers to it
                                                // until the next tap or clear replaces or removes
                                                // it.
                                                mapsforgeVtmLayerManager.removeLayer(this)
                                                true
                                            } else false
                                        }
                                    }
                                    val marker = Marker(markerLayer, markerSymbol, markerItem)

                                    mapsforgeVtmLayerManager.addLayer(marker.layer, LayerGroup.TERRAIN_MAP_GROUP_DIALOG)
                                    // Both the group and the overview exclusion are set through
                                    // the layer manager as soon as the marker is shown.
                                    mapsforgeVtmLayerManager.excludeFromOverview(marker.layer)
                                    contourHeightInformationMarker = marker
                                }
                                true
                            } else false
                        }
                    }
                    // Contour points store longitude in x, so the GeoPoint takes y first to get
                    // latitude, longitude order.
                    val geoPoints = contourLine.line.map { GeoPoint(it.y, it.x) }.toMutableList()
                    val drawable = PolygonDrawable(geoPoints, style)
                    polygonLayer.add(drawable)
                    // The same geoPoints list is shared by the drawable and the record.
                    val polygon = Polygon(polygonLayer, geoPoints, style, drawable = drawable)
                    polygons.add(polygon)
                    mapsforgeVtmLayerManager.addLayer(polygon.layer, LayerGroup.TERRAIN_MAP_GROUP)
                }
            } catch (e: Exception) {
                MiscUtils.logExceptionToManager(e, StringBuilder("Failed to draw contours: "), log)
            }
        }
    }

    private fun drawInsidePoints(topographicMapData: TopographicMapData) {
        val insidePoints = topographicMapData.insidePoint.coordinates.firstOrNull() ?: emptyList()
        drawPointMarkers(insidePoints, topographicMapData.contours)
    }

    private fun drawPointMarkers(coordinates: List<List<Double>>, contours: List<ContourData>) {
        // One try covers the whole loop, so a failing point stops the markers after it, while
        // those already added stay on the map.
        try {
            coordinates.forEach { coord ->
                val z = coord.getOrNull(0) ?: 0.0
                val e = coord.getOrNull(1) ?: 0.0
                val n = coord.getOrNull(2) ?: 0.0

                val contourHeight =
                    TerrainMapUtils.calculatePointHeight(z, e, n, targetHeight, contours)
                // The sign here is contour minus target, as in drawContours.
                // Non-negative values get the first text color. The value is scaled by 100 before
                // formatting, as in the tap dialog.
                val heightDiff = (contourHeight - targetHeight) * 100
                val text = TerrainMapUtils.formatHeight(
                    heightDiff,
                    mapStateManager.mapUnitSystem.value,
                    getUnitPrecision(scaleFactor)
                )
                // Zero counts as the first colour, so a point exactly at the target height uses
                // HEIGHT_DIFF_GREEN_COLOR.
                val textColor = if (heightDiff >= 0) TerrainMapUtils.HEIGHT_DIFF_GREEN_COLOR else TerrainMapUtils.HEIGHT_DIFF_RED_COLOR

                val bitmap = createTextMarkerBitmap(text, textColor)
                val bitmapDrawable = AndroidBitmap(bitmap)
                val markerSymbol = MarkerSymbol(bitmapDrawable, MarkerSymbol.HotspotPlace.CENTER, true)

                // GeoPoint takes latitude first, so e, which holds the latitude, comes before z.
                val markerItem = DynamicMarkerItem("", "", GeoPoint(e, z)).apply {
                    this.marker = markerSymbol
                }

                val markerLayer = ItemizedLayer(map, listOf(markerItem), markerSymbol, null)
                val marker = Marker(markerLayer, markerSymbol, markerItem)

                markers.add(marker)
                // Point markers are tracked in markers so that clearAllMarkers can remove them
                // later.
                mapsforgeVtmLayerManager.addLayer(marker.layer, LayerGroup.TERRAIN_MAP_ABOVE_MARKER_GROUP)
            }
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Failed to draw point markers: "), log)
        }
    }

    private fun getColorForHeightDiff(heightDiff: Double): Int {
        if (colorLevels.isEmpty()) {
            return android.graphics.Color.parseColor(TerrainMapUtils.CONTOUR_COLORS[0])
        }
        // Picks the last level at or below heightDiff. With levels [-1, 0, 1], a value of 0.5
        // gives index 1 and a value of 5 gives index 2. A value of -2 matches no level, so the
        // index of -1 is clamped to 0, and indexes past the colour list are clamped to its last
        // entry.
        val levelIndex = colorLevels.indexOfLast { heightDiff >= it }.coerceIn(0, TerrainMapUtils.CONTOUR_COLORS.size - 1)
        return android.graphics.Color.parseColor(TerrainMapUtils.CONTOUR_COLORS[levelIndex])
    }

    private fun getUnitPrecision(scaleFactor: Double): MapUnitPrecision {
        // For example, the floor value 0.01 gives FINE and 0.05 gives COARSE.
        return if (scaleFactor < 2.0 / 60) MapUnitPrecision.FINE else MapUnitPrecision.COARSE
    }

    private fun setDialogContourHeightText(value: String) {
        // These setters write into the single shared info view that init inflates. They run just
        // before the view is snapshotted into a marker.
        contourHeightInformationView?.findViewById<TextView>(R.id.contour_height_text)?.text = value
    }

    private fun setDialogHeightDiffText(value: String) {
        contourHeightInformationView?.findViewById<TextView>(R.id.height_diff_text)?.text = value
    }

    private fun setDialogTargetHeightText(value: String) {
        contourHeightInformationView?.findViewById<TextView>(R.id.target_height_text)?.text = value
    }

    /**
     * Records one contour line's layer with the points and style used to build it. The layer is
     * the only part that the clear methods use.
     */
    data class Polygon(
        val layer: VectorLayer,
        val points: MutableList<GeoPoint>,
        val style: Style,
        var drawable: PolygonDrawable?,
    )

    /**
     * Used both for point markers and for the tap info marker. Only the layer is needed to remove
     * it.
     */
    data class Marker(
        val layer: ItemizedLayer,
        val symbol: MarkerSymbol,
        val item: DynamicMarkerItem,
    )
}
