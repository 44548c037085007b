/*
 * Manages a map view whose concrete map, controllers and buttons come from subclasses, sending all
 * controller work through a task queue. Work sent through the execute methods waits in
 * pendingTasks until isReady is true and executePendingTasks runs. When
 * config.enableForegroundOnlyDrawing is on, work also waits in foregroundTasks while the screen is
 * not resumed, and the next resume drains it. Lifecycle events drive onResume, onPause and
 * onDestroy; onDestroy clears both queues, stops the tile server and cancels the shared scope. The
 * init and setup methods apply global settings and config to the map source, scale bar, compass,
 * current-point icon and control buttons, and a settings observer starts or replaces a local
 * MBTiles server when the chosen tile file changes.
 */
package com.valledor.rtksurvey.base

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.CompassOptions
import com.valledor.common.bean.ControlPosition
import com.valledor.common.bean.CurrentPointIconConfig
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.common.bean.ScaleBarOptions
import com.valledor.common.interfaces.CurrentPointController
import com.valledor.common.interfaces.MapController
import com.valledor.common.interfaces.MarkerController
import com.valledor.common.interfaces.PolygonController
import com.valledor.common.interfaces.PolylineController
import com.valledor.common.interfaces.TerrainMapController
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.ColorUtils
import com.valledor.common.utils.ScreenUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.isZeroCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.interfaces.MapViewConfig
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MBTilesServer
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.tencent.mmkv.MMKV
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * Subclasses supply the context, config, map view, controllers and optional control views, and
 * must set isReady and call executePendingTasks once the map can take commands.
 */
abstract class BaseMapViewManager : MapViewManager, LifecycleEventObserver {
    /**
     * Open so subclasses can log under their own tag.
     */
    open val log: LogManager by logManager("BaseMapViewManager")
    /**
     * Store passed to saveGlobalSettings whenever a control button changes a setting.
     */
    val kv: MMKV = App.instance.getMMKV()

    abstract val context: Context
    abstract val config: MapViewConfigImpl

    /**
     * Typed as Any? so each subclass can hold whatever map widget it wraps.
     */
    abstract val mapView: Any?
    abstract val mapController: MapController
    abstract val markerController: MarkerController
    abstract val polylineController: PolylineController
    abstract val polygonController: PolygonController
    abstract val currentPointController: CurrentPointController
    abstract val terrainMapController: TerrainMapController

    abstract fun initMapView(): Unit

    /**
     * All control views are nullable; each setup method skips the views that are null, so a
     * subclass can leave out any button.
     */
    abstract val mapElementControl: ImageView?
    abstract val mapElementControlContainer: FrameLayout?
    abstract val mapPinMode: ImageView?
    abstract val mapPinModeContainer: FrameLayout?
    abstract val mapViewMode: ImageView?
    abstract val mapViewModeContainer: FrameLayout?
    abstract val mapCameraLock: ImageView?
    abstract val mapCameraLockContainer: FrameLayout?
    abstract val mapCurrentPositioning: ImageView?
    abstract val mapCurrentPositioningContainer: FrameLayout?
    val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    /**
     * Source of map source, view mode, camera lock and MBTiles file paths; every read falls back
     * to a default when the value is null.
     */
    val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    /**
     * Until this is true, executeOrEnqueue parks every action in pendingTasks instead of running
     * it.
     */
    var isReady: Boolean = false
    /**
     * Tasks queued before the map is ready. The list is synchronized, but the copy-then-clear in
     * executePendingTasks locks it explicitly because it is a compound step.
     */
    private val pendingTasks = Collections.synchronizedList(mutableListOf<suspend () -> Unit>())
    /**
     * Tasks held back while not resumed with foreground-only drawing on; drained by
     * executeForegroundTasks.
     */
    private val foregroundTasks = Collections.synchronizedList(mutableListOf<suspend () -> Unit>())
    /**
     * Set only by onResume and onPause, and read by shouldExecuteImmediately.
     */
    private var isResumed = false

