/*
 * Hosts an OpenLayers map page inside a WebView and wires it to the app's map UI. The create
 * factory builds a progress WebView, attaches it to the given container and registers the manager
 * with a lifecycle owner. Construction configures the WebView, exposes a JavaScript bridge and
 * loads the bundled page; when the page reports ready, map source, compass, scale bar and
 * current-point icon are set up, pending tasks are executed and the control buttons are wired. The
 * bridge turns map events from the page into Kotlin listener calls, and the map can be captured as
 * a bitmap through PixelCopy.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.ViewGroup
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.ScreenUtils
import com.valledor.common.webview.currentpoint.OpenLayersCurrentPointController
import com.valledor.common.webview.map.OpenLayersMapController
import com.valledor.common.webview.marker.OpenLayersMarkerController
import com.valledor.common.webview.polygon.OpenLayersPolygonController
import com.valledor.common.webview.polyline.OpenLayersPolylineController
import com.valledor.common.webview.terrainmap.OpenLayersTerrainMapController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.BaseMapViewManager
import com.valledor.rtksurvey.extensions.handleBackPress
import com.valledor.rtksurvey.extensions.initSettings
import com.valledor.rtksurvey.extensions.initWebViewClient
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.uiwidgets.ProgressWebView
import com.valledor.rtksurvey.utils.MapViewUtils

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from create. Each ImageView and FrameLayout
 * control pair is optional and defaults to null.
 */
