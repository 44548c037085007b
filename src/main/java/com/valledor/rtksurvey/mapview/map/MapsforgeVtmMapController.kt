/*
 * Drives a VTM map view: it builds the base tile layers for the chosen source, overlays boundary
 * lines, a compass and a scale bar, and moves the camera for view modes, pin mode and auto-center.
 * Shared flags such as touch state, view mode, pin mode and default zoom live in MapStateManager.
 * Layers are placed through MapsforgeVtmLayerManager into the groups that init creates. Offline
 * layers exist only after toggleMapSource, which clears the old layers, loads files from fixed
 * folders under external storage on an IO coroutine, and builds the vector stack on the main
 * thread. Location and heading arrive from MapLocationManager flows, and touch events feed the
 * delay that AutoCenterTimerTask checks.
 */
package com.valledor.rtksurvey.mapview.map

import android.content.Context
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.graphics.toColorInt

import com.hjq.language.MultiLanguages
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.CompassOptions
import com.valledor.common.bean.ControlPosition
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.common.bean.PinOptions
import com.valledor.common.bean.ScaleBarOptions
import com.valledor.common.interfaces.MapController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.mapview.component.ImageTileSource
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapConfig
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapUnitSystem
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmBoundingBoxUtils
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmCompassLayer
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmMapScaleBar
import com.valledor.rtksurvey.utils.MapViewUtils
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

import java.io.File
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.mapsforge.core.model.LatLong
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.hills.AdaptiveClasyHillShading
import org.mapsforge.map.layer.hills.DemFolderFS
import org.oscim.android.MapView
import org.oscim.backend.CanvasAdapter
import org.oscim.backend.canvas.Paint
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.core.Tile
import org.oscim.event.Event
import org.oscim.event.MotionEvent
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.layers.tile.buildings.BuildingLayer
import org.oscim.layers.tile.buildings.S3DBLayer
import org.oscim.layers.tile.vector.OsmTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.LineDrawable
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Map
import org.oscim.renderer.BitmapRenderer
import org.oscim.renderer.ExtrusionRenderer
import org.oscim.renderer.GLViewport
import org.oscim.scalebar.ImperialUnitAdapter
import org.oscim.scalebar.MapScaleBar
import org.oscim.scalebar.MapScaleBarLayer
import org.oscim.scalebar.MetricUnitAdapter
import org.oscim.theme.ExternalRenderTheme
import org.oscim.theme.ThemeFile
import org.oscim.theme.internal.VtmThemes
import org.oscim.tiling.source.hills.HillshadingTileSource
import org.oscim.tiling.source.mapfile.MapFileTileSource
import org.oscim.tiling.source.mapfile.MultiMapFileTileSource

/**
 * Implements both the map control API and the lifecycle hooks. onPause and onResume only detach
 * and reattach the base tile layers, while onDestroy tears down timers, callbacks and the
 * coroutine scope.
 */
