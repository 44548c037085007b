package com.valledor.rtksurvey.mapview.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Choreographer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.hjq.language.MultiLanguages
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.bean.CompassOptions
import com.valledor.common.bean.ControlPosition
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.common.bean.PinOptions
import com.valledor.common.bean.ScaleBarOptions
import com.valledor.common.base.createViewModel
import com.valledor.common.interfaces.MapController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.mapview.component.CoordinateAdapter
import com.valledor.rtksurvey.mapview.component.ImageTileLayer
import com.valledor.rtksurvey.mapview.component.LayerGroup
import com.valledor.rtksurvey.mapview.component.LifecycleController
import com.valledor.rtksurvey.mapview.component.MapConfig
import com.valledor.rtksurvey.mapview.component.MapLocationManager
import com.valledor.rtksurvey.mapview.component.MapSourceType
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapTouchHandler
import com.valledor.rtksurvey.mapview.component.MapUnitSystem
import com.valledor.rtksurvey.mapview.component.MapsforgeBoundingBoxUtils
import com.valledor.rtksurvey.mapview.component.MapsforgeCompass
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.MapsforgeMapScaleBar
import com.valledor.rtksurvey.mapview.component.stopAnimation
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import java.io.File
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.mapsforge.core.graphics.FontFamily
import org.mapsforge.core.graphics.FontStyle
import org.mapsforge.core.graphics.Style
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.model.Tile
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.rendertheme.ContentRenderTheme
import org.mapsforge.map.android.util.AndroidUtil
import org.mapsforge.map.android.view.MapView
import org.mapsforge.map.datastore.MapDataStore
import org.mapsforge.map.datastore.MultiMapDataStore
import org.mapsforge.map.layer.cache.TileCache
import org.mapsforge.map.layer.download.TileDownloadLayer
import org.mapsforge.map.layer.download.tilesource.OnlineTileSource
import org.mapsforge.map.layer.hills.AdaptiveClasyHillShading
import org.mapsforge.map.layer.hills.DemFolderFS
import org.mapsforge.map.layer.hills.HillsRenderConfig
import org.mapsforge.map.layer.hills.MemoryCachingHgtReaderTileSource
import org.mapsforge.map.layer.overlay.Polyline
import org.mapsforge.map.layer.renderer.TileRendererLayer
import org.mapsforge.map.reader.MapFile
import org.mapsforge.map.rendertheme.XmlRenderTheme
import org.mapsforge.map.rendertheme.internal.MapsforgeThemes
import org.mapsforge.map.scalebar.ImperialUnitAdapter
import org.mapsforge.map.scalebar.MapScaleBar
import org.mapsforge.map.scalebar.MetricUnitAdapter

/**
 * @description: MapsforgeMapController
 * To manage the MapView
 */
