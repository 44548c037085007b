/*
 * Debug screen that renders offline vector maps with hillshading, draws example overlays and
 * region boundaries, and searches points of interest in the visible area. initView runs
 * initMapView, which creates the storage folders, sets up the map view and an in-memory tile
 * cache, then loads three map files into the shared multiMapDataStore on an IO coroutine. Once
 * they are loaded it adds the tile renderer layer on the main thread, opens three POI databases
 * and draws three boundary polylines. The bottom bar then adds or removes the overlays and POI
 * markers. onDestroy releases the POI databases, the map view and the data store.
 */
package com.valledor.rtksurvey.activity.debug

import androidx.core.content.ContextCompat

import android.os.Environment
import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.utils.BitmapUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityMapsforgeDebugBinding
import com.valledor.rtksurvey.mapview.component.MapSourceType

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mapsforge.core.model.BoundingBox
import org.mapsforge.core.model.LatLong
import org.mapsforge.core.model.Point
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.model.Tile
import org.mapsforge.map.android.graphics.AndroidBitmap
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme
import org.mapsforge.map.android.util.AndroidUtil
import org.mapsforge.map.datastore.MapDataStore
import org.mapsforge.map.datastore.MultiMapDataStore
import org.mapsforge.map.layer.GroupLayer
import org.mapsforge.map.layer.cache.TileCache
import org.mapsforge.map.layer.download.TileDownloadLayer
import org.mapsforge.map.layer.download.tilesource.OnlineTileSource
import org.mapsforge.map.layer.hills.AdaptiveClasyHillShading
import org.mapsforge.map.layer.hills.DemFolderFS
import org.mapsforge.map.layer.hills.HillsRenderConfig
import org.mapsforge.map.layer.hills.MemoryCachingHgtReaderTileSource
import org.mapsforge.map.layer.overlay.Circle
import org.mapsforge.map.layer.overlay.Marker
import org.mapsforge.map.layer.overlay.Polygon
import org.mapsforge.map.layer.overlay.Polyline
import org.mapsforge.map.layer.renderer.TileRendererLayer
import org.mapsforge.map.reader.MapFile
import org.mapsforge.map.rendertheme.XmlRenderTheme
import org.mapsforge.map.rendertheme.internal.MapsforgeThemes
import org.mapsforge.poi.android.storage.AndroidPoiPersistenceManagerFactory
import org.mapsforge.poi.storage.PoiPersistenceManager
import org.mapsforge.poi.storage.PointOfInterest

/**
 * Overlays and POI markers are all layers in binding.mapView.layerManager, so each add or remove
 * below changes what is drawn.
 */
class MapsforgeDebugActivity : BaseActivity<ActivityMapsforgeDebugBinding>() {

    /**
     * Filled by the loading coroutine on an IO thread while searches and onDestroy iterate it. A
     * copy-on-write list lets each iteration walk a snapshot, so an add that happens at the same
     * time does not break the loop.
     */
    private var poiPersistenceManagers: MutableList<PoiPersistenceManager> = CopyOnWriteArrayList()
    /**
     * Every boundary polyline is kept here so that removeMapElements can leave the boundaries on
     * the map while removing the example polylines.
     */
    private val administrativeRegionBoundaries = mutableListOf<Polyline>()
    /**
     * Stays null until the first displayPois call, and afterwards holds the POI group from the
     * latest search only.
     */
    private var groupLayer: GroupLayer? = null
    private lateinit var tileRendererLayer: TileRendererLayer
    private lateinit var polygon: Polygon
    private lateinit var polyline: Polyline
    /**
     * Holds only the boundary drawn last; the full set is in administrativeRegionBoundaries.
     */
    private lateinit var administrativeRegionBoundary: Polyline
    private lateinit var marker: Marker
    private lateinit var circle: Circle
    /**
     * RETURN_FIRST means that where stores overlap, data comes from the first store added that
     * covers the area. The add order in initMapView (guangdong, guangxi, hunan) therefore sets
     * precedence.
     */
    val multiMapDataStore = MultiMapDataStore(MultiMapDataStore.DataPolicy.RETURN_FIRST)

