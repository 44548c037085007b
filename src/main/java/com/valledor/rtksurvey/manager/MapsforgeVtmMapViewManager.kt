/*
 * Creates a VTM MapView inside a caller's container and wraps it with lazily built controllers for
 * the map, markers, polylines, polygons, the current point and terrain. All of these controllers
 * draw through one layer manager made from the view's map, and the map, current-point and terrain
 * controllers also share one MapStateManager. Construction runs the ready sequence at once through
 * initMapView. Screenshots go through an inner helper that reads pixels on the GL thread and hands
 * the result back to the suspended caller on the main looper.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLException
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.BaseMapViewManager
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.mapview.component.MapStateManager
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmLayerManager
import com.valledor.rtksurvey.mapview.currentpoint.MapsforgeVtmCurrentPointController
import com.valledor.rtksurvey.mapview.map.MapsforgeVtmMapController
import com.valledor.rtksurvey.mapview.marker.MapsforgeVtmMarkerController
import com.valledor.rtksurvey.mapview.polygon.MapsforgeVtmPolygonController
import com.valledor.rtksurvey.mapview.polyline.MapsforgeVtmPolylineController
import com.valledor.rtksurvey.mapview.terrainmap.MapsforgeVtmTerrainMapController
import java.nio.IntBuffer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.oscim.android.MapView

/**
 * Mapsforge/VTM 地图视图管理器
 *
 * Mapsforge/VTM MapView manager that handles core map operations
 *
 * @property context 应用上下文（Application context）
 * @property mapView 地图视图实例（Map view instance）
 * @property config 地图配置实现类（Map config implementation class）
 */