@SuppressLint("ClickableViewAccessibility")
class MapsforgeMapController(
    // Context
    private val context: Context,
    // Mapsforge map view
    private val mapView: MapView,
    // Mapsforge map layers manager
    private val mapsforgeLayerManager: MapsforgeLayerManager,
    // Map states manager
    private val mapStateManager: MapStateManager
) : MapController, MapTouchHandler, LifecycleController {

    companion object {

        // The name of offline map cache dir
        private const val OFFLINE_MAP_CACHE_DIR_NAME = "offlinemapcache"

        // The name of online map cache dir
        private const val ONLINE_MAP_CACHE_DIR_NAME = "onlinemapcache"

        // Default center point of map
        private val CENTER_POINT_VALLEDOR = LatLong(22.70470464, 114.24357285)

        // Default center point of map at Korea
        private val CENTER_POINT_KOREA = LatLong(37.5665, 126.978)

        // TAG
        private const val TAG = "MapsforgeMapController"

        // User-Agent
        private const val USER_AGENT1 = "RTK Survey/1.0"

        // User-Agent
        private const val USER_AGENT2 =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/137.0.0.0 Safari/537.36"

        // Tianditu token
        private const val TD_TOKEN = "YOUR_TIANDITU_TOKEN"

        // Alpha value
        private const val ALPHA_VALUE = 1.0f

        // The size of the tile
        private const val TILE_SIZE = 256

        // The factor above the screen size that shall be provided as extra cache place
        private const val OVER_DRAW = 1.5

        // The factor above the screen size that shall be kept as extra space before tiles called OnScreen when moving
        private const val SCREEN_RADIO = 2f

        // Persistent cache
        private const val PERSISTENT = false

        /**
         * Check if the file is offline map file
         * @param file The file to be checked
         * @return whether the file is offline map file
         */
        private fun isOfflineMapFile(file: File) = file.isFile && file.name.endsWith(".map")

        /**
         * Check if the file is poly file
         * @param file The file to be checked
         * @return whether the file is poly file
         */
        private fun isPolyFile(file: File) = file.isFile && file.name.endsWith(".poly")

        /**
         * Run auto center based on map view mode
         * @param controller MapsforgeMapController
         */
        private fun runAutoCenterTask(controller: MapsforgeMapController) {
            // Get center point based on map view mode
            when (controller.mapStateManager.mapViewMode.value) {
                MapViewMode.OVERVIEW -> {
                    // With nothing to fit, a null box leaves the view unchanged.
                    controller.mapsforgeLayerManager.calculateBoundingBox()?.also { bbox ->
                        val zoom = MapsforgeBoundingBoxUtils.calculateZoomLevel(
                            controller.mapView,
                            bbox,
                            controller.mapStateManager.mapDefaultZoomLevel.value.toByte()
                        )
                        controller.mapView.model.mapViewPosition.apply {
                            // Any running animation is stopped first so it cannot override the
                            // fitted centre and zoom.
                            stopAnimation()
                            center = bbox.centerPoint
                            setZoomLevel(zoom, false)
                        }
                    }
                }

                else -> {
                    controller.mapView.model.mapViewPosition.apply {
                        stopAnimation()
                        // currentLocation stays (0, 0) until MapLocationManager emits a first
                        // location.
                        animateTo(controller.currentLocation)
                    }
                }
            }
        }

        /**
         * Update the map view based on the current map view mode
         * @param controller MapsforgeMapController
         */
        private fun runUpdateMapView(controller: MapsforgeMapController) {
            // The companion helpers take the controller explicitly, so the timer task and view
            // post only hold that reference.
            controller.updateMapView()
        }
    }

    // GlobalSettingsViewModel
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    // IO coroutine scope
    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    // Main thread handler
    private val handler = Handler(Looper.getMainLooper())

    // Used to read offline map file
    private val multiMapDataStore = MultiMapDataStore(MultiMapDataStore.DataPolicy.RETURN_ALL)

    // Image view to show the center point
    private var centerPointImageView: ImageView? = null

    // Map tile cache
    private var tileCache: TileCache? = null

    // All online map download layers currently added
    private val tileDownloadLayers = mutableListOf<TileDownloadLayer>()

    // Paths of the offline map files already added to the multi map data store
    private val loadedOfflineMapFiles = mutableSetOf<String>()

    // Offline map render layer
    private var tileRendererLayer: TileRendererLayer? = null

    // Current location
    private var currentLocation: LatLong = LatLong(0.0, 0.0)

    // Current heading
    private var currentHeading = 0.0

    // Current height
    private var currentHeight = 0.0

    // All administrative region boundaries currently added
    private val administrativeRegionBoundaries = CopyOnWriteArrayList<Polyline>()

    // ImageTileLayer for custom map tile source
    private var imageTileLayer: ImageTileLayer? = null

    // Auto center timer
    private var autoCenterTimer: Timer? = null

    // Callback function when center location changed
    private var onCenterLocationChanged: ((Double, Double) -> Unit)? = null

    // Last set compase options
    private var lastCompassOptions: CompassOptions? = null

    // Last set scale bar opitons
    private var lastScaleBarOptions: ScaleBarOptions? = null

    // Frame callback reporting the map center on every frame while pin mode is enabled
    private val frameCallback = object : Choreographer.FrameCallback {
        // The callback posts itself again only while pin mode is on. Once pin mode is off, the
        // loop ends after the next frame even if it is never removed.
        override fun doFrame(frameTimeNanos: Long) {
            // Check if pin mode is enabled
            if (mapStateManager.isPinModeEnabled.value) {
                getCurrentCenterLocation().run {
                    // The map centre is passed through CoordinateAdapter.reverseAdaptCoordinate
                    // before it reaches the listener, rather than reported raw.
                    CoordinateAdapter.reverseAdaptCoordinate(latitude, longitude)
                }.also {
                    // Invoke callback
                    onCenterLocationChanged?.invoke(it.lat, it.lng)
                }
                // Continue listening to next frame
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    /**
     * Initialize
     */
    init {
        // Create map related directories
        getMapDirectory()
        // All data folders are created up front, so users can drop files in before any map source
        // is chosen.
        getDemDirectory()
        getPoiDirectory()
        getPolyDirectory()
        getThemeDirectory()
        // Update current location
        MapLocationManager.currentLocation.onEach { value ->
            currentLocation = value
        }.launchIn(scope)
        // Update current height
        MapLocationManager.currentHeight.onEach { value ->
            currentHeight = value
        }.launchIn(scope)
        // Update current heading
        MapLocationManager.currentHeading.onEach { value ->
            currentHeading = value
        }.launchIn(scope)
        // Create layer groups in order
        mapView.layerManager.layers.run {
            // Base maps go into group 0 and region outlines into group 1; addLayer targets groups
            // by these numbers. The groups are created in ascending order.
            addGroup(LayerGroup.TILE_GROUP) // Online and offline map layer group
            addGroup(LayerGroup.ADMINISTRATIVE_REGION_BOUNDARY_GROUP) // Boundary layer group
            addGroup(LayerGroup.POLYGON_GROUP)
            addGroup(LayerGroup.POLYLINE_GROUP)
            addGroup(LayerGroup.TERRAIN_MAP_GROUP)
            addGroup(LayerGroup.MARKER_GROUP)
            addGroup(LayerGroup.POLYGON_ABOVE_MARKER_GROUP)
            addGroup(LayerGroup.POLYLINE_ABOVE_MARKER_GROUP)
            addGroup(LayerGroup.TERRAIN_MAP_ABOVE_MARKER_GROUP)
            addGroup(LayerGroup.CURRENT_MARKER_GROUP)
            addGroup(LayerGroup.CENTER_POINT_MARKER_GROUP)
            addGroup(LayerGroup.TERRAIN_MAP_GROUP_DIALOG)
        }
    }

    /**
     * Create and add center point ImageView to the parent FrameLayout
     * @param parentView FrameLayout
     * @param options PinOptions
     * @return ImageView
     */
    private fun createAndAddCenterPointImageView(
        parentView: FrameLayout,
        options: PinOptions
    ): ImageView {
        // Figure out the width
        val width =
            options.width ?: context.resources.getDimensionPixelSize(R.dimen.center_point_size_48)
        // Figure out the height
        val height =
            options.height ?: context.resources.getDimensionPixelSize(R.dimen.center_point_size_88)
        // Figure out the left margin
        val useAbsX = options.offsetX ?: 0
        // Figure out the bottom margin
        val usAbsY = options.offsetY ?: 0
        // Create ImageView
        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.ic_center_point)
            scaleType = ImageView.ScaleType.FIT_CENTER
            isClickable = false
            isFocusable = false
        }
        // Create layout params
        val layoutParams = FrameLayout.LayoutParams(
            width,
            height,
            Gravity.CENTER
        ).apply {
            // In a centred FrameLayout child, the bottom margin shifts the view up by that amount.
            // Half the height puts the pin's bottom edge on the parent's vertical centre, so its
            // tip marks the map centre. Example: height 100 and offsetY 0 moves it up 50; offsetY
            // 10 leaves it 10 lower. marginStart moves it right by offsetX.
            bottomMargin = height / 2 - usAbsY
            marginStart = useAbsX
        }
        // Set layout params
        imageView.layoutParams = layoutParams
        // Add ImageView to the parent
        parentView.addView(imageView)
        return imageView
    }

    /**
     * Create online map tile sources
     * @param mapSourceType MapSourceType
     * @param token String
     * @param ua String
     * @return List<OnlineTileSource>
     */
    private fun createOnlineTileSources(
        mapSourceType: MapSourceType,
        token: String = "",
        ua: String = USER_AGENT1
    ): List<OnlineTileSource> {

        // One tile source is built per base URL. setupOnlineMapLayers adds a separate download
        // layer to group 0 for each of them.
        return mapSourceType.baseUrls.map { baseUrl ->
            object : OnlineTileSource(mapSourceType.hostNames, mapSourceType.port) {

                override fun getTileUrl(tile: Tile): URL {
                    // getTileUrl is overridden, so the full path is baseUrl plus the source's
                    // relative path. hostName comes from the hostNames given to the constructor.
                    val relativeUrl =
                        mapSourceType.urlFormat(baseUrl, tile.zoomLevel, tile.tileX, tile.tileY, token)
                    return URL(
                        mapSourceType.protocol,
                        hostName,
                        mapSourceType.port,
                        baseUrl + relativeUrl
                    )
                }

            }.apply {
                // Tiles are treated as opaque.
                setAlpha(false)
                setAlphaValue(ALPHA_VALUE)
                // Base URL and extension stay empty because the overridden getTileUrl builds the
                // whole path itself.
                setBaseUrl("")
                setExtension("")
                setName(mapSourceType.sourceName)
                setParallelRequestsLimit(mapSourceType.parallelRequestsLimit)
                setProtocol(mapSourceType.protocol)
                setTileSize(TILE_SIZE)
                // Tiles are requested only within the source's zoom range.
                setZoomLevelMax(mapSourceType.zoomMax)
                setZoomLevelMin(mapSourceType.zoomMin)
                setUserAgent(ua)
            }
        }
    }

    /**
     * Draw administrative region boundary
     * @param points List<LatLong>
     */
    private fun drawAdministrativeRegionBoundary(points: List<LatLong>) {
        // Create paint for the boundary
        val paint = AndroidGraphicFactory.INSTANCE.createPaint()
        paint.setColor(Color.RED)
        paint.setStrokeWidth(context.resources.getDimension(R.dimen.stroke_width_4))
        paint.setStyle(Style.STROKE)
        // Create polyline
        val newPolyline = Polyline(paint, AndroidGraphicFactory.INSTANCE)
        // Add points
        newPolyline.addPoints(points)
        // Draw polyline
        mapsforgeLayerManager.addLayer(newPolyline, LayerGroup.ADMINISTRATIVE_REGION_BOUNDARY_GROUP)
        // The outline is marked for exclusion from overview, the mode that fits the view to
        // calculateBoundingBox().
        mapsforgeLayerManager.excludeFromOverview(newPolyline)
        // Save polyline
        administrativeRegionBoundaries.add(newPolyline)
    }

    /**
     * Get directory for storing dem file
     * @return File
     */
    private fun getDemDirectory(): File {
        // mkdirs runs on every call and its result is ignored. The returned path exists only if
        // creation succeeded or the folder was already there.
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Dem").also {
            it.mkdirs()
        }
    }

    /**
     * Get directory for storing map file
     * @return File
     */
    private fun getMapDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Map").also {
            it.mkdirs()
        }
    }

    /**
     * Get directory for storing poi file
     * @return File
     */
    private fun getPoiDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poi").also {
            it.mkdirs()
        }
    }

    /**
     * Get directory for storing poly file
     * @return File
     */
    private fun getPolyDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poly").also {
            it.mkdirs()
        }
    }

    /**
     * Get directory for storing theme file
     * @return File
     */
    private fun getThemeDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Theme").also {
            it.mkdirs()
        }
    }

    /**
     * Check if the map source is custom tile
     * @return Boolean
     */
    private fun isCustomTile(mapSource: MapSource): Boolean {
        return when (mapSource) {
            MapSource.CUSTOM_WHITE,
            MapSource.CUSTOM_GREY,
            MapSource.CUSTOM_BLACK -> true

            else -> false
        }
    }

    /**
     * Load all offline map files not loaded before
     * @return List<MapDataStore>
     */
    private fun loadAllOfflineMapFiles() = getMapDirectory().listFiles { file -> isOfflineMapFile(file) && loadedOfflineMapFiles.add(file.absolutePath) }.let {
        // listFiles returns null when the folder cannot be read, and that gives an empty list.
        it?.map { file -> loadOfflineMapFile(file) } ?: emptyList()
    }

    /**
     * Load all poly files
     * @return List<List<LatLong>>
     */
    private fun loadAllPolyFiles() = getPolyDirectory().listFiles { file -> isPolyFile(file) }.let { files ->
        files?.map { file -> readPolyFile(file) } ?: emptyList()
    }

    /**
     * Load offline map file
     * @param file File
     * @return MapFile
     */
    private fun loadOfflineMapFile(file: File): MapDataStore {
        // The app's current language code is passed as the preferred language for map labels.
        return MapFile(file, MultiLanguages.getAppLanguage(context).language)
    }

    /**
     * Read poly file
     * @param polyFile File
     * @return List<LatLong>
     */
    private fun readPolyFile(polyFile: File): List<LatLong> {
        // Create polyline points
        val polylinePoints = mutableListOf<LatLong>()
        // Read polyfile content
        polyFile.bufferedReader().use {
            // Read the first line
            it.readLine()
            // Read the second line
            it.readLine()
            // Read the polyline points
            var currentLine = it.readLine()
            // Poly layout as read here: two header lines, then one "longitude latitude" pair per
            // line until the first END. Only the first ring is collected. Blank lines, lines with
            // other than two fields, and non-numeric fields are skipped. A file with no valid
            // pairs yields an empty list.
            while (currentLine != null && currentLine != "END") {
                // Trim current line
                currentLine.trim().split("\\s+".toRegex()).also { line ->
                    // Check if the line contains exactly 2 elements
                    if (line.size == 2) {
                        // Convert to double
                        val longitude = line[0].toDoubleOrNull()
                        // Longitude comes first in the file. "15.0 48.0" becomes LatLong(48.0,
                        // 15.0).
                        val latitude = line[1].toDoubleOrNull()
                        // Check if both latitude and longitude are not null
                        if (latitude != null && longitude != null) {
                            // Add to polyline points
                            polylinePoints.add(LatLong(latitude, longitude))
                        }
                    }
                }
                // Read next line
                currentLine = it.readLine()
            }
        }
        return polylinePoints
    }

    /**
     * Create and init offline map tile render layer
     *
     */
    private fun setupOfflineMapLayers() {
        // Get map theme path
        val globalSettings = globalSettingsViewModel.globalSettings.value
        // Without loaded settings the MOTORIDER theme is used. CUSTOM reads the theme file at the
        // stored path.
        val mapsforgeTheme: XmlRenderTheme = if (globalSettings != null) {
            when (globalSettings.mapsforgeTheme) {
                MapsforgeThemeEnum.BIKER -> MapsforgeThemes.BIKER
                MapsforgeThemeEnum.DEFAULT -> MapsforgeThemes.DEFAULT
                MapsforgeThemeEnum.HILLSHADING -> MapsforgeThemes.HILLSHADING
                MapsforgeThemeEnum.MOTORIDER -> MapsforgeThemes.MOTORIDER
                MapsforgeThemeEnum.OSMARENDER -> MapsforgeThemes.OSMARENDER
                MapsforgeThemeEnum.CUSTOM -> ContentRenderTheme(
                    context.contentResolver,
                    Uri.fromFile(File(globalSettings.mapsforgeThemeFilePath)),
                    null
                )
            } ?: MapsforgeThemes.MOTORIDER
        } else MapsforgeThemes.MOTORIDER
        // Create DemFolderFS
        val demFolderFS = DemFolderFS(getDemDirectory())
        // Create HillShading
        val hillShading = AdaptiveClasyHillShading().setAdaptiveZoomEnabled(true)
            .setCustomQualityScale(1.0)
        // Create MemoryCachingHgtReaderTileSource
        val tileSource = MemoryCachingHgtReaderTileSource(
            demFolderFS,
            hillShading,
            AndroidGraphicFactory.INSTANCE
        )
        // Create HillsRenderConfig
        val hillsRenderConfig = HillsRenderConfig(tileSource)
        // The DEM folder is indexed on a separate thread, so building the layer does not wait for
        // the scan.
        hillsRenderConfig.indexOnThread()
        // Create TileRendererLayer using AndroidUtil
        tileRendererLayer = AndroidUtil.createTileRendererLayer(
            tileCache,
            mapView.model.mapViewPosition,
            multiMapDataStore,
            mapsforgeTheme,
            true,
            true,
            true,
            hillsRenderConfig
        ).also { mapsforgeLayerManager.addLayer(it, LayerGroup.TILE_GROUP) }
    }

    /**
     * Setup online map layers
     *
     */
    private fun setupOnlineMapLayers(
        tileCache: TileCache,
        tileSources: List<OnlineTileSource>
    ) {
        // Create and add tile download layer to the MapView
        tileSources.forEach { tileSource ->
            TileDownloadLayer(
                tileCache,
                mapView.model.mapViewPosition,
                tileSource,
                AndroidGraphicFactory.INSTANCE
            ).also {
                // Draw TileDownloadLayer
                mapsforgeLayerManager.addLayer(it, LayerGroup.TILE_GROUP)
                tileDownloadLayers.add(it)
                // Enable tile download layer
                it.start()
            }
        }
    }

    /**
     * Check if skip auto center
     * @return Boolean
     */
    private fun shouldSkipAutoCenter(): Boolean {
        // Auto centering yields to the user while a finger is down, for 2000 ms after the last
        // touch, and while pin mode is on. Example: a touch released at t=10000 ms blocks ticks
        // until t=12000 ms.
        return mapStateManager.isTouching.value || System.currentTimeMillis() - mapStateManager.lastInteractionTime.value < MapConfig.AUTO_CENTER_DELAY || mapStateManager.isPinModeEnabled.value
    }

    /**
     * Check if skip update map view
     * @return Boolean
     */
    private fun shouldSkipUpdateMapView(): Boolean {
        // Pin mode freezes rotation and overview refits, so the centre the user is picking does
        // not move.
        return mapStateManager.isPinModeEnabled.value
    }

    /**
     * Show center point image view
     * @param options PinOptions
     */
    private fun showCenterPointImageView(options: PinOptions) {
        // Check if center point image view already created
        if (centerPointImageView == null) {
            // Get parent view of the MapView
            val parentView = mapView.parent as? FrameLayout
            // Check if parent view is a FrameLayout
            if (parentView != null) {
                // Create and add center point ImageView to the parent FrameLayout
                centerPointImageView =
                    createAndAddCenterPointImageView(parentView, options)
            }
        } else {
            // Update size of the center point image view
            updateImageViewSize(centerPointImageView, options)
            // An existing overlay is reused. If the map's parent is not a FrameLayout, nothing is
            // shown and the view stays null, so the next call tries again.
            centerPointImageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Start auto center timer
     */
    private fun startAutoCenterTimer() {
        // Cancel if timer already exists
        stopAutoCenterTimer()

        // Start timer task to auto center
        autoCenterTimer = Timer().apply {
            // The task runs on the Timer's own thread, so the map move is posted to the
            // main-thread handler. The first tick comes 2000 ms after start, then one every 2000
            // ms.
            schedule(
                object : TimerTask() {
                    override fun run() {
                        // Check if skip auto center
                        if (shouldSkipAutoCenter()) {
                            // A skipped tick does not stop the timer. The next tick checks again.
                            return
                        }
                        // Run auto center task
                        handler.post { runAutoCenterTask(this@MapsforgeMapController) }
                    }
                },
                2000, // Initial delay
                2000 // Period
            )
        }
    }

    /**
     * Stop auto center timer
     */
    private fun stopAutoCenterTimer() {
        // A cancelled Timer cannot be scheduled again, so the reference is dropped and
        // startAutoCenterTimer builds a fresh one.
        autoCenterTimer?.cancel()
        autoCenterTimer = null
    }

    /**
     * Update image view size
     * @param imageView ImageView
     * @param options PinOptions
     */
    private fun updateImageViewSize(
        imageView: ImageView?,
        options: PinOptions
    ) {
        // A null view makes this a no-op. The cast holds because the view was created with
        // FrameLayout.LayoutParams.
        if (imageView != null) {
            // Figure out the width
            val width =
                options.width ?: context.resources.getDimensionPixelSize(R.dimen.center_point_size_48)
            // Figure out the height
            val height =
                options.height ?: context.resources.getDimensionPixelSize(R.dimen.center_point_size_88)
            // Figure out the left margin
            val useAbsX = options.offsetX ?: 0
            // Figure out the bottom margin
            val usAbsY = options.offsetY ?: 0
            // Update layout params
            val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            // Same placement rule as at creation: the bottom edge sits on the centre, lowered by
            // offsetY and moved right by offsetX.
            layoutParams.bottomMargin = height / 2 - usAbsY
            layoutParams.marginStart = useAbsX
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Update map rotation
     */
    private fun updateMapView() {
        // Check if skip update map view
        if (shouldSkipUpdateMapView()) {
            return
        }
        // Set the map angle based on different map view mode
        when (mapStateManager.mapViewMode.value) {
            MapViewMode.NORTH_UP -> {
                // Every rotation pivots on the view centre, so the map turns around the point the
                // pin marks. North-up resets the angle to 0.
                mapView.rotate(Rotation(0f, mapView.width * 0.5f, mapView.height * 0.5f))
            }

            MapViewMode.HEADING_UP -> {
                // The map turns by the negated heading, so the direction of travel points up. A
                // heading of 30 gives -30.
                mapView.rotate(
                    Rotation(
                        -(currentHeading.toFloat()),
                        mapView.width * 0.5f,
                        mapView.height * 0.5f
                    )
                )
            }

            MapViewMode.OVERVIEW -> {
                // Get bounding box
                val bbox = mapsforgeLayerManager.calculateBoundingBox()
                // Calculate zoom level
                if (bbox != null) {
                    val zoom = MapsforgeBoundingBoxUtils.calculateZoomLevel(
                        mapView,
                        bbox,
                        mapStateManager.mapDefaultZoomLevel.value.toByte()
                    )
                    // Adjust zoom level
                    mapView.model.mapViewPosition.apply {
                        // Stopping a running animation first keeps an earlier animateTo from
                        // pulling the map off the new centre.
                        stopAnimation()
                        center = bbox.centerPoint
                        setZoomLevel(zoom, false)
                    }
                }
            }

            MapViewMode.TARGET_HEADING_UP -> {
                // As in HEADING_UP, the target heading is negated, so the target direction points
                // up.
                mapView.rotate(
                    Rotation(
                        -mapStateManager.targetHeading.value.toFloat(),
                        mapView.width * 0.5f,
                        mapView.height * 0.5f
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Get current map center location
     * @return LatLong
     */
    fun getCurrentCenterLocation(): LatLong {
        return mapView.model.mapViewPosition.center
    }

    /**
     * Handle map touch
     * @param mapView MapView
     * @param event MotionEvent
     */
    override fun handleMapTouch(mapView: MapView, event: MotionEvent) {
        // DOWN and MOVE stop any animation and mark the map as touched. UP and CANCEL clear the
        // flag. Both stamp the time that starts the 2000 ms quiet period for auto centering.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                mapView.model.mapViewPosition.apply {
                    stopAnimation()
                }
                mapStateManager.setIsTouching(true)
                // Update last interaction time
                mapStateManager.setLastInteractionTime(System.currentTimeMillis())
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mapStateManager.setIsTouching(false)
                // Update last interaction time
                mapStateManager.setLastInteractionTime(System.currentTimeMillis())
            }
        }
    }

    /**
     * Move center point to the specified location
     * @param latitude Double
     * @param longitude Double
     * @param zoom Int
     * @param animate Boolean
     * @param animateDuration Long
     */
    override fun moveMapCenterTo(
        latitude: Double,
        longitude: Double,
        zoom: Int?,
        animate: Boolean,
        animateDuration: Long?
    ) {
        // The centre is applied before the zoom. Both animate only when animate is true.
        mapView.model.mapViewPosition.apply {
            stopAnimation()
            // Move to the specified location
            if (animate) animateTo(LatLong(latitude, longitude))
            else center = LatLong(latitude, longitude)
            // Set zoom level if specified
            zoom?.also {
                // toByte keeps the low 8 bits, so zoom must stay within 0..127.
                setZoomLevel(it.toByte(), animate)
            }
        }
    }

    /**
     * The frame callback and pending handler posts are removed before the scope is cancelled. The
     * scope cancel also ends the location collectors and any map source load in progress.
     */
    override fun onDestroy() {
        // Clear all references
        onCenterLocationChanged = null

        // Ensure Choreographer listener is removed
        Choreographer.getInstance().removeFrameCallback(frameCallback)

        // Remove center point image view
        centerPointImageView?.let { imageView ->
            (imageView.parent as? ViewGroup)?.removeView(imageView)
        }
        // The overlay is detached from its parent before the reference is dropped.
        centerPointImageView = null

        // Stop auto center timer
        stopAutoCenterTimer()

        // Remove Handler callbacks
        handler.removeCallbacksAndMessages(null)

        // Cancel coroutines
        scope.cancel()
    }

    /**
     * Set auto center
     * @param enableAutoCenter Boolean
     */
    override fun setAutoCenter(enableAutoCenter: Boolean) {
        // Set auto center flag
        mapStateManager.setEnableAutoCenter(enableAutoCenter)
        // Start or stop auto center timer based on the flag
        if (enableAutoCenter) startAutoCenterTimer() else stopAutoCenterTimer()
    }

    /**
     * Set the offset for the compass
     * @param top Int
     * @param right Int
     * @param bottom Int
     * @param left Int
     */
    override fun setCompassPosition(top: Int, right: Int, bottom: Int, left: Int) {
        (mapView.fpsCounter as? MapsforgeCompass)?.setMargins(top, right, bottom, left)
    }

    /**
     * Set on center location changed listener
     * @param listener receives latitude and longitude of the map center
     */
    fun setOnCenterLocationChangedListener(listener: (Double, Double) -> Unit) {
        // Only one listener is kept. A new one replaces the previous.
        this.onCenterLocationChanged = listener
    }

    /**
     * Set the offset for the scale bar
     * @param top Int
     * @param right Int
     * @param bottom Int
     * @param left Int
     */
    override fun setScaleBarPosition(top: Int, right: Int, bottom: Int, left: Int) {
        // Pick the margins of the corner the scale bar sits in
        var adjustedTop = top
        // The horizontal margin comes from the left or right side and the vertical one from the
        // top or bottom, depending on the scale bar's corner. Any other position uses bottom and
        // left.
        var adjustedLeft = left
        when (mapView.mapScaleBar.scaleBarPosition) {
            MapScaleBar.ScaleBarPosition.TOP_LEFT -> {
                adjustedLeft = left
            }

            MapScaleBar.ScaleBarPosition.TOP_RIGHT -> {
                adjustedLeft = right
            }

            MapScaleBar.ScaleBarPosition.BOTTOM_LEFT -> {
                adjustedTop = bottom
                adjustedLeft = left
            }

            MapScaleBar.ScaleBarPosition.BOTTOM_RIGHT -> {
                adjustedTop = bottom
                adjustedLeft = right
            }

            else -> {
                adjustedTop = bottom
                adjustedLeft = left
            }
        }
        mapView.mapScaleBar.apply {
            setMarginHorizontal(adjustedLeft)
            // The vertical margin is reduced by 10 display-scaled units. Example: bottom 40 at
            // scale factor 2 gives 40 - 20 = 20.
            setMarginVertical((adjustedTop - mapView.model.displayModel.scaleFactor * 10).toInt())
        }
    }

    /**
     * Set target heading used to rotate the map
     * @param heading Double
     */
    override fun setTargetHeading(heading: Double) {
        mapStateManager.setTargetHeading(heading)
    }

    /**
     * Set map view mode
     * @param mode MapViewMode
     */
    override fun setViewMode(mode: MapViewMode) {
        mapStateManager.setMapViewMode(mode)
        // The update is posted, so it runs on the UI thread after the new mode is stored, using
        // the view's current width and height as the pivot.
        mapView.post { runUpdateMapView(this) }
    }

    /**
     * Toggle compass
     * @param visible Boolean
     */
    override fun toggleCompass(visible: Boolean, options: CompassOptions) {
        // The compass is rebuilt only when the options differ from the last applied ones, by
        // equals. Otherwise only its visibility changes.
        if (options != lastCompassOptions) {
            // Create compass
            MapsforgeCompass(
                context,
                mapView,
                AndroidGraphicFactory.INSTANCE,
                mapView.model.displayModel,
                R.drawable.ic_north_up,
                options.width,
                options.height
            ).apply compass@{
                setPosition(
                    when (options.position) {
                        ControlPosition.TOP_LEFT -> MapsforgeCompass.Position.TOP_LEFT
                        ControlPosition.TOP_RIGHT -> MapsforgeCompass.Position.TOP_RIGHT
                        ControlPosition.BOTTOM_LEFT -> MapsforgeCompass.Position.BOTTOM_LEFT
                        ControlPosition.BOTTOM_RIGHT -> MapsforgeCompass.Position.BOTTOM_RIGHT
                        // Without a position the compass sits top right.
                        null -> MapsforgeCompass.Position.TOP_RIGHT
                    }
                )
                // Replace FpsCounter
                try {
                    val targetView = this@MapsforgeMapController.mapView
                    // MapView has no setter for its FPS counter, so its private "fpsCounter" field
                    // is overwritten by reflection with this compass. The map view then draws the
                    // compass where it would draw the counter, and setCompassPosition and the
                    // visibility call below reach it through mapView.fpsCounter. A failure is only
                    // logged. lastCompassOptions is still stored, so the same options will not
                    // trigger another attempt.
                    targetView.javaClass.getDeclaredField("fpsCounter").apply {
                        isAccessible = true
                        set(
                            targetView,
                            this@compass
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error replacing FpsCounter: ${e.message}")
                }
            }
            lastCompassOptions = options
        }
        // Set visibility
        mapView.fpsCounter.setVisible(visible)
    }

    /**
     * Toggle map source
     * @param source MapSource
     */
    override fun toggleMapSource(source: MapSource) {
        // Set current map source
        CoordinateAdapter.currentMapSource = source
        // Save map source to map state manager
        mapStateManager.setMapSource(source)
        // Remove all layers
        imageTileLayer?.also { mapsforgeLayerManager.removeLayer(it) }
        tileDownloadLayers.forEach { mapsforgeLayerManager.removeLayer(it) }
        tileDownloadLayers.clear()
        tileRendererLayer?.also { mapsforgeLayerManager.removeLayer(it) }
        administrativeRegionBoundaries.forEach {
            mapsforgeLayerManager.removeLayer(it)
        }
        administrativeRegionBoundaries.clear()
        // Release the previous tile cache
        tileCache?.destroy()
        tileCache = null
        // Create online and offline map
        scope.launch(Dispatchers.IO) {
            try {
                when (source) {
                    // Create online tile layer
                    MapSource.TIANDITU_SATELLITE,
                    MapSource.TIANDITU_VECTOR,
                    MapSource.AMAP,
                    MapSource.GOOGLE_SATELLITE,
                    MapSource.GOOGLE_TERRAIN,
                    MapSource.ARCGIS_WORLD_IMAGERY,
                    MapSource.OPEN_STREET_MAP,
                    MapSource.VWORLD_2D,
                    MapSource.MBTILES_RASTER -> {
                        // Online tiles use their own cache directory, separate from rendered
                        // offline tiles. PERSISTENT is false.
                        tileCache = AndroidUtil.createTileCache(
                            context,
                            ONLINE_MAP_CACHE_DIR_NAME,
                            TILE_SIZE,
                            SCREEN_RADIO,
                            OVER_DRAW,
                            PERSISTENT
                        )
                        // The outer branch admits only these sources, so the else is unreachable.
                        // If it were reached, the exception would be caught and printed below.
                        val sourceType = when (source) {
                            MapSource.TIANDITU_SATELLITE -> MapSourceType.TiandituSatellite
                            MapSource.TIANDITU_VECTOR -> MapSourceType.TiandituVector
                            MapSource.AMAP -> MapSourceType.AMap
                            MapSource.GOOGLE_SATELLITE -> MapSourceType.GoogleSatellite
                            MapSource.GOOGLE_TERRAIN -> MapSourceType.GoogleTerrain
                            MapSource.ARCGIS_WORLD_IMAGERY -> MapSourceType.ArcGISWorldImagery
                            MapSource.OPEN_STREET_MAP -> MapSourceType.OpenStreetMap
                            MapSource.VWORLD_2D -> MapSourceType.VWorld2D
                            MapSource.MBTILES_RASTER -> MapSourceType.MBTilesRaster
                            else -> {
                                // Custom or offline map source
                                throw IllegalArgumentException("Unsupported map source")
                            }
                        }
                        // Token
                        val token = when (source) {
                            // Only Tianditu sources get a token. All others pass an empty one.
                            MapSource.TIANDITU_SATELLITE,
                            MapSource.TIANDITU_VECTOR -> TD_TOKEN

                            else -> ""
                        }
                        // User-Agent
                        val ua = when (source) {
                            // Tianditu requests carry a browser User-Agent. Every other source
                            // uses the app's own.
                            MapSource.TIANDITU_SATELLITE,
                            MapSource.TIANDITU_VECTOR -> USER_AGENT2

                            else -> USER_AGENT1
                        }
                        // Create tile sources
                        val tileSources = createOnlineTileSources(sourceType, token, ua)
                        // Draw online tile layer
                        withContext(Dispatchers.Main) {
                            tileCache?.also {
                                setupOnlineMapLayers(it, tileSources)
                            }
                        }
                    }

                    // Create offline tile layer of mapsforge
                    MapSource.MAPSFORGE -> {
                        // Create tile cache
                        tileCache = AndroidUtil.createTileCache(
                            context,
                            OFFLINE_MAP_CACHE_DIR_NAME,
                            TILE_SIZE,
                            SCREEN_RADIO,
                            OVER_DRAW,
                            PERSISTENT
                        )
                        // Load offline map files to multi map data store
                        val offlineMapFiles = loadAllOfflineMapFiles()
                        // Each file is added with both start-position flags false, so no map
                        // file's stored start position or zoom overrides the center set below.
                        offlineMapFiles.forEach { file ->
                            multiMapDataStore.addMapDataStore(
                                file,
                                false,
                                false
                            )
                        }
                        // Draw offline tile layer
                        withContext(Dispatchers.Main) {
                            setupOfflineMapLayers()
                        }
                    }

                    // Custom tile sources
                    MapSource.CUSTOM_WHITE,
                    MapSource.CUSTOM_GREY,
                    MapSource.CUSTOM_BLACK -> {
                        // Create ImageTileLayer for the plain colored background map
                        ImageTileLayer(
                            context,
                            AndroidGraphicFactory.INSTANCE,
                            mapView.model.displayModel,
                            when (source) {
                                // Each custom source draws the matching plain-colour drawable. Any
                                // other value falls back to black.
                                MapSource.CUSTOM_WHITE -> R.drawable.white
                                MapSource.CUSTOM_GREY -> R.drawable.grey
                                else -> R.drawable.black
                            }
                        ).also {
                            mapsforgeLayerManager.addLayer(it, LayerGroup.TILE_GROUP)
                            imageTileLayer = it
                        }
                    }

                    else -> {
                        // No such map source
                        return@launch
                    }
                }
                // Load poly files and draw administrative region boundary
                loadAllPolyFiles().forEach { polylinePoints ->
                    drawAdministrativeRegionBoundary(polylinePoints)
                }
            } catch (e: Exception) {
                // Any failure while building a source is only printed. The map is then left
                // without a base layer, because the old layers were already removed.
                e.printStackTrace()
            }
        }
        // Move center point
        CENTER_POINT_VALLEDOR.apply {
            mapView.setCenter(this)
        }
        // Pick the default zoom level
        val maxZoom = if (isCustomTile(source)) 22 else 18
        // Plain-colour custom backgrounds start at zoom 22, all other sources at 18. The value is
        // also saved as the default zoom that OVERVIEW fitting receives.
        mapView.model.mapViewPosition.apply {
            setZoomLevel(maxZoom.toByte(), false)
        }
        // Save map default zoom level
        mapStateManager.setMapDefaultZoomLevel(maxZoom)
        // Adjust min zoom level
        mapView.setZoomLevelMin(0.toByte())
        // Adjust max zoom level
        mapView.setZoomLevelMax(30.toByte())
        // Enable rotation
        mapView.touchGestureHandler.setRotationEnabled(true)
        // Move center point
        mapView.model.mapViewPosition.center = CENTER_POINT_VALLEDOR
    }

    /**
     * Toggle pin mode
     * @param enable Boolean
     * @param options PinOptions
     */
    override fun togglePinMode(enable: Boolean, options: PinOptions) {
        // Set pin mode enabled or not
        mapStateManager.setIsPinModeEnabled(enable)
        // The centre is reported once immediately, then on every frame until pin mode is turned
        // off.
        if (enable) {
            // Show center point image view
            showCenterPointImageView(options)
            // Get current map center position
            getCurrentCenterLocation().run {
                CoordinateAdapter.reverseAdaptCoordinate(latitude, longitude)
            }.also {
                // Invoke on center location changed listener
                onCenterLocationChanged?.invoke(it.lat, it.lng)
            }
            // Start reporting the map center on every frame
            Choreographer.getInstance().postFrameCallback(frameCallback)
        } else {
            // The overlay is hidden but kept, so the next enable only resizes and shows it.
            centerPointImageView?.visibility = View.GONE
            // Remove all callbacks
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
    }

    /**
     * Toggle scale bar
     * @param visible Boolean
     */
    override fun toggleScaleBar(visible: Boolean, options: ScaleBarOptions) {
        // Set map unit system
        mapStateManager.setMapUnitSystem(
            if (options.metric == true || options.imperial != true) MapUnitSystem.METRIC
            else MapUnitSystem.IMPERIAL
        )
        // The scale bar is rebuilt only when the options change. The unit system above is still
        // updated on every call.
        if (options != lastScaleBarOptions) {
            // Create scale bar
            MapsforgeMapScaleBar(
                context,
                mapView.model.mapViewPosition,
                mapView.model.mapViewDimension,
                AndroidGraphicFactory.INSTANCE,
                mapView.model.displayModel
            ).apply {
                setTypeFaces(FontFamily.DEFAULT, FontStyle.NORMAL)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                options.textColor?.also { setTextColor(Color.parseColor(it)) }
                options.textStrokeColor?.also { setTextStrokeColor(Color.parseColor(it)) }
                options.textSize?.also { setTextSize(it.toFloat()) }
                options.textStrokeWidth?.also { setTextStrokeWidth(it.toFloat()) }
                options.barColor?.also { setBarColor(Color.parseColor(it)) }
                options.barWidth?.also { setBarWidth(it.toFloat()) }
                options.barStrokeColor?.also { setBarStrokeColor(Color.parseColor(it)) }
                options.barStrokeWidth?.also { setBarStrokeWidth(it.toFloat()) }
                scaleBarMode = MapsforgeMapScaleBar.ScaleBarMode.SINGLE
                // If neither flag is true, no unit adapter is set and the scale bar keeps its own
                // default.
                when {
                    options.metric == true -> {
                        setDistanceUnitAdapter(MetricUnitAdapter.INSTANCE)
                        preciseDistanceUnitAdapter = MapsforgeMapScaleBar.PreciseMetricUnitAdapter.INSTANCE
                    }

                    options.imperial == true -> {
                        setDistanceUnitAdapter(ImperialUnitAdapter.INSTANCE)
                        preciseDistanceUnitAdapter = MapsforgeMapScaleBar.PreciseImperialUnitAdapter.INSTANCE
                    }
                }
                setScaleBarPosition(
                    when (options.position) {
                        ControlPosition.TOP_LEFT -> MapScaleBar.ScaleBarPosition.TOP_LEFT
                        ControlPosition.TOP_RIGHT -> MapScaleBar.ScaleBarPosition.TOP_RIGHT
                        ControlPosition.BOTTOM_LEFT -> MapScaleBar.ScaleBarPosition.BOTTOM_LEFT
                        ControlPosition.BOTTOM_RIGHT -> MapScaleBar.ScaleBarPosition.BOTTOM_RIGHT
                        // Without a position the scale bar sits bottom left.
                        null -> MapScaleBar.ScaleBarPosition.BOTTOM_LEFT
                    }
                )
            }.also {
                // Update scale bar
                mapView.setMapScaleBar(it)
            }
            lastScaleBarOptions = options
        }
        // Set visibility
        mapView.mapScaleBar.setVisible(visible)
    }
}