    companion object {
        // Used both as the initial map centre and as the position of the example marker.
        private val CENTER_POINT = LatLong(22.70470464, 114.24357285)

        // Passed to setAlpha for every online tile source, so those sources are built as
        // non-transparent.
        private const val USE_ONLINE_TILES: Boolean = false
        private const val ALPHA_VALUE: Float = 1.0f
        private const val TILE_SIZE: Int = 256
        private const val USER_AGENT1: String = "RtkSurvey/1.0"
        private const val USER_AGENT2: String =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/137.0.0.0 Safari/537.36"
        private const val TD_TOKEN: String = "YOUR_TD_TOKEN"
        // Looked up by title in each POI database's category manager and also shown in the result
        // toast.
        private const val POI_CATEGORY: String = "Restaurants"
    }

    /**
     * The shared graphic factory must exist before any createPaint, AndroidBitmap or tile cache
     * call in this class, so it is created here from the application context.
     */
    override fun preInitialize() {
        AndroidGraphicFactory.createInstance(application)
    }

    override fun loadFeatures() {
        super.loadFeatures()
        val root = binding.root
        addFeature(ToolbarFeature(root, title = "Mapsforge Debug"){
            ImmersionBarFeature(it).onAttach(this)
        })
    }

    override fun initData() {

    }
    private fun initListeners() {
        // The navigation action removes the POI group and every example overlay. The position
        // action replaces the POI group and adds a fresh set of overlays. Pressing position twice
        // stacks two sets, and the lateinit fields point only to the newest set; the type-based
        // filter in removeMapElements still removes both sets.
        binding.babBtns.setOnBottomActionClickListener(
            onNavigationClick = {
                clearPoiLayer()
                removeMapElements()
            },
            onPositionClick = {
                poiSearch()
                addMapElements()
            }
        )
    }

    /**
     * 添加地图覆盖物
     */
    private fun addMapElements() {
        // Any exception from one helper skips the helpers after it. Layers draw in the order they
        // are added, so the polygon added last draws over the marker.
        try {
            // 添加标记
            addMarkerExample()

            // 添加圆形
            addCircleExample()

            // 添加折线
            addPolylineExample()

            // 添加多边形
            addPolygonExample()

        } catch (e: Exception) {
            Log.e(TAG, "Error adding map elements", e)
        }
    }


    /**
     * 添加标记示例
     */
    private fun addMarkerExample() {
        // If the drawable cannot be loaded, markerIcon is null and only an error is logged; no
        // marker is added and the marker field stays unassigned.
        try {
            // 创建标记图标
            val markerDrawable = ContextCompat.getDrawable(this, R.drawable.icon_sat_run)
            val markerSize = resources.getDimensionPixelSize(R.dimen.rs_dimens_32dp)
            val markerIcon = markerDrawable?.let {
                BitmapUtils.createBitmapFromDrawable(it, markerSize, markerSize)
            }

            if (markerIcon != null) {
                // 创建标记
                val androidBitmap = AndroidBitmap(markerIcon)
                // Mapsforge centres a marker bitmap on its position plus the offsets, so offsets
                // of 0 and 0 centre the icon on CENTER_POINT.
                marker = Marker(CENTER_POINT, androidBitmap, 0, 0)

                // 添加到地图
                binding.mapView.layerManager.layers.add(marker)
            } else {
                Log.e(TAG, "Failed to convert drawable to bitmap")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating marker", e)
        }
    }

    /**
     * 添加圆形示例
     */
    private fun addCircleExample() {
        // 创建圆形覆盖物
        val circleCenter = LatLong(22.70560460868426, 114.24475681576602)
        val circlePaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
            setColor(android.graphics.Color.RED)
            setStrokeWidth(2f)
            setStyle(org.mapsforge.core.graphics.Style.FILL)
        }
        // The Circle radius is in metres, so the disc keeps its ground size when zooming. The null
        // stroke paint means only the red fill is drawn.
        circle = Circle(circleCenter, 10f, circlePaint, null)
        binding.mapView.layerManager.layers.add(circle)
    }

