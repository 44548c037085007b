/*
 * Hosts a map page loaded from the app's assets in a WebView and routes every map command through
 * coroutine-based controllers. Construction configures the WebView, loads the page and starts
 * forwarding live position and heading updates. Until onPageFinished fires, each controller
 * command is held in a queue. Once the page finishes, the manager applies the stored tile source,
 * compass, scale and position icon, replays the queued commands and wires the locate and lens-lock
 * buttons. All work runs in one main-thread scope that is cancelled when the owning lifecycle is
 * destroyed.
 */
package com.valledor.rtksurvey.manager

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import com.valledor.common.base.createViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.common.webview.leaflet.currentpoint.CurrentPointController
import com.valledor.common.webview.leaflet.currentpoint.bean.CurrentPointIconConfig
import com.valledor.common.webview.leaflet.map.MapController
import com.valledor.common.webview.leaflet.map.bean.CompassOptions
import com.valledor.common.webview.leaflet.map.bean.MapSource
import com.valledor.common.webview.leaflet.map.bean.ScaleOptions
import com.valledor.common.webview.leaflet.marker.MarkerController
import com.valledor.common.webview.leaflet.polygon.PolygonController
import com.valledor.common.webview.leaflet.polyline.PolylineController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.viewmodel.GlobalSettingViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.util.Locale

/**
 * Instances come only from create, which also attaches the lifecycle observer. The two ImageViews
 * are optional, and each use of them is skipped when null.
 */
