/*
 * Drives an enclosed-area survey screen. A start tap creates a measurement record, and from then
 * on each coordinate snapshot from GlobalCoordinateManager goes through the same path:
 * isValidPoint filters it, it is saved as a point entity, it is folded into running distances,
 * area, perimeter, slope and a priced total, and it is drawn as a growing track and polygon on the
 * map. A three-state button cycle held in currentCbvOperationState decides whether a tap starts
 * collecting, stops and closes the shape, or waits for save or cancel. Per-run data lives in
 * MeasurementState and the currentMeasurement entity, and both are replaced on each start. The map
 * manager is built only after layout, so drawing before then does nothing.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.GeoHelper.ENU
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.AreaCalculator
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.base.BaseDisplayManager
import com.valledor.rtksurvey.bean.ValidationResult
import com.valledor.rtksurvey.databinding.ActivitySurroundAreaMeasurementBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementRowType
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan

/**
 * The activity holds one measurement run at a time. A save or a cancel moves the button back to
 * START_MEASUREMENT so another run can begin.
 */
class SurroundAreaMeasurementActivity : BaseActivity<ActivitySurroundAreaMeasurementBinding>() {
    /**
     * Key-value store passed to saveGlobalSettings whenever the info-bar visibility or the unit
     * price changes.
     */
    private val kv: MMKV = App.getInstance().getMMKV()
    /**
     * Built lazily on first use. Both dialogs are registered in initDialogs and looked up later by
     * their companion keys.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val unitViewModel by createViewModel(UnitViewModel::class.java)
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val surroundAreaMeasurementBoxViewModel by createViewModel(SurroundAreaMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)
    /**
     * Stays null until the layout is ready and initMapWebViewManager runs. Every drawing call goes
     * through ?., so calls made earlier are dropped.
     */
    private var mapViewManager: MapViewManager? = null
    /**
     * Starts at START_MEASUREMENT so the first tap begins a run. The cycle is START_MEASUREMENT to
     * STOP_MEASUREMENT to NONE and back to START_MEASUREMENT, and only the handle*Operation
     * methods advance it.
     */
    private var currentCbvOperationState = CbvOperationState.START_MEASUREMENT
    /**
     * Assigned in initView. observeViewModel, the reset method and the display method all write to
     * it, so it must be set before they run.
     */
    private lateinit var surroundAreaMeasurementDisplayManager: SurroundAreaMeasurementDisplayManager
    /**
     * Own instance whose ENU reference point is reset by startMeasurement at the beginning of each
     * run.
     */
    private val geoHelper = GeoHelper.createInstance()
    /**
     * Collector of the coordinate snapshot flow. startMeasurement cancels it before a new run, and
     * stopMeasurement cancels it when a run ends.
     */
    private var measurementJob: Job? = null
    /**
     * Null until the first run starts, and replaced with a fresh MeasurementState in
     * startMeasurement. While it is null, isValidPoint rejects every snapshot, so
     * processCoordinateSnapshot records nothing.
     */
    private var measurementState: MeasurementState? = null

    // 地图图形选项
    private var mapDrawingOptions: MapDrawingOptions? = null

    // 当前圈地测量
    internal var currentMeasurement: SurroundAreaMeasurementEntity? = null

    /**
     * Shows a zero slope and the start button before any data arrives. The settings observer
     * registered last pushes the unit price into surroundAreaMeasurementDisplayManager, so
     * initView must already have assigned that field when the first value is delivered.
     */
    override fun initData() {
        // 更新坡度
        updateSlope(0.0)

        // 更新操作状态
        updateCbvOperationState()

        //注册监听
        observeViewModel()
    }

    /**
     * Order matters here: the display manager is created before updateMapElement and before any
     * observer touches it. The map itself is only scheduled at this point and appears later.
     */
    override fun initView() {
        // 初始化地图
        initMap()

        // 初始化弹窗
        initDialogs()

        // 初始化监听器
        initListeners()

        // 初始化测量显示管理器
        initSurroundAreaMeasurementDisplayManager()

        // 更新地图控件可见性
        updateMapElement()
    }

    /**
     * 加载功能
     * 配置工具栏和沉浸式状态栏
     */
    override fun loadFeatures() {
        // Keeps the base features, then adds a toolbar with a back button and the survey title.
        // The toolbar's callback attaches the immersive status bar feature to this activity.
        super.loadFeatures()

        // 添加工具栏
        addFeature(ToolbarFeature(binding.root, showBackButton = true, title = getString(R.string.string_carry_out_enclosing_land_measurements)) {
            ImmersionBarFeature(it).onAttach(this) // 添加状态栏颜色功能
        })
    }

    /**
     * Leaving the screen ends collection. Unless the button is back at START_MEASUREMENT, it also
     * deletes the measurement that was running or waiting for save. A record survives only if
     * saveMeasurementToDatabase has already returned the state to START_MEASUREMENT.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 停止测量
        stopMeasurement()

        // 检查当前操作状态，确保在适当的时机进行数据操作
        if (currentCbvOperationState != CbvOperationState.START_MEASUREMENT) {
            // 从数据库中删除当前测量记录
            removeMeasurementFromDatabase()
        }
    }

    /**
     * 清除地图上所有绘制的图形
     */
    private fun clearDraw() {
        // Clears markers, polylines and polygons in one pass so a new run starts from an empty
        // map. It does nothing while mapViewManager is still null.
        mapViewManager?.let { manager ->
            manager.executeMarkerController { controller -> controller.clearMarkers() } //清空绘制的点
            manager.executePolylineController { controller -> controller.clearPolylines() } //清空绘制的线
            manager.executePolygonController { controller -> controller.clearAllPolygons() } //清空绘制的面
        }
    }