    /**
     * 添加折线示例
     */
    private fun addPolylineExample() {
        // 创建折线覆盖物
        val polylineCoordinates = listOf(
            LatLong(22.70602940166602, 114.24271842228178),
            LatLong(22.706316352867873, 114.24305063860457),
            LatLong(22.706013441148166, 114.24317674567915),
            LatLong(22.705600533441295, 114.24295962028245),
        )

        val polylinePaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
            setColor(android.graphics.Color.BLUE)
            setStrokeWidth(4f)
            setStyle(org.mapsforge.core.graphics.Style.STROKE)
        }
        // The STROKE style draws only the line through the four points, in list order, without
        // closing it.
        polyline = Polyline(polylinePaint, AndroidGraphicFactory.INSTANCE)
        polyline.addPoints(polylineCoordinates)
        binding.mapView.layerManager.layers.add(polyline)
    }


    /**
     * 添加多边形示例
     */
    private fun addPolygonExample() {
        // 创建多边形覆盖物
        val polygonCoordinates = listOf(
            LatLong(22.70561644728041, 114.24183550325613),
            LatLong(22.705977908075212, 114.24223914945499),
            LatLong(22.705340922848247, 114.24293998126069),
            LatLong(22.705067806403605, 114.24262531217364),
            LatLong(22.70561644728041, 114.24183550325613) // 闭合多边形
        )
        val polygonPaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
            setColor(android.graphics.Color.GREEN)
            setStrokeWidth(2f)
            setStyle(org.mapsforge.core.graphics.Style.FILL)
        }
        // The same paint is passed for fill and stroke, so the outline and the interior are the
        // same green.
        polygon = Polygon(polygonPaint, polygonPaint, AndroidGraphicFactory.INSTANCE)
        polygon.addPoints(polygonCoordinates)
        binding.mapView.layerManager.layers.add(polygon)
    }

    /**
     * 移除地图覆盖物
     */
    private fun removeMapElements() {
        // The matching layers are first copied into a separate list and then removed, so the layer
        // list is not changed while the filter walks it. POI markers live inside the GroupLayer
        // and are not direct entries, so they are left for clearPoiLayer.
        val layerManager = binding.mapView.layerManager

        // 移除标记、圆形、折线和多边形
        val elements = layerManager.layers.filter {
            (it is Marker || it is Circle || it is Polyline || it is Polygon) && it !in administrativeRegionBoundaries
        }
        elements.forEach {
            layerManager.layers.remove(it)
        }
    }

    override fun onDestroy() {
        // Teardown order: close the POI databases, then destroy the map view layers, then close
        // the map data store, then clear the graphic factory's resource cache.
        poiPersistenceManagers.forEach { it.close() }
        binding.mapView.destroyAll()
        multiMapDataStore.close()
        AndroidGraphicFactory.clearResourceMemoryCache()
        super.onDestroy()
    }

    /**
     * The map must be set up before the listeners, because both bottom-bar actions use
     * binding.mapView and its layer manager.
     */
    override fun initView() {
        initMapView()
        initListeners()
    }

    private fun initMapView() {

        // Create directories
        getMapDirectory()
        getDemDirectory()
        getPoiDirectory()
        getPolyDirectory()

        // Initialize MapView
        binding.mapView.mapScaleBar.isVisible = true
        binding.mapView.setBuiltInZoomControls(true)

        // Create tile cache
        val tileCache = AndroidUtil.createTileCache(
            this, "mapcache",
            binding.mapView.model.displayModel.tileSize,
            1.0f,
            binding.mapView.model.frameBufferModel.overdrawFactor,
            false)

        // Load offline map file on background thread
        lifecycleScope.launch(Dispatchers.IO) {
            // One exception aborts everything after it. A missing map file stops the renderer, POI
            // and boundary setup. A missing POI or poly file stops the steps after it, while
            // already opened databases stay in the list.
            try {
                val offlineMapDataStore1 = loadOfflineMapFile("guangdong.map")
                // The two false flags stop the file's own start zoom and start position from being
                // used, so the centre and zoom set at the end of initMapView apply.
                multiMapDataStore.addMapDataStore(offlineMapDataStore1, false, false)
                val offlineMapDataStore2 = loadOfflineMapFile("guangxi.map")
                multiMapDataStore.addMapDataStore(offlineMapDataStore2, false, false)
                val offlineMapDataStore3 = loadOfflineMapFile("hunan.map")
                multiMapDataStore.addMapDataStore(offlineMapDataStore3, false, false)

                // Switch back to main thread for UI operations
                withContext(Dispatchers.Main) {
                    setupOfflineMapLayers(tileCache, multiMapDataStore)
                }

                // 使用mapsforge-poi-android库读取POI文件
                val poiPersistenceManager1 = AndroidPoiPersistenceManagerFactory.getPoiPersistenceManager(
                    File(getPoiDirectory(), "guangdong.poi").absolutePath
                )
                // Until these adds run, a POI search iterates fewer databases or none at all, and
                // reports 0.
                poiPersistenceManagers.add(poiPersistenceManager1)

                val poiPersistenceManager2 = AndroidPoiPersistenceManagerFactory.getPoiPersistenceManager(
                    File(getPoiDirectory(), "guangxi.poi").absolutePath
                )
                poiPersistenceManagers.add(poiPersistenceManager2)

                val poiPersistenceManager3 = AndroidPoiPersistenceManagerFactory.getPoiPersistenceManager(
                    File(getPoiDirectory(), "hunan.poi").absolutePath
                )
                poiPersistenceManagers.add(poiPersistenceManager3)

                // 读取行政区域边界文件
                val administrativeRegionBoundaryPointsGuangdong = readPolyFile(File(getPolyDirectory(), "guangdong.poly"))
                val administrativeRegionBoundaryPointsGuangxi = readPolyFile(File(getPolyDirectory(), "guangxi.poly"))
                val administrativeRegionBoundaryPointsHunan = readPolyFile(File(getPolyDirectory(), "hunan.poly"))
                drawAdministrativeRegionBoundary(administrativeRegionBoundaryPointsGuangdong)
                drawAdministrativeRegionBoundary(administrativeRegionBoundaryPointsGuangxi)
                drawAdministrativeRegionBoundary(administrativeRegionBoundaryPointsHunan)

            } catch (e: Exception) {
                Toaster.show("Error loading offline map: ${e.message}")
            }
        }


        // Set map view position
        binding.mapView.setCenter(CENTER_POINT)
        // Zoom is set as a byte, as the map view API requires.
        binding.mapView.setZoomLevel(18.toByte())
        binding.mapView.model.mapViewPosition.setCenter(CENTER_POINT)
    }

    private fun getMapDirectory():File{
        // mkdirs returns false when the folder already exists; the result is ignored, so every
        // call returns the same path.
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Map").apply { mkdirs() }
    }

    private fun getDemDirectory():File{
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Dem").apply { mkdirs() }
    }

    private fun getPoiDirectory():File{
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poi").apply { mkdirs() }
    }

    private fun getPolyDirectory():File{
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Poly").apply { mkdirs() }
    }

    private fun loadOfflineMapFile(fileName: String): MapDataStore {
        val file = File(getMapDirectory(), fileName)

        // Checking first gives a clear message; the exception reaches the catch block in
        // initMapView and is shown there as a toast.
        if (!file.exists()) {
            throw FileNotFoundException("Map file does not exist")
        }

        // The app language code is passed as the preferred language, so the map file serves names
        // in that language where the file has them.
        return MapFile(file, MultiLanguages.getAppLanguage(context).language)
    }

    private fun poiSearch(){
        clearPoiLayer()

        // lifecycleScope runs on the main thread: the bounding box is read there, the search
        // switches to IO, and the markers are added back on main. The coroutine is cancelled with
        // the activity.
        lifecycleScope.launch {
            val mapBoundingBox = binding.mapView.getBoundingBox()
            val pointOfInterestList = searchPoisInBackground(mapBoundingBox)
            displayPois(pointOfInterestList)
        }
    }

    private fun clearPoiLayer() {
        // Only the current group is removed; the field keeps pointing at it until displayPois
        // replaces it.
        groupLayer?.let {
            val layerManager = binding.mapView.layerManager
            layerManager.layers.remove(groupLayer)
            layerManager.redrawLayers()
        }
    }

    /**
     * Results from all databases are merged. For example, with 3, 0 and 5 matches the list holds 8
     * POIs. Any Throwable from one database, such as the category title being missing from it, is
     * logged, and the loop moves on to the next one.
     */
    private suspend fun searchPoisInBackground(mapBoundingBox: BoundingBox): List<PointOfInterest> {
        val resultList: MutableList<PointOfInterest> = mutableListOf()
        return withContext(Dispatchers.IO) {
            for (poiPersistenceManager in this@MapsforgeDebugActivity.poiPersistenceManagers) {
                try {
                    val categoryManager = poiPersistenceManager.getCategoryManager()
                    val filter = org.mapsforge.poi.storage.ExactMatchPoiCategoryFilter().apply {
                        this.addCategory(categoryManager.getPoiCategoryByTitle(POI_CATEGORY))
                    }
                    // Only POIs whose category exactly matches the filter are returned. A limit of
                    // Int.MAX_VALUE returns every match inside the box, and the two null arguments
                    // leave the optional parameters unset.
                    val pois = poiPersistenceManager.findInRect(mapBoundingBox, filter, null, null, Int.MAX_VALUE, true)
                    resultList.addAll(pois)
                } catch (e: Throwable) {
                    Log.e(TAG, "Error searching POIs in a persistence manager", e)
                }
            }
            return@withContext resultList
        }
    }

    /**
     * The toast always shows a count, 0 when the list is null; an empty list still creates and
     * adds an empty group.
     */
    private fun displayPois(resultList: Collection<PointOfInterest>?) {
        Toaster.show("$POI_CATEGORY: ${resultList?.size ?: 0}")

        resultList?.let {
            // A new group is created on each call, and all its markers share one bitmap, so the
            // icon is decoded once per search.
            groupLayer = GroupLayer()
            val carGarageMarkerBitmap = createPoiMarkerBitmap()
            it.forEach { poi ->
                val marker = createPoiMarker(poi, carGarageMarkerBitmap)
                groupLayer?.layers?.add(marker)
            }
            binding.mapView.layerManager.let { layerManager ->
                layerManager.layers?.add(groupLayer)
                layerManager.redrawLayers()
            }
        }
    }

    private fun createPoiMarkerBitmap(): AndroidBitmap {
        val markerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_poi_marker_cart)
        val markerSize = resources.getDimensionPixelSize(R.dimen.rs_dimens_32dp)
        val bitmapFromDrawable = markerDrawable?.let {
            BitmapUtils.createBitmapFromDrawable(it, markerSize, markerSize)
        }
        return AndroidBitmap(bitmapFromDrawable)
    }

    /**
     * The vertical offset of minus half the bitmap height lifts the icon so that its bottom edge
     * sits on the POI. At 96 px, for example, the offset is -48.
     */
    private fun createPoiMarker(poi: PointOfInterest, androidBitmap: AndroidBitmap): Marker {
        return object : Marker(
            poi.getLatLong(), androidBitmap, 0,
            -androidBitmap.height / 2
        ) {
            /**
             * The marker's pixel position comes from layerXY or from projecting its position. It
             * is rotated into screen space when the map is rotated, and then tested against the
             * tap. Returning false passes the tap to other layers.
             */
            override fun onTap(tapLatLong: LatLong, layerXY: Point?, tapXY: Point): Boolean {
                val mapView = binding.mapView
                val point = layerXY ?: mapView.mapViewProjection.toPixels(position)
                val p = if (Rotation.noRotation(mapView.mapRotation)) point else mapView.mapRotation.rotate(point, true)
                return if (contains(p, tapXY, mapView)) {
                    Toaster.show(poi.getName())
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Each call creates its own paint and polyline; a boundary list with no points gives a
     * polyline that draws nothing.
     */
    private fun drawAdministrativeRegionBoundary(administrativeRegionBoundaryPoints: List<LatLong>) {
        val boundaryPaint = AndroidGraphicFactory.INSTANCE.createPaint().apply {
            setColor(android.graphics.Color.RED)
            setStrokeWidth(3f)
            setStyle(org.mapsforge.core.graphics.Style.STROKE)
        }
        administrativeRegionBoundary = Polyline(boundaryPaint, AndroidGraphicFactory.INSTANCE)
        administrativeRegionBoundary.addPoints(administrativeRegionBoundaryPoints)
        administrativeRegionBoundaries.add(administrativeRegionBoundary)
        binding.mapView.layerManager.layers.add(administrativeRegionBoundary)
    }

    /**
     * The hillshading reads elevation files from the Dem folder. indexOnThread builds the file
     * index on a background thread, so the tiles can render before indexing is done.
     */
    internal fun setupOfflineMapLayers(tileCache: TileCache, multiMapDataStore: MultiMapDataStore) {
        // Create render theme
        AssetsRenderTheme(assets, "themes/", "osmarender.xml")

        val renderTheme: XmlRenderTheme = MapsforgeThemes.MOTORIDER

        // Configure hillshading from the DEM directory
        val demDirectory = getDemDirectory()
        val demFs = DemFolderFS(demDirectory)
        val algorithm = AdaptiveClasyHillShading()
                                .setAdaptiveZoomEnabled(true) // 启用自适应缩放
                                .setCustomQualityScale(1.0)   // 设置质量因子
        val memoryCachingTileSource = MemoryCachingHgtReaderTileSource(demFs, algorithm, AndroidGraphicFactory.INSTANCE)
        val hillsRenderConfig = HillsRenderConfig(memoryCachingTileSource).apply {
            this.indexOnThread()
        }

        tileRendererLayer = AndroidUtil.createTileRendererLayer(
            tileCache,
            binding.mapView.model.mapViewPosition,
            multiMapDataStore,
            renderTheme,
            true,
            true,
            true,
        hillsRenderConfig)
        // Layers draw in list order, so any overlay already in the list when this runs is drawn
        // beneath the map tiles.
        binding.mapView.layerManager.layers.add(tileRendererLayer)
    }

    /**
     * Each source gets its own download layer, which is started right after it is added so that it
     * begins fetching tiles. Later sources draw over earlier ones.
     */
    private fun setupOnlineMapLayers(tileCache: TileCache, tileSources: List<OnlineTileSource>) {
        // Add tile layers for each tile source
        tileSources.forEach { tileSource ->
            val tileDownloadLayer = TileDownloadLayer(
                tileCache,
                binding.mapView.model.mapViewPosition,
                tileSource,
                AndroidGraphicFactory.INSTANCE
            )
            binding.mapView.layerManager.layers.add(tileDownloadLayer)
            tileDownloadLayer.start()
        }
    }

    /**
     * One tile source is built per base URL of the map source type. All of them share the host
     * names and port, and they differ only in the path prefix.
     */
    private fun createOnlineTileSources(
        mapSourceType: MapSourceType,
        token: String = "",
        ua: String = USER_AGENT1
    ): List<OnlineTileSource> {
        return mapSourceType.baseUrls.map { host ->
            val tileSource = object : OnlineTileSource(mapSourceType.hostNames, mapSourceType.port) {
                // The URL is built here rather than from the inherited baseUrl and extension, so
                // those fields are cleared below. The tile's zoom, x, y and the token go to
                // urlFormat, and the host prefix is placed in front of the path it returns.
                override fun getTileUrl(tile: Tile): URL {
                    val urlPath = mapSourceType.urlFormat(
                        host,
                        tile.zoomLevel,
                        tile.tileX,
                        tile.tileY,
                        token
                    )
                    // hostName is the value the base class picks from the hostNames given to its
                    // constructor.
                    return URL(mapSourceType.protocol, this.hostName, mapSourceType.port, "$host$urlPath")
                }
            }
            tileSource.apply {
                setAlpha(USE_ONLINE_TILES)
                alphaValue = ALPHA_VALUE
                baseUrl = ""
                extension = ""
                name = mapSourceType.sourceName
                parallelRequestsLimit = mapSourceType.parallelRequestsLimit
                protocol = mapSourceType.protocol
                tileSize = TILE_SIZE
                zoomLevelMax = mapSourceType.zoomMax
                zoomLevelMin = mapSourceType.zoomMin
                userAgent = ua
            }
        }
    }

    /**
     * 读取.poly文件，提取行政区域边界坐标
     * @param polyFile .poly文件
     * @return List<LatLong> 行政区域边界的坐标点列表
     */
    private fun readPolyFile(polyFile: File): List<LatLong> {
        // Reads a polygon file in the common .poly text layout: a name line, a ring id line, then
        // one "longitude latitude" pair per line, up to END.
        val boundaryPoints = mutableListOf<LatLong>()

        // use closes the reader even if parsing throws. A missing file throws
        // FileNotFoundException, which reaches the catch in initMapView.
        BufferedReader(InputStreamReader(FileInputStream(polyFile), Charsets.UTF_8), 8 * 1024).use { reader ->
            reader.readLine()// 跳过第一行
            reader.readLine()// 跳过第二行

            // 提取坐标点，读到 END 为止
            var line: String? = reader.readLine()
            // Reading stops at the first END or at end of file, so only the first ring is read. An
            // empty file yields an empty list.
            while (line != null && line != "END") {

                // 按空格分割经纬度
                val coordinates = line.trim().split("\\s+".toRegex())
                // Blank lines split to a single empty token and are skipped, as are lines with
                // three or more tokens.
                if (coordinates.size == 2) {
                    val longitude = coordinates[0].toDoubleOrNull()
                    val latitude = coordinates[1].toDoubleOrNull()

                    if (longitude != null && latitude != null) {
                        // The file stores longitude first, so the values are swapped: the line
                        // "114.2 22.7" becomes LatLong(22.7, 114.2).
                        boundaryPoints.add(LatLong(latitude, longitude))
                    }
                }

                line = reader.readLine()
            }
        }

        return boundaryPoints
    }
}