class MapsforgeVtmMapViewManager private constructor(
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
    override val log: LogManager by logManager("MapsforgeVtmMapViewManager")

    /**
     * Has no initializer and is assigned in init before initMapView runs, so any lazy controller
     * built during the ready sequence already sees the layer manager.
     */
    private val mapsforgeVtmLayerManager: MapsforgeVtmLayerManager
    /**
     * Property initializers run in declaration order before the init block, so this exists before
     * any controller can be created.
     */
    private val mapStateManager = MapStateManager()

    /**
     * Lazy, so the controller is only created on first access; onDestroy touches this one, which
     * builds it then if it was never used.
     */
    override val mapController: MapsforgeVtmMapController by lazy {
        MapsforgeVtmMapController(context, mapView, mapsforgeVtmLayerManager, mapStateManager)
    }

    override val markerController: MapsforgeVtmMarkerController by lazy {
        MapsforgeVtmMarkerController(context, mapView, mapsforgeVtmLayerManager)
    }

    override val polylineController: MapsforgeVtmPolylineController by lazy {
        MapsforgeVtmPolylineController(context, mapView, mapsforgeVtmLayerManager)
    }

    override val polygonController: MapsforgeVtmPolygonController by lazy {
        MapsforgeVtmPolygonController(context, mapView, mapsforgeVtmLayerManager)
    }

    override val currentPointController: MapsforgeVtmCurrentPointController by lazy {
        MapsforgeVtmCurrentPointController(context, mapView, mapsforgeVtmLayerManager, mapStateManager)
    }

    override val terrainMapController: MapsforgeVtmTerrainMapController by lazy {
        MapsforgeVtmTerrainMapController(context, mapView, mapsforgeVtmLayerManager, mapStateManager)
    }

    /**
     * The order here matters: the layer manager must exist before initMapView, because the ready
     * sequence may reach the controllers that capture it.
     */
    init {
        mapsforgeVtmLayerManager = MapsforgeVtmLayerManager(mapView.map())
        initMapView()
        observeViewModel()
    }

    /**
     * isReady is set before the setup steps, so any later call returns immediately and the
     * sequence runs only once. Pending tasks run after the source, compass, scale bar and
     * current-point icon are set up, and before the button setups.
     */
    private fun onMapViewReady() {
        if (isReady) return

        isReady = true
        initMapSource()
        initMapCompass()
        initMapScaleBar()
        initMapCurrentPointIcon()
        executePendingTasks()
        setupMapViewMode()
        setupMapElementControl()
        setupMapCurrentPositioning()
        setupMapCameraLock()
        setupMBTilesServer()
    }

    /**
     * A view that has not been laid out yet has width or height 0; in that case this returns null
     * without queuing any GL work.
     */
    override suspend fun captureViewContent(): Bitmap? {
        return if (mapView.width != 0 && mapView.height != 0) {
            MapViewCapture(mapView).captureMapViewContent()
        } else {
            log.w("MapView has zero width or height")
            null
        }
    }

    override fun initMapView() {
        onMapViewReady()
    }

    /**
     * Only the marker, polyline and map controllers are destroyed here. Any exception from
     * detaching or destroying the view is logged, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        markerController.onDestroy()
        polylineController.onDestroy()
        mapController.onDestroy()

        //移除地图
        try {
            (mapView.parent as? ViewGroup)?.removeView(mapView)
            mapView.onDestroy()
        } catch (e: Exception) {
            log.e(e.message.toString())
        }

        super.onDestroy()
    }

    /**
     * The base class is paused first, then the GL view, then the map controller; onResume follows
     * the same order.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
        mapController.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        mapController.onResume()
    }

    override fun setOnCenterLocationChangedListener(listener: (Double, Double) -> Unit) {
        mapController.setOnCenterLocationChangedListener(listener)
    }

    override fun setOnMarkerClickListener(listener: (String) -> Unit) {
        markerController.setOnMarkerClickListener(listener)
    }

    /**
     * 地图视图捕获模块
     *
     * Map view capture module
     */
    inner class MapViewCapture(private val mapView: MapView) {
        /**
         * Used to resume the waiting coroutine on the main thread instead of on the GL render
         * thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * 从GL表面创建Bitmap
         *
         * Create Bitmap from GL surface
         */
        fun createBitmapFromGLSurface(width: Int, height: Int): Bitmap? {
            val currentEgl = EGLContext.getEGL() as EGL10
            val currentContext = currentEgl.eglGetCurrentContext()

            if (currentContext == EGL10.EGL_NO_CONTEXT) {
                return null
            }

            return try {
                val gl = currentContext.gl as GL10
                val pixelBuffer = IntBuffer.allocate(width * height)
                gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer)

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(pixelBuffer)

                flipBitmap(bitmap)
            } catch (e: GLException) {
                null
            }
        }

        /**
         * 翻转Bitmap
         *
         * Flip Bitmap
         */
        private fun flipBitmap(source: Bitmap): Bitmap {
            val matrix = Matrix()
            matrix.postScale(1f, -1f, source.width / 2f, source.height / 2f)

            return Bitmap.createBitmap(
                source, 0, 0, source.width, source.height, matrix, true
            )
        }

        /**
         * 捕获MapView内容
         *
         * Capture MapView content
         */
        suspend fun captureMapViewContent(): Bitmap? {
            return withContext(Dispatchers.Main) {
                suspendCancellableCoroutine { continuation ->
                    mapView.queueEvent {
                        try {
                            val bitmap = createBitmapFromGLSurface(mapView.width, mapView.height)
                            mainHandler.post {
                                continuation.resume(bitmap)
                            }
                        } catch (e: Exception) {
                            mainHandler.post {
                                continuation.resume(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The constructor is private, so create is the only way to build a manager. Every control
     * ImageView and container defaults to null.
     */
    companion object {

        /**
         * 创建 Mapsforge/VTM 地图视图管理器实例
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
            mapCameraLockContainer: FrameLayout? = null
        ): MapsforgeVtmMapViewManager {
            // 创建MapView实例
            val mapView = MapView(context)

            // 确保MapView没有父视图
            (mapView.parent as? ViewGroup)?.removeView(mapView)

            // 将MapView添加到容器中
            container.addView(mapView)

            // 创建MapsforgeVtmMapViewManager实例
            val mapViewManager = MapsforgeVtmMapViewManager(
                context = context,
                mapView = mapView,
                config = config,
                mapPinMode = mapPinMode,
                mapPinModeContainer = mapPinModeContainer,
                mapViewMode = mapViewMode,
                mapViewModeContainer = mapViewModeContainer,
                mapElementControl = mapElementControl,
                mapElementControlContainer = mapElementControlContainer,
                mapCurrentPositioning = mapCurrentPositioning,
                mapCurrentPositioningContainer = mapCurrentPositioningContainer,
                mapCameraLock = mapCameraLock,
                mapCameraLockContainer = mapCameraLockContainer
            )

            // 注册生命周期观察者
            lifecycleOwner.lifecycle.addObserver(mapViewManager)

            return mapViewManager
        }
    }
}