    /**
     * 创建元素控制对话框
     * 提供图层显示选项的复选框
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog {
        // Offers a single option, so index 0 always means the map info bar, both in this listener
        // and in showElementControlDialog.
        return CheckBoxDialog.Builder(this)
            .setTitle(getString(R.string.string_str_settings))
            .setOptions(listOf(getString(R.string.string_mapinfobar)))
            .setOnCheckBoxDialogActionListener(object : CheckBoxDialog.OnCheckBoxDialogActionListener {
                // Only the positive action is handled. The chosen visibility is stored in the view
                // model, persisted to kv and applied at once through updateMapElement.
                override fun onPositiveAction(selectedIndices: List<Int>, selectedOptions: List<String>) {
                    globalSettingsViewModel.apply {
                        setMapInfoBarVisible(selectedIndices.contains(0))
                        saveGlobalSettings(kv)
                    }
                    updateMapElement() //更新地图控件的可见性
                }
            }).build()
    }

    /**
     * 创建圈地测量点实体对象
     * @param pointNumber 测量点序号
     * @param coordinateSnapshot 当前坐标快照，包含所有坐标数据
     * @return 创建的圈地测量点实体对象
     */
    private fun createSurroundAreaMeasurementPoint(
        pointNumber: Int, coordinateSnapshot: CoordinateSnapshot
    ): SurroundAreaMeasurementPointEntity? {
        // 创建名字
        val name = "${currentMeasurement?.name ?: "P"}_$pointNumber"

        // 从ViewModel获取相关信息
        val antennaHeight = globalSettingsViewModel.antennaHeight
        // Antenna height, elevation type and GNSS data are read at the moment of the call, so each
        // point records the settings in force when it was taken. The name is the measurement name,
        // or P when none exists, plus an underscore and pointNumber, for example P_3.
        val elevationType = globalSettingsViewModel.elevationType
        val gnssType = statusBarViewModel.getGnssData()
        // Without a current coordinate system the function returns null, and
        // processCoordinateSnapshot saves nothing for this snapshot. It still records the snapshot
        // as the last accepted one.
        val currentCoordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value

        // 使用 let 检查坐标系统
        currentCoordinateSystem?.let { coordinateSystem ->
            // 提取经纬度高程坐标
            val originWGS84Latitude = coordinateSnapshot.originalGeodetic.latitude
            // Each point keeps three geodetic sets: original, current and target. The Cartesian
            // and projected values below come from the target set only. The ENU position used for
            // distances is computed in processCoordinateSnapshot from the current set.
            val originWGS84Longitude = coordinateSnapshot.originalGeodetic.longitude
            val originWGS84Height = coordinateSnapshot.originalGeodetic.height
            val rtkOpWGS84Latitude = coordinateSnapshot.currentGeodetic.latitude
            val rtkOpWGS84Longitude = coordinateSnapshot.currentGeodetic.longitude
            val rtkOpWGS84Height = coordinateSnapshot.currentGeodetic.height
            val rtkFilteredWGS84Latitude = coordinateSnapshot.targetGeodetic.latitude
            val rtkFilteredWGS84Longitude = coordinateSnapshot.targetGeodetic.longitude
            val rtkFilteredWGS84Height = coordinateSnapshot.targetGeodetic.height

            // 提取直角坐标
            val x = coordinateSnapshot.targetCartesian.x
            val y = coordinateSnapshot.targetCartesian.y
            val z = coordinateSnapshot.targetCartesian.z

            // 提取投影坐标
            val northing = coordinateSnapshot.targetProjected.northing
            val easting = coordinateSnapshot.targetProjected.easting
            val height = coordinateSnapshot.targetProjected.height
            val zone = coordinateSnapshot.targetProjected.zone
            val latitudeBand = coordinateSnapshot.targetProjected.latitudeBand
            val mgrsGridSquare = coordinateSnapshot.targetProjected.mgrsGridSquare
            // When the entity is built, a null coordinate system UUID is stored as an empty
            // string. createTime and updateTime come from two separate clock reads, so they can
            // differ by a millisecond.
            val hemisphere = coordinateSnapshot.targetProjected.hemisphere

            // 返回创建的圈地测量点实体对象
            return SurroundAreaMeasurementPointEntity(
                // 序号
                sequenceNumber = pointNumber,

                // 名称
                name = name,

                // 天线高
                antennaHeight = antennaHeight,

                // 高程基准类型
                elevationType = elevationType,

                // 坐标系信息
                coordinateSystemId = coordinateSystem.id,
                coordinateSystemUUID = coordinateSystem.uuid ?: "",
                coordinateSystemName = coordinateSystem.name,
                coordinateType = coordinateSystem.coordinateType,
                coordinateDisplayFormat = coordinateSystem.coordinateDisplayFormat,
                projectionType = coordinateSystem.projectionType,
                isZoneVisible = coordinateSystem.isZoneVisible,
                geoidFilePath = coordinateSystem.geoidFilePath,

                // 原始经纬度高程坐标
                originalGeodeticLatitude = originWGS84Latitude,
                originalGeodeticLongitude = originWGS84Longitude,
                originalGeodeticHeight = originWGS84Height,
                // 现在的经纬度高程坐标（计算值）
                currentGeodeticLatitude = rtkOpWGS84Latitude,
                currentGeodeticLongitude = rtkOpWGS84Longitude,
                currentGeodeticHeight = rtkOpWGS84Height,
                // 过滤后的经纬度高程坐标
                targetGeodeticLatitude = rtkFilteredWGS84Latitude,
                targetGeodeticLongitude = rtkFilteredWGS84Longitude,
                targetGeodeticHeight = rtkFilteredWGS84Height,
                // 现在的空间直角坐标（计算值）
                targetCartesianX = x,
                targetCartesianY = y,
                targetCartesianZ = z,
                // 现在的投影坐标（计算值）
                targetProjectedNorthing = northing,
                targetProjectedEasting = easting,
                targetProjectedHeight = height,
                targetProjectedZone = zone,
                targetProjectedLatitudeBand = latitudeBand,
                targetProjectedMgrsGridSquare = mgrsGridSquare,
                targetProjectedHemisphere = hemisphere,

                // GNSS状态
                gnssData = gnssType,

                // 采点时间
                createTime = System.currentTimeMillis(),
                // 更新时间
                updateTime = System.currentTimeMillis(),
            )
        } ?: run {
            // 如果没有当前坐标系，返回null
            return null
        }
    }

