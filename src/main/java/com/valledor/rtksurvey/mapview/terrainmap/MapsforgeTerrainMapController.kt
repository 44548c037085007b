/*
 * Draws contour-based terrain maps on a Mapsforge MapView. Contour, boundary and inside-point JSON
 * is parsed, reprojected from EPSG:3857 to WGS84, stored, and drawn as colored contour polygons
 * and height-difference text markers. Each contour's color comes from its altitude minus
 * targetHeight, looked up in colorLevels. Changing the target height or the color levels removes
 * every drawn layer and redraws all stored data. Tapping a contour opens one info marker, rendered
 * from a pre-laid-out view, which is closed by tapping its top-right area.
 */
package com.valledor.rtksurvey.mapview.terrainmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.helper.GeoHelper
import com.valledor.common.interfaces.TerrainMapController
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.mapview.component.ContourData
import com.valledor.rtksurvey.mapview.component.ContourLine
import com.valledor.rtksurvey.mapview.component.ContourPoint
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapUnitPrecision
import com.valledor.rtksurvey.mapview.component.MapUnitSystem
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.MapsforgeUtils
import com.valledor.rtksurvey.mapview.component.PolygonData
import com.valledor.rtksurvey.mapview.component.SafeMarker
import com.valledor.rtksurvey.mapview.component.TerrainMapUtils
import com.valledor.rtksurvey.mapview.component.TopographicMapData
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.roundToInt
import com.google.gson.Gson
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.map.android.graphics.AndroidBitmap
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.layer.overlay.Marker
import org.mapsforge.map.layer.overlay.Polygon

/**
 * Every layer it creates goes through mapsforgeLayerManager and is also kept in one of its own
 * fields, so it can be removed later. mapStateManager's unit system is read each time something is
 * drawn or tapped, not cached.
 */
