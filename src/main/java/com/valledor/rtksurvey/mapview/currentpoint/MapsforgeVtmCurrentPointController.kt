/*
 * Draws a current-point icon and a text label on a VTM map, and moves the camera to follow that
 * point according to the active map view mode. Each location update flows through
 * updateCurrentPointLocation: it stores position and heading in fields, moves the marker items via
 * updateMarker, lets updateMapView move the camera, then publishes the values to
 * MapLocationManager. The latitude, longitude and heading fields and one reusable MapPosition are
 * shared by marker drawing, camera moves and the bearing listener. toggleCurrentPointIcon creates
 * the icon item that updateMarker moves, and updateCurrentPointText sizes its label from that
 * icon's bitmap height.
 */
package com.valledor.rtksurvey.mapview.currentpoint

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import com.valledor.common.bean.CurrentPointIconConfig
import com.valledor.common.bean.CurrentPointTextOptions
import com.valledor.common.bean.MapViewMode
import com.valledor.common.interfaces.CurrentPointController
import com.valledor.common.utils.BitmapUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.mapview.component.DynamicMarkerItem
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.MapConfig
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmBoundingBoxUtils
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.component.isMapUpdateEvent
import com.valledor.rtksurvey.utils.ImageUtils
import com.valledor.rtksurvey.utils.MapViewUtils
import org.oscim.android.MapView
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.PolygonDrawable
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Map