class MapsforgeVtmMapController(
    internal val context: Context,
    private val mapView: MapView,
    internal val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager,
    internal val mapStateManager: MapStateManager
) : MapController, LifecycleController {
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    /**
     * One scope runs the location collectors and the source loading, and onDestroy cancels it.
     * Cancelling stops all of them at once.
     */
    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)
    /**
     * Main-looper handler that AutoCenterTimerTask uses to leave its Timer thread. onDestroy drops
     * any posts it still holds.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal val map = mapView.map()
    /**
     * Scratch position shared with AutoCenterTimerTask. Every move first copies the live map state
     * into it, changes a few fields and writes it back, so fields that are not changed keep their
     * live values.
     */
    internal val mapPosition = MapPosition()
    /**
     * One tile source that combines every loaded .map file, and the OSM tile layer reads from it.
     * Files are only ever added to it, so a later switch back to an offline source reuses what is
     * already there.
     */
    internal val multiMapFileTileSource = MultiMapFileTileSource()
    /**
     * Starts at (0, 0) and is replaced on each location emission. Auto-center and the sun position
     * read it.
     */
    internal var currentLocation = LatLong(0.0, 0.0)
    private var currentHeight = 0.0
    private var currentHeading = 0.0
    /**
     * Receives latitude, then longitude, whenever pin mode reports the map centre.
     */
    private var onCenterLocationChanged: ((Double, Double) -> Unit)? = null
    private var mapScaleBarLayer: MapScaleBarLayer? = null
    /**
     * Options used to build the current scale bar layer. An equal value on the next toggle reuses
     * that layer instead of rebuilding it.
     */
    private var lastScaleBarOptions: ScaleBarOptions? = null
    private var compassLayer: MapsforgeVtmCompassLayer? = null
    /**
     * Same role as lastScaleBarOptions, but for the compass layer.
     */
    private var lastCompassOptions: CompassOptions? = null
    private var centerPointImageView: ImageView? = null
    /**
     * Boundary layers drawn from .poly files, kept so toggleMapSource can remove them. A
     * copy-on-write list lets the IO coroutine add entries while another thread iterates the list.
     */
    private val administrativeRegionBoundaryLayers = CopyOnWriteArrayList<VectorLayer>()
    /**
     * Absolute paths already handed to multiMapFileTileSource. The set's add result filters out
     * repeats in loadAllOfflineMapFiles.
     */
    private val loadedOfflineMapFiles = mutableSetOf<String>()
    /**
     * These base layers belong to the current source. toggleMapSource nulls them all, and onPause
     * and onResume detach and reattach whichever ones are set.
     */
    private var osmTileLayer: OsmTileLayer? = null
    private var bitmapTileLayer: BitmapTileLayer? = null
    private var hillshadingTileLayer: BitmapTileLayer? = null
    private var buildingLayer: BuildingLayer? = null
    private var labelLayer: LabelLayer? = null
    /**
     * Kept so that location updates in init can move the sun used for building shading.
     */
    private var extrusionRenderer: ExtrusionRenderer? = null
    /**
     * Non-null only while auto-center runs; start and stop both cancel the previous timer.
     */
    private var autoCenterTimer: Timer? = null

    /**
     * Width and height fall back to dimension resources, and offsets fall back to 0. With
     * Gravity.CENTER, a bottom margin of half the height raises the view so its bottom edge sits
     * on the map centre; offsetY lowers it and offsetX shifts it sideways. Example: height 48 and
     * offsetY 8 give bottomMargin 16, which puts the bottom edge 8 px below the centre.
     */
    private fun createAndAddCenterPointImageView(parentView: FrameLayout, options: PinOptions): ImageView {
        val width = options.width ?: context.resources.getDimensionPixelSize(R.dimen.map_center_point_default_width)
        val height = options.height ?: context.resources.getDimensionPixelSize(R.dimen.map_center_point_default_height)
        val offsetX = options.offsetX ?: 0
        val offsetY = options.offsetY ?: 0
        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.ic_location_pin)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Not clickable or focusable, so the pin does not take the touches meant for the map.
            isClickable = false
            isFocusable = false
            layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER).apply {
                bottomMargin = height / 2 - offsetY
                marginStart = offsetX
            }
        }

        parentView.addView(imageView)
        return imageView
    }

    /**
     * Draws one red polyline through the points, each in its own vector layer. Excluding the layer
     * from the overview keeps boundaries out of the bounding box that OVERVIEW mode fits.
     * Recording it lets toggleMapSource remove it later. toggleMapSource calls this from its IO
     * coroutine.
     */
    internal fun drawAdministrativeRegionBoundary(points: List<LatLong>) {
        val lineWidth = MapViewUtils.pxToRealDpFloat(context, context.resources.getDimension(R.dimen.map_line_width_default))
        val lineStyle = Style.builder()
            .strokeColor(Color.RED)
            .strokeWidth(lineWidth)
            .fixed(true)
            .build()
        val geoPoints = points.map { latLong ->
            GeoPoint(latLong.latitude, latLong.longitude)
        }
        val lineDrawable = LineDrawable(geoPoints, lineStyle)
        val boundaryLayer = VectorLayer(map)
        boundaryLayer.add(lineDrawable)
        mapsforgeVtmLayerManager.addLayer(boundaryLayer, LayerGroup.ADMINISTRATIVE_REGION_BOUNDARY_GROUP)
        mapsforgeVtmLayerManager.excludeFromOverview(boundaryLayer)
        administrativeRegionBoundaryLayers.add(boundaryLayer)
    }

    /**
     * Creates the folder if it is missing and returns it. The result of mkdirs is ignored, so the
     * returned folder may still not exist.
     */
    private fun getDemDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Dem")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Dem")
    }

    /**
     * Folder that loadAllOfflineMapFiles scans for .map files. It is created on demand in the same
     * way as getDemDirectory.
     */
    private fun getMapDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Map")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Map")
    }

    /**
     * Created on demand in the same way as getDemDirectory.
     */
    private fun getPoiDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poi")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poi")
    }

    /**
     * Folder whose .poly files loadAllPolyFiles reads. It is created on demand.
     */
    private fun getPolyDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poly")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poly")
    }

    // BitmapRenderer keeps its position private, so it is read via reflection.
    private fun getRendererPosition(renderer: BitmapRenderer): GLViewport.Position {
        try {
            val positionField = BitmapRenderer::class.java.getDeclaredField("position")
            positionField.isAccessible = true
            return positionField.get(renderer) as GLViewport.Position
        } catch (e: Exception) {
            e.printStackTrace()
            return GLViewport.Position.BOTTOM_LEFT
        }
    }

    /**
     * Created on demand in the same way as getDemDirectory.
     */
    private fun getThemeDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Theme")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Theme")
    }

    /**
     * Decides the default zoom in toggleMapSource: true gives 22, and anything else gives 18.
     */
    private fun isCustomTile(source: MapSource): Boolean {
        return when (source) {
            MapSource.CUSTOM_WHITE, MapSource.CUSTOM_GREY, MapSource.CUSTOM_BLACK -> true
            else -> false
        }
    }

    /**
     * Returns a source only for .map files whose absolute path has not been seen before. The
     * filter's call to loadedOfflineMapFiles.add returns false for a repeat, so a second call with
     * no new files yields an empty list. A missing or unreadable folder makes listFiles return
     * null, and the result is then empty.
     */
    internal fun loadAllOfflineMapFiles(): List<MapFileTileSource> {
        return getMapDirectory().listFiles { file: File ->
            file.isFile && file.name.endsWith(".map") && loadedOfflineMapFiles.add(file.absolutePath)
        }?.map { file: File ->
            loadOfflineMapFile(file)
        } ?: emptyList()
    }

    /**
     * Reads every .poly file again on each call, without deduplication, and returns one point list
     * per file. A null from listFiles gives an empty list.
     */
    internal fun loadAllPolyFiles(): List<List<LatLong>> {
        return getPolyDirectory().listFiles { file: File ->
            file.isFile && file.name.endsWith(".poly")
        }?.map { file: File ->
            readPolyFile(file)
        } ?: emptyList<List<LatLong>>()
    }

    /**
     * Labels are requested in the app's current language, taken from MultiLanguages.
     */
    private fun loadOfflineMapFile(file: File) = MapFileTileSource().apply {
        setMapFile(file.absolutePath)
        setPreferredLanguage(MultiLanguages.getAppLanguage(context).language)
    }

    /**
     * Parses one polygon file. The first two lines are dropped, reading stops at the first line
     * equal to END, and every other line with exactly two numbers becomes a point. Longitude comes
     * first, so "  114.25 22.70" becomes LatLong(22.70, 114.25). An empty file returns an empty
     * list.
     */
    private fun readPolyFile(file: File): List<LatLong> {
        val points = mutableListOf<LatLong>()
        file.useLines { lines ->
            val iterator = lines.iterator()

            // Skip the two header lines
            if (iterator.hasNext()) iterator.next()
            if (iterator.hasNext()) iterator.next()

            while (iterator.hasNext()) {
                val line = iterator.next()
                if (line == "END") break
                // Trimming first avoids an empty leading token. For example, " 1.0  2.0" splits
                // into exactly two parts, while a line with three tokens or a non-number is
                // skipped.
                val parts = line.trim().split("\\s+".toRegex())
                if (parts.size == 2) {
                    val lon = parts[0].toDoubleOrNull()
                    val lat = parts[1].toDoubleOrNull()
                    if (lon != null && lat != null) {
                        points.add(LatLong(lat, lon))
                    }
                }
            }
        }
        return points
    }

    /**
     * Builds the offline vector stack after the map files are in multiMapFileTileSource. It adds
     * the OSM tile layer, theme, hillshading, buildings and labels to the tile group in that
     * order. If the combined files have a bounding box that does not contain the current centre,
     * the view moves to show that box. Each call creates new layers and stores them in the fields.
     */
    internal fun setupOfflineMapLayers() {
        val osmTileLayer = OsmTileLayer(map).apply {
            setTileSource(multiMapFileTileSource)
        }
        mapsforgeVtmLayerManager.addLayer(osmTileLayer, LayerGroup.TILE_GROUP)
        this.osmTileLayer = osmTileLayer
        // The theme follows the global settings. If no settings are loaded yet, MOTORIDER is used.
        val themeFile: ThemeFile = globalSettingsViewModel.globalSettings.value?.let { settings ->
            when (settings.mapsforgeVtmTheme) {
                MapsforgeVtmThemeEnum.DEFAULT      -> VtmThemes.DEFAULT
                MapsforgeVtmThemeEnum.BIKER       -> VtmThemes.BIKER
                MapsforgeVtmThemeEnum.MAPZEN       -> VtmThemes.MAPZEN
                MapsforgeVtmThemeEnum.MOTORIDER    -> VtmThemes.MOTORIDER
                MapsforgeVtmThemeEnum.NEWTRON      -> VtmThemes.NEWTRON
                MapsforgeVtmThemeEnum.OPENMAPTILES -> VtmThemes.OPENMAPTILES
                MapsforgeVtmThemeEnum.OSMARENDER   -> VtmThemes.OSMARENDER
                MapsforgeVtmThemeEnum.TRONRENDER   -> VtmThemes.TRONRENDER
                // A custom theme is read from the file path stored in the settings.
                MapsforgeVtmThemeEnum.CUSTOM       -> ExternalRenderTheme(settings.mapsforgeVtmThemeFilePath)
            }
        } ?: VtmThemes.MOTORIDER

        map.setTheme(themeFile)

        val hillShading = AdaptiveClasyHillShading()
            .setAdaptiveZoomEnabled(true)
            .setCustomQualityScale(1.0)

        // Elevation data for hillshading is read from the Dem folder.
        val demFolderFS = DemFolderFS(getDemDirectory())

        val hillshadingTileSource = HillshadingTileSource(2, 20, demFolderFS, hillShading, 128, 0xff000000.toInt(), AndroidGraphicFactory.INSTANCE)

        val hillshadingTileLayer = BitmapTileLayer(map, hillshadingTileSource, 150).apply {
            mapsforgeVtmLayerManager.addLayer(this, LayerGroup.TILE_GROUP)
        }
        this.hillshadingTileLayer = hillshadingTileLayer

        // Both flags are compile-time true, so the S3DB building layer and the label layer are
        // always built. Buildings are added before labels.
        if (POI3D) {
            if (S3DB) {
                buildingLayer = S3DBLayer(map, osmTileLayer, SHADOWS)
            }

            labelLayer = LabelLayer(map, osmTileLayer)

            buildingLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
            labelLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
        }

        // When no map file was loaded the bounding box is null and the check is skipped. Otherwise
        // setByBoundingBox fits the box to a square viewport of Tile.SIZE * 4 pixels per side.
        if (multiMapFileTileSource.boundingBox != null && !multiMapFileTileSource.boundingBox.contains(map.mapPosition.geoPoint)) {
            val initialPosition = MapPosition().apply {
                setByBoundingBox(multiMapFileTileSource.boundingBox, Tile.SIZE * 4, Tile.SIZE * 4)
            }
            map.mapPosition = initialPosition
        }

        // A sun exists only when the building layer has an extrusion renderer. It is placed for
        // today's day of year at currentLocation, which may still be (0, 0). On every map update
        // its time of day is set from the clock, its position and colour are recomputed, and a
        // redraw is requested.
        buildingLayer?.let { building ->
            building.extrusionRenderer?.let { renderer ->
                extrusionRenderer = renderer
                val sun = renderer.sun.apply {
                    setDayOfYear(Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                    setCoordinates(currentLocation.latitude.toFloat(), currentLocation.longitude.toFloat())
                }

                map.events.bind(Map.UpdateListener { _, _ ->
                    val now = Calendar.getInstance()
                    sun.setProgress(
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        now.get(Calendar.SECOND)
                    )
                    sun.updatePosition()
                    sun.updateColor()
                    map.updateMap(true)
                })
            }
        }
    }

    /**
     * True while a finger is down, for MapConfig.AUTO_CENTER_DELAY ms after the last touch event,
     * or in pin mode. Example: a touch ending at time t blocks every timer tick until t +
     * AUTO_CENTER_DELAY. It is called from the Timer thread and only reads state values.
     */
    internal fun shouldSkipAutoCenter(): Boolean {
        return mapStateManager.isTouching.value
                || System.currentTimeMillis() - mapStateManager.lastInteractionTime.value < MapConfig.AUTO_CENTER_DELAY
                || mapStateManager.isPinModeEnabled.value
    }

    /**
     * Pin mode is the only condition that blocks updateMapView.
     */
    private fun shouldSkipUpdateMapView(): Boolean {
        return mapStateManager.isPinModeEnabled.value
    }

    /**
     * Creates the pin on first use, inside mapView's parent, and on later calls resizes and
     * re-shows the existing pin. If the parent is not a FrameLayout, nothing is shown and the
     * field stays null, so the next call tries again.
     */
    private fun showCenterPointImageView(options: PinOptions) {
        if (centerPointImageView == null) {
            val parentView = mapView.parent as? FrameLayout ?: return
            centerPointImageView = createAndAddCenterPointImageView(parentView, options)
        } else {
            updateImageViewSize(centerPointImageView, options)
            centerPointImageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces any running timer and schedules a task every 2000 ms after a first delay of 2000
     * ms. A cancelled Timer cannot be scheduled again, so each start makes a new one.
     */
    private fun startAutoCenterTimer() {
        autoCenterTimer?.cancel()

        autoCenterTimer = Timer()

        autoCenterTimer?.schedule(AutoCenterTimerTask(this), 2000, 2000)
    }

    private fun stopAutoCenterTimer() {
        autoCenterTimer?.cancel()

        autoCenterTimer = null
    }

    /**
     * Applies the same margin rule as createAndAddCenterPointImageView: a bottom margin of height
     * / 2 - offsetY puts the bottom edge offsetY px below the centre. Reassigning layoutParams
     * makes the view lay out again.
     */
    private fun updateImageViewSize(imageView: ImageView?, options: PinOptions) {
        imageView?.let {
            val width = options.width ?: context.resources.getDimensionPixelSize(R.dimen.map_center_point_width)
            val height = options.height ?: context.resources.getDimensionPixelSize(R.dimen.map_center_point_default_height)
            val offsetX = options.offsetX ?: 0
            val offsetY = options.offsetY ?: 0

            (imageView.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = height
                this.bottomMargin = height / 2 - offsetY
                marginStart = offsetX
            }

            imageView.layoutParams = it.layoutParams
        }
    }

    /**
     * Applies the current view mode once. setViewMode is its only caller, so later heading changes
     * are not applied until the mode is set again. Every branch keeps zoom, tilt and centre except
     * OVERVIEW. Nothing happens in pin mode.
     */
    private fun updateMapView() {
        if (shouldSkipUpdateMapView()) return

        when (mapStateManager.mapViewMode.value) {
            MapViewMode.NORTH_UP -> {
                map.getMapPosition(mapPosition)
                // A bearing of 0 keeps north at the top.
                mapPosition.setBearing(0f)
                map.setMapPosition(mapPosition)
            }
            MapViewMode.HEADING_UP -> {
                map.getMapPosition(mapPosition)
                // The heading is negated, as is targetHeading in TARGET_HEADING_UP below.
                // Example: heading 90 gives bearing -90.
                mapPosition.setBearing(-currentHeading.toFloat())
                map.setMapPosition(mapPosition)
            }
            // Same fit as the OVERVIEW branch of AutoCenterTimerTask: centre on the box of all
            // overview layers, with the zoom from calculateZoomLevel given the source's default
            // zoom. When calculateBoundingBox yields null, nothing moves.
            MapViewMode.OVERVIEW -> {
                mapsforgeVtmLayerManager
                    .calculateBoundingBox()
                    ?.let { boundingBox ->
                        val positionAndScale = MapsforgeVtmBoundingBoxUtils.calculateZoomLevel(
                            map,
                            boundingBox,
                            mapStateManager.mapDefaultZoomLevel.value
                        )

                        map.getMapPosition(mapPosition)

                        map.animator().cancel()

                        mapPosition.apply {
                            setPosition(boundingBox.centerPoint)
                            setZoomLevel(positionAndScale)
                        }

                        map.setMapPosition(mapPosition)
                    }
            }
            MapViewMode.TARGET_HEADING_UP -> {
                map.getMapPosition(mapPosition)
                // The target heading comes from the state manager and is negated in the same way
                // as the live heading.
                mapPosition.setBearing(-mapStateManager.targetHeading.value.toFloat())
                map.setMapPosition(mapPosition)
            }
        }
    }

    /**
     * Reads the centre from the map's current position as (latitude, longitude). Pin mode reports
     * use it.
     */
    fun getCurrentCenterLocation(): Pair<Double, Double> {
        return mapView.map().mapPosition.getGeoPoint().let { Pair(it.latitude, it.longitude) }
    }

    /**
     * A null zoom keeps the current zoom, and bearing and tilt always keep their live values. The
     * animation defaults to 250 ms; without animation the move is immediate. Any running animation
     * is cancelled first so it cannot carry on past the new target.
     */
    override fun moveMapCenterTo(
        latitude: Double,
        longitude: Double,
        zoom: Int?,
        animate: Boolean,
        animateDuration: Long?,
    ) {
        map.getMapPosition(mapPosition)

        map.animator().cancel()

        mapPosition.apply {
            setPosition(GeoPoint(latitude, longitude))
            zoom?.let { setZoomLevel(it) }
        }

        if (animate) {
            map.animator().animateTo(
                animateDuration ?: 250,
                mapPosition
            )
        } else {
            map.setMapPosition(mapPosition)
        }
    }

    /**
     * Tears down in this order: the pin listener and the per-frame callback, the pin view, the
     * auto-center timer, any handler posts the timer already queued, and finally the scope, which
     * stops the location collectors and any source loading still running.
     */
    override fun onDestroy() {
        onCenterLocationChanged = null

        Choreographer.getInstance().removeFrameCallback(frameCallback)

        centerPointImageView?.let { imageView ->
            (imageView.parent as? ViewGroup)?.removeView(imageView)
        }
        centerPointImageView = null

        stopAutoCenterTimer()

        handler.removeCallbacksAndMessages(null)

        scope.cancel()
    }

    /**
     * Detaches the base tile layers but keeps the references, so onResume can add the same objects
     * back.
     */
    override fun onPause() {
        bitmapTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        osmTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        hillshadingTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        buildingLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        labelLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
    }

    /**
     * The first resume is skipped because nothing has been detached yet. Later resumes re-add the
     * stored layers on the map thread.
     */
    override fun onResume() {
        if (isFirstResume) {
            isFirstResume = false
            return
        }

        map.post {
            bitmapTileLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
            osmTileLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
            hillshadingTileLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
            buildingLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
            labelLayer?.let { mapsforgeVtmLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
        }
    }

    /**
     * The state is stored first, then the timer is started or stopped. Enabling again restarts the
     * 2000 ms first delay.
     */
    override fun setAutoCenter(enableAutoCenter: Boolean) {
        mapStateManager.setEnableAutoCenter(enableAutoCenter)

        if (enableAutoCenter) {
            startAutoCenterTimer()
        } else {
            stopAutoCenterTimer()
        }
    }

    /**
     * Uses the two margins that match the renderer's anchor corner. Example: anchor TOP_RIGHT with
     * top 16 and right 24 gives offset (24, 16), and left and bottom are ignored. Any other anchor
     * uses left and bottom. Nothing happens before toggleCompass creates the layer.
     */
    override fun setCompassPosition(top: Int, right: Int, bottom: Int, left: Int) {
        compassLayer?.renderer?.let { renderer ->
            val x: Float
            val y: Float
            when (getRendererPosition(renderer)) {
                GLViewport.Position.TOP_LEFT -> {
                    x = left.toFloat()
                    y = top.toFloat()
                }
                GLViewport.Position.TOP_RIGHT -> {
                    x = right.toFloat()
                    y = top.toFloat()
                }
                GLViewport.Position.BOTTOM_LEFT -> {
                    x = left.toFloat()
                    y = bottom.toFloat()
                }
                GLViewport.Position.BOTTOM_RIGHT -> {
                    x = right.toFloat()
                    y = bottom.toFloat()
                }
                else -> {
                    x = left.toFloat()
                    y = bottom.toFloat()
                }
            }
            renderer.setOffset(x, y)
        }
    }

    fun setOnCenterLocationChangedListener(listener: ((Double, Double) -> Unit)){
        onCenterLocationChanged = listener
    }

    /**
     * Chooses margins in the same way as setCompassPosition, then subtracts 10 × the CanvasAdapter
     * scale from y. Example: bottom 30 with a BOTTOM_LEFT anchor and scale 2 gives y = 30 - 20 =
     * 10.
     */
    override fun setScaleBarPosition(top: Int, right: Int, bottom: Int, left: Int) {
        mapScaleBarLayer?.renderer?.let { renderer ->
            val x: Float
            var y: Float
            when (getRendererPosition(renderer)) {
                GLViewport.Position.TOP_LEFT -> {
                    x = left.toFloat()
                    y = top.toFloat()
                }
                GLViewport.Position.TOP_RIGHT -> {
                    x = right.toFloat()
                    y = top.toFloat()
                }
                GLViewport.Position.BOTTOM_LEFT -> {
                    x = left.toFloat()
                    y = bottom.toFloat()
                }
                GLViewport.Position.BOTTOM_RIGHT -> {
                    x = right.toFloat()
                    y = bottom.toFloat()
                }
                else -> {
                    x = left.toFloat()
                    y = bottom.toFloat()
                }
            }

            y = y - CanvasAdapter.getScale() * 10

            renderer.setOffset(x, y)
        }
    }

    /**
     * This only stores the value. It takes effect the next time updateMapView runs in
     * TARGET_HEADING_UP mode.
     */
    override fun setTargetHeading(heading: Double){
        mapStateManager.setTargetHeading(heading)
    }

    /**
     * The mode is stored at once, but the camera change is posted to the map thread.
     */
    override fun setViewMode(mode: MapViewMode) {
        mapStateManager.setMapViewMode(mode)

        map.post { updateMapView() }
    }

    /**
     * Rebuilds the compass layer when the options differ from the last ones or no layer exists,
     * then shows or hides it. Inside apply, compassLayer still holds the previous layer, because
     * the property is assigned only after apply returns, so the old layer is removed before the
     * new one is added. Showing checks the layer list first, so the layer is not added twice.
     * Hiding keeps the object for a later show.
     */
    override fun toggleCompass(visible: Boolean, options: CompassOptions) {
        if (options != lastCompassOptions || compassLayer == null) {
            compassLayer = MapsforgeVtmCompassLayer(
                map,
                context,
                R.drawable.ic_compass,
                options.width,
                options.height,
            ).apply compassLayer@ {
                renderer.apply {
                    setPosition(
                        when (options.position) {
                            ControlPosition.TOP_LEFT -> GLViewport.Position.TOP_LEFT
                            ControlPosition.TOP_RIGHT -> GLViewport.Position.TOP_RIGHT
                            ControlPosition.BOTTOM_LEFT -> GLViewport.Position.BOTTOM_LEFT
                            ControlPosition.BOTTOM_RIGHT -> GLViewport.Position.BOTTOM_RIGHT
                            else -> GLViewport.Position.TOP_RIGHT
                        }
                    )
                }
                compassLayer?.let{ mapsforgeVtmLayerManager.removeLayer(it) }
                mapsforgeVtmLayerManager.addLayer(this@compassLayer, LayerGroup.COMPASS_GROUP)
                mapsforgeVtmLayerManager.excludeFromOverview(this@compassLayer)
            }
            lastCompassOptions = options
        }

        compassLayer?.apply {
            if (visible) {
                if (!mapsforgeVtmLayerManager.layers.contains(this)) {
                    mapsforgeVtmLayerManager.addLayer(this, LayerGroup.COMPASS_GROUP)
                    mapsforgeVtmLayerManager.excludeFromOverview(this)
                }
            } else {
                mapsforgeVtmLayerManager.removeLayer(this)
            }
        }
    }

    /**
     * Switches the base map. It stores the source and removes and forgets every base tile layer
     * and boundary. It then starts building the new layers on an IO coroutine and, without
     * waiting, resets the camera to CENTER_POINT_VALLEDOR with bearing and tilt 0.
     */
    override fun toggleMapSource(source: MapSource) {
        mapStateManager.setMapSource(source)

        bitmapTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        osmTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        hillshadingTileLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        buildingLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        labelLayer?.let { mapsforgeVtmLayerManager.removeLayer(it) }
        bitmapTileLayer = null
        osmTileLayer = null
        hillshadingTileLayer = null
        buildingLayer = null
        labelLayer = null

        administrativeRegionBoundaryLayers.forEach { mapsforgeVtmLayerManager.removeLayer(it) }
        administrativeRegionBoundaryLayers.clear()

        // Any exception while loading is printed and dropped, and the layers not built by then are
        // missing.
        scope.launch(Dispatchers.IO) {
            try {
                when (source) {
                    // Each custom source is a bitmap layer built from one drawable tile of
                    // TILE_SIZE × TILE_SIZE px. It is added from the IO coroutine.
                    MapSource.CUSTOM_WHITE -> BitmapTileLayer(
                        map,
                        ImageTileSource(
                            context,
                            R.drawable.tile_white,
                            TILE_SIZE,
                            TILE_SIZE
                        )
                    ).apply {
                        mapsforgeVtmLayerManager.addLayer(this, LayerGroup.TILE_GROUP)
                        bitmapTileLayer = this
                    }
                    MapSource.CUSTOM_GREY -> BitmapTileLayer(
                        map,
                        ImageTileSource(
                            context,
                            R.drawable.tile_grey,
                            TILE_SIZE,
                            TILE_SIZE
                        )
                    ).apply {
                        mapsforgeVtmLayerManager.addLayer(this, LayerGroup.TILE_GROUP)
                        bitmapTileLayer = this
                    }
                    MapSource.CUSTOM_BLACK -> BitmapTileLayer(
                        map,
                        ImageTileSource(
                            context,
                            R.drawable.tile_black,
                            TILE_SIZE,
                            TILE_SIZE
                        )
                    ).apply {
                        mapsforgeVtmLayerManager.addLayer(this, LayerGroup.TILE_GROUP)
                        bitmapTileLayer = this
                    }
                    else -> {
                        // Every .map file is added once to the shared multi-file source before the
                        // layers that read it are created.
                        loadAllOfflineMapFiles().forEach { multiMapFileTileSource.add(it) }

                        // Layer setup runs on the main thread, and the coroutine waits for it. The
                        // boundaries are then drawn back on IO.
                        withContext(Dispatchers.Main) {
                            setupOfflineMapLayers()
                        }

                        loadAllPolyFiles().forEach { drawAdministrativeRegionBoundary(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        map.getMapPosition(mapPosition)

        mapPosition.apply {
            setPosition(CENTER_POINT_VALLEDOR.latitude, CENTER_POINT_VALLEDOR.longitude)

            // The default zoom is saved in the state manager because OVERVIEW fitting passes it to
            // calculateZoomLevel.
            val defaultZoomLevel = if (isCustomTile(source)) {
                22
            } else {
                18
            }

            setZoomLevel(defaultZoomLevel)
            mapStateManager.setMapDefaultZoomLevel(defaultZoomLevel)

            setBearing(0f)
            setTilt(0f)
        }

        // The zoom limits of 0 to 30 are set on every switch, so 22 for custom tiles falls within
        // range.
        map.viewport().apply {
            setMinZoomLevel(0)
            setMaxZoomLevel(30)
        }

        map.setMapPosition(mapPosition)
    }

    /**
     * Enabling shows the pin, reports the current centre at once, and starts the frame callback
     * that reports it on every frame. Disabling hides the pin with GONE, so it is kept for reuse,
     * and removes the callback. The callback also stops itself once pin mode is off.
     */
    override fun togglePinMode(enable: Boolean, options: PinOptions) {
        mapStateManager.setIsPinModeEnabled(enable)

        if (enable) {
            showCenterPointImageView(options)

            getCurrentCenterLocation().let { (lat, lon) ->
                onCenterLocationChanged?.invoke(lat, lon)
            }

            Choreographer.getInstance().postFrameCallback(frameCallback)
        } else {
            centerPointImageView?.visibility = View.GONE

            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
    }

    /**
     * The unit system is METRIC unless only imperial is true; with both flags null it is still
     * METRIC. Example: metric false and imperial true give IMPERIAL.
     */
    override fun toggleScaleBar(visible: Boolean, options: ScaleBarOptions) {
        mapStateManager.setMapUnitSystem(
            when {
                options.metric == true -> MapUnitSystem.METRIC
                options.imperial == true -> MapUnitSystem.IMPERIAL
                else -> MapUnitSystem.METRIC
            }
        )

        // The rebuild follows toggleCompass: a new layer is made when the options change. Inside
        // apply, mapScaleBarLayer still refers to the old layer, which is removed before the new
        // one is added.
        if (options != lastScaleBarOptions || mapScaleBarLayer == null) {
            mapScaleBarLayer = MapScaleBarLayer(
                map,
                MapsforgeVtmMapScaleBar(
                    context,
                    map
                ).apply {
                    setTypeFaces(Paint.FontFamily.DEFAULT, Paint.FontStyle.NORMAL)

                    // Each style option is optional, and a null keeps the scale bar's own default.
                    // Colour strings go through toColorInt, which throws on a string it cannot
                    // parse.
                    options.textColor?.let { textColor ->
                        setTextColor(textColor.toColorInt())
                    }

                    options.textStrokeColor?.let { textStrokeColor ->
                        setTextStrokeColor(textStrokeColor.toColorInt())
                    }

                    options.textSize?.let { textSize ->
                        setTextSize(textSize.toFloat())
                    }

                    options.textStrokeWidth?.let { textStrokeWidth ->
                        setTextStrokeWidth(textStrokeWidth.toFloat())
                    }

                    options.barColor?.let { barColor ->
                        setBarColor(barColor.toColorInt())
                    }

                    options.barWidth?.let { barWidth ->
                        setBarWidth(barWidth.toFloat())
                    }

                    options.barStrokeColor?.let { barStrokeColor ->
                        setBarStrokeColor(barStrokeColor.toColorInt())
                    }

                    options.barStrokeWidth?.let { barStrokeWidth ->
                        setBarStrokeWidth(barStrokeWidth.toFloat())
                    }

                    scaleBarMode = MapsforgeVtmMapScaleBar.ScaleBarMode.SINGLE

                    // When neither flag is true, no adapter is set here, so the scale bar keeps
                    // the adapters it starts with.
                    when {
                        options.metric == true -> {
                            setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE)
                            preciseDistanceUnitAdapter = MapsforgeVtmMapScaleBar.PreciseMetricUnitAdapter.INSTANCE
                        }
                        options.imperial == true -> {
                            setDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE)
                            preciseDistanceUnitAdapter = MapsforgeVtmMapScaleBar.PreciseImperialUnitAdapter.INSTANCE
                        }
                    }

                    setMarginHorizontal(0)
                    setMarginVertical(0)

                    options.position.let {
                        setScaleBarPosition(
                            when (it) {
                                ControlPosition.TOP_LEFT -> MapScaleBar.ScaleBarPosition.TOP_LEFT
                                ControlPosition.TOP_RIGHT -> MapScaleBar.ScaleBarPosition.TOP_RIGHT
                                ControlPosition.BOTTOM_LEFT -> MapScaleBar.ScaleBarPosition.BOTTOM_LEFT
                                ControlPosition.BOTTOM_RIGHT -> MapScaleBar.ScaleBarPosition.BOTTOM_RIGHT
                                else -> MapScaleBar.ScaleBarPosition.BOTTOM_LEFT
                            }
                        )
                    }
                }
            ).apply {
                // The renderer anchor uses the same corner as the bar position, defaulting to
                // BOTTOM_LEFT. setScaleBarPosition reads it back through getRendererPosition.
                renderer.apply {
                    setPosition(
                        when (options.position) {
                            ControlPosition.TOP_LEFT -> GLViewport.Position.TOP_LEFT
                            ControlPosition.TOP_RIGHT -> GLViewport.Position.TOP_RIGHT
                            ControlPosition.BOTTOM_LEFT -> GLViewport.Position.BOTTOM_LEFT
                            ControlPosition.BOTTOM_RIGHT -> GLViewport.Position.BOTTOM_RIGHT
                            else -> GLViewport.Position.BOTTOM_LEFT
                        }
                    )
                }
                mapScaleBarLayer?.let{ mapsforgeVtmLayerManager.removeLayer(it) }
                mapsforgeVtmLayerManager.addLayer(this@apply, LayerGroup.SCALE_BAR_GROUP)
                mapsforgeVtmLayerManager.excludeFromOverview(this@apply)
            }

            lastScaleBarOptions = options
        }

        // Show and hide work as in toggleCompass: a visible layer is added only if missing, and a
        // hidden one is removed but kept.
        mapScaleBarLayer?.apply {
            if (visible) {
                if (!mapsforgeVtmLayerManager.layers.contains(this)) {
                    mapsforgeVtmLayerManager.addLayer(this, LayerGroup.SCALE_BAR_GROUP)
                    mapsforgeVtmLayerManager.excludeFromOverview(this)
                }
            } else {
                mapsforgeVtmLayerManager.removeLayer(this)
            }
        }
    }

    /**
     * Creates the storage folders, starts the location collectors and the touch listener, and
     * creates every layer group. The collectors run on the IO scope and only copy values into
     * fields.
     */
    init {
        getMapDirectory()
        getDemDirectory()
        getPoiDirectory()
        getPolyDirectory()
        getThemeDirectory()

        // Each location also moves the shading sun when a building renderer exists.
        MapLocationManager.currentLocation
            .onEach { locationInfo ->
                currentLocation = locationInfo

                extrusionRenderer?.sun?.apply {
                    setDayOfYear(Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                    setCoordinates(currentLocation.latitude.toFloat(), currentLocation.longitude.toFloat())
                }
            }
            .launchIn(scope)

        MapLocationManager.currentHeight
            .onEach { height ->
                currentHeight = height
            }
            .launchIn(scope)

        MapLocationManager.currentHeading
            .onEach { heading ->
                currentHeading = heading.toDouble()
            }
            .launchIn(scope)

        // A down or move event stops animations and marks the user as touching, and an up or
        // cancel event clears that mark. Both stamp lastInteractionTime, which
        // shouldSkipAutoCenter compares against MapConfig.AUTO_CENTER_DELAY.
        map.input.bind(object : Map.InputListener {
            override fun onInputEvent(event: Event?, e: MotionEvent) {
                when (e.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        map.animator().cancel()

                        mapStateManager.setIsTouching(true)
                        mapStateManager.setLastInteractionTime(System.currentTimeMillis())
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        mapStateManager.setIsTouching(false)
                        mapStateManager.setLastInteractionTime(System.currentTimeMillis())
                    }
                }
            }
        })

        val layers = map.layers()
        // Groups must exist before layers are added to them. Base tiles go in group 0 and
        // boundaries in group 1. The scale bar (Int.MAX_VALUE - 1) and compass (Int.MAX_VALUE) sit in the
        // top groups, so they draw above all map content.
        layers.addGroup(LayerGroup.TILE_GROUP)
        layers.addGroup(LayerGroup.ADMINISTRATIVE_REGION_BOUNDARY_GROUP)
        layers.addGroup(LayerGroup.POLYGON_GROUP)
        layers.addGroup(LayerGroup.POLYLINE_GROUP)
        layers.addGroup(LayerGroup.TERRAIN_MAP_GROUP)
        layers.addGroup(LayerGroup.MARKER_GROUP)
        layers.addGroup(LayerGroup.POLYGON_ABOVE_MARKER_GROUP)
        layers.addGroup(LayerGroup.POLYLINE_ABOVE_MARKER_GROUP)
        layers.addGroup(LayerGroup.TERRAIN_MAP_ABOVE_MARKER_GROUP)
        layers.addGroup(LayerGroup.CURRENT_MARKER_GROUP)
        layers.addGroup(LayerGroup.CENTER_POINT_MARKER_GROUP)
        layers.addGroup(LayerGroup.TERRAIN_MAP_GROUP_DIALOG)
        layers.addGroup(LayerGroup.SCALE_BAR_GROUP)
        layers.addGroup(LayerGroup.COMPASS_GROUP)
    }

    /**
     * Set during construction. The first onResume only clears it.
     */
    private var isFirstResume = true

    /**
     * Reports the centre once per frame while pin mode is on, and posts itself again. The first
     * frame after pin mode turns off ends the loop without posting again.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (mapStateManager.isPinModeEnabled.value) {
                getCurrentCenterLocation().let { (lat, lon) ->
                    onCenterLocationChanged?.invoke(lat, lon)
                }
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    companion object {
        private const val TAG = "MapsforgeVtmMapController"

        private val CENTER_POINT_KOREA: LatLong = LatLong(37.5665, 126.9780)

        /**
         * Default centre applied on every source switch.
         */
        private val CENTER_POINT_VALLEDOR: LatLong = LatLong(22.70470464, 114.24357285)

        /**
         * Pixel width and height of the single image tile used for custom sources.
         */
        private const val TILE_SIZE = 256

        /**
         * Compile-time switches: with all three true, setupOfflineMapLayers always builds the 3D
         * building layer with shadows and the label layer.
         */
        private const val POI3D = true

        private const val S3DB = true

        private const val SHADOWS = true
    }
}