    /**
     * Path the running MBTiles server serves; compared with new settings so the server restarts
     * only when the path really changes.
     */
    private var mbtilesFilePath: String? = null
    private var mbtilesFilePathObserver: Observer<GlobalSettingsBean>? = null
    private var mbtilesServer: MBTilesServer? = null

    /**
     * Main.immediate runs a launched block at once when the caller is already on the main thread.
     * SupervisorJob keeps one failing task from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    abstract suspend fun captureViewContent(): Bitmap?

    open fun onDestroy() {
        // Dropping queued tasks means their suspended callers never resume until the scope
        // cancellation below cancels them.
        pendingTasks.clear()
        foregroundTasks.clear()
        mbtilesFilePathObserver?.also {
            globalSettingsViewModel.globalSettings.removeObserver(it)
        }
        mbtilesFilePath = null
        mbtilesServer?.stop()
        mbtilesServer = null
        // After this, the scope is cancelled, so nothing launched on it through the execute
        // methods will run.
        scope.cancel()
    }

    open fun onPause() {
        isResumed = false
    }

    open fun onResume() {
        // The previous state is needed so that only a paused-to-resumed change drains the queue;
        // repeated resume calls do nothing.
        val wasResumed = isResumed
        isResumed = true
        if (!wasResumed && config.enableForegroundOnlyDrawing)
            scope.launch { executeForegroundTasks() }
    }

    /**
     * Handles lifecycle events once this manager is added as an observer of a lifecycle.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> {
                onPause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                onDestroy()
                // Unregisters itself so a destroyed lifecycle keeps no reference to this manager.
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    /**
     * Public teardown for callers that do not route lifecycle events; it runs the same cleanup as
     * ON_DESTROY.
     */
    override fun destroy() {
        onDestroy()
    }

    override fun panToCurrentPointLocation() {
        executeCurrentPointController { panToCurrentPointLocation() }
    }

    override fun updateMapSource() {
        initMapSource()
    }

    override fun updateScaleBar() {
        initMapScaleBar()
    }

    /**
     * The six executeXController methods return at once: each launches a coroutine that waits in
     * the queue if needed, then runs the action on that controller.
     */
    override fun executeMapController(action: suspend MapController.() -> Unit) {
        scope.launch {
            execute(mapController, action)
        }
    }

    override fun executeMarkerController(action: suspend MarkerController.() -> Unit) {
        scope.launch {
            execute(markerController, action)
        }
    }

    override fun executePolylineController(action: suspend PolylineController.() -> Unit) {
        scope.launch {
            execute(polylineController, action)
        }
    }

    override fun executePolygonController(action: suspend PolygonController.() -> Unit) {
        scope.launch {
            execute(polygonController, action)
        }
    }

    override fun executeCurrentPointController(action: suspend CurrentPointController.() -> Unit) {
        scope.launch {
            execute(currentPointController, action)
        }
    }

    override fun executeTerrainMapController(action: suspend TerrainMapController.() -> Unit) {
        scope.launch {
            execute(terrainMapController, action)
        }
    }

    /**
     * Suspending overloads, one per controller type, that all delegate to executeOrEnqueue. They
     * return the action's result once it has run, which may be after the map becomes ready or the
     * screen resumes.
     */
    suspend fun <R> execute(
        controller: MapController,
        action: suspend MapController.() -> R
    ): R = executeOrEnqueue(controller, action)

    suspend fun <R> execute(
        controller: MarkerController,
        action: suspend MarkerController.() -> R
    ): R = executeOrEnqueue(controller, action)

    suspend fun <R> execute(
        controller: PolylineController,
        action: suspend PolylineController.() -> R
    ): R = executeOrEnqueue(controller, action)

    suspend fun <R> execute(
        controller: PolygonController,
        action: suspend PolygonController.() -> R
    ): R = executeOrEnqueue(controller, action)

