/*
 * Sets up a Mapsforge MapView as the map behind the shared base manager. The factory creates the
 * view, adds it to a container, builds the manager and registers it as a lifecycle observer.
 * Construction runs initMapView, which configures the view, wires touch handling and then runs a
 * one-time readiness sequence. The feature controllers are created lazily. All of them share one
 * layer manager, and the map, current-point and terrain controllers also share one state manager.
 * Teardown shuts down the marker, polyline and map controllers before detaching and releasing the
 * view.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.BaseMapViewManager
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapsforgeLayerManager
import com.valledor.rtksurvey.mapview.component.setOnTouchWithHandlers
import com.valledor.rtksurvey.mapview.currentpoint.MapsforgeCurrentPointController
import com.valledor.rtksurvey.mapview.map.MapsforgeMapController
import com.valledor.rtksurvey.mapview.marker.MapsforgeMarkerController
import com.valledor.rtksurvey.mapview.polygon.MapsforgePolygonController
import com.valledor.rtksurvey.mapview.polyline.MapsforgePolylineController
import com.valledor.rtksurvey.mapview.terrainmap.MapsforgeTerrainMapController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.mapsforge.map.android.view.MapView

class MapsforgeMapViewManager private constructor(
    override val context: Context,
    override val mapView: MapView,
    override val config: MapViewConfigImpl,
    override val mapPinMode: ImageView? = null,
    override val mapPinModeContainer: FrameLayout? = null,
    override val mapViewMode: ImageView? = null,
    override val mapViewModeContainer: FrameLayout? = null,
    override val mapElementControl: ImageView? = null,
    override val mapElementControlContainer: FrameLayout? = null,
    override val mapCurrentPositioning: ImageView? = null,
    override val mapCurrentPositioningContainer: FrameLayout? = null,
    override val mapCameraLock: ImageView? = null,
    override val mapCameraLockContainer: FrameLayout? = null,
) : BaseMapViewManager() {
    override val log: LogManager by logManager("MapsforgeMapViewManager")

    /**
     * A single layer manager is handed to every controller below, so they all place their layers
     * on the same MapView.
     */
    private val mapsforgeLayerManager: MapsforgeLayerManager = MapsforgeLayerManager(mapView)
    /**
     * Map state that the map, current-point and terrain controllers read and update together.
     */
    private val mapStateManager: MapStateManager = MapStateManager()

    /**
     * Each controller is built on first access. Passing mapController and currentPointController
     * to the touch setup during construction forces those two into existence immediately.
     */
    override val mapController: MapsforgeMapController by lazy { MapsforgeMapController(context, mapView, mapsforgeLayerManager, mapStateManager) }
    override val markerController: MapsforgeMarkerController by lazy { MapsforgeMarkerController(context, mapView, mapsforgeLayerManager) }
    override val polylineController: MapsforgePolylineController by lazy { MapsforgePolylineController(mapView, mapsforgeLayerManager) }
    override val polygonController: MapsforgePolygonController by lazy { MapsforgePolygonController(mapView, mapsforgeLayerManager) }
    override val currentPointController: MapsforgeCurrentPointController by lazy { MapsforgeCurrentPointController(context, mapView, mapsforgeLayerManager, mapStateManager) }
    override val terrainMapController: MapsforgeTerrainMapController by lazy { MapsforgeTerrainMapController(context, mapView, mapsforgeLayerManager, mapStateManager) }

    /**
     * Runs after the property initializers above it, so the layer and state managers already exist
     * when initMapView reaches the lazy controllers.
     */
    init {
        /// Initialize the map view
        initMapView()
        /// Observe the view model
        observeViewModel()
    }

    /**
     * Inner class for capturing map content
     */
    inner class MapViewCapture(private val mapView: MapView) {

        /**
         * Capture map content as Bitmap (suspend function)
         */
        suspend fun captureMapViewContent(): Bitmap {
            // MapView.draw touches the view, so drawing is switched to the main thread. Callers
            // may therefore suspend from any dispatcher.
            return withContext(Dispatchers.Main) {
                // The bitmap matches the view's current size. Bitmap.createBitmap throws on a zero
                // dimension, which is why captureViewContent checks the size first.
                val bitmap =
                    Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                mapView.draw(canvas)
                bitmap
            }
        }
    }

    override suspend fun captureViewContent(): Bitmap? {
        // Before layout the view reports 0 for width or height, for example 0 by 0. In that case
        // the method logs a warning and returns null instead of attempting a capture.
        return if (mapView.width != 0 && mapView.height != 0) {
            val mapViewCapture = MapViewCapture(mapView)
            mapViewCapture.captureMapViewContent()
        } else {
            log.w("MapView has zero width or height")
            null
        }
    }

    override fun initMapView() {
        mapView.mapScaleBar.isVisible = true
        mapView.setBuiltInZoomControls(false)
        // Handing these two controllers to the touch handlers triggers their lazy construction
        // here.
        mapView.setOnTouchWithHandlers(mapController, currentPointController)
        // Readiness setup is called straight away during construction rather than after a layout
        // pass.
        onMapViewReady()
    }

    /**
     * Map initialization complete callback
     */
    private fun onMapViewReady() {
        // The isReady flag makes the whole setup sequence run at most once, even if initMapView is
        // invoked again.
        if (isReady) return
        isReady = true

        /**
         * Initialize map source
         */
        initMapSource()
        /**
         * Initialize compass
         */
        initMapCompass()
        /**
         * Initialize scale bar
         */
        initMapScaleBar()
        /**
         * Initialize the current point icon
         */
        initMapCurrentPointIcon()
        /**
         * Perform the task after the map is initialized
         */
        executePendingTasks()
        /**
         * Set button click events
         */
        setupMapViewMode()
        setupMapElementControl()
        setupMapCurrentPositioning()
        setupMapCameraLock()

        setupMBTilesServer()

    }

    /**
     * Controllers are shut down before the MapView is detached and destroyed. A lazy controller
     * that was never used gets constructed at this point only to be destroyed.
     */
    override fun onDestroy() {
        markerController.onDestroy()
        polylineController.onDestroy()
        mapController.onDestroy()
        // Any failure while detaching or in destroyAll is logged, and super.onDestroy still runs
        // afterwards.
        try {
            /// Remove the map view from its parent
            (mapView.parent as? ViewGroup)?.removeView(mapView)
            /// Release the map view's resources
            mapView.destroyAll()
        } catch (e: Exception) {
            log.e(e.message.toString())
        }
        super.onDestroy()
    }



    /**
     * Each listener is forwarded to its controller, and the first call constructs that controller
     * if it does not exist yet.
     */
    override fun setOnCenterLocationChangedListener(listener: (latitude: Double, longitude: Double) -> Unit) {
        mapController.setOnCenterLocationChangedListener(listener)
    }

    override fun setOnMarkerClickListener(listener: (id: String) -> Unit) {
        markerController.setOnMarkerClickListener(listener)
    }

    companion object {

        /**
         * Create a map instance
         * @param context Context Context
         * @param container ViewGroup Container
         * @param lifecycleOwner LifecycleOwner Lifecycle owner
         * @return MapsforgeMapViewManager Map view manager
         */
        fun create(
            context: Context,
            container: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            config: MapViewConfigImpl = MapViewConfigImpl(),
            mapPinMode: ImageView? = null,
            mapPinModeContainer: FrameLayout? = null,
            mapViewMode: ImageView? = null,
            mapViewModeContainer: FrameLayout? = null,
            mapElementControl: ImageView? = null,
            mapElementControlContainer: FrameLayout? = null,
            mapCurrentPositioning: ImageView? = null,
            mapCurrentPositioningContainer: FrameLayout? = null,
            mapCameraLock: ImageView? = null,
            mapCameraLockContainer: FrameLayout? = null,
        ): MapsforgeMapViewManager {
            // A freshly created view has no parent, so the removal on the next line does nothing
            // for it.
            val mapView = MapView(context)
            (mapView.parent as? ViewGroup)?.removeView(mapView)
            container.addView(mapView)
            val manager = MapsforgeMapViewManager(
                context,
                mapView,
                config,
                mapPinMode,
                mapPinModeContainer,
                mapViewMode,
                mapViewModeContainer,
                mapElementControl,
                mapElementControlContainer,
                mapCurrentPositioning,
                mapCurrentPositioningContainer,
                mapCameraLock,
                mapCameraLockContainer,
            )
            // Registration happens only after the constructor finishes, so the init setup has
            // completed before any lifecycle callback can reach the manager.
            lifecycleOwner.lifecycle.addObserver(manager)
            return manager
        }
    }
}