class OpenLayersWebViewManager private constructor(
    override val context: Context,
    override val mapView: WebView,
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
    override val mapCameraLockContainer: FrameLayout? = null
) : BaseMapViewManager() {
    override val log: LogManager by logManager("OpenLayersWebViewManager")

    /**
     * Like the other size getters below, this is recomputed on every read by converting a
     * dimension resource with MapViewUtils, so nothing is cached.
     */
    override val compassHeight: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            context.resources.getDimension(R.dimen.map_view_compass_height)
        )

    override val compassMargin: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            context.resources.getDimension(R.dimen.map_view_compass_margin)
        )

    override val compassWidth: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            context.resources.getDimension(R.dimen.map_view_compass_height)
        )

    /**
     * Uses getDimensionPixelSize, which is already rounded to whole pixels, unlike the float
     * getDimension used by the other getters. The same value fills both halves, so the icon is
     * square.
     */
    override val currentPointIconSize: Pair<Int, Int>
        get() {
            val size = MapViewUtils.convertPixelForMapEngineInt(
                context,
                context.resources.getDimensionPixelSize(R.dimen.map_view_current_point_size_xs)
            )
            return Pair(size, size)
        }

    override val scaleBarBarMargin: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            context.resources.getDimension(R.dimen.dp_1)
        )

    override val scaleBarBarStrokeWidth: Float
        get() = MapViewUtils.convertPixelForMapEngineFloat(
            context,
            context.resources.getDimension(R.dimen.line_width_xs)
        )

    override val scaleBarBarWidth: Float
        get() = MapViewUtils.convertPixelForMapEngineFloat(
            context,
            context.resources.getDimension(R.dimen.scale_bar_bar_width)
        )

    override val scaleBarTextSize: Float
        get() = MapViewUtils.convertPixelForMapEngineFloat(
            context,
            context.resources.getDimension(R.dimen.text_size_m)
        )

    override val scaleBarTextStrokeWidth: Float
        get() = MapViewUtils.convertPixelForMapEngineFloat(
            context,
            context.resources.getDimension(R.dimen.line_width_xs)
        )

    override val scaleBarWidth: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            context.resources.getDimension(R.dimen.scale_bar_width)
        )

    override val statusBarHeight: Int
        get() = MapViewUtils.convertPixelForMapEngineInt(
            context,
            ScreenUtils.getStatusBarHeight(context)
        )

    /**
     * Each controller is created on first access, and all of them drive the same mapView.
     */
    override val currentPointController by lazy {
        OpenLayersCurrentPointController(mapView)
    }

    override val mapController by lazy { OpenLayersMapController(mapView) }
    override val markerController by lazy { OpenLayersMarkerController(mapView) }
    override val polylineController by lazy { OpenLayersPolylineController(mapView) }
    override val polygonController by lazy { OpenLayersPolygonController(mapView) }
    override val terrainMapController by lazy { OpenLayersTerrainMapController(mapView) }

    /**
     * This must stay declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, so moving it below would make initMapView register a null bridge.
     */
    private val jsInterface = JsInterface()

    /**
     * Runs during construction, so the page load begins as soon as the manager exists.
     */
    init {
        initMapView()
        observeViewModel()
    }

    /**
     * The isReady guard makes this setup run once even if the ready callback fires again. Pending
     * tasks run only after the source, compass, scale bar and icon have been initialized.
     */
    private fun onWebViewReady() {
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
        setupMBTilesServer()
    }

    /**
     * Bitmap.createBitmap throws for a zero width or height, so an unlaid-out WebView returns null
     * here instead.
     */
    override suspend fun captureViewContent(): Bitmap? {
        if (mapView.width == 0 || mapView.height == 0) {
            log.w("WebView has zero width or height")
            return null
        }
        val webViewCapture = WebViewCapture(context, mapView)
        return webViewCapture.captureWebViewContent()
    }

    override fun initMapView() {
        mapView.apply {
            // 初始化设置
            initSettings()
            // The client's ready callback is the only path into onWebViewReady.
            initWebViewClient(context) {
                onWebViewReady()
            }
            setOnKeyListener { _, keyCode, event ->
                handleBackPress(keyCode, event)
            }
            // Page scripts reach this object as window.Android. Only its @JavascriptInterface
            // methods can be called from them.
            addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)
            loadUrl(ASSETS_URL)
        }
    }

    /**
     * The WebView is detached from its parent and blanked before destroy(). After destroy() it
     * must not be touched again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.apply {
            (parent as? ViewGroup)?.removeView(this)
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            destroy()
        }
    }

    /**
     * Pausing the WebView suspends its page processing while the host is paused.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * The listener receives latitude first and longitude second. The bridge swaps the order that
     * the page sends.
     */
    override fun setOnCenterLocationChangedListener(listener: (Double, Double) -> Unit) {
        jsInterface.setOnCenterLocationChangedListener(listener)
    }

    override fun setOnMarkerClickListener(listener: (String) -> Unit) {
        jsInterface.setOnMarkerClickListener(listener)
    }

    /**
     * An inner class, so it can use the outer manager's log.
     */
    inner class WebViewCapture(
        private val context: Context,
        private val webView: WebView
    ) {


        /**
         * Posts the PixelCopy result back to the main thread.
         */
        private val handler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }

        /**
         * 获取Activity的Window
         */
        private fun getActivityWindow(context: Context): Window? {
            // Walks down the ContextWrapper chain to find an Activity. Returns null for contexts
            // with no Activity underneath, such as the application context, and the capture then
            // yields null.
            var currentContext = context
            while (currentContext is ContextWrapper) {
                if (currentContext is android.app.Activity) {
                    return currentContext.window
                }
                currentContext = currentContext.baseContext
            }
            return null
        }

        /**
         * 捕获WebView内容
         */
        suspend fun captureWebViewContent(): Bitmap? = withContext(Dispatchers.Main) {
            // 获取Activity的Window
            val window = getActivityWindow(context) ?: return@withContext null

            // 确保WebView处于可捕获内容的状态
            webView.post { webView.invalidate() }
            // 延迟一小段时间，让初始化生效
            delay(200)
            // 创建位图用于截图
            val bitmap = Bitmap.createBitmap(
                webView.width,
                webView.height,
                Bitmap.Config.ARGB_8888
            )

            // Suspends until the copy finishes. Each path resumes exactly once, from the callback
            // or from the catch.
            suspendCancellableCoroutine<Bitmap?> { continuation ->

                // 获取WebView在Window中的位置
                val location = IntArray(2)
                // PixelCopy on a Window expects window coordinates. For example, a 1080×1600
                // WebView at window position (0, 120) gives the rect (0, 120, 1080, 1720).
                webView.getLocationInWindow(location)

                val rect = Rect(
                    location[0],
                    location[1],
                    location[0] + webView.width,
                    location[1] + webView.height
                )

                // 使用PixelCopy API捕获指定区域
                try {
                    // The Window form of PixelCopy.request requires API level 26 or later.
                    PixelCopy.request(
                        window,
                        rect,
                        bitmap,
                        { copyResult ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                continuation.resume(bitmap)
                            } else {
                                continuation.resume(null)
                            }
                        },
                        handler
                    )
                } catch (e: Exception) {
                    e.message?.let {
                        log.e(it)
                    }
                    // Any failure to start the copy ends the capture with null rather than
                    // throwing to the caller.
                    continuation.resume(null)
                }
            }
        }
    }

    inner class JsInterface {
        /**
         * A one-shot gate so that only the first tiles-loaded event triggers camera lock setup.
         */
        private var isMapReady = false

        private var onCenterLocationChanged: ((Double, Double) -> Unit)? = null

        private var onMarkerClickListener: ((String) -> Unit)? = null

        /**
         * 获取地形分析i18n文本
         */
        @JavascriptInterface
        fun getTerrainAnalysisI18nTexts(): String {
            // Returns object-literal text with four keys, each filled from a localized string
            // resource at call time. The values are inserted unescaped between single quotes.
            return """
                {
                    'heightInfo': '${context.getString(R.string.terrain_analysis_height_info_title)}',
                    'targetHeight': '${context.getString(R.string.terrain_analysis_analysis_height_position)}',
                    'contourHeight': '${context.getString(R.string.terrain_analysis_height_info)}',
                    'heightDifference': '${context.getString(R.string.terrain_analysis_height_difference)}'
                }
            """.trimIndent()
        }
        /**
         * The page sends longitude then latitude. The listener is called with latitude first.
         */
        @JavascriptInterface
        fun onMapCenterChanged(longitude: Double, latitude: Double) {
            log.d("Map center changed: longitude=$longitude, latitude=$latitude")
            onCenterLocationChanged?.let {
                it.invoke(latitude, longitude)
            }
        }

        /**
         * 地图瓦片加载完成回调
         */
        @JavascriptInterface
        fun onMapTilesLoaded() {
            // Later tile loads pass straight through once isMapReady is set.
            if (!isMapReady) {
                log.d("Map tiles loaded successfully")
                isMapReady = true

                // Hands the camera lock setup from the bridge thread to the manager's coroutine
                // scope.
                scope.launch {
                    // 在这里可以执行额外的初始化工作
                    // 例如：初始化摄像机锁定等
                    setupMapCameraLock()
                }
            }
        }

        /**
         * Only logs the click if no marker listener is set.
         */
        @JavascriptInterface
        fun onMarkerClicked(id: String) {
            log.d("Marker clicked: id=$id")
            onMarkerClickListener?.let {
                it.invoke(id)
            }
        }

        /**
         * Setting a listener replaces any earlier one, so at most one of each kind is kept.
         */
        fun setOnCenterLocationChangedListener(listener: (Double, Double) -> Unit) {
            onCenterLocationChanged = listener
        }

        fun setOnMarkerClickListener(listener: (String) -> Unit) {
            onMarkerClickListener = listener
        }
    }

    companion object {
        /**
         * The page the WebView loads at construction.
         */
        private const val ASSETS_URL = "https://appassets.androidplatform.net/assets/index.html"
        /**
         * The global name under which the bridge appears in page scripts.
         */
        private const val JS_INTERFACE_NAME = "Android"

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
        ): OpenLayersWebViewManager {
            // The view has a circular progress indicator. It is added to the caller's container
            // before the manager starts loading the page into it.
            val mapView = ProgressWebView(context, progressStyle = ProgressWebView.ProgressStyle.CIRCULAR).apply {
                // 从其他容器移除
                (parent as? android.view.ViewGroup)?.removeView(this)

                container.addView(this)
            }

            return OpenLayersWebViewManager(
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
            ).also {
                // Registering the manager lets the owner's lifecycle events reach it. addObserver
                // requires the manager to be a LifecycleObserver, which BaseMapViewManager must
                // provide.
                lifecycleOwner.lifecycle.addObserver(it)
            }
        }
    }
}