class MapWebViewManager private constructor(
    private val context: Context,
    private val wv: WebView,
    private val mapCurrentPositioning: ImageView? = null,
    private val mapLensLocks: ImageView? = null
) : LifecycleEventObserver {

    companion object {
        /**
         * Host and path must match the domain and the /assets/ handler set in initWVClientPath, so
         * this request is answered from the app's assets/index.html rather than the network.
         */
        private const val ASSETS_URL = "https://appassets.androidplatform.net/assets/index.html"
        private const val JS_INTERFACE_NAME = "Android"

        fun create(
            context: Context,
            wv: WebView,
            mapCurrentPositioning: ImageView? = null,
            mapLensLocks: ImageView? = null,
            lifecycleOwner: LifecycleOwner
        ): MapWebViewManager {
            // The application context is kept so the manager does not hold the caller's context;
            // the WebView still carries its own.
            val appContext = context.applicationContext
            val manager =
                MapWebViewManager(appContext, wv, mapCurrentPositioning, mapLensLocks).apply {
                    // Registering here lets onStateChanged cancel the scope on ON_DESTROY; without
                    // it, launched coroutines would outlive the screen.
                    lifecycleOwner.lifecycle.addObserver(this)
                }
            return manager
        }
    }

    /**
     * Set to true only in onWebViewReady and never reset; it decides whether executeOrEnqueue runs
     * work at once or queues it.
     */
    private var isWebViewReady = false
    /**
     * Main.immediate keeps every WebView call on the UI thread, and SupervisorJob keeps one failed
     * command from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private var mmkvStorage: MMKV = App.instance.getMMKV()
    private val unitViewModel by createViewModel(UnitViewModel::class.java)
    private val globalSettingViewModel by createViewModel(GlobalSettingViewModel::class.java)
    /**
     * Filled in arrival order while the page is loading and emptied by executePendingTasks.
     */
    private val pendingTasks = mutableListOf<suspend () -> Unit>()

    // Tries each registered path matcher in turn until one of them serves the request
    private fun handleInterceptRequest(
        assetLoader: WebViewAssetLoader,
        uri: Uri
    ): WebResourceResponse? {
        // Rules are tried in list order, and the first one that returns a response wins. Plain
        // http is served only when the loader allows it, and any scheme other than http or https
        // is never served.
        val response: WebResourceResponse? = assetLoader.shouldInterceptRequest(uri)
        // A null response lets WebView load the URL itself. The type override matches only paths
        // that end exactly in .js, so a request such as app.js?v=2 keeps whatever type the loader
        // chose.
        return response?.also {
            if (uri.toString().endsWith(".js")) it.mimeType = "text/javascript"
        }
    }

    //根据JavaScript请求本地资源的路径不同，同样注册哪个路径为JS的调用地址；
    private fun initWVClientPath(webView: WebView) {
        val domain = "appassets.androidplatform.net"
        val assetLoader = WebViewAssetLoader.Builder()
            .setDomain(domain)
            .setHttpAllowed(false)
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(webView.context))
            .build()
        // Installing this client replaces any earlier one. Both intercept overloads funnel into
        // handleInterceptRequest, so older and newer WebView versions are served the same way.
        webView.webViewClient = object : WebViewClientCompat() {
            //必须添加的函数，否则本地assets资源无法被捕获；
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                return handleInterceptRequest(assetLoader, request.url)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {
                return handleInterceptRequest(assetLoader, Uri.parse(url))
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Fires once per finished page load, so a reload repeats the whole setup in
                // onWebViewReady.
                this@MapWebViewManager.onWebViewReady()
            }
        }
    }

    /**
     * Suspends the caller until action has run on the receiver, then resumes it with the action's
     * result. When the page is ready, the task is launched in scope right away. Otherwise it waits
     * in pendingTasks, and the caller stays suspended until executePendingTasks runs it.
     */
    private suspend fun <T : Any, R> T.executeOrEnqueue(action: suspend T.() -> R): R =
        suspendCancellableCoroutine { continuation ->
            val task: suspend () -> Unit = {
                continuation.resume(action())
            }
            if (isWebViewReady) {
                scope.launch {
                    task()
                }
            } else {
                pendingTasks.add(task)
            }
        }

    /**
     * Runs queued tasks one after another in a single coroutine, each awaited before the next,
     * then empties the list. Tasks created after isWebViewReady is true never land here.
     */
    private fun executePendingTasks() {
        scope.launch {
            for (task in pendingTasks) {
                task()
            }
            pendingTasks.clear()
        }
    }

    /**
     * Only the key-down of Back is consumed, and only while the WebView has history; the page is
     * stepped back through JavaScript. In every other case, false lets the host handle the key.
     */
    private fun handleBackPress(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
                wv.loadUrl("javascript:window.history.back(-1)")
                return true
            }
        }
        return false
    }

    //初始化地图指南针；

    private fun initMapCompass() = executeMapController {
        toggleCompass(
            true, CompassOptions(
                CompassOptions.Position.TOP_RIGHT,
                context.resources.getDimensionPixelSize(R.dimen.dp_20)
            )
        )
    }

    /**
     * isMetric and isImperial come from the same unit value, so at most one is true. The color
     * mask keeps the RGB bits and drops alpha, so a color int 0xFF336699 becomes the string
     * #336699.
     */
    private fun initMapScale() = executeMapController {
        val scaleWidth = context.resources.getDimensionPixelSize(R.dimen.dp_35)
        val isMetric = unitViewModel.unitSystem.value == UnitConverter.UnitSystem.METRIC
        val isImperial = unitViewModel.unitSystem.value == UnitConverter.UnitSystem.IMPERIAL
        toggleScale(
            true,
            ScaleOptions(
                scaleWidth,
                isMetric,
                isImperial,
                ScaleOptions.Position.BOTTOM_LEFT,
                String.format(
                    Locale.CHINA,
                    "#%06X",
                    0xFFFFFF and context.getColor(R.color.white)
                ),
                fontSize = context.resources.getDimensionPixelSize(R.dimen.sp_6)
            )
        )
        // Runs after toggleScale inside the same queued action, so both calls reach the page in
        // this order.
        setScalePosition(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.dp_6),
            context.resources.getDimensionPixelSize(R.dimen.dp_6)
        )
    }

    private fun initMapSource() = executeMapController {
        // Falls back to TIANDITU_SATELLITE when no global setting is loaded or it holds no tile
        // source.
        val mapSource = globalSettingViewModel.globalSetting.value?.tileMapSource ?: MapSource.TIANDITU_SATELLITE
        switchMapSource(mapSource)
    }

    //初始化地图拖拉机图标
    private fun initMapTractorIcon() {
        // The anchor is the icon's center by integer division: a 17 by 19 pixel icon is anchored
        // at (8, 9).
        val iconSize = Pair(
            context.resources.getDimensionPixelSize(R.dimen.dp_17),
            context.resources.getDimensionPixelSize(R.dimen.dp_19)
        )
        executeCurrentPointController {
            switchTractorIcon(
                CurrentPointIconConfig(
                    "ic_arrow_location", iconSize,
                    Pair(iconSize.first / 2, iconSize.second / 2)
                )
            )
        }
        // Pushes the latest position and heading as soon as the icon is set. It reads the current
        // values directly rather than through the collector in observeViewModel.
        GlobalCoordinateManager.apply {
            this@MapWebViewManager.updateGeodeticCoordinate(
                currentGeodeticCoordinate.value,
                currentAzimuth.value.toDouble()
            )
        }

    }

    // 初始化WebView的配置，启用 JavaScript，允许 WebView 从文件 URL 加载本地文件等
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWVSetting(webView: WebView) {
        webView.settings.apply {
            //启用JavaScript功能
            javaScriptEnabled = true
            //页面通过 https 资源地址加载，file 协议页面不允许读取其他本地文件
            allowFileAccessFromFileURLs = false
            //file 协议页面不允许访问其他来源的资源
            allowUniversalAccessFromFileURLs = false
            //允许WebView访问本地文件系统
            allowFileAccess = true //允许WebView访问内容数据
            allowContentAccess = true
            // Lets the page use localStorage and sessionStorage.
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * Settings and the client are installed before loadUrl, so the very first request already has
     * JavaScript enabled and is answered from assets.
     */
    private fun initWebView() {
        initWVSetting(wv)
        initWVClientPath(wv)
        wv.loadUrl(ASSETS_URL)
        wv.setOnKeyListener { v, keyCode, event ->
            handleBackPress(v, keyCode, event)
        }

    }

    /**
     * Started from init, before the page is ready, so early position updates each become a queued
     * task. combine emits only after both flows have a value, then on every change of either, with
     * the azimuth widened to Double.
     */
    private fun observeViewModel() {
        scope.launch {
            val mapSettingWatcher = GlobalCoordinateManager.let {
                it.currentAzimuth.combine(
                    it.currentGeodeticCoordinate
                ) { azimuth, coordinate -> azimuth.toDouble() to coordinate }
            }
            mapSettingWatcher
                .collect { (azimuth, coordinate) ->
                    updateGeodeticCoordinate(coordinate, azimuth)
                }
        }
    }

    /**
     * Each controller is built on first use, inside the coroutine launched by the matching execute
     * function.
     */
    private val mapController by lazy { MapController(context, wv) }
    private val markerController by lazy { MarkerController(wv) }
    private val polylineController by lazy { PolylineController(wv) }
    private val polygonController by lazy { PolygonController(wv) }
    private val currentPointController by lazy { CurrentPointController(wv) }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below scope, pendingTasks
     * and the other fields that initWebView and observeViewModel reach.
     */
    init {
        initWebView()
        observeViewModel()
    }

    /**
     * The flag is set first so the setup calls below go straight to launch instead of the queue.
     * Commands queued during loading are replayed after these setup calls have been issued.
     */
    private fun onWebViewReady() {
        isWebViewReady = true
        initMapSource()
        initMapCompass()
        initMapScale()
        initMapTractorIcon()
        executePendingTasks()
        setupMapCurrentPositioning()
        setupMapLensLocks()
    }

    private fun setupMapCurrentPositioning() {
        mapCurrentPositioning?.apply {
            setOnClickListener {
                executeCurrentPointController {
                    panToCurrentTractorLocation()
                }
            }
        }
    }

    /**
     * The listener toggles the stored flag, saves it to MMKV, tells the map and swaps the icon. A
     * missing setting counts as locked, so the first tap without a loaded setting sends false,
     * meaning unlocked.
     */
    private fun setupMapLensLocks() {
        scope.launch {
            delay(300)
            mapLensLocks?.apply {
                setOnClickListener {
                    val enable = !(globalSettingViewModel.globalSetting.value?.isMapLensLocked ?: true)
                    globalSettingViewModel.setMapLensLocked(enable)
                    globalSettingViewModel.saveGlobalSetting(mmkvStorage)
                    executeMapController { setGlobalViewMode(enable) }
                    updateMapLensLocksVisualState(enable)
                }
                // On setup, the map and icon are brought in line with the stored state, again
                // treating a missing setting as locked.
                val initialLockState = globalSettingViewModel.globalSetting.value?.isMapLensLocked ?: true
                executeMapController { setGlobalViewMode(initialLockState) }
                updateMapLensLocksVisualState(initialLockState)
            }
        }
    }


    /**
     * Forwards latitude, longitude, height and heading to the current-point marker; like every
     * controller call, it is queued until the page is ready.
     */
    private fun updateGeodeticCoordinate(geodeticCoordinate: GeodeticCoordinate, azimuth: Double) =
        executeCurrentPointController {
            updateCurrentPointLocation(
                geodeticCoordinate.latitude,
                geodeticCoordinate.longitude,
                geodeticCoordinate.height,
                azimuth
            )
        }

    private fun updateMapLensLocksVisualState(isLocked: Boolean) {
        mapLensLocks?.apply {
            if (isLocked) setImageResource(R.drawable.ic_map_lens_lock) else setImageResource(R.drawable.ic_map_lens_unlock)
        }
    }


    /**
     * These member extensions expose the suspending, result-returning path and can be called only
     * where a MapWebViewManager is in scope. The execute*Controller functions below are
     * fire-and-forget wrappers over them.
     */
    suspend fun <R> CurrentPointController.execute(
        action: suspend CurrentPointController.() -> R
    ): R = executeOrEnqueue(action)


    suspend fun <R> MapController.execute(action: suspend MapController.() -> R): R =
        executeOrEnqueue(action)

    suspend fun <R> MarkerController.execute(action: suspend MarkerController.() -> R): R =
        executeOrEnqueue(action)

    suspend fun <R> PolygonController.execute(
        action: suspend PolygonController.() -> R
    ): R = executeOrEnqueue(action)

    suspend fun <R> PolylineController.execute(
        action: suspend PolylineController.() -> R
    ): R = executeOrEnqueue(action)

    /**
     * Returns at once; the action runs later in scope, and nothing is handed back to the caller.
     */
    fun executeCurrentPointController(action: suspend CurrentPointController.() -> Unit) {
        scope.launch {
            currentPointController.execute(action)
        }
    }


    fun executeMapController(action: suspend MapController.() -> Unit) {
        scope.launch {
            mapController.execute(action)
        }
    }

    fun executeMarkerController(action: suspend MarkerController.() -> Unit) {
        scope.launch {
            markerController.execute(action)
        }
    }

    fun executePolygonController(action: suspend PolygonController.() -> Unit) {
        scope.launch {
            polygonController.execute(action)
        }
    }

    fun executePolylineController(action: suspend PolylineController.() -> Unit) {
        scope.launch {
            polylineController.execute(action)
        }
    }


    /**
     * After cancel, each launch in scope is cancelled before it runs, so later execute calls do
     * nothing. Coroutines in scope that are still waiting on queued tasks are cancelled along with
     * it.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            scope.cancel()
            source.lifecycle.removeObserver(this@MapWebViewManager)
        }
    }

}