    /**
     * 创建单价输入对话框
     * @return 配置好的输入对话框实例
     */
    private fun createUnitPriceInputDialog(): InputDialog {
        // Decimal input dialog for the unit price. The new price is persisted immediately, but the
        // stored total amount is recomputed only when updateMeasurement handles the next valid
        // point.
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.string_measurement_enter_unit_price))
            .setNegativeButton(getString(R.string.string_cancel))
            .setPositiveButton(getString(R.string.string_confirm))
            .setInputMode(InputDialog.InputMode.DECIMAL)
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                // The value arrives as Any and is cast to Double. The UNIT_PRICE row is refreshed
                // by the globalSettings observer in observeViewModel when that LiveData emits.
                override fun onPositiveAction(inputValue: Any) {
                    globalSettingsViewModel.apply {
                        // 现在的单价
                        setUnitPrice((inputValue as Double))
                        saveGlobalSettings(kv)
                    }
                }
            })
            .build()
    }

    /**
     * 在地图上绘制连接线（将终点与起点连接）
     * 使用简单测量样式
     */
    private fun drawConnectLine() {
        // Uses the dashed style for the closing segment, unlike the solid track drawn during
        // collection.
        val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(isDashed = true)
        // Joins the first and last points of the LINE_ID track into a separate DASHED_LINE_ID
        // line, which closes the outline visually when a run stops.
        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, polylineOptions)
        }
    }

    /**
     * 在地图上绘制终点标记
     * 使用简单测量样式
     */
    private fun drawEndPoint() {
        // Uses the last point whose save callback has completed. If no point was ever saved,
        // lastPointWgs84 is null and no marker is placed.
        measurementState?.lastPointWgs84?.let { lastPointWgs84 ->
            val endMarkerPoint = GeoJson.Point(
                LatLonBean(lastPointWgs84.latitude, lastPointWgs84.longitude)
            )
            val endMarkerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                text = getString(R.string.string_measuring_end_point)
            )
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(END_POINT_ID, endMarkerPoint, endMarkerOptions)
            }
        }
    }

    /**
     * 在地图上绘制路径点
     * 路径点同时通过多边形和多段线绘制
     * 使用简单测量样式
     */
    internal fun drawPathPoints() {
        // Called from the save callback right after updateMeasurement, so lastPointWgs84 is the
        // point just accepted. That point is appended to the LINE_ID track and the POLYGON_ID
        // polygon. For the first point of a run, this follows the start marker drawn in
        // updateMeasurement.
        measurementState?.lastPointWgs84?.let { lastPointWgs84 ->
            val geoJsonPoint = GeoJson.Point(
                LatLonBean(lastPointWgs84.latitude, lastPointWgs84.longitude)
            )

            // 路径点同时通过多边形和多段线绘制
            val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            // 多段线
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(LINE_ID, geoJsonPoint, polylineOptions)
            }
            // The polygon uses the same vertices as the track, so its filled shape grows with
            // every saved point.
            val polygonOptions = mapDrawingOptions?.createSimpleMeasurementPolygonOptions()
            // 多边形
            mapViewManager?.executePolygonController { controller ->
                controller.addPoint(POLYGON_ID, geoJsonPoint, polygonOptions)
            }
        }
    }

    /**
     * 在地图上绘制起始点标记
     * 使用简单测量样式
     */
    private fun drawStartPoint() {
        // Runs from the first-point branch of updateMeasurement, right after startPointWgs84 has
        // been set.
        measurementState?.startPointWgs84?.let { startPointWgs84 ->
            val startMarkerPoint = GeoJson.Point(
                LatLonBean(startPointWgs84.latitude, startPointWgs84.longitude)
            )
            val startMarkerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                text = getString(R.string.string_measuring_start_point)
            )
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(START_POINT_ID, startMarkerPoint, startMarkerOptions)
            }
        }
    }

    /**
     * 处理CBV（圈地测量）操作
     * 根据当前操作状态执行相应的处理逻辑：无操作、开始测量、停止测量
     */
    private fun handleCbvOperation() {
        // Single entry point for the main button, cancel and save. Each branch sets the next state
        // before doing its work, so each call advances the cycle by exactly one step.
        when (currentCbvOperationState) {
            CbvOperationState.NONE -> handleNoneOperation()
            CbvOperationState.START_MEASUREMENT -> handleStartMeasurementOperation()
            CbvOperationState.STOP_MEASUREMENT -> handleStopMeasurementOperation()
        }
    }

    /**
     * Reached from cancel or a successful save while waiting in NONE. It shows the start button
     * again without clearing the map; the map is cleared when the next run starts.
     */
    private fun handleNoneOperation() {
        currentCbvOperationState = CbvOperationState.START_MEASUREMENT
        updateCbvOperationState()
    }

    /**
     * Switches the button to stop, clears the slope and every result row except unit price, then
     * begins a new run. Results appear only after the asynchronous record creation in
     * startMeasurement succeeds.
     */
    private fun handleStartMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.STOP_MEASUREMENT
        updateCbvOperationState()
        updateSlope(0.0)
        resetSurroundAreaMeasurementValues()
        startMeasurement()
    }

    /**
     * Shows the save and cancel choice by entering NONE, then stops collection and closes the
     * drawn outline.
     */
    private fun handleStopMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.NONE
        updateCbvOperationState()
        stopMeasurement()
    }

    /**
     * 隐藏加载页面布局
     */
    private fun hideLoadingLayout() {
        // Called once the map manager exists, so the loading overlay covers the map area until
        // then.
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * 初始化所有对话框实例
     * 添加到对话框管理器中以便统一管理
     */
    private fun initDialogs() {
        // These keys match the ones that showElementControlDialog and the row click listener use
        // to look the dialogs up again.
        dialogManager.apply {
            // 元素控制对话框
            addDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG, createElementControlCheckboxDialog())

            // 单位价格输入对话框
            addDialog(UNIT_PRICE_INPUT_DIALOG, createUnitPriceInputDialog())
        }
    }

    /**
     * 初始化所有UI监听器
     */
    private fun initListeners() {
        // Cancel and save both end in handleCbvOperation. Cancel gets there through
        // removeMeasurementFromDatabase, and save only after a successful write.
        binding.apply {
            // 圈地测量记录
            tvMeasurementRecord.setOnClickListener { openMeasurementRecord(it) }

            // 地图控件控制
            layoutMapElementControl.ivMapElementControl.setOnClickListener { showElementControlDialog(it) }

            // CBV操作按钮
            cbvOperation.setClickListener { handleCbvOperation() }

            // CBV取消按钮
            cbvCancel.setClickListener { removeMeasurementFromDatabase() }

            // CBV保存按钮
            cbvSave.setClickListener { saveMeasurementToDatabase() }
        }
    }

    /**
     * 初始化地图
     * 等待布局完成后初始化WebView管理器
     */
    private fun initMap() {
        // Deferred until the layout is ready. Until then mapViewManager and mapDrawingOptions stay
        // null, so a run started earlier draws nothing on the map.
        runWhenLayoutReady {
            initMapWebViewManager()
        }
    }

    /**
     * 初始化地图WebView管理器
     * 配置地图容器、控件和事件监听器
     */
    private fun initMapWebViewManager() {
        // The factory receives the map container, each map control with its container, and the
        // lifecycle owner that manages the WebView.
        mapViewManager = MapViewManagerFactory.createManager(
            context = this, //Activity实例，用于WebView和上下文操作
            container = binding.flMap, //地图容器，WebView将被添加到此容器中
            lifecycleOwner = lifecycleOwner, //生命周期拥有者，自动管理WebView生命周期
            mapElementControl = binding.layoutMapElementControl.ivMapElementControl, //图标控制对话框的开关按钮
            mapElementControlContainer = binding.layoutMapElementControl.flMapElementControl, //图标控制对话框容器
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning, //视图自动回正按钮
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning, //视图自动回正对话框容器
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock, //视图锁定开关
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock, //视图锁定对话框容器
        )

        // 创建地图绘制选项
        mapDrawingOptions = MapDrawingOptions(resources, this)

        hideLoadingLayout()
    }

    /**
     * 初始化圈地测量显示管理器
     * 创建显示管理器实例，设置点击监听器和初始布局
     */
    private fun initSurroundAreaMeasurementDisplayManager() {
        // The grid shows the rows produced by updateDisplayManagersLayout. Values are pushed
        // through updateValue from observeViewModel, resetSurroundAreaMeasurementValues and
        // updateSurroundAreaMeasurementDisplay.
        surroundAreaMeasurementDisplayManager = SurroundAreaMeasurementDisplayManager(binding.glSurroundAreaMeasurementColumn).apply {
            // A click on any row opens the unit price dialog, whatever its rowType.
            setOnRowClickListener(object : BaseDisplayManager.OnRowClickListener<SurroundAreaMeasurementRowType> {
                override fun onRowClick(
                    rowType: SurroundAreaMeasurementRowType,
                    currentValue: Any,
                    additionalInfo: String?
                ) {
                    // The dialog is shown first and then prefilled with the saved price, or with
                    // 0.0 when no settings are loaded.
                    dialogManager.showDialog(UNIT_PRICE_INPUT_DIALOG)
                    (dialogManager.getDialog(UNIT_PRICE_INPUT_DIALOG) as InputDialog).setInputValue(
                        globalSettingsViewModel.globalSettings.value?.unitPrice ?: 0.0
                    )
                }
            })
        }

        // 初始布局
        updateDisplayManagersLayout()
    }

    /**
     * 判断圈地测量点有效性
     * 检查两个关键条件：
     * 1. 移动距离是否足够大（防止GPS抖动）
     * 2. 移动速度是否合理（防止数据异常）
     * 
     * @param currentPoint 当前点
     * @param currentTime 当前时间戳
     * @return ValidationResult 验证结果
     */
    private fun isValidPoint(
        currentPoint: ENU,
        currentTime: Long
    ): ValidationResult {
        // Validation compares against the last accepted snapshot, not the last saved point. A
        // snapshot still waiting for its save callback therefore already counts as the reference.
        // The first snapshot of a run has no reference and is always valid.
        measurementState?.let { state ->
            // 获取上一个测量点
            val lastPointEnu = state.lastRecordedPointEnu ?: return ValidationResult.Valid

            // 计算距离变化
            val distance = DistanceCalculator.spatialDistance(lastPointEnu, currentPoint)
            // Timestamps are in milliseconds; for example, 1500 ms between snapshots gives 1.5 s.
            val timeDiff = (currentTime - state.lastRecordedTime) / 1000.0 // 转换为秒

            // 1. 距离条件判断：位移大小要大0.001m
            val minDistanceThreshold = 0.001 // 0.001米
            // Rejects jitter. A move of 0.0005 m is refused and the reference point does not
            // advance, so slow drift is accepted once it adds up to 0.001 m from the last accepted
            // point.
            if (distance < minDistanceThreshold) {
                return ValidationResult.Invalid("Distance too small: $distance < $minDistanceThreshold")
            }

            // 2. 速度条件判断：限制最大速度防止异常
            if (timeDiff > 0) {
                // Checked only when time has moved forward; equal or earlier timestamps skip the
                // speed test. For example, 3 m over 1.5 s is 2 m/s and passes, while 10 km over 1
                // s is 10000 m/s and is refused.
                val speed = distance / timeDiff
                val speedThreshold = 5000.0 // 5000 m/s
                if (speed > speedThreshold) {
                    return ValidationResult.Invalid("Speed too high: $speed > $speedThreshold")
                }
            }

            return ValidationResult.Valid
        }
        // 如果没有测量状态，认为无效
        return ValidationResult.Invalid("Measurement state is null")
    }

    /**
     * 监听数据
     */
    private fun observeViewModel() {
        // 全局设置
        globalSettingsViewModel.globalSettings.observe(lifecycleOwner) { globalSettings ->
            surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.UNIT_PRICE, globalSettings.unitPrice)
        }
    }

    /**
     * 处理坐标快照
     * @param coordinateSnapshot 坐标快照
     */
    fun processCoordinateSnapshot(coordinateSnapshot: CoordinateSnapshot) {
        // Uses the snapshot's own timestamp rather than the time of processing, so the speed check
        // works on source timing.
        val updateTime = coordinateSnapshot.sourceTimestamp

        // ENU is computed from the current geodetic set, with longitude passed before latitude.
        val currentPointEnu = geoHelper.wgs84ToENU(
            coordinateSnapshot.currentGeodetic.longitude,
            coordinateSnapshot.currentGeodetic.latitude,
            coordinateSnapshot.currentGeodetic.height,
        )

        val currentPointWgs84 = coordinateSnapshot.currentGeodetic

        val isValid = isValidPoint(
            currentPointEnu,
            updateTime
        )

        when (isValid) {
            is ValidationResult.Valid -> {
                // 处理当前点
                measurementState?.let { state ->
                    val pointNumber = state.measurementPoints.size + 1
                    // Numbering uses the count of saved points, and that count grows only inside
                    // the save callback.
                    val surroundAreaMeasurementPoint = createSurroundAreaMeasurementPoint(pointNumber, coordinateSnapshot)
                    surroundAreaMeasurementPoint?.let {
                        // The save is asynchronous. Everything that depends on the point (state,
                        // totals and drawing) happens in its callback once an id is returned.
                        surroundAreaMeasurementBoxViewModel.putSurroundAreaMeasurementPointWithId(
                            surroundAreaMeasurementPoint
                        ) { id ->
                            // 保存成功后更新测量数据和地图
                            state.measurementPoints.add(it)
                            // measurementPoints already includes this point here, which is what
                            // updateMeasurement uses for totalPoints.
                            updateMeasurement(
                                id,
                                it.uuid ?: "",
                                it,
                                currentPointEnu,
                                currentPointWgs84,
                            )
                            // Drawing and display come after updateMeasurement so they see the
                            // updated lastPointWgs84 and totals.
                            drawPathPoints()
                            updateSurroundAreaMeasurementDisplay()
                        }
                    }

                    // 记录有效数据
                    state.lastRecordedTime = updateTime
                    // Updated as soon as the snapshot passes validation, before the save finishes
                    // and whatever its outcome, so the next snapshot is measured against this one.
                    state.lastRecordedPointEnu = currentPointEnu
                }
            }

            is ValidationResult.Invalid -> {
                // Rejected snapshots are only logged and change no state.
                log.e("Invalid point: $currentPointEnu, Reason: ${isValid.reason}")
            }
        }
    }

    /**
     * 从数据库中删除圈地测量
     */
    private fun removeMeasurementFromDatabase() {
        // 从数据库中删除当前测量记录
        currentMeasurement?.let { currentMeasurement ->
            surroundAreaMeasurementBoxViewModel.removeSurroundAreaMeasurement(currentMeasurement) { state ->
                if (state) {
                    log.i("Successfully removed measurement from database")
                } else {
                    log.e("Failed to remove measurement from database")
                }
            }
        }

        // Runs immediately, without waiting for the delete callback, and advances the button cycle
        // one step from whatever state is current. It does this even when no measurement exists.
        handleCbvOperation()
    }

    /**
     * 重置测量值
     */
    private fun resetSurroundAreaMeasurementValues() {
        // Zeroes every result row except UNIT_PRICE, which shows the stored setting rather than a
        // result of the run.
        SurroundAreaMeasurementRowType.values().forEach { rowType ->
            if (rowType != SurroundAreaMeasurementRowType.UNIT_PRICE) {
                surroundAreaMeasurementDisplayManager.updateValue(rowType, 0.0)
            }
        }
    }

    /**
     * 保存圈地测量
     */
    private fun saveMeasurementToDatabase() {
        // 更新当前测量记录
        currentMeasurement?.let { currentMeasurement ->
            currentMeasurement.updateTime = System.currentTimeMillis()

            // 确保所有数据都已保存到数据库
            surroundAreaMeasurementBoxViewModel.putSurroundAreaMeasurement(currentMeasurement) { state ->
                if (state) {
                    // Only a successful write moves the cycle from NONE back to START_MEASUREMENT.
                    // On failure the save and cancel choice stays visible.
                    Toaster.show(getString(R.string.string_measurement_save_success))

                    // 保存成功后调用统一的完成方法
                    handleCbvOperation()
                } else {
                    Toaster.show(getString(R.string.string_measurement_save_failed))
                }
            }
        }
    }

    /**
     * 配置CBV操作变量
     * 用于开始测量和结束测量
     */
    private fun setupCbvOperation(stringResId: Int) {
        // Shared by both button labels: hides the save and cancel group and shows the main button
        // with the given text.
        binding.run {
            llAskedCbv.visibility = View.GONE
            cbvOperation.visibility = View.VISIBLE
            cbvOperation.setText(getString(stringResId))
        }
    }

    /**
     * 开始测量流程
     */
    private fun startMeasurement() {
        // 清除地图上所有图形
        clearDraw()

        // 重置ENU坐标系原点，使新的测量点作为新的原点
        geoHelper.resetEnuBenchmarkPoint()

        // 取消现有任务
        measurementJob?.cancel()

        // 初始化测量状态
        measurementState = MeasurementState()
        // Stays null until the new record has an id. In between, updateCurrentMeasurement, save
        // and the database delete all skip it.
        currentMeasurement = null

        // The record name is the surround-area title plus count + 1, so the record after three
        // existing ones is numbered 4. The record is tied to the current project before saving.
        surroundAreaMeasurementBoxViewModel.getSurroundAreaMeasurementCount { count ->
            // 创建圈地测量对象
            val surroundAreaMeasurement = SurroundAreaMeasurementEntity(
                name = "${getString(R.string.string_surround_area_float_layer_title)} ${count + 1}",
                createTime = System.currentTimeMillis(),
                updateTime = System.currentTimeMillis(),
            ).apply {
                // 项目
                this.project.target = projectBoxViewModel.currentProject.value
            }

            // 保存数据到数据库
            surroundAreaMeasurementBoxViewModel.putSurroundAreaMeasurementWithID(surroundAreaMeasurement) { id ->
                if (id > 0) {
                    // Collection starts only after the record exists with a positive id. A
                    // non-positive id leaves the run without a record, and no snapshots are
                    // collected.
                    surroundAreaMeasurement.id = id
                    currentMeasurement = surroundAreaMeasurement

                    // 启动协程处理坐标流
                    startMeasurementFlow()
                } else {
                    log.e("Failed to save measurement to database")
                }
            }
        }
    }

    /**
     * 启动测量流程
     * 开始处理坐标快照数据流并更新测量显示
     */
    internal fun startMeasurementFlow() {
        // Launched in lifecycleScope, so it also stops with the activity. The non-null filter does
        // not change the element type, which is why ?.let is still needed. Snapshots are processed
        // one at a time in collection order.
        measurementJob = lifecycleScope.launch {
            GlobalCoordinateManager.coordinateSnapshot
                .filter { coordinateSnapshot -> coordinateSnapshot != null }
                .collect { coordinateSnapshot ->
                    // 处理当前点
                    coordinateSnapshot?.let { processCoordinateSnapshot(it) }
                }
        }
    }

    /**
     * 停止测量流程
     * 停止数据处理，在地图上绘制连接线和终点标记
     */
    private fun stopMeasurement() {
        // 绘制终点
        drawEndPoint()

        // 绘制连接线
        drawConnectLine()

        // 停止协程
        measurementJob?.cancel()
    }

    /**
     * 更新CBV操作状态
     * 根据当前状态更新UI元素可见性
     */
    private fun updateCbvOperationState() {
        // NONE swaps the main button for the save and cancel group. The other two states show the
        // main button with a start or stop label.
        safeBindingExecute {
            when (currentCbvOperationState) {
                CbvOperationState.NONE -> {
                    cbvOperation.visibility = View.GONE
                    llAskedCbv.visibility = View.VISIBLE
                }

                CbvOperationState.START_MEASUREMENT -> {
                    setupCbvOperation(R.string.str_start_survey)
                }

                CbvOperationState.STOP_MEASUREMENT -> {
                    setupCbvOperation(R.string.str_stop_survey)
                }
            }
        }
    }

    /**
     * 更新当前测量对象
     * @param distance 水平直线距离
     * @param curveDistance 水平曲线距离
     * @param rawSpDistance 空间直线距离
     * @param heightDiff 高度差
     * @param area 面积
     * @param perimeter 周长
     * @param unitPrice 单价
     * @param totalAmount 总金额
     * @param startPointId 起点ID
     * @param startPointUuid 起点UUID
     * @param endPointId 终点ID
     * @param endPointUuid 终点UUID
     * @param totalPoints 总点数
     */
    private fun updateCurrentMeasurement(
        // 水平直线距离
        distance: Double? = null,
        // 水平曲线距离
        curveDistance: Double? = null,
        // 空间直线距离
        rawSpDistance: Double? = null,
        // 高度差
        heightDiff: Double? = null,
        // 面积
        area: Double? = null,
        // 周长
        perimeter: Double? = null,
        // 单价
        unitPrice: Double? = null,
        // 总金额
        totalAmount: Double? = null,
        // 起点id
        startPointId: Long? = null,
        // 起点uuid
        startPointUuid: String? = null,
        // 终点id
        endPointId: Long? = null,
        // 终点uuid
        endPointUuid: String? = null,
        // 总点数
        totalPoints: Int? = null,
        // 圈地测量点
        surroundAreaMeasurementPoint: SurroundAreaMeasurementPointEntity? = null,
    ) {
        // Only arguments passed as non-null overwrite fields, so callers can update a subset, and
        // updateTime is refreshed on every call. Nothing happens while currentMeasurement is null.
        // Within this activity, the entity itself is written again only by
        // saveMeasurementToDatabase.
        currentMeasurement?.apply {
            // 更新测量值
            distance?.let { horizontalStraightDistance = it }
            curveDistance?.let { horizontalCurveDistance = it }
            rawSpDistance?.let { spatialStraightDistance = it }
            heightDiff?.let { heightDifference = it }
            area?.let { this.area = it }
            perimeter?.let { this.perimeter = it }
            unitPrice?.let { this.unitPrice = it }
            totalAmount?.let { this.totalAmount = it }
            startPointId?.let { this.startPointId = it }
            startPointUuid?.let { this.startPointUUID = it }
            endPointId?.let { this.endPointId = it }
            endPointUuid?.let { this.endPointUUID = it }
            totalPoints?.let { this.totalPoints = it }
            surroundAreaMeasurementPoint?.let { this.points.add(it) }

            // 更新时间
            updateTime = System.currentTimeMillis()
        }
    }

    /**
     * 初始化圈地测量显示管理器
     * 设置动态表格布局的初始数据
     */
    private fun updateDisplayManagersLayout() {
        // Builds the rows once from SurroundAreaMeasurementUtils; later changes go through
        // updateValue.
        surroundAreaMeasurementDisplayManager.setupColumn(
            SurroundAreaMeasurementUtils.getSurroundAreaMeasurementRowData()
        )
    }

    /**
     * 更新地图元素控制 对地图功能的控制
     */
    private fun updateMapElement() {
        // Does nothing until globalSettings holds a value.
        binding.run {
            globalSettingsViewModel.globalSettings.value?.let { globalSettings ->
                // 信息栏
                llInfoBar.visibility = if (globalSettings.isMapInfoBarVisible) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * 更新测量数据
     * 在开始测量时：记录起始点
     * 更新测量数据到当前测量实体
     * @param pointId 测量点ID
     * @param pointUUID 测量点UUID
     * @param point 测量点
     * @param currentPointEnu ENU格式坐标
     * @param currentPointWgs84 WGS84格式坐标
     */
    fun updateMeasurement(
        pointId: Long,
        pointUUID: String,
        point: SurroundAreaMeasurementPointEntity,
        currentPointEnu: ENU,
        currentPointWgs84: GeodeticCoordinate,
    ) {
        // Called from the point-save callback, so point ids and UUIDs are the persisted ones. It
        // does nothing when there is no measurement state.
        measurementState?.let { state ->
            // 如果是第一个点
            if (state.startPointEnu == null && state.startPointWgs84 == null) {
                // 更新起点ENU坐标、WGS84坐标
                state.startPointId = pointId
                // The first point is both the start point and the last point and seeds the
                // polygon. It produces no distance or area yet, and totalPoints is fixed at 1.
                state.startPointUUID = pointUUID
                state.startPointEnu = currentPointEnu
                state.startPointWgs84 = currentPointWgs84
                // 更新终点ENU坐标
                state.lastPointId = pointId
                state.lastPointUUID = pointUUID
                state.lastPointEnu = currentPointEnu
                state.lastPointWgs84 = currentPointWgs84
                // 添加起点ENU坐标到路径点
                state.polygonPointsEnu.add(currentPointEnu)

                // 绘制起始点
                drawStartPoint()

                // 更新测量数据
                updateCurrentMeasurement(
                    startPointId = pointId,
                    startPointUuid = pointUUID,
                    totalPoints = 1,
                    surroundAreaMeasurementPoint = point,
                )
            } else {
                // After the first point both references exist. Straight distance, spatial distance
                // and height difference are measured from the start point, while the curve
                // distance adds only the step from the previous point.
                val startPointEnu = state.startPointEnu ?: return@let
                val lastPointEnu = state.lastPointEnu ?: return@let
                // 更新路径点
                state.polygonPointsEnu.add(currentPointEnu)
                // 计算两点之间距离、水平距离和高度差
                val distance = DistanceCalculator.horizontalDistance(startPointEnu, currentPointEnu)
                // 更新总水平曲线距离
                state.totalHorizontalCurveDistance += DistanceCalculator.horizontalDistance(
                    lastPointEnu, currentPointEnu
                )
                val rawSpDistance = DistanceCalculator.spatialDistance(startPointEnu, currentPointEnu)
                // updateSurroundAreaMeasurementDisplay later divides this start-to-current height
                // difference by the horizontal straight distance to get the slope.
                val heightDiff = DistanceCalculator.heightDifference(startPointEnu, currentPointEnu)
                // Area and perimeter are recomputed over all polygon vertices on every point, so
                // the cost grows with the number of points.
                val area = AreaCalculator.calculateArea(state.polygonPointsEnu)
                // The total amount that follows converts the square-metre area into the user's
                // area unit, rounds it to two decimals half-up, then multiplies by the unit price.
                // For example, 1234.567 rounds to 1234.57, and a price of 2.0 gives 2469.14; the
                // product is not rounded again.
                val perimeter = AreaCalculator.calculatePerimeter(state.polygonPointsEnu)
                // A missing settings value prices the area at 0.0.
                val unitPrice = globalSettingsViewModel.globalSettings.value?.unitPrice ?: 0.0
                // 按当前面积单位换算并保留两位小数后乘以单价
                val totalAmount = BigDecimal(
                    UnitConversionHelper.convertArea(
                        area,
                        UnitConverter.AreaUnit.SQUARE_METER,
                        unitViewModel
                    ).first
                ).setScale(2, RoundingMode.HALF_UP).toDouble() * unitPrice
                // 实时更新测量数据
                updateCurrentMeasurement(
                    // 水平直线距离
                    distance = distance,
                    // 水平曲线距离
                    curveDistance = state.totalHorizontalCurveDistance,
                    // 空间直线距离
                    rawSpDistance = rawSpDistance,
                    // 高度差
                    heightDiff = heightDiff,
                    // 面积
                    area = area,
                    // 周长
                    perimeter = perimeter,
                    // 单价
                    unitPrice = unitPrice,
                    // 总金额
                    totalAmount = totalAmount,
                    // 终点id
                    endPointId = pointId,
                    // 终点uuid
                    endPointUuid = pointUUID,
                    // 总点数
                    totalPoints = (state.measurementPoints.size),
                    surroundAreaMeasurementPoint = point,
                )
                // 更新终点ENU坐标、WGS84坐标
                state.lastPointEnu = currentPointEnu
                // Only the ENU and WGS84 positions of the last point advance here. The next point
                // uses them as the previous step for the curve distance, and drawEndPoint uses
                // them as the end marker position.
                state.lastPointWgs84 = currentPointWgs84
            }
        }
    }

    /**
     * 更新坡度显示
     * 格式化坡度值并更新到UI
     * @param slope 坡度值（度）
     */
    private fun updateSlope(slope: Double) {
        // Three display tiers by absolute value: -0.005 shows as 0.00, 0.5729 as 0.57, and 45.0 as
        // 45.0.
        val formattedSlope = when {
            // 坡度小于0.01度，显示为0.00度
            abs(slope) < 0.01 -> "0.00"
            // 坡度小于1度，显示2位小数
            abs(slope) < 1.0 -> String.format(Locale.CHINA, "%.2f", slope)
            // 坡度大于等于1度，显示1位小数
            else -> String.format(Locale.CHINA, "%.1f", slope)
        }
        // The label is the slope string resource followed by the value and a degree sign.
        safeBindingExecute {
            tvSlope.text = String.format(Locale.CHINA, "%s%s°", getString(R.string.string_slope), formattedSlope)
        }
    }

    /**
     * 更新圈地测量显示
     * 将当前测量数据同步到显示管理器
     */
    fun updateSurroundAreaMeasurementDisplay() {
        // Copies area, perimeter and total amount from the entity, then derives the slope. Nothing
        // changes while currentMeasurement is null.
        currentMeasurement?.apply {
            surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.AREA, area)
            surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.PERIMETER, perimeter)
            surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.TOTAL_AMOUNT, totalAmount)
            // 实时更新坡度
            val slope = if (horizontalStraightDistance != 0.0) {
                // Slope in degrees is the height difference over the horizontal straight distance,
                // both measured from the start point. A 1 m rise over 100 m gives atan(0.01),
                // about 0.57 degrees, and equal rise and run give 45 degrees. A zero horizontal
                // distance shows 0.
                Math.toDegrees(atan(heightDifference / horizontalStraightDistance))
            } else {
                0.0
            }
            updateSlope(slope)
        }
    }

    // ==================== 事件处理器 ====================
    /**
     * 显示元素控制对话框
     * 点击地图元素控制按钮时触发
     */
    fun showElementControlDialog(view: View) {
        // 准备显示当前已选中的选项
        val selectedIndices = mutableListOf<Int>()
        // Preselects index 0 when the info bar is visible, matching the single option built in
        // createElementControlCheckboxDialog.
        globalSettingsViewModel.globalSettings.value?.apply {
            // 地图信息栏
            if (isMapInfoBarVisible) selectedIndices.add(0)
        }

        // The dialog is shown before the selection is applied to it.
        dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
        (dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog)
            .setSelectedItems(selectedIndices)
    }

    /**
     * 打开圈地测量记录
     * 点击测量记录按钮时触发
     */
    fun openMeasurementRecord(view: View) {
        // 跳转到测量记录库
        startActivity(
            Intent(context, MeasurementRecordLibraryActivity::class.java),
        )
    }

    // ==================== 枚举类型 ====================
    /**
     * CBV操作状态枚举
     */
    enum class CbvOperationState {
        /**
         * NONE means a run has stopped and is waiting for save or cancel. The state before a run,
         * and after save or cancel, is START_MEASUREMENT.
         */
        NONE,           // 无操作状态
        START_MEASUREMENT,   // 开始测量状态
        STOP_MEASUREMENT     // 停止测量状态
    }

    // ================== 数据处理相关 ==================

    /**
     * 测量状态数据类
     * 存储单次测量过程中的所有状态数据
     */
    data class MeasurementState(
        // 测量点列表
        var measurementPoints: MutableList<SurroundAreaMeasurementPointEntity> = mutableListOf(),
        // 路径测量点ENU坐标
        val polygonPointsEnu: MutableList<ENU> = mutableListOf(),

        // 起始点
        var startPointId: Long = 0L,
        var startPointUUID: String = "",
        var startPointEnu: ENU? = null,
        var startPointWgs84: GeodeticCoordinate? = null,

        // 当前路径点
        var lastPointId: Long = 0L,
        var lastPointUUID: String = "",
        var lastPointEnu: ENU? = null,
        var lastPointWgs84: GeodeticCoordinate? = null,

        // 最后记录数据
        var lastRecordedTime: Long = 0L,                    // 最后记录数据的时间戳（毫秒）
        var lastRecordedPointEnu: ENU? = null,        // 最后记录的ENU坐标

        // 总水平曲线距离
        var totalHorizontalCurveDistance: Double = 0.0,     // 总水平曲线距离（米）
    )

    /**
     * Keys for the dialog manager and ids for map features. LINE_ID names the track that
     * drawConnectLine joins end to start, and DASHED_LINE_ID names that closing segment.
     */
    companion object {
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"
        private const val UNIT_PRICE_INPUT_DIALOG = "UNIT_PRICE_INPUT_DIALOG"
        private const val START_POINT_ID = "START_POINT_ID"
        private const val END_POINT_ID = "END_POINT_ID"
        /**
         * Single polygon id. clearDraw removes the polygon at the start of each run before new
         * vertices are added.
         */
        private const val POLYGON_ID = "POLYGON_ID"
        private const val DASHED_LINE_ID = "DASHED_LINE_ID"
        private const val LINE_ID = "LINE_ID"
    }


}