    suspend fun <R> execute(
        controller: CurrentPointController,
        action: suspend CurrentPointController.() -> R
    ): R = executeOrEnqueue(controller, action)

    suspend fun <R> execute(
        controller: TerrainMapController,
        action: suspend TerrainMapController.() -> R
    ): R = executeOrEnqueue(controller, action)

    // Runs the action right away when possible, otherwise queues it until the map is ready or in the foreground
    private suspend fun <T, R> executeOrEnqueue(target: T, action: suspend T.() -> R): R {
        // The caller stays suspended until executeTask resumes it with the action's result or its
        // exception. If the caller is cancelled while the task is queued, the task is taken out of
        // its queue so it never runs.
        return suspendCancellableCoroutine { continuation ->
            val executeTask: suspend () -> Unit = {
                try {
                    continuation.resume(target.action())
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            // Readiness is checked before foreground state, so tasks sent before the map is ready
            // always go to pendingTasks and only move to foregroundTasks later, when
            // executePendingTasks runs.
            if (!isReady) {
                pendingTasks.add(executeTask)
                continuation.invokeOnCancellation { pendingTasks.removeAll { it == executeTask } }
            } else if (shouldExecuteImmediately()) {
                // Runs in a new coroutine on the same scope, not inline, so the action runs
                // outside the suspendCancellableCoroutine block.
                scope.launch { executeTask() }
            } else {
                log.d("Activity not resumed, queuing task to foreground")
                foregroundTasks.add(executeTask)
                continuation.invokeOnCancellation { foregroundTasks.removeAll { it == executeTask } }
            }
        }
    }

    /**
     * Takes a snapshot under the lock and clears the queue, then runs tasks one by one outside the
     * lock. Tasks added meanwhile stay queued for a later call. For example, with 3 queued tasks
     * while paused under foreground-only drawing, all 3 move to foregroundTasks.
     */
    fun executePendingTasks() {
        scope.launch {
            val allTasks = mutableListOf<suspend () -> Unit>().apply {
                synchronized(pendingTasks) {
                    if (pendingTasks.isNotEmpty()) {
                        addAll(pendingTasks)
                        pendingTasks.clear()
                    }
                }
            }
            if (allTasks.isEmpty()) return@launch
            log.d("Executing ${allTasks.size} pending tasks")
            allTasks.forEach { task ->
                try {
                    // The check runs before each task, so a pause partway through sends the
                    // remaining tasks to the foreground queue.
                    if (shouldExecuteImmediately()) task()
                    else foregroundTasks.add(task)
                } catch (e: Exception) {
                    log.e("Error executing pending task", e)
                }
            }
        }
    }

    /**
     * Same snapshot-and-run pattern as executePendingTasks. Any task found not runnable is put
     * back into foregroundTasks for the next resume.
     */
    private fun executeForegroundTasks() {
        scope.launch {
            val allTasks = mutableListOf<suspend () -> Unit>().apply {
                synchronized(foregroundTasks) {
                    if (foregroundTasks.isNotEmpty()) {
                        addAll(foregroundTasks)
                        foregroundTasks.clear()
                    }
                }
            }
            if (allTasks.isEmpty()) return@launch
            log.d("Executing ${allTasks.size} foreground tasks")
            allTasks.forEach { task ->
                try {
                    if (shouldExecuteImmediately()) task()
                    else foregroundTasks.add(task)
                } catch (e: Exception) {
                    log.e("Error executing foreground task", e)
                }
            }
        }
    }

    /**
     * Each tap moves one step: NORTH_UP, HEADING_UP, OVERVIEW, TARGET_HEADING_UP, then back to
     * NORTH_UP.
     */
    private fun getNextMapViewMode(currentMode: MapViewMode) = when (currentMode) {
        MapViewMode.NORTH_UP -> MapViewMode.HEADING_UP
        MapViewMode.HEADING_UP -> MapViewMode.OVERVIEW
        MapViewMode.OVERVIEW -> MapViewMode.TARGET_HEADING_UP
        MapViewMode.TARGET_HEADING_UP -> MapViewMode.NORTH_UP
    }

    /**
     * Choice order is config.preferredMapSource, then the saved setting, then TIANDITU_SATELLITE.
     * The values are read inside the action, so they are the ones current when the task actually
     * runs.
     */
    fun initMapSource() {
        executeMapController {
            val mapSource =
                config.preferredMapSource ?: globalSettingsViewModel.globalSettings.value?.mapSource
                ?: MapSource.TIANDITU_SATELLITE
            toggleMapSource(mapSource)
        }
    }

    /**
     * Metric and imperial are each true only for the matching unit system, so any other system
     * turns both off.
     */
    open fun initMapScaleBar() {
        executeMapController {
            val maxWidth = scaleBarWidth
            val metric: Boolean = unitViewModel.unitSystem.value == UnitConverter.UnitSystem.METRIC
            val imperial: Boolean =
                unitViewModel.unitSystem.value == UnitConverter.UnitSystem.IMPERIAL
            val dynamicPosition = when (config.scaleBarOptions.position) {
                MapViewConfig.ScaleBarOptions.Position.TOP_LEFT -> ControlPosition.TOP_LEFT
                MapViewConfig.ScaleBarOptions.Position.TOP_RIGHT -> ControlPosition.TOP_RIGHT
                MapViewConfig.ScaleBarOptions.Position.BOTTOM_LEFT -> ControlPosition.BOTTOM_LEFT
                MapViewConfig.ScaleBarOptions.Position.BOTTOM_RIGHT -> ControlPosition.BOTTOM_RIGHT
            }
            val scaleBarOptions = ScaleBarOptions(
                maxWidth = maxWidth,
                metric = metric,
                imperial = imperial,
                position = dynamicPosition,
                textColor = ColorUtils.formatColorRGB(context, R.color.black),
                textSize = scaleBarTextSize,
                textStrokeColor = ColorUtils.formatColorRGB(context, R.color.white),
                textStrokeWidth = scaleBarTextStrokeWidth,
                barColor = ColorUtils.formatColorRGB(context, R.color.black),
                barWidth = scaleBarBarWidth,
                barStrokeColor = ColorUtils.formatColorRGB(context, R.color.white),
                barStrokeWidth = scaleBarBarStrokeWidth,
                backgroundColor = ColorUtils.formatColorARGB(context, R.color.white_70)
            )
            toggleScaleBar(true, scaleBarOptions)
            // Margins apply only on the two edges the bar is placed against. For example,
            // BOTTOM_RIGHT gives right and bottom equal to scaleBarBarMargin and top and left
            // equal to 0.
            val marginTop = if (listOf(
                    MapViewConfig.ScaleBarOptions.Position.TOP_LEFT,
                    MapViewConfig.ScaleBarOptions.Position.TOP_RIGHT
                ).contains(config.scaleBarOptions.position)
            ) scaleBarBarMargin else 0
            val marginRight = if (listOf(
                    MapViewConfig.ScaleBarOptions.Position.TOP_RIGHT,
                    MapViewConfig.ScaleBarOptions.Position.BOTTOM_RIGHT
                ).contains(config.scaleBarOptions.position)
            ) scaleBarBarMargin else 0
            val marginBottom = if (listOf(
                    MapViewConfig.ScaleBarOptions.Position.BOTTOM_LEFT,
                    MapViewConfig.ScaleBarOptions.Position.BOTTOM_RIGHT
                ).contains(config.scaleBarOptions.position)
            ) scaleBarBarMargin else 0
            val marginLeft = if (listOf(
                    MapViewConfig.ScaleBarOptions.Position.TOP_LEFT,
                    MapViewConfig.ScaleBarOptions.Position.BOTTOM_LEFT
                ).contains(config.scaleBarOptions.position)
            ) scaleBarBarMargin else 0
            setScaleBarPosition(marginTop, marginRight, marginBottom, marginLeft)
        }
    }

    /**
     * Maps the config position onto ControlPosition, enables the compass at that corner, then sets
     * its padding from the corner's edges.
     */
    open fun initMapCompass() {
        executeMapController {
            val dynamicPosition = when (config.compassOptions.position) {
                MapViewConfig.CompassOptions.Position.TOP_LEFT -> ControlPosition.TOP_LEFT
                MapViewConfig.CompassOptions.Position.TOP_RIGHT -> ControlPosition.TOP_RIGHT
                MapViewConfig.CompassOptions.Position.BOTTOM_LEFT -> ControlPosition.BOTTOM_LEFT
                MapViewConfig.CompassOptions.Position.BOTTOM_RIGHT -> ControlPosition.BOTTOM_RIGHT
            }
            val width = compassWidth
            val height = compassHeight
            val compassOptions = CompassOptions(dynamicPosition, width, height)
            toggleCompass(true, compassOptions)
            // The status bar height is added only to the top padding. For example, TOP_LEFT with
            // considerStatusBar gives top = statusBarHeight + compassMargin, left = compassMargin,
            // and right and bottom = 0.
            val statusBarOffset = if (config.compassOptions.considerStatusBar) statusBarHeight else 0
            val margin = compassMargin
            val paddingTop = if (listOf(
                    MapViewConfig.CompassOptions.Position.TOP_LEFT,
                    MapViewConfig.CompassOptions.Position.TOP_RIGHT
                ).contains(config.compassOptions.position)
            ) statusBarOffset + margin else 0
            val paddingRight = if (listOf(
                    MapViewConfig.CompassOptions.Position.TOP_RIGHT,
                    MapViewConfig.CompassOptions.Position.BOTTOM_RIGHT
                ).contains(config.compassOptions.position)
            ) margin else 0
            val paddingBottom = if (listOf(
                    MapViewConfig.CompassOptions.Position.BOTTOM_LEFT,
                    MapViewConfig.CompassOptions.Position.BOTTOM_RIGHT
                ).contains(config.compassOptions.position)
            ) margin else 0
            val paddingLeft = if (listOf(
                    MapViewConfig.CompassOptions.Position.TOP_LEFT,
                    MapViewConfig.CompassOptions.Position.BOTTOM_LEFT
                ).contains(config.compassOptions.position)
            ) margin else 0
            setCompassPosition(paddingTop, paddingRight, paddingBottom, paddingLeft)
        }
    }

    fun initMapCurrentPointIcon() {
        // Read once here, because the name config inside the lambda refers to the new icon config;
        // the manager's config is reached through this@BaseMapViewManager.
        val currentPointIconSize = currentPointIconSize
        executeCurrentPointController {
            val config = CurrentPointIconConfig(
                this@BaseMapViewManager.config.currentPointIconUrl,
                currentPointIconSize,
                Pair(currentPointIconSize.first / 2, currentPointIconSize.second / 2)
            )
            toggleCurrentPointIcon(config)
        }
        val globalCoordinateManager = GlobalCoordinateManager
        val currentCoordinate = globalCoordinateManager.currentGeodeticCoordinate.value
        val currentAzimuth = globalCoordinateManager.currentAzimuth.value.toDouble()
        // Pushes the last known position right away so the icon shows before observeViewModel
        // delivers updates.
        updateGeodeticCoordinate(currentCoordinate, currentAzimuth)
        if (!currentCoordinate.isZeroCoordinate) executeCurrentPointController {
            panToCurrentPointLocation()
        }
        else {
            log.d("Waiting for valid coordinate before panning to current location")
            // A zero coordinate means no fix yet. This waits for the first non-null, non-zero
            // coordinate, and take(1) makes it pan only once, then stop.
            globalCoordinateManager.currentGeodeticCoordinate.filterNotNull()
                .filter { !it.isZeroCoordinate }
                .take(1).onEach { executeCurrentPointController { panToCurrentPointLocation() } }
                .launchIn(scope)
        }
    }

    fun setupMapElementControl() {
        mapElementControl?.setImageResource(
            config.controlResources.mapElementControl
        )
    }

    /**
     * Does nothing when the container is null. Otherwise it applies the saved mode (default
     * NORTH_UP) and sets the button icon to match.
     */
    fun setupMapViewMode() {
        mapViewModeContainer?.also {
            val mapViewMode = globalSettingsViewModel.globalSettings.value?.mapViewMode
                ?: MapViewMode.NORTH_UP
            executeMapController { setViewMode(mapViewMode) }
            updateMapViewModeState(mapViewMode)
            it.setOnClickListener {
                // Reads the mode from settings on each tap, not from a captured value, so the
                // saved setting always drives the cycle.
                val currentMode = globalSettingsViewModel.globalSettings.value?.mapViewMode
                    ?: MapViewMode.NORTH_UP
                val newMode = getNextMapViewMode(currentMode)
                executeMapController { setViewMode(newMode) }
                updateMapViewModeState(newMode)
                globalSettingsViewModel.apply {
                    setMapViewMode(newMode)
                    // Persists the new mode to MMKV so it is kept after a restart.
                    saveGlobalSettings(kv)
                }
            }
        }
    }

    fun setupMapCameraLock() {
        // The camera is locked by default when no setting exists. The lock state maps onto the
        // controller's auto-center flag.
        val mapCameraLocked = globalSettingsViewModel.globalSettings.value?.isMapCameraLocked ?: true
        executeMapController { setAutoCenter(mapCameraLocked) }
        updateMapCameraLockState(mapCameraLocked)
        mapCameraLockContainer?.setOnClickListener {
            val currentLockState =
                globalSettingsViewModel.globalSettings.value?.isMapCameraLocked ?: true
            // Each tap flips the saved state, applies it, updates the icon and persists it.
            val newLockState = currentLockState.not()
            executeMapController { setAutoCenter(newLockState) }
            updateMapCameraLockState(newLockState)
            globalSettingsViewModel.apply {
                setMapCameraLocked(newLockState)
                saveGlobalSettings(kv)
            }
        }
    }

    fun setupMapCurrentPositioning() {
        mapCurrentPositioning?.setImageResource(
            config.controlResources.mapCurrentPositioning
        )
        mapCurrentPositioningContainer?.setOnClickListener {
            executeCurrentPointController { panToCurrentPointLocation() }
        }
    }

    /**
     * Removes any earlier observer first, so calling this again never leaves two observers
     * managing the server.
     */
    fun setupMBTilesServer() {
        mbtilesFilePathObserver?.also { globalSettingsViewModel.globalSettings.removeObserver(it) }
        val observer = Observer<GlobalSettingsBean> { settings ->
            val newFilePath = when (settings.mapSource) {
                MapSource.MBTILES_RASTER -> settings.mbtilesRasterFilePath
                MapSource.MBTILES_VECTOR -> settings.mbtilesVectorFilePath
                else -> null
            }
            if (newFilePath != mbtilesFilePath) {
                // The old server is stopped before a new one is created, since the new one reuses
                // the same fixed port.
                mbtilesServer?.stop()
                if (newFilePath != null) {
                    try {
                        val server = MBTilesServer(MBTILES_SERVER_PORT, newFilePath)
                        server.start(5000, false)
                        mbtilesServer = server
                        mbtilesFilePath = newFilePath
                        log.i("MBTiles server started with new file path: $newFilePath")
                    } catch (e: Exception) {
                        mbtilesServer = null
                        mbtilesFilePath = null
                        log.e("Failed to start MBTiles server, ${e.message}")
                    }
                } else {
                    mbtilesServer = null
                    mbtilesFilePath = null
                    log.i("MBTiles server stopped due to invalid file path")
                }
            }
        }
        // The context must be a LifecycleOwner, or this cast throws. The observer also stops on
        // its own when that owner is destroyed.
        globalSettingsViewModel.globalSettings.observe(context as LifecycleOwner, observer)
        mbtilesFilePathObserver = observer
    }

    fun observeViewModel() {
        scope.launch {
            val globalCoordinateManager = GlobalCoordinateManager
            // combine emits only after both flows have a value, then on every change of either
            // one, so each azimuth or position update redraws the current point.
            combine(
                globalCoordinateManager.currentAzimuth, globalCoordinateManager.currentGeodeticCoordinate
            ) { azimuth, coordinate ->
                Pair(azimuth, coordinate)
            }.collect { (azimuth, coordinate) ->
                updateGeodeticCoordinate(coordinate, azimuth.toDouble())
            }
        }
    }

    /**
     * Each call queues one current-point update with the azimuth as a Double; it does not suspend.
     */
    internal fun updateGeodeticCoordinate(
        coordinate: GeodeticCoordinate,
        azimuth: Double
    ) =
        executeCurrentPointController { updateCurrentPoint(this, coordinate, azimuth) }

    /**
     * Only changes the button icon; the camera itself is set through executeMapController.
     */
    private fun updateMapCameraLockState(isLocked: Boolean) {
        val lockResource = if (isLocked) config.controlResources.mapCameraLock
        else config.controlResources.mapCameraUnlock
        mapCameraLock?.setImageResource(lockResource)
    }

    private fun updateMapViewModeState(mode: MapViewMode) {
        when (mode) {
            MapViewMode.NORTH_UP -> mapViewMode?.setImageResource(
                config.controlResources.mapViewModeNorthUp
            )
            MapViewMode.HEADING_UP -> mapViewMode?.setImageResource(
                config.controlResources.mapViewModeHeadingUp
            )
            MapViewMode.OVERVIEW -> mapViewMode?.setImageResource(
                config.controlResources.mapViewModeOverview
            )
            MapViewMode.TARGET_HEADING_UP -> mapViewMode?.setImageResource(
                config.controlResources.mapViewModeTargetHeadingUp
            )
        }
    }

    /**
     * Without foreground-only drawing, this is always true; with it, tasks run only while resumed.
     */
    private fun shouldExecuteImmediately(): Boolean = when (config.enableForegroundOnlyDrawing) {
        true -> isResumed
        else -> true
    }

    /**
     * These getters read resources on every access, and subclasses may override them to resize or
     * reposition controls.
     */
    open val compassHeight get() = context.resources.getDimensionPixelSize(R.dimen.size_30)

    open val compassWidth get() = context.resources.getDimensionPixelSize(R.dimen.size_30)

    open val compassMargin get() = context.resources.getDimensionPixelSize(R.dimen.margin)

    /**
     * The icon is square: both sides use the same size_30 dimension in whole pixels.
     */
    open val currentPointIconSize: Pair<Int, Int> get() {
        val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.size_30)
        return Pair(dimensionPixelSize, dimensionPixelSize)
    }

    open val statusBarHeight: Int get() = ScreenUtils.getStatusBarHeight(context)

    /**
     * The Float getters use getDimension, which keeps fractions; the Int getters use
     * getDimensionPixelSize, which gives whole pixels.
     */
    open val scaleBarBarStrokeWidth: Float get() = context.resources.getDimension(R.dimen.stroke_width)

    open val scaleBarBarWidth: Float get() = context.resources.getDimension(R.dimen.dp_3)

    open val scaleBarTextSize: Float get() = context.resources.getDimension(R.dimen.text_size_10)

    open val scaleBarTextStrokeWidth: Float get() = context.resources.getDimension(R.dimen.dp_0_5)

    open val scaleBarWidth get() = context.resources.getDimensionPixelSize(R.dimen.dp_90)

    open val scaleBarBarMargin get() = context.resources.getDimensionPixelSize(R.dimen.margin)

    companion object {
        // Fixed local port for the MBTiles server. Every server started by setupMBTilesServer uses
        // it.
        const val MBTILES_SERVER_PORT = 3001
    }
}
