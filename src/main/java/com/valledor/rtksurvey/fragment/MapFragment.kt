/*
 * Runs the map screen of a survey app. It has a map view whose engine is picked from global
 * settings, a swipeable pager of info pages with animated indicators, waypoint markers, a guidance
 * line to a chosen waypoint, and a GNSS track that is recorded continuously with running
 * statistics. The fragment splits the work among five inner helpers that share its binding, view
 * models and lifecycle scope. UIManager builds dialogs, listeners and the pager. MapManager
 * creates and rebuilds the engine-specific MapViewManager and drives pin mode and guidance.
 * WaypointManager turns waypoint lists into marker changes, and TrackManager turns each coordinate
 * snapshot into a validated, stored track point plus updated track totals. ViewModelObserver feeds
 * LiveData values into these helpers. The unit, project, coordinate-source and outdoor-navigation
 * handlers treat their first value only as a baseline. Waypoints that arrive before the map is
 * ready are held and drawn once initialization succeeds.
 */
package com.valledor.rtksurvey.fragment

import ando.file.selector.FileSelector
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.valledor.appmodule.base.BaseFragment
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.adapter.ViewPager2Adapter
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.helper.GeoHelper
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.AreaCalculator
import com.valledor.common.utils.ColorUtils
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.ViewPager2Utils
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.bean.OutdoorNavDataItemsNumber
import com.valledor.rtksurvey.bean.OutdoorNavLineColor
import com.valledor.rtksurvey.bean.OutdoorNavLineStyle
import com.valledor.rtksurvey.bean.OutdoorNavLineWidth
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.bean.ValidationResult
import com.valledor.rtksurvey.databinding.FragmentMapBinding
import com.valledor.rtksurvey.dialog.MapSettingsDialog
import com.valledor.rtksurvey.dialog.OutdoorNavLineColorSettingsDialog
import com.valledor.rtksurvey.dialog.OutdoorNavLineStyleSettingsDialog
import com.valledor.rtksurvey.dialog.OutdoorNavLineTypeSettingsDialog
import com.valledor.rtksurvey.dialog.OutdoorNavLineWidthSettingsDialog
import com.valledor.rtksurvey.dialog.OutdoorNavSettingsDialog
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapsforgeMapViewManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.manager.MapsforgeVtmMapViewManager
import com.valledor.rtksurvey.manager.OpenLayersWebViewManager
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.MapViewModel
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import java.text.DecimalFormat
import java.time.Instant
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Each helper below is created as a field when the fragment is constructed, so the helpers can
 * call one another through these fields from the first lifecycle callback onward. View models are
 * reached through their delegates, which resolve on first access.
 */
