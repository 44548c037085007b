/*
 * Shows a saved terrain-analysis measurement read from the launching intent. It draws the
 * measurement's points, path, closing line and terrain contours on a map, and fills the statistics
 * grid and unit-aware text views from the entity's stored values. Map setup is deferred until
 * layout is ready; drawing starts only after the view model returns the points, which are kept in
 * currentMeasurementPoints and read by every draw method. The global settings decide whether the
 * info bar and colour bar are visible, and the element-control dialog writes those flags back and
 * persists them to kv. After startup, the live geodetic coordinate keeps the current-height view
 * up to date.
 */
package com.valledor.rtksurvey.activity.measure

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.modules.TerrainMapperModule
import com.valledor.rtksurvey.uiwidgets.ColorBarView
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementRowType
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementUtils
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.max

/**
 * Everything here runs on the activity's lifecycle: map calls go through the nullable
 * mapViewManager, and the coroutines use lifecycleScope.
 */
class TerrainAnalysisMeasurementPreviewActivity :
    BaseActivity<ActivityTerrainAnalysisMeasurementPreviewBinding>() {
    /**
     * Store passed to saveGlobalSettings when the element-control dialog is confirmed.
     */
    private val kv = App.instance.mmkv
    /**
     * Created lazily on first use, which is initDialogs; the dialog is then looked up by tag when
     * the element-control icon is tapped.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val terrainAnalysisMeasurementBoxViewModel: TerrainAnalysisMeasurementBoxViewModel by createViewModel(
        TerrainAnalysisMeasurementBoxViewModel::class.java
    )
    /**
     * Resolved on first read, which fails with IllegalArgumentException when the launching intent
     * lacks EXTRA_MEASUREMENT_DATA; the toolbar title, display grid and drawing all read it.
     */
    internal val currentMeasurement: TerrainAnalysisMeasurementEntity by lazy {
        intent.getParcelableExtra(EXTRA_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Measurement data must be provided")
    }
    /**
     * Assigned in initTerrainAnalysisMeasurementDisplayManager, so
     * updateTerrainAnalysisMeasurementDisplay must not run before that.
     */
    private lateinit var terrainAnalysisMeasurementDisplayManager: TerrainAnalysisMeasurementDisplayManager
    /**
     * Null until initMapWebViewManager runs inside the layout-ready block; the draw methods pass
     * null options when it is still unset.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Null until the view model callback delivers the points; drawPoint returns early and
     * drawTerrainMap skips while it is null.
     */
    private var currentMeasurementPoints: List<TerrainAnalysisMeasurementPointEntity>? = null

    /**
     * Set only once layout is ready; every map call uses ?. so drawing before then does nothing.
     */
    internal var mapViewManager: MapViewManager? = null

    companion object {
        /** 地形分析测量路径折线id */
        private const val LINE_ID = "LINE_ID"

        /** 地形分析测量闭合连接线虚线id */
        private const val DASHED_LINE_ID = "DASHED_LINE_ID"

        /** 元素控制窗体 */
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"

        /**测量信息key*/
        const val EXTRA_MEASUREMENT_DATA = "extra_measurement_data"
    }

    /**
     * initMap only schedules work, so the rest runs first; initUnitViews must precede the
     * display-manager setup because that step writes values into the unit views.
     */
    override fun initView() {
        initMap()
        initDialogs()
        initUnitViews()
        initListeners()
        initTerrainAnalysisMeasurementDisplayManager()
        updateMapElement()
    }

    override fun initData() {
        // Starts the coordinate collection that refreshes the current-height view for as long as
        // lifecycleScope lives.
        observeViewModel()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar title comes from currentMeasurement, so a missing intent extra fails here at
        // the latest.
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = currentMeasurement.name
            ) {
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    private fun initMap() {
        // The steps inside run in order: the map manager and drawing options must exist before
        // getAllMeasurementPoints, whose callback draws with them.
        runWhenLayoutReady {
            initMapWebViewManager()
            initColorBarView()
            // 初始化地形处理器
            initTerrainBuilder()
            getAllMeasurementPoints()
        }
    }

    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            mapElementControl = binding.layoutMapElementControl.ivMapElementControl,
            mapElementControlContainer = binding.layoutMapElementControl.flMapElementControl,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        // Drawing options read by every marker and polyline call; created together with the
        // manager so both are available when the points arrive.
        mapDrawingOptions = MapDrawingOptions(
            resources = resources, context = this
        )
        // The loading overlay is removed as soon as the map manager exists, not after the points
        // are drawn.
        hideLoadingLayout()
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            tag = ELEMENT_CONTROL_CHECKBOX_DIALOG,
            dialog = createElementControlCheckboxDialog()
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initColorBarView() {
        // These four variables are captured by the listeners below and persist across gestures:
        // the start position and margin of the current drag, and the drag limits.
        var initialX = 0f
        var initialMarginEnd = 0
        var maxDrag = 0
        var marginEnd = 0
        binding.cbvContours.apply {
            setColorLevelsChangedListener(object : ColorBarView.ColorLevelsChangedListener {
                override fun onChanged(levels: DoubleArray) {
                    // Each change of colour levels is pushed to the terrain map controller so the
                    // contour colours follow the bar.
                    mapViewManager?.executeTerrainMapController { controller ->
                        controller.applyColorLevels(levels)
                    }
                }
            })

            // 设置等高线文本改变监听器
            setTextLevelsChangedListener {
                // Recomputed when the level labels change width; it is how far marginEnd may go
                // negative. Example: textLevelsWidth 200 px, marginEnd 16 px, dp_size_50 resolving
                // to 150 px gives max(0, 66) = 66, so the margin range is [-66, 16].
                maxDrag = max(
                    0,
                    textLevelsWidth + marginEnd - resources.getDimensionPixelSize(R.dimen.dp_size_50)
                )
            }

            // 初始化拖动范围
            post {
                // Read inside post so the view has been laid out; this original margin becomes the
                // upper drag limit.
                marginEnd = (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                maxDrag = max(
                    0,
                    textLevelsWidth + marginEnd - resources.getDimensionPixelSize(R.dimen.dp_size_50)
                )
            }

            // 水平拖动色带，右边距限制在 [-maxDrag, marginEnd] 之间
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Returning true claims the gesture so that the MOVE events reach this
                    // listener.
                    MotionEvent.ACTION_DOWN -> {
                        initialX = event.rawX
                        initialMarginEnd = (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                        true
                    }

                    MotionEvent.ACTION_UP -> true

                    MotionEvent.ACTION_MOVE -> {
                        // Dragging left gives a positive delta and a larger margin. Example: with
                        // a start margin of 16 and limits [-66, 16], dragging 30 px left gives 46,
                        // which is clamped to 16; dragging 100 px right gives -84, which is
                        // clamped to -66. The bar therefore only slides right by up to maxDrag and
                        // back to its start.
                        val deltaX = initialX - event.rawX
                        val newMarginEnd = (initialMarginEnd + deltaX).toInt().coerceIn(-maxDrag, marginEnd)
                        val params = layoutParams as ViewGroup.MarginLayoutParams
                        params.marginEnd = newMarginEnd
                        // The params are assigned again so the view takes the new margin.
                        layoutParams = params
                        true
                    }

                    else -> false
                }
            }
        }
    }

    private fun initListeners() {
        binding.layoutMapElementControl.ivMapElementControl.setOnClickListener {
            // Indices 0 and 1 follow the option order in createElementControlCheckboxDialog. When
            // settings are not loaded, the dialog opens with nothing ticked.
            val selectedIndices = mutableListOf<Int>()
            globalSettingsViewModel.globalSettings.value?.let {
                if (it.isMapInfoBarVisible) selectedIndices.add(0)
                if (it.isMapColorBarVisible) selectedIndices.add(1)
            }
            // The dialog is shown first and then its ticks are set; the cast relies on initDialogs
            // having registered a CheckBoxDialog under this tag.
            dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
            (dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog)
                .setSelectedItems(selectedIndices)
        }
    }

    private fun initTerrainBuilder() {
        // When no builder is available, neither listener is set, and drawTerrainMap will not load
        // a survey either.
        TerrainMapperModule.terrainBuilder?.get()?.let { builder ->
            builder.setTerrainSurveyListener(TerrainSurveyCallback(this, builder))
            // The contour listener gets this activity, so it can reach public members such as
            // updateContoursHeightArray.
            builder.setContoursChangedListener(ContoursChangeListener(this))
        }
    }

    private fun getAllMeasurementPoints() {
        // Runs last in the layout-ready block, so by the time the points arrive the map manager
        // and drawing options are already set.
        terrainAnalysisMeasurementBoxViewModel.getAllPointsForTerrainAnalysisMeasurement(currentMeasurement.id) { points ->
            currentMeasurementPoints = points
            drawMapElements()
        }
    }

    private fun initTerrainAnalysisMeasurementDisplayManager() {
        // The statistic rows are placed into this grid layout.
        terrainAnalysisMeasurementDisplayManager = TerrainAnalysisMeasurementDisplayManager(
            binding.glTerrainAnalysisMeasurementColumn
        )
        // The column rows are set up before updateTerrainAnalysisMeasurementDisplay writes any
        // values into them.
        updateDisplayManagersLayout()
        updateTerrainAnalysisMeasurementDisplay()
    }

    private fun initUnitViews() {
        with(binding) {
            // Every unit view starts at 0.0 in its base unit, and the lambda formats the converted
            // value as label, two decimals, a space and the unit symbol. For example, 12.345 in
            // the chosen unit renders as the label followed by "12.35" and the symbol.
            utvArea.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.AREA,
                baseUnit = UnitConverter.AreaUnit.SQUARE_METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_area),
                    value,
                    (unit as UnitConverter.AreaUnit).symbol
                )
            }

            // The current height is the only value that changes after startup, driven by the
            // coordinate collection in observeViewModel.
            utvCurrentHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_current_height),
                    value,
                    (unit as UnitConverter.LengthUnit).symbol
                )
            }

            utvTargetHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_target_height),
                    value,
                    (unit as UnitConverter.LengthUnit).symbol
                )
            }

            utvOptimalHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_optimal_height),
                    value,
                    (unit as UnitConverter.LengthUnit).symbol
                )
            }

            // The dig, fill and total views share the volume base unit, so all three change
            // together when the volume unit changes.
            utvDigVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_dig_volume),
                    value,
                    (unit as UnitConverter.VolumeUnit).symbol
                )
            }

            utvFillVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_fill_volume),
                    value,
                    (unit as UnitConverter.VolumeUnit).symbol
                )
            }

            utvTotalVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.2f %s",
                    getString(R.string.measurement_total_volume),
                    value,
                    (unit as UnitConverter.VolumeUnit).symbol
                )
            }
        }
    }

    private fun updateTerrainAnalysisMeasurementDisplay() {
        // The four height statistics go to the display grid; area, target and optimal height and
        // the three volumes go to the unit views, which convert them from base units.
        with(currentMeasurement) {
            terrainAnalysisMeasurementDisplayManager.updateValue(
                TerrainAnalysisMeasurementRowType.HIGHEST_HEIGHT,
                highestHeight
            )
            terrainAnalysisMeasurementDisplayManager.updateValue(
                TerrainAnalysisMeasurementRowType.LOWEST_HEIGHT,
                lowestHeight
            )
            terrainAnalysisMeasurementDisplayManager.updateValue(
                TerrainAnalysisMeasurementRowType.AVERAGE_HEIGHT,
                averageHeight
            )
            terrainAnalysisMeasurementDisplayManager.updateValue(
                TerrainAnalysisMeasurementRowType.HEIGHT_DIFFERENCE,
                heightDifference
            )
            updateArea(area)
            updateTargetHeight(targetHeight)
            updateOptimalHeight(optimalHeight)
            updateDigVolume(digVolume)
            updateFillVolume(fillVolume)
            updateTotalVolume(totalVolume)
        }
    }

    // 在 updateDisplayManagersLayout 方法中更新布局
    private fun updateDisplayManagersLayout() {
        terrainAnalysisMeasurementDisplayManager.setupColumn(TerrainAnalysisMeasurementUtils.getTerrainAnalysisMeasurementRowData())
    }

    private fun updateArea(area: Double) {
        // Area is passed in square metres, the base unit given in initUnitViews.
        safeBindingExecute {
            utvArea.setValue(area)
        }
    }

    /**
     * Order matters: the start marker, path and end marker come first, and the dashed closing line
     * joins the first and last points of LINE_ID, so the path must already exist. The terrain
     * surface comes next, then the camera change.
     */
    private fun drawMapElements() {
        drawStartPoint()
        drawPathPoints()
        drawEndPoint()
        drawConnectLine()
        drawTerrainMap()
        setOverheadView()
    }

    private fun drawStartPoint() {
        drawPoint(currentMeasurement.startPointUUID, R.string.measurement_start_point)
    }

    private fun drawPathPoints() {
        // Points are appended one by one to the LINE_ID track in list order, which sets the path
        // order; an empty list adds nothing.
        currentMeasurementPoints?.forEach { measurementPoint ->
            val pathPoint = GeoJson.Point(
                LatLonBean(
                    lat = measurementPoint.currentGeodeticLatitude,
                    lng = measurementPoint.currentGeodeticLongitude
                )
            )
            val polylineOptions =
                mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(LINE_ID, pathPoint, polylineOptions)
            }
        }
    }

    private fun drawEndPoint() {
        drawPoint(currentMeasurement.endPointUUID, R.string.measurement_end_point)
    }

    private fun drawConnectLine() {
        val polylineOptions =
            mapDrawingOptions?.createSimpleMeasurementPolylineOptions(isDashed = true)
        // Draws the dashed line between the first and last vertices of LINE_ID under
        // DASHED_LINE_ID, closing the outline.
        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, polylineOptions)
        }
    }

    private fun drawPoint(pointUUID: String?, @StringRes markerTextResId: Int) {
        // Before the points are loaded, this returns without logging.
        val measurementPoints = currentMeasurementPoints ?: return
        // Only the first point whose uuid equals the given one is used; a null UUID matches only a
        // point whose uuid is null.
        val tmpPoint =
            measurementPoints.firstOrNull { it.uuid == pointUUID }

        val result = tmpPoint?.let { point ->
            val position = GeoJson.Point(
                LatLonBean(
                    lat = point.currentGeodeticLatitude,
                    lng = point.currentGeodeticLongitude
                )
            )
            val markerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                text = getString(markerTextResId)
            )
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(
                    id = point.uuid.toString(),
                    point = position,
                    options = markerOptions
                )
            }
        }

        // result is the value of the let block, so it is null when no point matched the UUID.
        if (result == null) {
            log.e("$pointUUID Point not found")
        }
    }

    private fun drawTerrainMap() {
        // With no points, no survey is loaded and no contours are drawn.
        if (currentMeasurementPoints.isNullOrEmpty()) return
        TerrainMapperModule.terrainBuilder?.get()?.let { builder ->
            // The stored survey is reloaded; TerrainSurveyCallback then draws the contours.
            lifecycleScope.launch { builder.loadTerrainSurvey(this@TerrainAnalysisMeasurementPreviewActivity) }
        }
    }

    /**
     * 更新等高线高度数组显示。
     *
     * @param hgtArr 等高线高度数据数组。
     */
    fun updateContoursHeightArray(hgtArr: DoubleArray) {
        // The heights go to the colour bar, which draws its level labels from them.
        safeBindingExecute {
            cbvContours.setContoursHeightArray(hgtArr)
        }
    }

    private fun updateMapElement() {
        // If settings have not loaded yet, visibility stays as the layout sets it.
        globalSettingsViewModel.globalSettings.value?.let { settingsBean ->
            with(binding) {
                llInfoBar.isVisible = settingsBean.isMapInfoBarVisible
                // Posted so that the colour bar's visibility is applied after work already queued
                // on the view, such as the post in initColorBarView that reads its margin.
                cbvContours.post {
                    cbvContours.isVisible = settingsBean.isMapColorBarVisible
                }
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Each emitted coordinate refreshes only the current-height view; the other fields are
            // ignored.
            GlobalCoordinateManager.currentGeodeticCoordinate.onStart {
            }.collect {
                // 更新当前测点到页面。
                updateCurrentHeight(it.height)
            }
        }
    }

    private fun hideLoadingLayout() {
        with(binding.layoutLoading) {
            // GONE also removes the overlay from layout, not just from sight.
            root.visibility = View.GONE
        }
    }

    /**
     * 更新当前高程。
     *
     * @param height 当前高程。
     */
    fun updateCurrentHeight(height: Double) {
        safeBindingExecute {
            utvCurrentHeight.setValue(height)
        }
    }

    /**
     * 更新目标高程。
     *
     * @param height 目标高程。
     */
    fun updateTargetHeight(height: Double) {
        safeBindingExecute {
            binding.utvTargetHeight.setValue(height)
        }
    }

    /**
     * 更新最优高程。
     *
     * @param optimalHeight 最优高程。
     */
    fun updateOptimalHeight(optimalHeight: Double) {
        safeBindingExecute {
            utvOptimalHeight.setValue(optimalHeight)
        }
    }

    /**
     * 更新开挖量。
     *
     * @param digVolume 开挖量。
     */
    fun updateDigVolume(digVolume: Double) {
        safeBindingExecute {
            utvDigVolume.setValue(digVolume)
        }
    }

    /**
     * 更新填方量。
     *
     * @param fillVolume 填方量。
     */
    fun updateFillVolume(fillVolume: Double) {
        safeBindingExecute {
            utvFillVolume.setValue(fillVolume)
        }
    }

    /**
     * 更新总量。
     *
     * @param totalVolume 总量。
     */
    fun updateTotalVolume(totalVolume: Double) {
        safeBindingExecute {
            utvTotalVolume.setValue(totalVolume)
        }
    }

    internal fun setOverheadView() {
        // Called as the last drawing step, after all the map elements have been added.
        mapViewManager?.executeMapController {
            setOverheadView()
        }
    }

    /**
     * 创建元素控制复选框对话框
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog {
        val dialogTitle = getString(R.string.dialog_title_map_element_control)
        // This order fixes index 0 as the info bar and 1 as the contour colour bar, the indices
        // used by initListeners and onPositiveAction.
        val options = listOf(
            getString(R.string.map_info_bar),
            getString(R.string.contours)
        )
        return CheckBoxDialog.Builder(this)
            .setTitle(dialogTitle)
            .setOptions(options)
            .setOnCheckBoxDialogActionListener(object :
                CheckBoxDialog.OnCheckBoxDialogActionListener {
                override fun onPositiveAction(
                    selectedIndices: List<Int>,
                    selectedOptions: List<String>
                ) {
                    // Both flags are written from the ticked indices, so an unticked item is
                    // hidden; they are then saved to kv before updateMapElement applies them.
                    globalSettingsViewModel.apply {
                        setMapInfoBarVisible(selectedIndices.contains(0))
                        setMapColorBarVisible(selectedIndices.contains(1))
                        saveGlobalSettings(kv)
                    }
                    // Re-reads globalSettings.value, so the new flags only show if the view model
                    // has already updated that value.
                    updateMapElement()
                }

                // Cancelling only keeps the default handling and changes no settings.
                override fun onNegativeAction() {
                    super.onNegativeAction()
                }
            }).build()
    }
}