class MapsforgeTerrainMapController(
    private val context: Context,
    private val mapView: MapView,
    private val mapsforgeLayerManager: MapsforgeLayerManager,
    private val mapStateManager: MapStateManager
) : TerrainMapController {

    /**
     * Holds every contour polygon added to TERRAIN_MAP_GROUP. It is filled in drawContours and
     * emptied only by clearAllPolygons.
     */
    private val polygons = mutableListOf<Polygon>()
    /**
     * Holds only the boundary and inside-point text markers. The tap info marker is tracked
     * separately in contourHeightInformationMarker.
     */
    private val markers = mutableListOf<Marker>()
    private val gson = Gson()
    /**
     * Starts at 0.0. Because setTargetHeight compares exact equality, setting 0.0 before any other
     * value triggers no redraw.
     */
    private var targetHeight: Double = 0.0
    private val geoHelper = GeoHelper.createInstance();
    /**
     * Ascending thresholds for choosing a contour color. While this is empty, every contour gets
     * the first color in CONTOUR_COLORS.
     */
    private var colorLevels: DoubleArray = doubleArrayOf()
    /**
     * Recomputed by each generateTopographicMaps call and used only to choose MapUnitPrecision for
     * height-difference text.
     */
    private var scaleFactor: Double = TerrainMapUtils.DEFAULT_SCALE_FACTOR


    // Store the topographic map data
    private val topographicMapDataList = mutableListOf<TopographicMapData>()
    /**
     * Inflated once and never attached to a window. Each tap overwrites its texts and snapshots it
     * into a marker bitmap.
     */
    private var contourHeightInformationView: View? = null

    /**
     * The view is never attached, so it is measured with EXACTLY specs and laid out by hand here.
     * Without this its size stays zero, and the drawing cache used on tap would have no pixels.
     */
    init {
        contourHeightInformationView =
            LayoutInflater.from(context).inflate(R.layout.marker_countour_height_information, null)
        contourHeightInformationView!!.measure(
            View.MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.mapview_countour_height_info_width),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.mapview_countour_height_info_height),
                View.MeasureSpec.EXACTLY
            )
        )
        contourHeightInformationView!!.layout(
            0, 0,
            context.resources.getDimensionPixelSize(R.dimen.mapview_countour_height_info_width),
            context.resources.getDimensionPixelSize(R.dimen.mapview_countour_height_info_height)
        )
    }


    /**
     * At most one info marker is shown at a time; a new tap removes the previous one before adding
     * its own.
     */
    private var contourHeightInformationMarker: Marker? = null

    /**
     * The info marker is removed together with the polygons because it belongs to a contour tap
     * and would otherwise outlive its polygon.
     */
    private fun clearAllPolygons() {
        contourHeightInformationMarker?.let { mapsforgeLayerManager.removeLayer(it) }
        contourHeightInformationMarker = null
        polygons.forEach {
            mapsforgeLayerManager.removeLayer(it)
        }
        polygons.clear()
    }

    private fun clearAllMarkers() {
        markers.forEach {
            mapsforgeLayerManager.removeLayer(it)
        }
        markers.clear()
    }


    /**
     * The whole call is inside one try, so any failure is logged and swallowed. Failures include
     * malformed JSON, a null boundary or inside object, a point with fewer than three values, or
     * an empty contour list. If the failure comes before clearTopographicMaps, the previous maps
     * stay on screen.
     */
    override fun generateTopographicMaps(
        contoursJsonStr: String,
        boundaryPointJsonStr: String,
        insidePointJsonStr: String
    ) {
        try {
            // Convert JSON to data objects
            val contoursList = gson.fromJson(contoursJsonStr, Array<ContourData>::class.java).toList()
            val boundaryPoint = gson.fromJson(boundaryPointJsonStr, PolygonData::class.java)
            val insidePoint = gson.fromJson(insidePointJsonStr, PolygonData::class.java)

            Companion.log.d("contours: $contoursList")
            Companion.log.d("boundaryPoint: $boundaryPoint")
            Companion.log.d("insidePoint: $insidePoint")

            val convertedContoursList = convertContoursData(contoursList)
            // The !! throws when the JSON decodes to null; the outer catch logs it.
            val convertedBoundaryPoint = convertPolygonData(boundaryPoint!!)
            val convertedInsidePoint = convertPolygonData(insidePoint!!)

            Companion.log.d("Converted contours: $convertedContoursList")
            Companion.log.d("Converted boundaryPoint: $convertedBoundaryPoint")
            Companion.log.d("Converted insidePoint: $convertedInsidePoint")

            // Calculate the scale factor, rounded to two decimal places
            val altitudes = convertedContoursList.map { it.altitude }.toDoubleArray()
            // Example: the ratio is 0.12345 and above DEFAULT_SCALE_FACTOR. Times 100 that is
            // 12.345, which rounds to 12, giving 0.12. Any ratio below DEFAULT_SCALE_FACTOR is
            // raised to it before rounding.
            val newScaleFactor =
                (abs((altitudes.last() - altitudes.first()) / TerrainMapUtils.REFERENCE_HEIGHT_RANGE)
                    .coerceAtLeast(TerrainMapUtils.DEFAULT_SCALE_FACTOR) * 100).roundToInt() / 100.0
            Companion.log.d("scaleFactor: $newScaleFactor")

            // Store the scale factor for later use
            this.scaleFactor = newScaleFactor

            // Clear existing maps and add new data
            clearTopographicMaps()
            val topographicMapData =
                TopographicMapData(convertedContoursList, convertedBoundaryPoint, convertedInsidePoint)
            topographicMapDataList.add(topographicMapData)

            // Draw the new maps with the correct scale factor
            drawContours(topographicMapData.contours)
            drawBoundaryPoints(topographicMapData)
            drawInsidePoints(topographicMapData)
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Error generating topographic maps: "), Companion.log)
        }
    }


    /**
     * Each contour level gets its own paints: an opaque stroke and a half-transparent fill in the
     * level's color. Every line of that level becomes a separate Polygon sharing those paints. The
     * try is per level, so an exception skips only the remaining lines of that level.
     */
    private fun drawContours(contours: List<ContourData>) {
        contours.forEach { data: ContourData ->
            val contourHeightDiff =
                data.altitude - targetHeight
            val contourColor =
                getColorForHeightDiff(contourHeightDiff)
            try {
                val polygonStrokePaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
                    setStyle(Style.STROKE)
                    setColor(createColorWithOpacity(contourColor, 1.0f))
                    setStrokeWidth(context.resources.getDimension(R.dimen.mapview_countour_polygon_stroke_width))
                }

                val polygonFillPaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
                    setStyle(Style.FILL)
                    setColor(createColorWithOpacity(contourColor, 0.5f))
                }

                // contour polygon
                data.contourLines.forEach { line ->
                    val polygon = object : Polygon(polygonStrokePaint, polygonFillPaint, AndroidGraphicFactory.INSTANCE) {
                        override fun onTap(tapLatLong: LatLong?, layerXY: Point?, tapXY: Point?): Boolean {
                            // Only taps accepted by the polygon's contains check are consumed.
                            // Returning false below lets the tap reach other layers.
                            if (contains(tapXY, mapView)) {
                                contourHeightInformationMarker?.let {
                                    mapsforgeLayerManager.removeLayer(it)
                                }

                                val dialogView = contourHeightInformationView
                                dialogView?.let {
                                    // The unit is read at tap time, so the popup always reflects
                                    // the current unit system rather than the one used when
                                    // drawing.
                                    val mapUnit = mapStateManager.mapUnitSystem.value
                                    when (mapUnit) {
                                        MapUnitSystem.METRIC -> {
                                            setDialogTargetHeightText(
                                                "${
                                                    TerrainMapUtils.formatNumber(
                                                        targetHeight,
                                                        2
                                                    )
                                                }m"
                                            )
                                            setDialogContourHeightText(
                                                "${
                                                    TerrainMapUtils.formatNumber(
                                                        data.altitude,
                                                        2
                                                    )
                                                }m"
                                            )
                                            // The difference is passed multiplied by 100, the same
                                            // scaling drawPointMarkers uses. For example, a 0.25 m
                                            // difference is passed as 25.0.
                                            setDialogHeightDiffText(
                                                TerrainMapUtils.formatHeight(
                                                    contourHeightDiff * 100,
                                                    mapUnit, getUnitPrecision(scaleFactor)
                                                )
                                            )
                                        }

                                        MapUnitSystem.IMPERIAL -> {
                                            setDialogTargetHeightText(
                                                "${
                                                    TerrainMapUtils.formatNumber(
                                                        TerrainMapUtils.mToFeet(
                                                            targetHeight
                                                        ), 2
                                                    )
                                                }ft"
                                            )
                                            setDialogContourHeightText(
                                                "${
                                                    TerrainMapUtils.formatNumber(
                                                        TerrainMapUtils.mToFeet(data.altitude),
                                                        2
                                                    )
                                                }ft"
                                            )

                                            setDialogHeightDiffText(
                                                TerrainMapUtils.formatHeight(
                                                    contourHeightDiff * 100,
                                                    mapUnit, getUnitPrecision(scaleFactor)
                                                )
                                            )
                                        }

                                        else -> {}
                                    }

                                    // Enable drawing cache
                                    dialogView.isDrawingCacheEnabled = true
                                    // The bitmap is taken from the drawing cache before the cache
                                    // is disabled on the next line.
                                    val viewBitmap = BitmapDrawable(context.resources, Bitmap.createBitmap(dialogView.drawingCache))
                                    dialogView.isDrawingCacheEnabled = false // Clean up cache after use

                                    val androidBitmap =
                                        AndroidGraphicFactory.convertToBitmap(viewBitmap)
                                    // Mapsforge bitmaps are reference counted. The extra reference
                                    // keeps this bitmap from being released while the marker still
                                    // uses it.
                                    androidBitmap.incrementRefCount()
                                    // The vertical offset of minus half the bitmap height moves
                                    // the centered bitmap up so its bottom edge sits at the tap
                                    // point. For example, a 120 px tall bitmap gets an offset of
                                    // -60.
                                    val newMarker = object : SafeMarker(
                                        tapLatLong,
                                        androidBitmap,
                                        0, -(androidBitmap.height / 2)
                                    ) {
                                        override fun onTap(
                                            tapLatLong: LatLong?,
                                            layerXY: Point?,
                                            tapXY: Point?
                                        ): Boolean {
                                            // The marker removes itself only when the tap falls
                                            // inside its top-right area of the configured size.
                                            // Any other tap on it returns false and is passed on.
                                            return if (layerXY != null && tapXY != null
                                                && MapsforgeUtils.containsTopRightArea(
                                                    layerXY,
                                                    tapXY,
                                                    mapView,
                                                    this,
                                                    context.resources.getDimension(R.dimen.mapview_countour_info_click_area_size)
                                                )
                                            ) {
                                                mapsforgeLayerManager.removeLayer(this)
                                                true
                                            } else {
                                                false
                                            }
                                        }
                                    }

                                    mapsforgeLayerManager.addLayer(
                                        newMarker,
                                        LayerGroup.TERRAIN_MAP_GROUP_DIALOG
                                    )
                                    mapsforgeLayerManager.excludeFromOverview(newMarker)
                                    contourHeightInformationMarker = newMarker
                                }

                                // Returns true even when the info view is null, so a tap inside
                                // the polygon is still consumed.
                                return true
                            }
                            return false
                        }
                    }
                    // After conversion, x holds longitude and y latitude, so y is passed first as
                    // the latitude argument.
                    val points =
                        line.line.map { CoordinateAdapter.adaptCoordinate(it.y, it.x).let { coord -> LatLong(coord.lat, coord.lng) } }
                    polygon.addPoints(points)
                    // Recorded before being added as a layer, so clearAllPolygons can find and
                    // remove it.
                    polygons.add(polygon)
                    mapsforgeLayerManager.addLayer(polygon, LayerGroup.TERRAIN_MAP_GROUP)
                }
            } catch (e: Exception) {
                MiscUtils.logExceptionToManager(e, StringBuilder("Failed to draw contours: "), Companion.log)
            }
        }
    }

    private fun drawBoundaryPoints(topographicMapData: TopographicMapData) {
        // Only the first ring of coordinates is drawn; an absent ring gives an empty list and no
        // markers.
        val boundaryPointCoordinates = topographicMapData.boundaryPoint.coordinates.firstOrNull() ?: emptyList()
        drawPointMarkers(boundaryPointCoordinates, topographicMapData.contours)
    }

    private fun drawInsidePoints(topographicMapData: TopographicMapData) {
        val insidePointCoordinates = topographicMapData.insidePoint.coordinates.firstOrNull() ?: emptyList()
        drawPointMarkers(insidePointCoordinates, topographicMapData.contours)
    }

    /**
     * Draws point markers based on the provided coordinates and contours.
     *
     * @param coordinates List of coordinates for the points.
     * @param contours List of contour data for height calculation.
     */
    private fun drawPointMarkers(coordinates: List<List<Double>>, contours: List<ContourData>) {
        try {
            for (point in coordinates) {
                // Missing components default to 0.0, so a short point is still drawn, for example
                // at 0,0 with height 0.
                val x = point.getOrNull(0) ?: 0.0
                val y = point.getOrNull(1) ?: 0.0
                val pointHeight = point.getOrNull(2) ?: 0.0

                // The height difference is scaled by 100. For example, a calculated height of
                // 101.3 with target 100.0 gives 130.0.
                val targetPointHeightDiff = (TerrainMapUtils.calculatePointHeight(
                    x, y, pointHeight, targetHeight, contours
                ) - targetHeight) * 100

                val mapUnit = mapStateManager.mapUnitSystem.value
                val markerBitmap =
                    createTextMarkerBitmap(
                        TerrainMapUtils.formatHeight(targetPointHeightDiff, mapUnit, getUnitPrecision(scaleFactor)),
                        if (targetPointHeightDiff >= 0) TerrainMapUtils.HEIGHT_DIFF_GREEN_COLOR else TerrainMapUtils.HEIGHT_DIFF_RED_COLOR
                    )
                val androidBitmap = AndroidBitmap(markerBitmap)
                val latLong = CoordinateAdapter.adaptCoordinate(y, x).let { LatLong(it.lat, it.lng) }
                // Zero offsets center the text bitmap on the point.
                val newMarker = SafeMarker(latLong, androidBitmap, 0, 0)
                markers.add(newMarker)
                mapsforgeLayerManager.addLayer(newMarker, LayerGroup.TERRAIN_MAP_ABOVE_MARKER_GROUP)
            }
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Failed to draw point markers: "), Companion.log)
        }
    }


    /**
     * Sorting ascending by altitude is required: the scale factor in generateTopographicMaps reads
     * the first and last entries as the lowest and highest.
     */
    private fun convertContoursData(contours: List<ContourData>): List<ContourData> {
        return contours.sortedBy { it.altitude }.map { data ->
            ContourData(
                type = data.type,
                altitude = data.altitude,
                contourLines = data.contourLines.map { contour ->
                    ContourLine(
                        line = contour.line.map { convertToWGS84(it) }
                    )
                }
            )
        }
    }

    /**
     * Each point [x, y, z] is reprojected while z is kept. listOf(line).map{...}.flatten() turns
     * each point back into one flat three-element list. A point with fewer than three values
     * throws here, even though drawPointMarkers would accept it.
     */
    private fun convertPolygonData(polygonData: PolygonData): PolygonData {
        return PolygonData(
            type = polygonData.type,
            coordinates = polygonData.coordinates.map { polygon ->
                polygon.map { line ->
                    listOf(line).map { point ->
                        convertToWGS84(ContourPoint(x = point[0], y = point[1])).let {
                            listOf(it.x, it.y, point[2])
                        }
                    }.flatten()
                }
            }
        )
    }

    /**
     * The returned ContourPoint holds longitude in x and latitude in y, matching how callers read
     * it.
     */
    private fun convertToWGS84(point: ContourPoint): ContourPoint =
        geoHelper.epsg3857ToWGS84Object(GeoHelper.EPSG3857(point.x, point.y)).let { coord ->
            ContourPoint(x = coord.lon, y = coord.lat)
        }

    /**
     * Returns a color for a given height difference based on predefined color levels.
     *
     * @param diff The height difference.
     * @return The color as an integer.
     */
    private fun getColorForHeightDiff(diff: Double): Int {
        // Takes the last threshold that diff reaches, with -1 clamped to 0 and indexes past the
        // palette clamped to its last color. With levels [-1, 0, 1]: diff 0.5 gives index 1, and
        // diff -3 gives -1, which becomes 0.
        val index = if (colorLevels.isEmpty()) {
            0
        } else {
            @Suppress("RedundantCompanionReference")
            colorLevels.indexOfLast { diff >= it }.coerceIn(0, TerrainMapUtils.CONTOUR_COLORS.size - 1)
        }
        @Suppress("RedundantCompanionReference")
        return Color.parseColor(TerrainMapUtils.CONTOUR_COLORS[index])
    }

    // Helper function to convert color with opacity
    private fun createColorWithOpacity(color: Int, opacity: Float): Int {
        // toInt truncates, so an opacity of 0.5 gives alpha 127, not 128.
        val alpha = (opacity * 255).toInt().coerceIn(0, 255)
        return AndroidGraphicFactory.INSTANCE.createColor(
            alpha,
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Also drops the stored data, so later target-height or color-level changes have nothing to
     * redraw.
     */
    override fun clearTopographicMaps() {
        topographicMapDataList.clear()
        clearAllPolygons()
        clearAllMarkers()
    }


    override fun setTargetHeight(height: Double) {
        // Exact double comparison; any different value, however close, causes a full redraw.
        if (targetHeight == height) {
            Companion.log.d("targetHeight unchanged, no update triggered")
            return
        }

        targetHeight = height
        Companion.log.d("targetHeight: $targetHeight")

        // Clear and redraw all maps with the new target height
        clearAllPolygons()
        clearAllMarkers()

        // Draw all stored maps with the new target height
        topographicMapDataList.forEach { topographicMapData ->
            drawContours(topographicMapData.contours)
            drawBoundaryPoints(topographicMapData)
            drawInsidePoints(topographicMapData)
        }
    }

    override fun updateColorLevels(level: String) {
        // Unlike generateTopographicMaps, this call is not wrapped in a try, so a parse error
        // reaches the caller.
        val newColorLevels = gson.fromJson(level, DoubleArray::class.java)
        if (colorLevels.contentEquals(newColorLevels)) {
            Companion.log.d("colorLevels unchanged, no update triggered")
            return
        }

        colorLevels = newColorLevels
        Companion.log.d("colorLevels: ${Arrays.toString(colorLevels)}")

        // Clear and redraw all maps with the new color levels
        clearAllPolygons()
        clearAllMarkers()

        // Draw all stored maps with the new color levels
        topographicMapDataList.forEach { topographicMapData ->
            drawContours(topographicMapData.contours)
            drawBoundaryPoints(topographicMapData)
            drawInsidePoints(topographicMapData)
        }
    }

    /**
     * Returns a bitmap just large enough for the text plus its white outline, with the text
     * centered.
     */
    private fun createTextMarkerBitmap(text: String, textColor: String): Bitmap {
        // Paint for text
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(R.dimen.mapview_countour_marker_text_size)
            color = Color.parseColor(textColor)
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        // Paint for border
        val borderPaint = Paint(fillPaint).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimension(R.dimen.mapview_countour_marker_text_border_width)
        }

        // Measure text bounds
        val textBounds = Rect()
        fillPaint.getTextBounds(text, 0, text.length, textBounds)

        // Calculate bitmap size based on text
        val borderThickness = (borderPaint.strokeWidth * 2).toInt() // Double for stroke outset
        val bitmapWidth = textBounds.width() + borderThickness
        val bitmapHeight = textBounds.height() + borderThickness

        // Create bitmap
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        // Draw text on canvas
        Canvas(bitmap).apply {
            val x = bitmapWidth / 2f
            // Subtracting exactCenterY puts the glyph bounds' vertical center on the bitmap's
            // center line.
            val y = bitmapHeight / 2f - textBounds.exactCenterY()
            // The white stroke is drawn first so the fill covers its inner half, leaving a visible
            // outline.
            drawText(text, x, y, borderPaint) // Border first
            drawText(text, x, y, fillPaint)   // Fill on top
        }

        return bitmap
    }

    private fun getUnitPrecision(scaleFactor: Double): MapUnitPrecision {
        // The threshold 1/30 is about 0.0333. Because scaleFactor is rounded to two decimals, 0.03
        // gives FINE and 0.04 gives COARSE.
        return if (scaleFactor < 1.0 / 30.0) MapUnitPrecision.FINE else MapUnitPrecision.COARSE
    }

    private fun setDialogTargetHeightText(text: String) {
        // The !! throws if the inflated layout has no view with this id.
        contourHeightInformationView?.findViewById<android.widget.TextView>(R.id.targetHeightTextView)!!.text = text
    }

    private fun setDialogContourHeightText(text: String) {
        contourHeightInformationView?.findViewById<android.widget.TextView>(R.id.contourHeightTextView)!!.text = text
    }

    private fun setDialogHeightDiffText(text: String) {
        contourHeightInformationView?.findViewById<android.widget.TextView>(R.id.heightDiffTextView)!!.text = text
    }

    companion object {
        private val log by logManager("MapsforgeTerrainMapController")
    }
}