class MapsforgeVtmCurrentPointController(
    private val context: Context,
    private val mapView: MapView,
    private val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager,
    private val mapStateManager: MapStateManager
) : CurrentPointController {

    companion object {
        private const val TAG = "MapsforgeVtmCurrentPointController"
    }

    private val map: Map = mapView.map()
    /**
     * Scratch position reused by every camera move; each use first fills it with getMapPosition,
     * so values left from an earlier call never leak into a new move.
     */
    private val mapPosition = MapPosition()

    /**
     * Until the first location update, the point defaults to the map centre at construction time,
     * so an early pan or marker creation targets that centre.
     */
    private var latitude = map.mapPosition.latitude
    private var longitude = map.mapPosition.longitude
    /**
     * Height only reaches MapLocationManager; no drawing or camera step reads it.
     */
    private var height = 0.0
    /**
     * Added to the map bearing for marker rotation, and negated to become the map bearing in
     * HEADING_UP.
     */
    private var heading: Double = 0.0

    /**
     * Each layer and item is kept so its predecessor can be removed before a replacement is added;
     * otherwise repeated icon or text updates would stack layers.
     */
    private var currentPointMarkerSymbol: MarkerSymbol? = null
    private var textMarkerSymbol: MarkerSymbol? = null
    private var currentPointMarker: ItemizedLayer? = null
    private var textMarker: ItemizedLayer? = null
    private var boundingBoxPolygon: VectorLayer? = null
    private var lastTextOptions: CurrentPointTextOptions? = null
    private var currentPointMarkerItem: DynamicMarkerItem? = null
    private var textMarkerItem: DynamicMarkerItem? = null
    /**
     * Kept so the previous listener can be unbound before a new one is bound.
     */
    private var mapUpdateListener: Map.UpdateListener? = null

    /**
     * The bitmap's height includes currentPointHeight of empty space above the text. With a CENTER
     * hotspot, this pushes the text below the point. Example: bounds 100x20, padding 4,
     * currentPointHeight 40 gives a 108x68 bitmap with the baseline at y=64, which sits 30 px
     * below the point.
     */
    private fun createTextBitmap(
        text: String,
        textOptions: CurrentPointTextOptions?,
        currentPointHeight: Float
    ): Bitmap {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Text colour defaults to white. Color.parseColor throws IllegalArgumentException on
            // an unparsable string.
            color = Color.parseColor(textOptions?.textColor ?: "#FFFFFF")
            textSize = textOptions?.textSize
                ?: context.resources.getDimension(R.dimen.osmdroid_current_point_text_size)
            textOptions?.let { option ->
                if (option.textBold == true) typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                // With stroke enabled, the paint first draws an outline in the stroke colour. It
                // is switched back to a filled paint before the second drawText.
                if (option.textStroke == true) {
                    style = Paint.Style.STROKE
                    strokeWidth = option.textStrokeWidth?.toFloat() ?: 1.0f
                    color = Color.parseColor(option.textStrokeColor ?: "#000000")
                }
                // Radius 5 with zero offset gives an even halo rather than a drop shadow.
                if (option.textShadow == true) setShadowLayer(5f, 0f, 0f, Color.parseColor(option.textShadowColor ?: "#000000"))
            }
        }
        val textBounds = Rect().apply { textPaint.getTextBounds(text, 0, text.length, this) }
        val padding = context.resources.getDimension(R.dimen.osmdroid_current_point_text_padding)
        // The width is truncated by toInt, so fractional padding is dropped.
        val bitmapWidth = (textBounds.width() + padding * 2).toInt()
        val bitmapHeight = textBounds.height() + padding * 2 + currentPointHeight
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight.toInt(), Bitmap.Config.ARGB_8888)
        with(Canvas(bitmap)) {
            val x = padding
            val y = bitmapHeight - padding
            // The outline must be drawn before the fill so the fill covers the inner half of the
            // stroke, leaving a visible outline around filled glyphs.
            if (textOptions?.textStroke == true) drawText(text, x, y, textPaint)
            textPaint.apply {
                style = Paint.Style.FILL
                color = Color.parseColor(textOptions?.textColor ?: "#FFFFFF")
            }
            drawText(text, x, y, textPaint)
        }
        return bitmap
    }

    /**
     * Replaces any previous box layer. It draws a red, unfilled outline with corners ordered SW,
     * NW, NE, SE so the polygon edges do not cross.
     */
    private fun drawBoundingBox(bbox: BoundingBox) {
        boundingBoxPolygon?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        val style = Style.builder()
            .strokeColor(android.graphics.Color.RED)
            .strokeWidth(MapViewUtils.pxToRealDpFloat(context, context.resources.getDimension(R.dimen.osmdroid_current_point_bounding_box_stroke_width)))
            .fillColor(0)
            .fixed(true)
            .build()
        val points = listOf(
            org.oscim.core.GeoPoint(bbox.minLatitude, bbox.minLongitude),
            org.oscim.core.GeoPoint(bbox.maxLatitude, bbox.minLongitude),
            org.oscim.core.GeoPoint(bbox.maxLatitude, bbox.maxLongitude),
            org.oscim.core.GeoPoint(bbox.minLatitude, bbox.maxLongitude)
        )
        val polygon = PolygonDrawable(points, style)

        val layer = VectorLayer(map).apply { add(polygon) }
        // Excluded from overview so the box's own extent is not fed back into
        // calculateBoundingBox.
        mapsforgeVtmLayerManager.addLayer(layer).also { mapsforgeVtmLayerManager.excludeFromOverview(layer) }
        boundingBoxPolygon = layer
    }

    /**
     * Runs the action when this mode has not fired yet, or on every update when auto-centre is on.
     * The flag is set only when the action returns true, so an OVERVIEW with no bounding box
     * retries on the next update. Example: with auto-centre off, the first NORTH_UP update moves
     * the camera and later updates leave it alone.
     */
    private fun executeUpdateMapViewAction(
        triggerState: Boolean,
        updateTrigger: () -> Unit,
        action: () -> Boolean
    ) {
        if (!triggerState || mapStateManager.enableAutoCenter.value) {
            if (action()) {
                updateTrigger()
            }
        }
    }

    /**
     * Clears the one-shot flags of every other mode, so switching back to a mode moves the camera
     * again once.
     */
    private fun resetTriggeredStates(excludeMode: MapViewMode) {
        if (excludeMode != MapViewMode.NORTH_UP) mapStateManager.setHasTriggeredNorthUp(false)
        if (excludeMode != MapViewMode.HEADING_UP) mapStateManager.setHasTriggeredHeadingUp(false)
        if (excludeMode != MapViewMode.OVERVIEW) mapStateManager.setHasTriggeredOverview(false)
        if (excludeMode != MapViewMode.TARGET_HEADING_UP) mapStateManager.setHasTriggeredTargetHeadingUp(false)
    }

    /**
     * Camera following pauses while the map is touched, for AUTO_CENTER_DELAY ms after the last
     * interaction, and while pin mode is on.
     */
    private fun shouldSkipUpdateMapView(): Boolean {
        return mapStateManager.isTouching.value || System.currentTimeMillis() - mapStateManager.lastInteractionTime.value < MapConfig.AUTO_CENTER_DELAY || mapStateManager.isPinModeEnabled.value
    }

    private fun updateMapView() {
        if (shouldSkipUpdateMapView()) return

        val mode = mapStateManager.mapViewMode.value
        // Runs only after the skip check, so flags are not reset while the user is interacting.
        resetTriggeredStates(mode)

        when (mode) {
            MapViewMode.NORTH_UP -> executeUpdateMapViewAction(
                mapStateManager.hasTriggeredNorthUp.value,
                { mapStateManager.setHasTriggeredNorthUp(true) },
                {
                    // Cancelling first stops an in-flight animation from overwriting the bearing
                    // set below.
                    map.animator().cancel()
                    map.getMapPosition(mapPosition)
                    mapPosition.setBearing(0f)
                    // The bearing is applied instantly and then re-read, so the 250 ms animation
                    // starts from the rotated state and only pans to the point.
                    map.setMapPosition(mapPosition)
                    map.getMapPosition(mapPosition)
                    mapPosition.setPosition(GeoPoint(latitude, longitude))
                    map.animator().animateTo(250, mapPosition)
                    true
                }
            )
            MapViewMode.HEADING_UP -> executeUpdateMapViewAction(
                mapStateManager.hasTriggeredHeadingUp.value,
                { mapStateManager.setHasTriggeredHeadingUp(true) },
                {
                    map.animator().cancel()
                    map.getMapPosition(mapPosition)
                    // A bearing of -heading puts the heading direction at the top of the screen.
                    // Example: heading 30 gives bearing -30, so updateMarker's rotation is -30 +
                    // 30 = 0 and the icon points up.
                    mapPosition.setBearing(-heading.toFloat())
                    map.setMapPosition(mapPosition)
                    map.getMapPosition(mapPosition)
                    mapPosition.setPosition(GeoPoint(latitude, longitude))
                    map.animator().animateTo(250, mapPosition)
                    true
                }
            )
            MapViewMode.OVERVIEW -> executeUpdateMapViewAction(
                mapStateManager.hasTriggeredOverview.value,
                { mapStateManager.setHasTriggeredOverview(true) },
                {
                    // Fits all layers not excluded from overview. If there is nothing to fit, it
                    // returns false and the mode stays untriggered.
                    val bbox = mapsforgeVtmLayerManager.calculateBoundingBox()
                    if (bbox != null) {
                        val zoom = MapsforgeVtmBoundingBoxUtils.calculateZoomLevel(
                            map,
                            bbox,
                            mapStateManager.mapDefaultZoomLevel.value
                        )
                        map.getMapPosition(mapPosition)
                        map.animator().cancel()
                        mapPosition.setPosition(bbox.centerPoint)
                        mapPosition.setZoomLevel(zoom)
                        // The overview jumps without animation, unlike the other modes.
                        map.setMapPosition(mapPosition)
                        true
                    } else {
                        false
                    }
                }
            )
            MapViewMode.TARGET_HEADING_UP -> executeUpdateMapViewAction(
                mapStateManager.hasTriggeredTargetHeadingUp.value,
                { mapStateManager.setHasTriggeredTargetHeadingUp(true) },
                {
                    map.animator().cancel()
                    map.getMapPosition(mapPosition)
                    // Same as HEADING_UP but turns the map to the target heading held by the state
                    // manager instead of the device heading.
                    mapPosition.setBearing(-mapStateManager.targetHeading.value.toFloat())
                    map.setMapPosition(mapPosition)
                    map.getMapPosition(mapPosition)
                    mapPosition.setPosition(GeoPoint(latitude, longitude))
                    map.animator().animateTo(250, mapPosition)
                    true
                }
            )
            else -> Unit
        }
    }

    private fun updateMarker() {
        currentPointMarkerItem?.apply {
            setGeoPoint(GeoPoint(latitude, longitude))
            // Rotation combines bearing and heading so the icon keeps the heading in map terms.
            // Example: in NORTH_UP, bearing 0 with heading 90 gives a rotation of 90.
            setRotation(map.mapPosition.bearing + heading.toFloat())
        }
        // populate() makes each layer pick up its item's new geo point. render() requests the
        // redraw.
        currentPointMarker?.populate()
        textMarkerItem?.setGeoPoint(GeoPoint(latitude, longitude))
        textMarker?.populate()
        map.render()
    }

    override fun executeJavaScript(js: String, callback: ((String) -> Unit)?) {
        // Only forwards to the CurrentPointController default implementation.
        super.executeJavaScript(js, callback)
    }

    /**
     * Unlike updateMapView, this ignores touch, pin mode, auto-centre and the one-shot flags. It
     * keeps the current zoom and bearing and only moves the centre, except in OVERVIEW, which
     * refits the bounding box.
     */
    override fun panToCurrentPointLocation() {
        val mode = mapStateManager.mapViewMode.value
        when (mode) {
            MapViewMode.OVERVIEW -> {
                val bbox = mapsforgeVtmLayerManager.calculateBoundingBox()
                if (bbox != null) {
                    val zoom = MapsforgeVtmBoundingBoxUtils.calculateZoomLevel(
                        map,
                        bbox,
                        mapStateManager.mapDefaultZoomLevel.value
                    )
                    map.getMapPosition(mapPosition)
                    map.animator().cancel()
                    mapPosition.setPosition(bbox.centerPoint)
                    mapPosition.setZoomLevel(zoom)
                    map.setMapPosition(mapPosition)
                }
            }
            else -> {
                map.getMapPosition(mapPosition)
                map.animator().cancel()
                mapPosition.setPosition(GeoPoint(latitude, longitude))
                map.animator().animateTo(250, mapPosition)
            }
        }
    }

    override fun toggleCurrentPointIcon(config: CurrentPointIconConfig) {
        // The old icon layer is removed first. If the bitmap below cannot be made, no icon layer
        // replaces it.
        currentPointMarker?.let { mapsforgeVtmLayerManager.removeLayer(it) }

        // A set iconUrl is treated as a raw SVG resource name; otherwise the bundled default icon
        // is used. Each missing size dimension falls back to the default dimen.
        val drawable = if (config.iconUrl != null) ImageUtils.loadSvgFromRaw(context, "${config.iconUrl}")
                       else ContextCompat.getDrawable(context, R.drawable.svg_current_point)
        val iconWidth = config.iconSize?.first ?: context.resources.getDimensionPixelSize(R.dimen.osmdroid_current_point_icon_default_size)
        val iconHeight = config.iconSize?.second ?: context.resources.getDimensionPixelSize(R.dimen.osmdroid_current_point_icon_default_size)

        val bitmap = drawable?.let { BitmapUtils.createBitmapFromDrawable(it, iconWidth, iconHeight) }
        if (bitmap != null) {
            currentPointMarkerSymbol = MarkerSymbol(
                AndroidBitmap(bitmap),
                MarkerSymbol.HotspotPlace.CENTER,
                true
            )

            // This item is what updateMarker moves and rotates on each location update.
            val item = DynamicMarkerItem("", "", GeoPoint(latitude, longitude)).apply {
                setMarker(currentPointMarkerSymbol)
            }
            currentPointMarkerItem = item

            val layer = ItemizedLayer(map, listOf(item), currentPointMarkerSymbol, null)
            // CURRENT_MARKER_GROUP is Int.MAX_VALUE - 4, which keeps the marker above layers added with
            // lower values.
            mapsforgeVtmLayerManager.addLayer(layer, LayerGroup.CURRENT_MARKER_GROUP)
            mapsforgeVtmLayerManager.excludeFromOverview(layer)
            // Also handed to the layer manager, which keeps its own reference to the current-point
            // layer.
            mapsforgeVtmLayerManager.currentPointMarker = layer
            currentPointMarker = layer
        } else {
            Log.e(TAG, "Failed to convert drawable to bitmap")
        }

        // Keep the marker's rotation relative to the map bearing when the map moves
        mapUpdateListener?.let { map.events.unbind(it) }
        // The listener is bound even when the bitmap failed. It rotates whichever item is current
        // on each map update event, so the icon follows map rotation between location fixes.
        val listener = Map.UpdateListener { event, _ ->
            if (event.isMapUpdateEvent()) {
                currentPointMarkerItem?.setRotation(map.mapPosition.bearing + heading.toFloat())
            }
        }
        map.events.bind(listener)
        mapUpdateListener = listener
    }

    override fun updateCurrentPointLocation(latitude: Double, longitude: Double, height: Double, heading: Double) {
        // The fields must be assigned before updateMarker and updateMapView, since both read them
        // rather than the parameters.
        this.latitude = latitude
        this.longitude = longitude
        this.height = height
        this.heading = heading
        updateMarker()
        updateMapView()
        MapLocationManager.updateLocation(latitude, longitude)
        MapLocationManager.updateHeight(height)
        MapLocationManager.updateHeading(heading)
    }

    override fun updateCurrentPointText(text: String, textOptions: CurrentPointTextOptions?) {
        // Fallback order: given options, then the last used options, then defaults. The result is
        // remembered so later calls passing null keep the same style.
        val finalTextOptions = textOptions ?: lastTextOptions ?: CurrentPointTextOptions()
        lastTextOptions = finalTextOptions
        textMarker?.let { mapsforgeVtmLayerManager.removeLayer(it) }

        // Reserves the icon's bitmap height plus label padding, or just the padding when no icon
        // exists yet, so the label clears the icon. The label is sized only here, so it must be
        // rebuilt after an icon change to refit.
        val bitmapDrawable = createTextBitmap(
            text,
            finalTextOptions,
            (currentPointMarkerSymbol?.bitmap?.height?.toFloat() ?: 0f) + context.resources.getDimension(
                R.dimen.osmdroid_current_point_text_label_padding
            )
        )

        textMarkerSymbol = MarkerSymbol(
            AndroidBitmap(bitmapDrawable),
            MarkerSymbol.HotspotPlace.CENTER,
            true
        )
        // This item is what updateMarker moves with the point. It does not rotate, so the label
        // stays upright.
        val item = DynamicMarkerItem("", "", GeoPoint(latitude, longitude)).apply {
            setMarker(textMarkerSymbol)
        }
        textMarkerItem = item

        val layer = ItemizedLayer(map, listOf(item), textMarkerSymbol, null)
        mapsforgeVtmLayerManager.addLayer(layer, LayerGroup.CURRENT_MARKER_GROUP)
        textMarker = layer
    }
}