class MapFragment : BaseFragment<FragmentMapBinding>() {
    /**
     * Created lazily on first access with the fragment's lifecycleOwner. Every dialog is
     * registered under one of the companion object's string keys in initDialogs, and showDialog or
     * getDialog must use that same key.
     */
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * The only view model here obtained through the fragment-scoped viewModels() delegate; the
     * others come from createViewModel with their class. Its fragments LiveData drives the pager
     * pages, and its current value is read again when page heights are measured.
     */
    internal val mapViewModel: MapViewModel by viewModels()
    internal val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    internal val waypointBoxViewModel: WaypointBoxViewModel by createViewModel(WaypointBoxViewModel::class.java)
    internal val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)
    internal val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * Read only when track points are created, to copy the current coordinate system into each
     * point.
     */
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    internal val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)
    /**
     * Supplies the GNSS data copied into each track point.
     */
    private val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * MapManager and TrackManager are internal so other code in the module can reach them, while
     * the UI, waypoint and observer helpers stay private to this fragment.
     */
    private val uiManager = UIManager()
    internal val mapManager = MapManager()
    private val waypointManager = WaypointManager()
    internal val trackManager = TrackManager()
    private val viewModelObserver = ViewModelObserver()

    /**
     * Track recording is launched before the observers are attached. The project,
     * coordinate-source and settings observers attached next only restart recording when a later
     * value differs from the first one they see.
     */
    override fun initData() {
        trackManager.init()
        viewModelObserver.observeViewModels()
    }

    /**
     * Dialogs and listeners are registered first. Map creation is only scheduled here; it runs
     * later, after layout and when the main thread's queue goes idle.
     */
    override fun initView() {
        uiManager.initUI()
        mapManager.initMap()
    }

    /**
     * Order matters. The track is saved while it still holds its point count, recording is then
     * cancelled so no further snapshot adds points, and finally a track with fewer than two points
     * is removed. The save and the removal test the same two-point threshold, so a track takes
     * exactly one of the two paths.
     */
    override fun onDestroy() {
        super.onDestroy()
        trackManager.saveTrackToDatabase()
        // 停止轨迹记录，取消协程任务
        trackManager.stopTrackRecord()
        // 检查并删除轨迹点数量小于 2 的轨迹
        trackManager.checkAndRemoveEmptyTrack()
    }

    /**
     * Returns null when safeBindingExecute does not run its block, because llContent keeps its
     * initial null in that case.
     */
    fun getLlContent(): LinearLayout? {
        var llContent: LinearLayout? = null
        safeBindingExecute { llContent = this.llContent }
        return llContent
    }

    /**
     * Null when no dialog is registered under MAP_SETTINGS_DIALOG or when the registered one is
     * not a MapSettingsDialog.
     */
    fun getMapSettingsDialogFileSelector(): FileSelector? {
        return (dialogManager.getDialog(MAP_SETTINGS_DIALOG) as? MapSettingsDialog)?.fileSelector
    }

    fun cancelPinMode() {
        mapManager.cancelPinMode()
    }

    /**
     * The callback receives longitude first and latitude second. This matches both call sites in
     * MapManager: the map-centre listener and the pin-mode marker click.
     */
    fun setOnLocationSelectedCallback(callback: (Double, Double) -> Unit) {
        mapManager.setOnLocationSelectedCallback(callback)
    }

    fun setOnPinModeChangedCallback(callback: (Boolean) -> Unit) {
        mapManager.setOnPinModeChangedCallback(callback)
    }

    /**
     * Shows the exit-navigation button. The button's own click listener hides it again and ends
     * guidance.
     */
    fun startGuidance(waypointEntity: WaypointEntity) {
        mapManager.startGuidance(waypointEntity)
        binding.cbvExitNav.visibility = View.VISIBLE
    }

    /**
     * Holds the indicator views in the same order they are added to llPageIndicator, so an
     * indicator's list index equals its page index.
     */
    inner class UIManager {
        private val indicators = mutableListOf<View>()

        /**
         * Whether this is initialized decides whether setupViewPagerAdapter builds the pager or
         * only swaps its page list.
         */
        private lateinit var viewPager2Adapter: ViewPager2Adapter

        fun initUI() {
            initDialogs()
            initListeners()
        }

        /**
         * Each dialog is created once and registered under its companion key, and later showDialog
         * calls reuse these instances. The line-type and outdoor-nav settings dialogs also receive
         * dialogManager itself.
         */
        fun initDialogs() {
            dialogManager.apply {
                addDialog(
                    OUTDOOR_NAV_SETTINGS_DIALOG,
                    createOutdoorNavSettingsDialog()
                )
                addDialog(
                    OUTDOOR_NAV_DATA_ITEMS_NUMBER_SETTINGS_DIALOG,
                    createOutdoorNavDataItemsNumberSettingsDialog()
                )
                addDialog(
                    OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG,
                    createOutdoorNavLineTypeSettingsDialog()
                )
                addDialog(
                    OUTDOOR_NAV_LINE_COLOR_SETTINGS_DIALOG,
                    createOutdoorNavLineColorSettingsDialog()
                )
                addDialog(
                    OUTDOOR_NAV_LINE_WIDTH_SETTINGS_DIALOG,
                    createOutdoorNavLineWidthSettingsDialog()
                )
                addDialog(
                    OUTDOOR_NAV_LINE_STYLE_SETTINGS_DIALOG,
                    createOutdoorNavLineStyleSettingsDialog()
                )
                addDialog(
                    MAP_SETTINGS_DIALOG,
                    createMapSettingsDialog()
                )
            }
        }

        /**
         * The lambdas ignore their view argument. Each button either forwards to MapManager or
         * opens a dialog by key.
         */
        private fun initListeners() {
            binding.layoutMapPinMode.flMapPinMode.setOnClickListener { view ->
                mapManager.togglePinMode()
            }
            binding.layoutMapElementControl.flMapElementControl.setOnClickListener { view ->
                dialogManager.showDialog(OUTDOOR_NAV_SETTINGS_DIALOG)
            }
            binding.layoutMapSettings.flMapSettings.setOnClickListener { view ->
                dialogManager.showDialog(MAP_SETTINGS_DIALOG)
            }
            // cancelPinMode runs first and does nothing when pin mode is off. exitGuidance uses
            // its default clearWaypoint = true, so the waypoint is forgotten and a later
            // restartGuidance, such as one after a line-style change, draws no line.
            binding.cbvExitNav.setClickListener {
                mapManager.cancelPinMode()
                mapManager.exitGuidance()
                binding.cbvExitNav.visibility = View.GONE
                binding.vpContent.visibility = View.VISIBLE
            }
        }

        /**
         * The first call builds the adapter and registers the page-change callback once. Later
         * emissions of the fragment list only hand the new list to the existing adapter, so the
         * callback is never registered twice. Indicators are rebuilt on every call to match the
         * new page count.
         */
        fun setupViewPagerAdapter(fragments: List<Fragment>) {
            if (!::viewPager2Adapter.isInitialized) {
                viewPager2Adapter = ViewPager2Adapter(this@MapFragment, fragments)
                binding.vpContent.apply {
                    adapter = viewPager2Adapter
                    registerOnPageChangeCallback(createPageChangeCallback())
                    // Keeps as many offscreen pages as there are fragments, so every page stays
                    // attached and its view can be measured when it is selected.
                    offscreenPageLimit = fragments.size
                    ViewPager2Utils.disableOverScrollMode(this)
                }
            } else
                viewPager2Adapter.updateFragments(fragments)

            setupIndicators(fragments.size)
        }

        private fun createMapSettingsDialog(): MapSettingsDialog {
            return MapSettingsDialog(_context)
        }

        /**
         * Options are the numeric values of OutdoorNavDataItemsNumber in declaration order, turned
         * into strings, so option index i corresponds to entries[i].
         */
        private fun createOutdoorNavDataItemsNumberSettingsDialog(): RadioDialog {
            return RadioDialog.Builder(_context)
                .setOptions(OutdoorNavDataItemsNumber.entries.map { it.value.toString() })
                .setNegativeButton(getString(R.string.txt_text_cancel))
                .setPositiveButton(getString(R.string.txt_text_save))
                .setNegativeButtonTextColor(_context.getColor(R.color.color_primary))
                .setPositiveButtonTextColor(_context.getColor(R.color.color_primary))
                .build()
        }

        private fun createOutdoorNavLineColorSettingsDialog(): OutdoorNavLineColorSettingsDialog {
            return OutdoorNavLineColorSettingsDialog(_context)
        }

        private fun createOutdoorNavLineStyleSettingsDialog(): OutdoorNavLineStyleSettingsDialog {
            return OutdoorNavLineStyleSettingsDialog(_context)
        }

        private fun createOutdoorNavLineTypeSettingsDialog(): OutdoorNavLineTypeSettingsDialog {
            return OutdoorNavLineTypeSettingsDialog(_context, dialogManager)
        }

        private fun createOutdoorNavLineWidthSettingsDialog(): OutdoorNavLineWidthSettingsDialog {
            return OutdoorNavLineWidthSettingsDialog(_context)
        }

        private fun createOutdoorNavSettingsDialog(): OutdoorNavSettingsDialog {
            return OutdoorNavSettingsDialog(_context, dialogManager)
        }

        // 创建页面切换回调
        private fun createPageChangeCallback(): ViewPager2.OnPageChangeCallback {
            return object : ViewPager2.OnPageChangeCallback() {
                /**
                 * During a swipe, position is the index of the page at the left edge, and
                 * positionOffset runs from 0 to 1 as the next page slides in. Both go straight to
                 * the indicator interpolation on every scroll frame.
                 */
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    updateIndicatorsWithProgress(position, positionOffset)
                }

                /**
                 * Once a page settles, the pager's height animates to that page's measured content
                 * height. If the position has no fragment, or the fragment has no view yet,
                 * getOrNull and the safe calls make this do nothing.
                 */
                override fun onPageSelected(position: Int) {
                    measureAndUpdateViewPager2Height(
                        mapViewModel.fragments.value?.getOrNull(position)?.view,
                        binding.vpContent
                    )
                }
            }
        }

        // 设置指示器（线条）
        private fun setupIndicators(count: Int) {
            // The layout's children and the indicators list are cleared together, so the list and
            // the views stay index-aligned after a rebuild.
            binding.llPageIndicator.removeAllViews()
            indicators.clear()

            // 指示器大小设置
            val indicatorSize = resources.getDimensionPixelSize(R.dimen.map_indicator_size)
            // Spacing is read from the same dimension as the indicator size, so the gap between
            // two dots equals one dot's size.
            val indicatorSpacing = resources.getDimensionPixelSize(R.dimen.map_indicator_size)

            for (i in 0 until count) {
                val indicator = View(_context)
                val paramsIndicator = LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
                    // Only indicators after the first get a start margin, so the row has no
                    // leading gap.
                    if (i > 0) marginStart = indicatorSpacing
                }
                indicator.layoutParams = paramsIndicator
                // 设置指示器背景
                indicator.setBackgroundResource(R.drawable.map_indicator_circle)
                indicators.add(indicator)

                binding.llPageIndicator.addView(indicator)
            }

            // 初始化第一个指示器为当前选中状态
            if (indicators.isNotEmpty()) {
                // Draws page 0 as selected with no swipe in progress. With zero pages the list is
                // empty and nothing is drawn.
                updateIndicatorsWithProgress(0, 0f)
            }
        }

        // 根据进度更新指示器状态
        fun updateIndicatorsWithProgress(position: Int, positionOffset: Float) {
            // 指示器大小设置
            val selectedSize = resources.getDimensionPixelSize(R.dimen.map_indicator_selected_size)
            // normalHeight and normalSize read the same resource, so in the formulas below the
            // height terms reduce to the normal size and only the width changes between states.
            val normalHeight = resources.getDimensionPixelSize(R.dimen.map_indicator_size)
            val normalSize = resources.getDimensionPixelSize(R.dimen.map_indicator_size)

            indicators.forEachIndexed { index, indicator ->
                val params = indicator.layoutParams as LinearLayout.LayoutParams

                when (index) {
                    // The page being left shrinks linearly from selected to normal width. With a
                    // selected size of 24 px and a normal size of 8 px, an offset of 0.25 gives 24
                    // - 16 × 0.25 = 20 px, and its colour progress is 1 - offset.
                    position -> {
                        // 当前页面指示器，随着滑动逐渐恢复为正常大小
                        val width = (selectedSize - (selectedSize - normalSize) * positionOffset).toInt()
                        val height = (normalHeight - (normalHeight - normalSize) * positionOffset).toInt()

                        params.width = width
                        params.height = height
                        indicator.layoutParams = params

                        // 逐渐恢复背景颜色
                        updateIndicatorBackground(indicator, 1f - positionOffset)
                    }
                    // This mirrors the branch above: the page to the right grows from normal to
                    // selected width. With the same sizes and offset 0.25 it becomes 8 + 16 × 0.25
                    // = 12 px, so the two widths always add up to the selected plus the normal
                    // size.
                    position + 1 -> {
                        // 下一页指示器，随着滑动逐渐变为选中状态
                        val width = (normalSize + (selectedSize - normalSize) * positionOffset).toInt()
                        val height = (normalSize + (normalHeight - normalSize) * positionOffset).toInt()

                        params.width = width
                        params.height = height
                        indicator.layoutParams = params

                        // 逐渐变为选中颜色
                        updateIndicatorBackground(indicator, positionOffset)
                    }
                    else -> {
                        // 其他指示器保持正常大小和颜色
                        params.width = normalSize
                        params.height = normalSize
                        indicator.layoutParams = params
                        // Resetting to the circle drawable discards any interpolated
                        // GradientDrawable left from an earlier swipe. Only the two dots involved
                        // in the current swipe carry a blended colour.
                        indicator.setBackgroundResource(R.drawable.map_indicator_circle)
                    }
                }
            }
        }

        // 更新指示器背景颜色
        private fun updateIndicatorBackground(indicator: View, selectedProgress: Float) {
            // 选中状态颜色
            val selectedColor = ContextCompat.getColor(_context, R.color.indicator_selected)
            // 正常状态颜色
            val normalColor = ContextCompat.getColor(_context, R.color.indicator_normal)

            // 根据进度计算当前颜色
            val currentColor = ColorUtils.interpolateColor(normalColor, selectedColor, selectedProgress)

            // 创建动态背景
            val drawable = GradientDrawable().apply {
                // A fresh drawable is built on each call, which happens for two dots on every
                // scroll frame. Its colour is blended between the normal and selected colours by
                // selectedProgress, and its corners are rounded by the spacing_8 dimension.
                shape = GradientDrawable.RECTANGLE
                setColor(currentColor)
                cornerRadius = resources.getDimensionPixelSize(R.dimen.spacing_8).toFloat()
            }

            indicator.background = drawable
        }

        /**
         * Animates from the pager's current height to targetHeight over 300 ms. Each animated
         * value is written into the layout params, so the pager is laid out again on every frame.
         */
        private fun ViewPager2.animateHeightTo(targetHeight: Int) {
            ValueAnimator.ofInt(height, targetHeight).apply {
                duration = 300
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    this@animateHeightTo.updateLayoutParams { this.height = height }
                }
                start()
            }
        }

        // 测量并更新 ViewPager2 的高度
        fun measureAndUpdateViewPager2Height(fragmentView: View?, viewPager2View: ViewPager2) {
            // Does nothing for a null view. The work is posted so it runs after pending layout,
            // when width holds the laid-out width. The view is then measured at exactly that width
            // with unbounded height, so measuredHeight is the height its content asks for, and
            // that becomes the pager's target height.
            fragmentView?.apply {
                post {
                    // 重新测量 fragmentView 的高度
                    measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // 获取测量后的新高度
                    val newHeight = measuredHeight

                    // 启动动画
                    viewPager2View.animateHeightTo(newHeight)
                }
            }
        }
    }

    /**
     * Owns the engine-specific MapViewManager and everything tied to it: the initialization state,
     * pin mode, the guidance line, and the last-seen settings used to detect changes.
     */
    inner class MapManager {
        /**
         * Last settings applied; each is null until its first emission arrives, which is what lets
         * the change handlers skip their first call.
         */
        private var currentMapSettings: MapSettings? = null
        private var currentOutdoorNavSettingsForDataItemsNumber: OutdoorNavSettingsForDataItemsNumber? = null
        private var currentOutdoorNavSettingsForNavigationLine: OutdoorNavSettingsForNavigationLine? = null
        /**
         * Read by the marker click listener to choose between reporting a location and handing the
         * marker to the non-pin handler.
         */
        internal var currentPinMode: Boolean = false
        private var currentUnitSystem: UnitConverter.UnitSystem? = null
        /**
         * Coroutine that collects coordinate snapshots to redraw the guidance line. It is replaced
         * on each startGuidance and cancelled by exitGuidance.
         */
        private var guidanceJob: Job? = null
        /**
         * Kept when exitGuidance is called with false, so restartGuidance can rebuild the line
         * after a map rebuild or a line-style change.
         */
        private var guidanceWaypoint: WaypointEntity? = null
        /**
         * Pending or running map creation. It is cancelled before a new attempt and before the
         * engine is destroyed in handleGlobalSettingsChange.
         */
        private var initializeMapJob: Job? = null
        /**
         * Assigned only once a manager has been created. While it is null, the marker and line
         * styles passed to the controllers are null too.
         */
        var mapDrawingOptions: MapDrawingOptions? = null
            internal set
        var mapViewManager: MapViewManager? = null
            internal set
        internal var onLocationSelected: ((Double, Double) -> Unit)? = null
        private var onPinModeChanged: ((Boolean) -> Unit)? = null
        /**
         * One shared id means at most one guidance line exists. Each update removes the line under
         * this id and adds it again.
         */
        internal val GUIDANCE_LINE_ID = "GUIDANCE_LINE_ID"
        /**
         * Moves from UNINITIALIZED to INITIALIZING to INITIALIZED during initMapWebViewManager. It
         * goes back to UNINITIALIZED on failure or when the engine is torn down for a rebuild.
         */
        internal var mapState: MapState = MapState.UNINITIALIZED
        internal val geoHelper = GeoHelper.createInstance()
        /**
         * Formats to two decimals, so 12.3456 becomes 12.35.
         */
        internal val distanceFormatter = DecimalFormat("0.00")

        // 设置/取消 Pin 点选择模式的回调
        fun setOnPinModeChangedCallback(callback: (Boolean) -> Unit) {
            onPinModeChanged = callback
        }

        fun setOnLocationSelectedCallback(callback: (Double, Double) -> Unit) {
            onLocationSelected = callback
        }

        /**
         * Stops any previous guidance first, keeping the old waypoint only until it is overwritten
         * on the next line. The line is first drawn from the destination to itself as a
         * zero-length line and is replaced from the first snapshot onward. polylineOptions is
         * captured once here, so a style change shows only after restartGuidance runs this method
         * again.
         */
        fun startGuidance(waypointData: WaypointEntity) {
            // 退出导航
            exitGuidance(false)
            // 设置当前导航点位
            guidanceWaypoint = waypointData

            // 计算目标位置
            val destination = GeoJson.Point(
                LatLonBean(
                    lat = waypointData.currentGeodeticLatitude,
                    lng = waypointData.currentGeodeticLongitude
                )
            )
            // 创建导航路径折线配置
            val polylineOptions = mapDrawingOptions?.createNavigationLinePolylineOptions()

            // 在地图上创建导航路径折线
            mapViewManager?.executePolylineController { controller ->
                controller.addConnectionLine(GUIDANCE_LINE_ID, destination, destination, polylineOptions)
            }

            // 启动定位监听，实时更新导航路径
            guidanceJob = lifecycleScope.launch {
                // Each new snapshot replaces the line with one from the current position to the
                // fixed destination. Collection lasts until guidanceJob is cancelled or the
                // lifecycle scope ends.
                GlobalCoordinateManager.coordinateSnapshot.collect { snapshot ->
                    val currentPoint = GeoJson.Point(
                        LatLonBean(
                            lat = snapshot.currentGeodetic.latitude,
                            lng = snapshot.currentGeodetic.longitude
                        )
                    )
                    // 更新导航路径折线
                    mapViewManager?.executePolylineController { controller ->
                        controller.removeConnectionLine(GUIDANCE_LINE_ID)
                        controller.addConnectionLine(GUIDANCE_LINE_ID, currentPoint, destination, polylineOptions)
                    }
                }
            }
        }

        /**
         * With clearWaypoint = false the destination survives, which startGuidance, the engine
         * rebuild and restartGuidance rely on. The current-point text is cleared along with the
         * line.
         */
        fun exitGuidance(clearWaypoint: Boolean = true) {
            // 停止定位监听任务
            guidanceJob?.cancel()
            guidanceJob = null

            // 清空当前导航点
            if (clearWaypoint) {
                guidanceWaypoint = null
            }

            // 移除地图上的导航路径折线和当前点标注
            mapViewManager?.apply {
                executeCurrentPointController { controller ->
                    controller.updateCurrentPointText("")
                }
                executePolylineController { controller ->
                    controller.removeConnectionLine(GUIDANCE_LINE_ID)
                }
            }
        }

        /**
         * Does nothing when no waypoint is held; otherwise it runs a full startGuidance with the
         * current line options.
         */
        fun restartGuidance() {
            guidanceWaypoint?.let { startGuidance(it) }
        }

        fun isMapInitialized(): Boolean {
            return mapState == MapState.INITIALIZED
        }

        /**
         * 根据地图引擎获取底层逻辑管理器的KClass
         * @param mapEngine 地图引擎类型
         * @return 对应的KClass
         */
        private fun getManagerClassForEngine(mapEngine: MapEngineEnum): KClass<out MapViewManager> {
            // Exhaustive over MapEngineEnum, so adding an engine value forces a new branch here.
            // The returned class is compared with the live manager's class to detect an engine
            // change.
            return when (mapEngine) {
                MapEngineEnum.OPENLAYERS -> OpenLayersWebViewManager::class
                MapEngineEnum.MAPSFORGE -> MapsforgeMapViewManager::class
                MapEngineEnum.MAPSFORGE_VTM -> MapsforgeVtmMapViewManager::class
            }
        }

        /**
         * The map is created in two deferred steps: first after the layout is ready, then at the
         * next idle moment of the main looper.
         */
        fun initMap() {
            runWhenLayoutReady {
                // 布局就绪后在空闲时初始化地图
                initMapViewManagerWithIdleHandler()
            }
        }

        /**
         * Builds a MapSettings value from the global settings. Its data-class equality drives the
         * source-update check near the end.
         */
        fun handleGlobalSettingsChange(globalSettings: GlobalSettingsBean) {
            val mapSettings = MapSettings(
                globalSettings.mapSource,
                globalSettings.mbtilesRasterFilePath,
                globalSettings.mbtilesVectorFilePath,
                globalSettings.mapsforgeTheme,
                globalSettings.mapsforgeThemeFilePath,
                globalSettings.mapsforgeVtmTheme,
                globalSettings.mapsforgeVtmThemeFilePath
            )
            // Only an existing manager can need a rebuild. The engine check compares the live
            // manager's class with the class the new engine maps to, for example a
            // MapsforgeMapViewManager while the engine is now OPENLAYERS.
            mapViewManager?.let { manager ->
                // 地图引擎变化，或是否使用高德地图源发生变化时，需要重新创建地图
                val isEngineChanged = manager::class != getManagerClassForEngine(globalSettings.mapEngine)
                // A rebuild is also needed when the source moves to or from AMAP; switching
                // between two non-AMAP sources leaves this false. When currentMapSettings is still
                // null, this is true only if the new source is AMAP.
                val isAmapChanged = (currentMapSettings?.mapSource == MapSource.AMAP) !=
                        (mapSettings.mapSource == MapSource.AMAP)
                // Teardown order: dismiss the coordinate popup, leave pin mode, stop guidance
                // while keeping its waypoint, stop any pending creation, destroy the old engine,
                // and mark the map uninitialized so waypoint updates are held as pending. Marker
                // bookkeeping and the track line are cleared so both are redrawn in full on the
                // new engine.
                if (isEngineChanged || isAmapChanged) {
                    (activity as? MainActivity)?.hideMapCoordinatePopup()
                    cancelPinMode()
                    exitGuidance(false)
                    initializeMapJob?.cancel()
                    manager.destroy()
                    mapState = MapState.UNINITIALIZED
                    waypointManager.clearAllWaypointData()
                    trackManager.clearAllTrackPoints()
                    // By the time this callback runs, onMapInitialized has redrawn the waypoints.
                    // The callback then restores guidance and redraws the whole track from the
                    // recorded points.
                    initMapWebViewManager {
                        restartGuidance()
                        trackManager.drawAllTrackPoints()
                    }
                }
            }
            // Also runs after a rebuild. It is skipped on the first emission and when the seven
            // map fields are unchanged, for example when only the engine changed.
            if (currentMapSettings != null && currentMapSettings != mapSettings) {
                mapViewManager?.apply {
                    updateMapSource()
                    panToCurrentPointLocation()
                }
            }
            currentMapSettings = mapSettings
        }

        /**
         * Picks out the parts of the outdoor-navigation settings this helper reacts to.
         * TrackManager handles the track-line fields separately.
         */
        fun handleOutdoorNavSettingsChange(outdoorNavSettings: OutdoorNavSettingsBean) {
            val dataItemsNumber = OutdoorNavSettingsForDataItemsNumber(outdoorNavSettings.dataItemsNumber)
            val navigationLine = OutdoorNavSettingsForNavigationLine(
                outdoorNavSettings.navigationLineColor,
                outdoorNavSettings.navigationLineWidth,
                outdoorNavSettings.navigationLineStyle
            )
            // A different number of data items changes the page content height, so the current
            // page is measured again. The first emission only sets the baseline.
            if (currentOutdoorNavSettingsForDataItemsNumber != null && currentOutdoorNavSettingsForDataItemsNumber != dataItemsNumber) {
                // 数据项数量变化后重新计算 ViewPager2 的高度
                val fragmentView = mapViewModel.fragments.value
                    ?.getOrNull(binding.vpContent.currentItem)
                    ?.view
                uiManager.measureAndUpdateViewPager2Height(fragmentView, binding.vpContent)
            }
            currentOutdoorNavSettingsForDataItemsNumber = dataItemsNumber
            // A changed navigation line colour, width or style redraws guidance with new options.
            // Without a held waypoint, restartGuidance does nothing.
            if (currentOutdoorNavSettingsForNavigationLine != null && currentOutdoorNavSettingsForNavigationLine != navigationLine) {
                // 导航线样式变化后重新绘制导航线
                restartGuidance()
            }
            currentOutdoorNavSettingsForNavigationLine = navigationLine
        }

        /**
         * Only a later, different unit system refreshes the scale bar; the first value is just
         * stored.
         */
        fun handleUnitSystemChange(unitSystem: UnitConverter.UnitSystem) {
            if (currentUnitSystem != null && currentUnitSystem != unitSystem) {
                mapViewManager?.updateScaleBar()
            }
            currentUnitSystem = unitSystem
        }

        // 初始化地图视图管理器
        internal fun initMapViewManagerWithIdleHandler() {
            // addIdleHandler runs the lambda when the main thread's message queue has no pending
            // work. Returning false unregisters it, so creation is attempted once per call.
            Looper.myQueue().addIdleHandler {
                initMapWebViewManager()
                // 返回 false 以将处理程序移除
                false
            }
        }

        /**
         * Returns early only while another attempt is INITIALIZING; from UNINITIALIZED or
         * INITIALIZED a new manager is created. onInitialized runs only on success.
         */
        internal fun initMapWebViewManager(onInitialized: (() -> Unit)? = null) {
            // 快速检查状态，避免重复初始化
            if (mapState == MapState.INITIALIZING) return

            // 取消之前的初始化任务
            initializeMapJob?.cancel()

            initializeMapJob = lifecycleScope.launch {
                // Without global settings yet, the coroutine ends before changing the state or
                // showing the loading layout, so a later call can try again.
                val mapEngine = globalSettingsViewModel.globalSettings.value?.mapEngine ?: return@launch
                mapState = MapState.INITIALIZING
                showLoadingLayout()
                try {
                    // 根据地图引擎创建对应的底层逻辑管理器
                    mapViewManager = MapViewManagerFactory.createManager(
                        mapEngine, _context, binding.flMap, lifecycleOwner, MapViewConfigImpl(),
                        binding.layoutMapPinMode.ivMapPinMode, binding.layoutMapPinMode.flMapPinMode,
                        binding.layoutMapViewMode.ivMapViewMode, binding.layoutMapViewMode.flMapViewMode,
                        binding.layoutMapElementControl.ivMapElementControl, binding.layoutMapElementControl.flMapElementControl,
                        binding.layoutMapCurrentPositioning.ivMapCurrentPositioning, binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
                        binding.layoutMapCameraLock.ivMapCameraLock, binding.layoutMapCameraLock.flMapCameraLock
                    )
                    mapDrawingOptions = MapDrawingOptions(resources, _context)
                    // INITIALIZED is set before onMapInitialized because processPendingWaypoints
                    // ends in updateWaypointMarkers, which checks isMapInitialized. With the state
                    // still INITIALIZING, the waypoints would only be held again.
                    mapState = MapState.INITIALIZED
                    // 设置地图引擎中相关接口对象
                    onMapInitialized()
                    // 调用地图初始化完毕时的回调函数
                    onInitialized?.invoke()
                } catch (e: Exception) {
                    // Any Exception, CancellationException included, puts the state back to
                    // UNINITIALIZED and is logged. mapViewManager keeps whatever it held before
                    // the failing call.
                    mapState = MapState.UNINITIALIZED
                    log.e("Failed to initialize map: ${e.message}")
                } finally {
                    // Runs on success, failure and cancellation alike, so the loading layout never
                    // stays up after the attempt ends.
                    hideLoadingLayout()
                }
            }
        }

        /**
         * Called once a manager exists. It draws waypoints that were held while the map was not
         * ready, or else redraws the current list, then installs the marker click listener.
         */
        internal fun onMapInitialized() {
            // 若存在待处理的航点数据，则绘制地图航点图层
            waypointManager.processPendingWaypoints()

            // 在地图视图管理器中设置标记点击监听器，Pin 模式下点击航点标记时返回该航点位置
            // Outside pin mode the tapped waypoint opens in the edit popup.
            mapViewManager?.setOnMarkerClickListener { markerId ->
                if (currentPinMode) {
                    // In pin mode, the tapped marker id is matched against waypoint uuids as
                    // strings, and the waypoint's longitude and then latitude are reported. An id
                    // with no matching waypoint reports nothing.
                    waypointBoxViewModel.waypointList.value
                        ?.find { it.uuid.toString() == markerId }
                        ?.let { onLocationSelected?.invoke(it.currentGeodeticLongitude, it.currentGeodeticLatitude) }
                } else MapInitializedMarkHandler(this@MapFragment, this)(markerId)
            }
        }

        // 显示加载地图布局
        internal fun showLoadingLayout() { binding.layoutLoading.root.visibility = View.VISIBLE }
        // 隐藏加载地图布局
        internal fun hideLoadingLayout() { binding.layoutLoading.root.visibility = View.GONE }

        /**
         * The flag is flipped before the controller action runs, so the action and the listeners
         * see the new mode. In pin mode every change of the map centre is reported through
         * onLocationSelected; leaving it installs an empty listener rather than removing one.
         */
        fun togglePinMode() {
            currentPinMode = !currentPinMode
            mapViewManager?.apply {
                executeMapController { controller ->
                    TogglePinModeAction(this@MapManager, this@MapFragment)(controller)
                }
                // 如果当前是 Pin 模式状态，则监听地图中心位置的变化
                // 否则，移除地图中心位置的监听
                setOnCenterLocationChangedListener(
                    if (currentPinMode) { longitude: Double, latitude: Double ->
                        onLocationSelected?.invoke(longitude, latitude)
                    } else { _: Double, _: Double -> }
                )
            }
            // Notified in both directions, even when no map manager exists yet.
            onPinModeChanged?.invoke(currentPinMode)
        }

        /**
         * Does nothing when pin mode is already off, so the exit button and the engine rebuild can
         * call it without checking. Unlike togglePinMode, it only ever switches pin mode off.
         */
        fun cancelPinMode() {
            if (currentPinMode) {
                currentPinMode = false
                mapViewManager?.apply {
                    executeMapController { controller ->
                        cancelPinModeTask(controller)
                    }
                    setOnCenterLocationChangedListener { _, _ -> }
                }
                onPinModeChanged?.invoke(false)
            }
        }
    }

    /**
     * Keeps the map's markers in step with the waypoint list from WaypointBoxViewModel, touching
     * only markers whose waypoints were added, removed or changed.
     */
    inner class WaypointManager {
        // 地图未初始化时暂存的航点列表
        private var pendingWaypoints: List<WaypointEntity>? = null
        // 存储当前在地图上绘制的点的标识符集合
        val currentWaypointIds = mutableSetOf<String>()
        // 存储当前地图上点的数据映射，键为点的标识符，值为对应的点实体
        private val currentWaypointData = mutableMapOf<String, WaypointEntity>()

        // 重新绘制所有航点，先清除现有标记，再根据当前航点数据更新标记
        private fun redrawAllWaypoints() {
            // Does nothing while the list has no value. Otherwise clearing the bookkeeping first
            // makes every waypoint count as new, so all markers are added again.
            waypointBoxViewModel.waypointList.value?.let {
                clearAllWaypointData()
                updateWaypointMarkers(it)
            }
        }

        // 清除所有航点数据
        fun clearAllWaypointData() {
            // Clears the markers on the live map and the tracking collections together. If they
            // fell out of step, later diffs would skip or duplicate markers.
            mapManager.mapViewManager?.executeMarkerController { controller ->
                controller.clearAllMarkers()
            }
            currentWaypointIds.clear()
            currentWaypointData.clear()
        }

        // 检查航点是否发生变化
        private fun hasWaypointChanged(new: WaypointEntity, old: WaypointEntity?): Boolean {
            // Only position, name and identification id count as a change, since those are what
            // the marker shows; other field changes leave the marker alone. A missing old entry
            // always counts as changed.
            return old == null ||
                    new.currentGeodeticLatitude != old.currentGeodeticLatitude ||
                    new.currentGeodeticLongitude != old.currentGeodeticLongitude ||
                    new.name != old.name ||
                    new.identificationId != old.identificationId
        }

        // 处理待处理的航点列表，若存在待处理航点则更新地图标记，否则重新绘制所有航点
        fun processPendingWaypoints() {
            // Held waypoints take priority over the view model's current value. With none held,
            // all markers are redrawn from the current list.
            val waypoints = pendingWaypoints
            if (waypoints != null) {
                updateWaypointMarkers(waypoints)
                // 处理完成后将 pendingWaypoints 标记为空
                pendingWaypoints = null
            } else {
                // 若无待处理航点，则重新绘制所有航点
                redrawAllWaypoints()
            }
        }

        // 更新航点标记，对比新航点列表和当前航点列表，进行增量更新
        fun updateWaypointMarkers(waypointList: List<WaypointEntity>) {
            // 如果地图未初始化，将航点列表存入 pendingWaypoints
            if (!mapManager.isMapInitialized()) {
                // Only the newest list is kept; any earlier list sent before the map was ready is
                // overwritten.
                pendingWaypoints = waypointList
                return
            }

            // Keyed by uuid string. If two entries share a uuid, the map keeps the last one, while
            // the filters below still see both.
            val pointListMap = waypointList.associateBy { it.uuid.toString() }
            val pointListIds = pointListMap.keys
            // 需要删除的航点 ID 集合（现有但新列表里没有）
            val idsToRemove = currentWaypointIds - pointListIds
            // 需要新增的航点列表（新列表里有但现有里没有）
            val newWaypoints = waypointList.filter {
                !currentWaypointIds.contains(it.uuid.toString())
            }
            // 需要更新的航点列表（信息有变化）
            val idsToUpdate = waypointList.filter { point ->
                val pointId = point.uuid.toString()
                // Example: markers A and B are shown, and the new list holds B with a new position
                // plus C. Then idsToRemove is {A}, newWaypoints is [C] and idsToUpdate is [B]. A
                // and the old B are removed, and C and the new B are added.
                currentWaypointIds.contains(pointId) &&
                        hasWaypointChanged(point, currentWaypointData[pointId])
            }

            // 执行删除操作
            if (idsToRemove.isNotEmpty() || idsToUpdate.isNotEmpty()) {
                // Updated waypoints are removed and re-added under the same id, because markers
                // are only ever drawn through addMarker.
                mapManager.mapViewManager?.executeMarkerController { controller ->
                    (idsToRemove + idsToUpdate.map { it.uuid.toString() }).forEach { controller.removeMarker(it) }
                }
            }

            // 执行新增和更新操作
            (newWaypoints + idsToUpdate).forEach { waypoint ->
                addWaypointMarker(waypoint)
            }

            // 更新跟踪集合
            currentWaypointIds.clear()
            // The tracking collections take the new list even when no marker controller was
            // reached, so the next diff starts from this list.
            currentWaypointIds.addAll(pointListIds)
            currentWaypointData.clear()
            currentWaypointData.putAll(pointListMap)
        }

        // 为指定航点添加标记，设置图标和样式
        private fun addWaypointMarker(waypoint: WaypointEntity) {
            // 创建标记点显示点
            val marker = GeoJson.Point(
                LatLonBean(
                    lat = waypoint.currentGeodeticLatitude,
                    lng = waypoint.currentGeodeticLongitude
                )
            )

            // 获取图标资源名称
            val iconSrc = PointIdentificationData.getItemById(waypoint.identificationId)
                ?.let { resources.getResourceEntryName(it.src) }

            // 创建标记点样式
            val markerOptions = mapManager.mapDrawingOptions?.createWaypointMarkerOptions(
                text = waypoint.name,
                imageName = iconSrc,
            )

            // 在地图上创建标记点
            mapManager.mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(waypoint.uuid.toString(), marker, markerOptions)
            }
        }
    }

    /**
     * Records the GNSS track. Each coordinate snapshot is validated, stored as a track point
     * through TrackBoxViewModel, folded into the running statistics in TrackState and drawn on the
     * map. A save of the TrackEntity is then attempted, and it succeeds once the track has two
     * points.
     */
    inner class TrackManager {
        /**
         * Last project and coordinate source seen. Each is null until its first value, so a first
         * value never restarts recording.
         */
        private var currentCoordinateSource: CoordinateSourceEnum? = null
        private var currentOutdoorNavSettingsForCurrentTrack: OutdoorNavSettingsForCurrentTrack? = null
        private var currentProjectUUID: String? = null
        /**
         * The entity being recorded. It is created asynchronously in startTrackRecord's
         * getTrackCount callback, so it can be null briefly after recording restarts.
         */
        internal var currentTrack: TrackEntity? = null
        private var trackRecordJob: Job? = null
        /**
         * Working statistics for the current track, replaced with a fresh TrackState on each
         * startTrackRecord.
         */
        private var trackState: TrackState? = null

        // 配置参数
        private val AUTO_SAVE_INTERVAL = 1 // 每累计指定数量的点之后自动保存一次
        /**
         * DEVICE_PROVIDED takes the speed carried by each snapshot; POSITION_DIFFERENTIAL derives
         * it from distance over time. The same constant also picks how averages are computed in
         * calculateTrackStatistics.
         */
        private val SPEED_CALCULATION_METHOD = SpeedCalculationMethod.DEVICE_PROVIDED // 速度计算方式（可切换）
        /**
         * Used by POSITION_DIFFERENTIAL: samples closer together than 0.5 s keep the previous
         * speed instead of dividing a small distance by a tiny interval.
         */
        private val MIN_TIME_INTERVAL_FOR_SPEED_CALCULATION = 0.5 // 最小时间间隔（秒），用于速度计算
        /**
         * Speeds above 1.0 km/h count as moving, both for the moving averages and for splitting
         * time into moving and stopped. Exactly 1.0 counts as stopped.
         */
        private val MOVING_SPEED_THRESHOLD = 1.0 // 移动状态速度阈值（km/h），用于判断是否在移动

        // 工具类实例
        private val geoHelper = GeoHelper.createInstance()

        /**
         * Touching trackBoxViewModel inside run makes its delegate create it before recording
         * starts. Recording itself is launched in the lifecycle scope.
         */
        fun init() {
            // 确保轨迹 ViewModel 已创建
            trackBoxViewModel.run {
                lifecycleScope.launch {
                    startTrackRecord()
                }
            }
        }

        /**
         * Removes only the drawn line. The points in TrackState are kept, which lets
         * drawAllTrackPoints redraw them later.
         */
        fun clearAllTrackPoints() {
            val currentTrackUUID = currentTrack?.uuid.toString()
            if (currentTrackUUID.isEmpty()) return
            mapManager.mapViewManager?.executePolylineController { controller ->
                controller.removeTrackLine(currentTrackUUID)
            }
        }

        /**
         * A change of project ends the current track and starts a new one. The first value, or the
         * same project again, only updates the baseline.
         */
        fun handleProjectChange(projectUUID: String) {
            if (currentProjectUUID != null && currentProjectUUID != projectUUID) {
                // 停止当前轨迹记录
                stopTrackRecord()
                // 移除当前轨迹点
                clearAllTrackPoints()
                // 启动轨迹记录
                startTrackRecord()
            }
            currentProjectUUID = projectUUID
        }

        /**
         * Same pattern as handleProjectChange, keyed on the coordinate source.
         */
        fun handleCoordinateSourceChange(coordinateSource: CoordinateSourceEnum) {
            if (currentCoordinateSource != null && currentCoordinateSource != coordinateSource) {
                // 停止当前轨迹记录
                stopTrackRecord()
                // 移除当前轨迹
                clearAllTrackPoints()
                // 启动一条新的轨迹记录
                startTrackRecord()
            }
            currentCoordinateSource = coordinateSource
        }

        /**
         * A changed track-line colour, width or style removes the line and redraws the whole
         * track, so the new style applies to every segment.
         */
        fun handleOutdoorNavSettingsChange(outdoorNavSettings: OutdoorNavSettingsBean) {
            val outdoorNavSettingsForCurrentTrack = OutdoorNavSettingsForCurrentTrack(
                currentTrackLineColor = outdoorNavSettings.currentTrackLineColor,
                currentTrackLineWidth = outdoorNavSettings.currentTrackLineWidth,
                currentTrackLineStyle = outdoorNavSettings.currentTrackLineStyle
            )

            if (currentOutdoorNavSettingsForCurrentTrack != null && currentOutdoorNavSettingsForCurrentTrack != outdoorNavSettingsForCurrentTrack) {
                // 移除当前轨迹
                clearAllTrackPoints()

                // 绘制当前轨迹点
                drawAllTrackPoints()
            }
            currentOutdoorNavSettingsForCurrentTrack = outdoorNavSettingsForCurrentTrack
        }

        /**
         * Saves only tracks with at least two points, refreshing updateTime first. Shorter tracks
         * are logged and not saved.
         */
        fun saveTrackToDatabase() {
            currentTrack?.let {
                if (it.totalPoints >= 2) {
                    it.updateTime = Instant.now().toEpochMilli()
                    trackBoxViewModel.putTrack(it) {
                        // 保存轨迹成功
                        log.e("E-SAVE: 轨迹已保存")
                    }
                } else {
                    log.e("Track points less than 2")
                }
            }
        }

        /**
         * Starts a new track. The ENU benchmark is reset before any new snapshot is converted, and
         * the old collection is cancelled before TrackState is replaced.
         */
        fun startTrackRecord() {
            clearAllTrackPoints()
            // 重置基准点
            geoHelper.resetEnuBenchmarkPoint()

            // 取消之前的轨迹记录任务
            trackRecordJob?.cancel()
            // A fresh TrackState zeroes every counter and forgets the last recorded point, so the
            // first snapshot of the new track passes validation without a distance check.
            trackState = TrackState()
            // The entity is created only inside this callback, named after the current epoch
            // milliseconds with every statistic at zero. Snapshot collection starts only after it
            // exists, so new points take this track's name.
            trackBoxViewModel.getTrackCount { trackCount ->
                currentTrack = TrackEntity(
                    name = Instant.now().toEpochMilli().toString(),
                    startTime = 0L,
                    endTime = 0L,
                    totalTime = 0L,
                    movingTime = 0L,
                    stoppedTime = 0L,
                    travelDistance = 0.0,
                    maxSpeed = 0.0,
                    totalAvgSpeed = 0.0,
                    movingAvgSpeed = 0.0,
                    totalAvgPace = 0.0,
                    movingAvgPace = 0.0,
                    minHeight = 0.0,
                    maxHeight = 0.0,
                    totalAscent = 0.0,
                    totalDescent = 0.0,
                    enclosedArea = 0.0,
                    startPointUUID = "",
                    endPointUUID = "",
                    updateTime = Instant.now().toEpochMilli()
                )
                // 启动轨迹记录任务
                startTrackRecordFlow()
            }
        }

        // 监听定位坐标快照并记录轨迹点
        internal fun startTrackRecordFlow() {
            // Each emitted snapshot is processed in order on the lifecycle scope until
            // stopTrackRecord or startTrackRecord cancels the job.
            trackRecordJob = lifecycleScope.launch {
                GlobalCoordinateManager.coordinateSnapshot.collect { snapshot ->
                    processCoordinateSnapshot(snapshot)
                }
            }
        }

        // 处理定位坐标快照
        internal fun processCoordinateSnapshot(snapshot: CoordinateSnapshot) {
            // 获取当前时间戳
            val currentTime = snapshot.sourceTimestamp
            // 转换为ENU坐标
            val currentENU = geoHelper.wgs84ToENU(
                snapshot.currentGeodetic.longitude,
                snapshot.currentGeodetic.latitude,
                snapshot.currentGeodetic.height
            )
            // 当前 WGS84 坐标
            val currentPointWgs84 = snapshot.currentGeodetic
            // 验证点是否有效
            when (val validationResult = isValidPoint(currentENU, currentTime)) {
                is ValidationResult.Valid -> {
                    // Nothing is recorded when there is no TrackState.
                    trackState?.let { state ->
                        // 创建轨迹点
                        val trackPoint = createTrackPoint(
                            sequenceNumber = state.trackPoints.size + 1,
                            snapshot = snapshot
                        )
                        // Storing is asynchronous: the point joins trackPoints, the statistics and
                        // the map only in the callback, which receives the stored id as it. With
                        // no current coordinate system, createTrackPoint returns null and nothing
                        // is stored.
                        trackPoint?.let { point ->
                            // 保存当前点
                            trackBoxViewModel.putTrackPointWithId(point) {
                                // 添加到轨迹点列表
                                state.trackPoints.add(point)
                                // Order inside the callback: add the point, update the statistics
                                // (which also sets lastPointWgs84), draw that last point, then
                                // check auto-save.
                                state.pointsSinceLastSave++
                                // 更新统计数据
                                updateTrack(it, point.uuid ?: "", point, currentENU, currentPointWgs84, snapshot)
                                // 绘制当前轨迹点
                                drawTrackPoints()
                                // 每累计指定数量的点之后自动保存一次
                                checkAutoSave()
                            }
                        }

                        // 更新上次记录时间和位置
                        state.lastRecordedTime = currentTime
                        // The recorded time and position update right away, not in the callback,
                        // and even when no point was created. The next snapshot is therefore
                        // validated against this one.
                        state.lastRecordedPointEnu = currentENU
                    }
                }
                is ValidationResult.Invalid -> {
                    log.e("Invalid point: $currentENU, Reason: ${validationResult.reason}")
                }
            }
        }

        // 检查自动保存
        internal fun checkAutoSave() {
            // With AUTO_SAVE_INTERVAL at 1, every stored point triggers a save attempt. The
            // counter is reset even when saveTrackToDatabase skips a track with fewer than two
            // points.
            trackState?.run {
                if (pointsSinceLastSave >= AUTO_SAVE_INTERVAL) {
                    saveTrackToDatabase()
                    pointsSinceLastSave = 0
                }
            }
        }

        // 将最新的轨迹点添加到当前轨迹折线
        internal fun drawTrackPoints() {
            // Appends only the latest point to the track line, using lastPointWgs84 as just set by
            // updateTrack.
            val trackId = currentTrack?.uuid.toString()
            if (trackId.isEmpty()) return

            // 添加最新的轨迹点
            trackState?.lastPointWgs84?.let {
                val currentPoint = GeoJson.Point(
                    LatLonBean(
                        lat = it.latitude,
                        lng = it.longitude
                    )
                )

                // 创建轨迹折线样式
                val lineOptions = mapManager.mapDrawingOptions
                    ?.createCurrentTrackPolylineOptions()

                // 添加当前点到折线
                mapManager.mapViewManager?.executePolylineController { controller ->
                    controller.addPointToTrackLine(trackId, currentPoint, lineOptions)
                }
            }
        }

        // 绘制当前轨迹的所有轨迹点
        fun drawAllTrackPoints() {
            // Rebuilds the whole line in one call from every recorded point, in order, as a
            // MultiPoint feature. It is used after the line was cleared for a style change or an
            // engine rebuild.
            val trackId = currentTrack?.uuid.toString()
            if (trackId.isEmpty()) return

            // 绘制所有点
            trackState?.trackPoints?.let { trackPoints ->
                // 创建所有的点
                val currentPoint = GeoJson.MultiPoint(
                    trackPoints.map { p ->
                        LatLonBean(
                            lat = p.currentGeodeticLatitude,
                            lng = p.currentGeodeticLongitude
                        )
                    }
                ).let { GeoJson.Feature(
                    geometry = it,
                    properties = emptyMap()
                ) }

                // 创建轨迹折线样式
                val lineOptions = mapManager.mapDrawingOptions
                    ?.createCurrentTrackPolylineOptions()

                // 添加所有点到折线
                mapManager.mapViewManager?.executePolylineController { controller ->
                    controller.addTrackLine(trackId, currentPoint, lineOptions)
                }
            }
        }

        // 更新轨迹信息
        internal fun updateTrack(
            pointId: Long,
            pointUUID: String,
            point: TrackPointEntity,
            currentPointEnu: GeoHelper.ENU,
            currentPointWgs84: GeodeticCoordinate,
            snapshot: CoordinateSnapshot
        ) {
            // Handles two cases. The first stored point sets the start and last-point fields and
            // the clocks. Each later point adds one segment to the distance, speed, time, height
            // and area statistics. The results are written to currentTrack through
            // updateCurrentTrack.
            trackState?.run {
                val currentTime = snapshot.sourceTimestamp
                // 初始化起点
                if (startPointEnu == null && startPointWgs84 == null) {
                    // All clocks start at the first point's source timestamp, so the first
                    // segment's moving or stopped time is measured from here.
                    startPointId = pointId
                    startPointUUID = pointUUID
                    startPointEnu = currentPointEnu
                    startPointWgs84 = currentPointWgs84
                    lastPointId = pointId
                    lastPointUUID = pointUUID
                    lastPointEnu = currentPointEnu
                    lastPointWgs84 = currentPointWgs84
                    trackStartTime = currentTime
                    lastCalculationTime = currentTime
                    lastMovingStateChangeTime = currentTime
                    // 初始化高度
                    lastHeight = currentPointWgs84.height
                    // 添加到面积计算点列表
                    polygonPointsEnu.add(currentPointEnu)

                    // 更新基础轨迹信息
                    accumulateSpeedData(this, snapshot.speed)
                    // The first point sets totalPoints to 1 explicitly. Later points use the size
                    // of trackPoints, which already contains the new point.
                    updateCurrentTrack(
                        startTime = currentTime,
                        startPointId = pointId,
                        startPointUUID = pointUUID,
                        totalPoints = 1,
                        point = point
                    )
                }
                // 更新最后点并计算距离
                else if (startPointEnu != null) {
                    lastPointEnu?.let { lastEnu ->
                        // 添加到面积计算点列表
                        polygonPointsEnu.add(currentPointEnu)

                        // 水平曲线距离计算：连续点间距累加（米）
                        val segmentDistance = DistanceCalculator.horizontalDistance(
                            a = lastEnu,
                            b = currentPointEnu
                        )
                        // Distances add up in metres over the horizontal plane. Segments of 3 m
                        // and 4 m give 7 m, whether or not the path is straight.
                        totalHorizontalCurveDistance += segmentDistance

                        // 速度计算
                        currentSpeed = calculateSpeed(this, segmentDistance, currentTime, snapshot)
                        // maxSpeed only ever rises within one track.
                        if (currentSpeed > maxSpeed) {
                            maxSpeed = currentSpeed
                        }
                        accumulateSpeedData(this, currentSpeed)

                        // 时间统计（基于速度阈值）
                        updateMovingTimeStatistics(this, currentTime)

                        // 高度统计（使用当前点的海拔高度）
                        val currentHeight = currentPointWgs84.height
                        updateHeightStatistics(this, currentHeight)

                        // 面积统计（当有足够点时更新）
                        updateEnclosedArea(this)

                        // 综合统计（其他指标）
                        val statistics = calculateTrackStatistics(this, currentTime, currentHeight)
                        // Only the fields passed here are overwritten; startTime and the
                        // start-point fields stay as the first point set them.
                        updateCurrentTrack(
                        // 时间相关字段
                            endTime = currentTime,
                            totalTime = statistics.totalTime,
                            movingTime = totalMovingTime,
                            stoppedTime = totalStoppedTime,
                        // 距离相关字段
                            travelDistance = statistics.travelDistance,
                        // 速度相关字段
                            maxSpeed = maxSpeed,
                            totalAvgSpeed = statistics.totalAvgSpeed,
                            movingAvgSpeed = statistics.movingAvgSpeed,
                            totalAvgPace = statistics.totalAvgPace,
                            movingAvgPace = statistics.movingAvgPace,
                        // 高度相关字段
                            minHeight = statistics.minHeight,
                            maxHeight = statistics.maxHeight,
                            totalAscent = totalAscent,
                            totalDescent = totalDescent,
                        // 面积相关字段
                            enclosedArea = enclosedArea,
                        // 轨迹点字段
                            endPointId = pointId,
                            endPointUUID = pointUUID,
                            totalPoints = trackPoints.size,
                            point = point
                        )

                        // 更新状态
                        lastPointEnu = currentPointEnu
                        // The last point advances only after every statistic has used the previous
                        // one.
                        lastPointWgs84 = currentPointWgs84
                        lastCalculationTime = currentTime
                    }
                }
            }
        }

        // 累计速度数据
        private fun accumulateSpeedData(state: TrackState, speed: Double) {
            // Every sample goes into the overall sum and count; only samples above
            // MOVING_SPEED_THRESHOLD also go into the moving sums. Speeds of 0.5, 4 and 6 give an
            // overall average of 3.5 and a moving average of 5.
            state.run {
                // 对所有采样点的速度进行累计
                speedSum += speed
                speedCount++

                // 对移动状态下的采样点的速度进行累计
                if (speed > MOVING_SPEED_THRESHOLD) {
                    movingSpeedSum += speed
                    movingSpeedCount++
                }
            }
        }

        // 计算速度
        private fun calculateSpeed(
            state: TrackState,
            segmentDistance: Double,
            currentTime: Long,
            snapshot: CoordinateSnapshot
        ): Double {
            state.run {
                // In POSITION_DIFFERENTIAL, 10 m in 2 s gives 5 m/s, converted to 18 km/h. An
                // interval of 0.3 s is below the minimum, so the previous currentSpeed is kept.
                return when (SPEED_CALCULATION_METHOD) {
                    SpeedCalculationMethod.DEVICE_PROVIDED -> {
                        // 使用设备汇报的速度（推荐）
                        snapshot.speed
                    }
                    SpeedCalculationMethod.POSITION_DIFFERENTIAL -> {
                        // 使用位置差分计算速度
                        val timeDiffSec = (currentTime - lastCalculationTime) / 1000.0
                        if (timeDiffSec >= MIN_TIME_INTERVAL_FOR_SPEED_CALCULATION) {
                            // 速度计算：几何关系 v = s/t（转换为km/h）
                            meterPerSecondToKilometerPerHour(segmentDistance / timeDiffSec)
                        } else {
                            currentSpeed // 时间间隔太小，使用上次速度
                        }
                    }
                }
            }
        }

        // 米/秒转公里/小时
        private fun meterPerSecondToKilometerPerHour(speedMps: Double): Double {
            return UnitConverter.convertSpeed(
                speedMps,
                UnitConverter.SpeedUnit.METER_PER_SECOND,
                UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
            )
        }

        // 高度统计
        private fun updateHeightStatistics(state: TrackState, currentHeight: Double) {
            // Ascent and descent are summed separately from consecutive heights: going from 100 m
            // to 103 m adds 3 to ascent, and then 101 m adds 2 to descent. With no earlier height,
            // only the baseline is set.
            state.run {
                lastHeight?.let { lastHeight ->
                    // 爬升和下降统计
                    when {
                        currentHeight > lastHeight -> {
                            totalAscent += (currentHeight - lastHeight)
                        }
                        currentHeight < lastHeight -> {
                            totalDescent += (lastHeight - currentHeight)
                        }
                        else -> {
                            // 高度无变化，不统计
                        }
                    }
                }

                // 更新上次高度
                lastHeight = currentHeight
            }
        }

        // 更新移动时间统计（基于速度阈值）
        private fun updateMovingTimeStatistics(state: TrackState, currentTime: Long) {
            // The interval since the previous sample is credited to the state that held during it,
            // and only then is the state switched. If the track was moving at the last sample and
            // is slow now, 2000 ms later, then 2000 ms is added to moving time and the next
            // interval counts as stopped.
            state.run {
                val currentMovingState = currentSpeed > MOVING_SPEED_THRESHOLD
                val timeSinceLastChange = currentTime - lastMovingStateChangeTime

                if (isCurrentlyMoving) {
                    totalMovingTime += timeSinceLastChange
                } else {
                    totalStoppedTime += timeSinceLastChange
                }

                // 更新状态
                isCurrentlyMoving = currentMovingState
                lastMovingStateChangeTime = currentTime
            }
        }

        // 更新闭合区域面积
        private fun updateEnclosedArea(state: TrackState) {
            // With fewer than three points, enclosedArea keeps its previous value, 0.0 for a new
            // track. From three points on, the area is recomputed over all stored points each
            // time.
            state.run {
                // 至少需要3个点才能计算多边形面积
                if (polygonPointsEnu.size >= 3) {
                    enclosedArea = AreaCalculator.calculateArea(polygonPointsEnu)
                }
            }
        }

        // 计算轨迹统计信息
        private fun calculateTrackStatistics(state: TrackState, currentTime: Long, currentHeight: Double): TrackStatistics {
            // Totals run from the first point's timestamp to the current one. The returned
            // totalTime stays in milliseconds and travelDistance in metres, while the km and hour
            // values feed only the averages and paces.
            state.run {
                // 1. 总耗时（毫秒转秒和小时）
                val totalTimeMs = currentTime - trackStartTime
                val totalTimeSec = totalTimeMs / 1000.0
                val totalTimeHour = totalTimeSec / 3600.0

                // 2. 移动耗时（毫秒转秒和小时）
                val movingTimeSec = totalMovingTime / 1000.0
                val movingTimeHour = movingTimeSec / 3600.0

                // 总路程（米转公里）
                val travelDistanceKm = totalHorizontalCurveDistance / 1000.0

                // 3. 平均速度计算（km/h）
                val (totalAvgSpeed, movingAvgSpeed) = when (SPEED_CALCULATION_METHOD) {
                    SpeedCalculationMethod.DEVICE_PROVIDED -> {
                        // 使用累计的速度平均值
                        val totalAvg = if (speedCount > 0) speedSum / speedCount else 0.0
                        val movingAvg = if (movingSpeedCount > 0) {
                            movingSpeedSum / movingSpeedCount
                        } else {
                            0.0
                        }
                        totalAvg to movingAvg
                    }
                    SpeedCalculationMethod.POSITION_DIFFERENTIAL -> {
                        // 使用路程除以耗时计算
                        val totalAvg = if (totalTimeHour > 0) travelDistanceKm / totalTimeHour else 0.0
                        val movingAvg = if (movingTimeHour > 0) travelDistanceKm / movingTimeHour else 0.0
                        totalAvg to movingAvg
                    }
                }

                // 4. 平均配速计算（分钟/公里）
                // 总平均配速：平均配速 = 总耗时 / 路程(min/km)
                val totalAvgPace = if (travelDistanceKm > 0) {
                    // 公式：(耗时秒 / 60) / 路程公里
                    (totalTimeSec / 60.0) / travelDistanceKm
                } else {
                    // Zero distance gives a pace of 0.0. Otherwise 600 s over 2 km gives (600 /
                    // 60) / 2 = 5 min/km.
                    0.0
                }

                // 移动平均配速：移动平均配速 = 移动耗时 / 路程(min/km)
                val movingAvgPace = if (travelDistanceKm > 0 && movingTimeSec > 0) {
                    // 公式：(移动耗时秒 / 60) / 路程公里
                    (movingTimeSec / 60.0) / travelDistanceKm
                } else {
                    // Moving pace needs both distance and moving time; without either it is 0.0.
                    0.0
                }

                // 5. 最低点最高点计算（用于统计）
                val heights = trackPoints
                    .map { it.currentGeodeticHeight } + currentHeight
                // The height list always holds at least currentHeight, so these fallbacks are
                // never used. The new point's height is also already in trackPoints, which does
                // not change the minimum or maximum.
                val minHeight = heights.minOrNull() ?: currentHeight
                val maxHeight = heights.maxOrNull() ?: currentHeight

                return TrackStatistics(
                    totalTime = totalTimeMs,
                    travelDistance = totalHorizontalCurveDistance,
                    totalAvgSpeed = totalAvgSpeed,
                    movingAvgSpeed = movingAvgSpeed,
                    totalAvgPace = totalAvgPace,
                    movingAvgPace = movingAvgPace,
                    minHeight = minHeight,
                    maxHeight = maxHeight
                )
            }
        }

        /**
         * 创建轨迹点实体
         * 轨迹点命名规则 轨迹名_点序号
         *
         * @param sequenceNumber 序号
         * @param snapshot       当前定位坐标快照
         * @return 轨迹点实体，当前坐标系为空时返回 null
         */
        private fun createTrackPoint(sequenceNumber: Int, snapshot: CoordinateSnapshot): TrackPointEntity? {
            // Points are named after the track and their sequence number: the third point of track
            // N is N_3. Without a current track the prefix is P.
            val name = "${currentTrack?.name ?: "P"}_${sequenceNumber}"
            val antennaHeight = globalSettingsViewModel.antennaHeight
            val elevationType: ElevationTypeEnum = globalSettingsViewModel.elevationType
            // 从状态栏存在的 gnssData 中获取
            val gnssData: GnssData = statusBarViewModel.getGnssData()
            // Without a current coordinate system no point is created, and the caller stores
            // nothing.
            val targetCoordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value ?: return null
            return TrackPointEntity(
                sequenceNumber = sequenceNumber,
                name = name,
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                coordinateSystemId = targetCoordinateSystem.id,
                coordinateSystemUUID = targetCoordinateSystem.uuid ?: "",
                coordinateSystemName = targetCoordinateSystem.name,
                coordinateType = targetCoordinateSystem.coordinateType,
                coordinateDisplayFormat = targetCoordinateSystem.coordinateDisplayFormat,
                projectionType = targetCoordinateSystem.projectionType,
                isZoneVisible = targetCoordinateSystem.isZoneVisible,
                geoidFilePath = targetCoordinateSystem.geoidFilePath,

                originalGeodeticLatitude = snapshot.originalGeodetic.latitude,
                originalGeodeticLongitude = snapshot.originalGeodetic.longitude,
                originalGeodeticHeight = snapshot.originalGeodetic.height,
                currentGeodeticLatitude = snapshot.currentGeodetic.latitude,
                currentGeodeticLongitude = snapshot.currentGeodetic.longitude,
                currentGeodeticHeight = snapshot.currentGeodetic.height,
                targetGeodeticLatitude = snapshot.targetGeodetic.latitude,
                targetGeodeticLongitude = snapshot.targetGeodetic.longitude,
                targetGeodeticHeight = snapshot.targetGeodetic.height,

                targetCartesianX = snapshot.targetCartesian.x,
                targetCartesianY = snapshot.targetCartesian.y,
                targetCartesianZ = snapshot.targetCartesian.z,

                targetProjectedNorthing = snapshot.targetProjected.northing,
                targetProjectedEasting = snapshot.targetProjected.easting,
                targetProjectedHeight = snapshot.targetProjected.height,
                targetProjectedZone = snapshot.targetProjected.zone,
                targetProjectedLatitudeBand = snapshot.targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = snapshot.targetProjected.mgrsGridSquare,
                targetProjectedHemisphere = snapshot.targetProjected.hemisphere,

                gnssData = gnssData,
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            )
        }

        // 验证点
        /**
         * 验证点是否有效
         *
         * 此方法检查给定点是否有效，主要有两个验证标准：
         * 1. 与上一个记录点的空间距离是否小于阈值（0.001米）
         * 2. 速度是否超过指定的速度限制（5000米/秒）
         *
         * @param currentPoint 要验证的点的 ENU 坐标
         * @param currentTime 当前时间戳，用于计算与上一个记录点的时间差
         * @return ValidationResult 验证结果，可能是 Valid（有效）或 Invalid（无效及原因）
         */
        private fun isValidPoint(currentPoint: GeoHelper.ENU, currentTime: Long): ValidationResult {
            // 距离单次变化阈值
            val distanceThreshold = 0.001
            // 速度阈值（米/秒）
            val speedThreshold = 5000.0

            // Without track state nothing is valid. The first snapshot after a reset has no last
            // recorded point and is accepted without checks.
            val state = trackState ?: return ValidationResult.Invalid("Track state is null")

            // 获取上一次记录的位置，如果为null则直接返回有效结果
            val lastPoint = state.lastRecordedPointEnu ?: return ValidationResult.Valid

            // 计算当前点与上一个记录点的空间距离
            val spatialDistance = DistanceCalculator.spatialDistance(lastPoint, currentPoint)

            // 计算时间差（秒）
            val timeDifferenceSeconds = (currentTime - state.lastRecordedTime) / 1000.0

            // 如果距离变化小于阈值，则认为点无效
            if (spatialDistance < distanceThreshold) return ValidationResult.Invalid("Distance too small: $spatialDistance < $distanceThreshold")

            // 如果时间差大于0，则计算速度并检查是否超过阈值
            if (timeDifferenceSeconds > 0) {
                // Moving 2 m in 0.5 s gives 4 m/s, well below 5000 m/s, so the point is valid; any
                // move under 0.001 m was already rejected above. With a zero or negative time
                // difference, the speed check is skipped.
                val speed = spatialDistance / timeDifferenceSeconds
                // 如果速度超过阈值，则认为点无效
                if (speed > speedThreshold) {
                    return ValidationResult.Invalid(
                        "Speed too high: $speed > $speedThreshold"
                    )
                }
            }

            // 所有检查都通过，返回有效结果
            return ValidationResult.Valid
        }

        /**
         * Stamps the end time on the entity and stops collecting snapshots. It does not save the
         * entity itself.
         */
        fun stopTrackRecord() {
            // 更新当前轨迹信息
            updateCurrentTrack(endTime = Instant.now().toEpochMilli())

            // 停止轨迹记录任务
            trackRecordJob?.cancel()
        }

        // 检查并删除只有小于两个轨迹点的轨迹
        fun checkAndRemoveEmptyTrack() {
            // Removes the current track through the view model when it has fewer than two points,
            // the same threshold below which saveTrackToDatabase refuses to save.
            currentTrack?.takeIf {
                // 检查当前轨迹点数量
                it.totalPoints < 2
            }?.let {
                // 删除轨迹点数量小于2的轨迹
                trackBoxViewModel.removeTrack(it) {
                    log.e("Track removed: points less than 2")
                }
            }
        }

        // 检查并删除所有只有小于两个轨迹点的轨迹
        suspend fun checkAndRemoveInvalidTracks(): Int = withContext(Dispatchers.IO) {
            // 调用 TrackBoxViewModel 中的方法删除无效轨迹
            return@withContext suspendCancellableCoroutine { continuation ->
                trackBoxViewModel.removeInvalidTracks { deletedCount ->
                    continuation.resume(deletedCount)
                }
            }
        }

        /**
         * Every argument defaults to null, and only non-null arguments overwrite the entity, so
         * callers pass just the fields they change. updateTime is refreshed on every call, and a
         * passed point is appended to the entity's points list. With no current track, nothing
         * happens.
         */
        private fun updateCurrentTrack(
            // 时间相关字段
            startTime: Long? = null,
            endTime: Long? = null,
            totalTime: Long? = null,
            movingTime: Long? = null,
            stoppedTime: Long? = null,

            // 距离相关字段
            travelDistance: Double? = null,

            // 速度相关字段
            maxSpeed: Double? = null,
            totalAvgSpeed: Double? = null,
            movingAvgSpeed: Double? = null,
            totalAvgPace: Double? = null,
            movingAvgPace: Double? = null,

            // 高度相关字段
            minHeight: Double? = null,
            maxHeight: Double? = null,
            totalAscent: Double? = null,
            totalDescent: Double? = null,

            // 面积相关字段
            enclosedArea: Double? = null,

            // 轨迹点
            startPointId: Long? = null,
            startPointUUID: String? = null,
            endPointId: Long? = null,
            endPointUUID: String? = null,
            totalPoints: Int? = null,
            point: TrackPointEntity? = null
        ) {
            currentTrack?.let {
                // 更新非空的新值
                startTime?.let { currentTrack?.startTime = it }
                endTime?.let { currentTrack?.endTime = it }
                totalTime?.let { currentTrack?.totalTime = it }
                movingTime?.let { currentTrack?.movingTime = it }
                stoppedTime?.let { currentTrack?.stoppedTime = it }
                travelDistance?.let { currentTrack?.travelDistance = it }
                maxSpeed?.let { currentTrack?.maxSpeed = it }
                totalAvgSpeed?.let { currentTrack?.totalAvgSpeed = it }
                movingAvgSpeed?.let { currentTrack?.movingAvgSpeed = it }
                totalAvgPace?.let { currentTrack?.totalAvgPace = it }
                movingAvgPace?.let { currentTrack?.movingAvgPace = it }
                minHeight?.let { currentTrack?.minHeight = it }
                maxHeight?.let { currentTrack?.maxHeight = it }
                totalAscent?.let { currentTrack?.totalAscent = it }
                totalDescent?.let { currentTrack?.totalDescent = it }
                enclosedArea?.let { currentTrack?.enclosedArea = it }
                startPointId?.let { currentTrack?.startPointId = it }
                startPointUUID?.let { currentTrack?.startPointUUID = it }
                endPointId?.let { currentTrack?.endPointId = it }
                endPointUUID?.let { currentTrack?.endPointUUID = it }
                totalPoints?.let { currentTrack?.totalPoints = it }
                // Appends rather than replaces, so each stored point is added once per updateTrack
                // call.
                point?.let { currentTrack?.points?.add(it) }

                // 更新更新时间
                currentTrack?.updateTime = Instant.now().toEpochMilli()
            }
        }
    }

    /**
     * Connects each LiveData to its helper with this fragment as lifecycle owner, so the observers
     * are removed when the fragment is destroyed.
     */
    inner class ViewModelObserver {
        fun observeViewModels() {
            mapViewModel.fragments.observe(this@MapFragment) { fragments ->
                uiManager.setupViewPagerAdapter(fragments)
            }
            unitViewModel.unitSystem.observe(this@MapFragment) { unitSystem ->
                mapManager.handleUnitSystemChange(unitSystem)
            }
            waypointBoxViewModel.waypointList.observe(this@MapFragment) { waypoints ->
                waypointManager.updateWaypointMarkers(waypoints)
            }
            // Null project ids are ignored rather than treated as a change.
            projectBoxViewModel.currentProjectUUID.observe(this@MapFragment) { projectUUID ->
                projectUUID?.let { trackManager.handleProjectChange(it) }
            }
            globalSettingsViewModel.globalSettings.observe(this@MapFragment) {
                mapManager.handleGlobalSettingsChange(it)
            }
            outdoorNavSettingsViewModel.outdoorNavSettings.observe(this@MapFragment) {
                // Each outdoor-navigation emission also re-reads the current coordinate source, so
                // a source change is noticed only when these settings emit. After that, the track
                // style and the map's navigation settings are applied.
                trackManager.handleCoordinateSourceChange(GlobalCoordinateManager.currentSource.value)
                trackManager.handleOutdoorNavSettingsChange(it)
                mapManager.handleOutdoorNavSettingsChange(it)
            }
            // Deletes stored tracks with fewer than two points. checkAndRemoveInvalidTracks
            // suspends on the IO dispatcher until the view model's callback reports the deleted
            // count, which is not used here.
            lifecycleScope.launch {
                trackManager.checkAndRemoveInvalidTracks()
            }
        }
    }

    /**
     * The map-related part of the global settings. Equality over these seven fields decides
     * whether the map source is updated; the engine is checked separately.
     */
    data class MapSettings(
        val mapSource: MapSource,
        val mbtilesRasterFilePath: String,
        val mbtilesVectorFilePath: String,
        val mapsforgeTheme: MapsforgeThemeEnum,
        val mapsforgeThemeFilePath: String,
        val mapsforgeVtmTheme: MapsforgeVtmThemeEnum,
        val mapsforgeVtmThemeFilePath: String
    )

    // 地图初始化状态
    enum class MapState {
        /**
         * UNINITIALIZED covers the state before creation, after a failed creation, and after the
         * engine is destroyed for a rebuild.
         */
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    /**
     * Compared by value to detect a change in how the current track line looks.
     */
    data class OutdoorNavSettingsForCurrentTrack(
        var currentTrackLineColor: OutdoorNavLineColor,
        var currentTrackLineWidth: OutdoorNavLineWidth,
        var currentTrackLineStyle: OutdoorNavLineStyle
    )

    /**
     * Compared by value to decide whether the pager height must be measured again.
     */
    data class OutdoorNavSettingsForDataItemsNumber(
        val dataItemsNumber: OutdoorNavDataItemsNumber
    )

    /**
     * Compared by value to decide whether guidance must be redrawn with new line options.
     */
    data class OutdoorNavSettingsForNavigationLine(
        var navigationLineColor: OutdoorNavLineColor,
        var navigationLineWidth: OutdoorNavLineWidth,
        var navigationLineStyle: OutdoorNavLineStyle
    )

    // 速度计算方式枚举
    enum class SpeedCalculationMethod {
        /**
         * Chosen by SPEED_CALCULATION_METHOD; it affects both the per-sample speed and the
         * averages.
         */
        DEVICE_PROVIDED,        // 使用设备汇报的速度（推荐）
        POSITION_DIFFERENTIAL   // 使用位置差分计算速度
    }

    // 状态管理类
    data class TrackState(
        // 轨迹点列表
        var trackPoints: MutableList<TrackPointEntity> = mutableListOf(),
        // 面积计算用的点列表
        val polygonPointsEnu: MutableList<GeoHelper.ENU> = mutableListOf(),
        // 起始点信息
        var startPointId: Long = 0,
        var startPointUUID: String = "",
        var startPointEnu: GeoHelper.ENU? = null,
        var startPointWgs84: GeodeticCoordinate? = null,
        // 上个点信息
        var lastPointId: Long = 0,
        var lastPointUUID: String = "",
        var lastPointEnu: GeoHelper.ENU? = null,
        var lastPointWgs84: GeodeticCoordinate? = null,
        // 最后点数据记录时间
        var lastRecordedTime: Long = 0,
        // 上一次记录的位置，用于判断是否有移动
        var lastRecordedPointEnu: GeoHelper.ENU? = null,
        // 自上次保存以来累计的点数
        var pointsSinceLastSave: Int = 0,

        // 时间统计相关
        var trackStartTime: Long = 0,      // 轨迹开始时间（用于统计）
        var lastCalculationTime: Long = 0, // 上次计算时间（用于速度计算）
        var lastMovingStateChangeTime: Long = 0, // 上次移动状态变化时间
        var totalMovingTime: Long = 0,     // 总移动时间（毫秒）
        var totalStoppedTime: Long = 0,    // 总静止时间（毫秒）

        // 距离统计
        var totalHorizontalCurveDistance: Double = 0.0, // 总水平曲线距离（米）

        // 速度统计
        var currentSpeed: Double = 0.0,    // 当前速度（km/h）
        var maxSpeed: Double = 0.0,        // 最大速度（km/h）
        var isCurrentlyMoving: Boolean = false, // 当前是否在移动（基于速度阈值）

        // 速度累计数据（用于计算平均速度）
        var speedSum: Double = 0.0,        // 所有采样点的速度总和（用于全程平均）
        var speedCount: Int = 0,           // 所有采样点数量（用于全程平均）
        var movingSpeedSum: Double = 0.0,  // 移动状态下速度总和（用于移动平均）
        var movingSpeedCount: Int = 0,     // 移动状态下采样点数量（用于移动平均）

        // 高度统计
        var lastHeight: Double? = null,    // 上一个点的海拔高度
        var totalAscent: Double = 0.0,     // 总爬升（米）
        var totalDescent: Double = 0.0,     // 总下降（米）

        // 面积统计
        var enclosedArea: Double = 0.0     // 闭合区域面积（平方米）
    )

    // 轨迹统计数据
    data class TrackStatistics(
        val totalTime: Long,               // 总耗时（毫秒）
        val travelDistance: Double,        // 总路程（米）
        val totalAvgSpeed: Double,         // 平均速度（km/h）
        val movingAvgSpeed: Double,        // 移动平均速度（km/h）
        val totalAvgPace: Double,          // 平均配速（分钟/公里）
        val movingAvgPace: Double,         // 移动平均配速（分钟/公里）
        val minHeight: Double,             // 最低点海拔（米）
        val maxHeight: Double              // 最高点海拔（米）
    )

    /**
     * Keys for dialogManager. The two private keys are used only inside this fragment, while the
     * public ones are visible to other code.
     */
    companion object {
        private const val MAP_SETTINGS_DIALOG = "MAP_SETTINGS_DIALOG"

        const val OUTDOOR_NAV_DATA_ITEMS_NUMBER_SETTINGS_DIALOG =
            "OUTDOOR_NAV_DATA_ITEMS_NUMBER_SETTINGS_DIALOG"

        const val OUTDOOR_NAV_LINE_COLOR_SETTINGS_DIALOG =
            "OUTDOOR_NAV_LINE_COLOR_SETTINGS_DIALOG"

        const val OUTDOOR_NAV_LINE_STYLE_SETTINGS_DIALOG =
            "OUTDOOR_NAV_LINE_STYLE_SETTINGS_DIALOG"

        const val OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG =
            "OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG"

        const val OUTDOOR_NAV_LINE_WIDTH_SETTINGS_DIALOG =
            "OUTDOOR_NAV_LINE_WIDTH_SETTINGS_DIALOG"

        private const val OUTDOOR_NAV_SETTINGS_DIALOG = "OUTDOOR_NAV_SETTINGS_DIALOG"
    }
}
