/*
 * Runs a length-measurement screen: it streams position snapshots into a growing polyline, saves
 * each accepted point and the running measurement, and shows distances and slope. A single button
 * cycles through three states held in currentCbvOperationState. Starting clears the map and
 * per-run cache, saves a new measurement entity, then collects
 * GlobalCoordinateManager.coordinateSnapshot. Each snapshot passes isValidPoint, becomes a saved
 * point entity, updates the cached start and last points in MeasurementState, and redraws map and
 * figures. Stopping draws the end marker and a dashed closing line, then the user chooses to
 * cancel (delete) or save, which returns the screen to its idle state.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.helper.GeoHelper
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.DistanceCalculator
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.ValidationResult
import com.valledor.rtksurvey.databinding.ActivityLengthMeasurementBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.visualization.LengthMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.LengthMeasurementRowType
import com.valledor.rtksurvey.visualization.LengthMeasurementUtils
import java.time.Instant
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * 长度测量活动：
 * - 实现长度测量并支持记录
 * - 用户可开启/关闭内部连续测量
 */
class LengthMeasurementActivity : BaseActivity<ActivityLengthMeasurementBinding>() {

    companion object {
        /**
         * Key under which the map-element checkbox dialog is registered in initDialogs and later
         * fetched and cast back to CheckBoxDialog in the element-control click handler.
         */
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"

        private const val DASHED_LINE_ID = "DASHED_LINE_ID" // 用于绘制连接线的 ID
        private const val LINE_ID = "LINE_ID"
    }

    /**
     * 测量状态数据类，用于缓存数据
     */
    data class MeasurementState(
        // 1. 缓存所有测量点的列表
        var measurementPoints: MutableList<LengthMeasurementPointEntity> = mutableListOf(),

        // 2. 缓存测量线起点的相关信息
        var startPointId: Long = 0L,
        var startPointUUID: String = "",
        var startPointEnu: GeoHelper.ENU? = null,
        var startPointWgs84: GeodeticCoordinate? = null,

        // 3. 缓存测量线上一个点的相关信息
        var lastPointId: Long = 0L,
        var lastPointUUID: String = "",
        var lastPointEnu: GeoHelper.ENU? = null,
        var lastPointWgs84: GeodeticCoordinate? = null,

        // 4. 缓存有效记录点的时间戳和位置
        var lastRecordedTime: Long = 0L,
        var lastRecordedPointEnu: GeoHelper.ENU? = null,

        // 5. 缓存水平曲线距离累加值
        var totalHorizontalCurveDistance: Double = 0.0
    )

    /**
     * Key-value store handed to saveGlobalSettings when the map-element dialog is confirmed, so
     * the info-bar choice is persisted.
     */
    private val kv = App.instance.getMMKV()
    /**
     * Created lazily on first use, which happens in initDialogs during initView.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    // 当前测量实体
    var currentMeasurement: LengthMeasurementEntity? = null

    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val lengthMeasurementBoxViewModel by createViewModel(LengthMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * Assigned in initLengthMeasurementDisplayManager during initView;
     * resetLengthMeasurementValues and updateLengthMeasurementDisplay read it, so they must only
     * run after initView.
     */
    private lateinit var lengthMeasurementDisplayManager: LengthMeasurementDisplayManager
    /**
     * Stays null until the layout is ready and initMapWebViewManager runs; every drawing call uses
     * ?. and silently does nothing before then.
     */
    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null

    // 测量状态缓存
    private var measurementState: MeasurementState? = null

    // Cbv 操作状态
    enum class CbvOperationState {
        /**
         * Stopped and waiting for the user: the operation button is hidden and the cancel/save
         * pair is shown.
         */
        NONE,
        /**
         * Idle state: the operation button reads as "start new measurement" and a press begins
         * recording.
         */
        START_MEASUREMENT,
        /**
         * Recording state: the operation button reads as "stop" and snapshots are being collected.
         */
        STOP_MEASUREMENT
    }

    // Cbv 当前操作状态
    private var currentCbvOperationState: CbvOperationState =
        CbvOperationState.START_MEASUREMENT

    // 几何算法辅助工具
    private val geoHelper = GeoHelper.createInstance()

    // 测量任务
    private var measurementJob: Job? = null

    /**
     * Sets the slope label to zero and the button to its initial START_MEASUREMENT look before any
     * data arrives.
     */
    override fun initData() {
        updateSlope(0.0)
        updateCbvOperationState()
    }

    /**
     * The display manager is built before updateMapElement and before any button press can reach
     * resetLengthMeasurementValues, which depends on it; the map itself is deferred until layout.
     */
    override fun initView() {
        // 1. 初始化地图
        initMap()

        // 2. 初始化对话框
        initDialogs()

        // 3. 初始化监听器
        initListeners()

        // 4. 初始化 DisplayManager
        initLengthMeasurementDisplayManager()

        // 5. 更新地图元素
        updateMapElement()
    }

    /**
     * Adds the toolbar with the measurement title; the immersive status bar is attached from the
     * toolbar's callback.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        val toolbarFeature =
            ToolbarFeature(binding.root, false, true, getString(R.string.measurement_measure)) {
                ImmersionBarFeature(it).onAttach(this@LengthMeasurementActivity)
            }
        addFeature(toolbarFeature)
    }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        // Registers the dialog once; the click handler only shows it and refreshes its checked
        // items.
        dialogManager.addDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG, createElementControlCheckboxDialog())
    }

    /**
     * 初始化事件监听器
     * 绑定各种UI组件的点击事件和交互事件
     */
    private fun initListeners() {
        // The operation button drives the state machine, while cancel and save are only visible in
        // the NONE state and both end by moving back to START_MEASUREMENT.
        binding.apply {
            // 测量记录按钮点击事件
            tvMeasurementRecord.setOnClickListener {
                startActivity(
                    Intent(context, MeasurementRecordLibraryActivity::class.java)
                )
            }

            // 地图元素控制点击事件
            layoutMapElementControl.ivMapElementControl.setOnClickListener {
                // 获取选中的元素
                val selectedIndexList = mutableListOf<Int>()
                // Index 0 is the only option (map info bar), so it is pre-checked when the current
                // settings show the bar.
                if (globalSettingsViewModel.globalSettings.value?.isMapInfoBarVisible == true) {
                    selectedIndexList.add(0)
                }

                // 显示对话框
                dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
                (dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog)
                    .setSelectedItems(selectedIndexList)
            }

            // 设定按钮状态变化监听
            cbvOperation.setClickListener {
                handleCbvOperation() // 处理当前操作
            }

            // 设定按钮状态重置事件
            cbvCancel.setClickListener {
                removeMeasurementFromDatabase() // 移除测量
            }

            // 保存测量到数据库事件
            cbvSave.setClickListener {
                saveMeasurementToDatabase() // 保存测量数据
            }
        }
    }

    /**
     * 初始化Display Manager
     * 设置长度测量显示管理器并更新布局
     */
    private fun initLengthMeasurementDisplayManager() {
        binding.apply {
            lengthMeasurementDisplayManager = LengthMeasurementDisplayManager(glLengthMeasurementColumn)
        }

        // 更新显示管理器布局
        updateDisplayManagersLayout()
    }

    /**
     * 初始化地图并创建绘图选项对象
     */
    private fun initMap() {
        // 在视图绘制完成之后再初始化地图
        runWhenLayoutReady {
            // 初始化地图
            initMapWebViewManager()
        }
    }

    /**
     * 初始化地图WebView管理器
     */
    private fun initMapWebViewManager() {
        // The map manager needs the measured size of flMap, which is why this runs inside
        // runWhenLayoutReady rather than directly in initView.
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

        // 创建绘图选项对象
        mapDrawingOptions = MapDrawingOptions(resources, this)

        // 隐藏加载布局
        hideLoadingLayout()
    }

    /**
     * 隐藏加载布局
     */
    private fun hideLoadingLayout() {
        // Called only after the map manager and drawing options exist, so the loading cover stays
        // until the map can draw.
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * 处理 Cbv 操作
     */
    private fun handleCbvOperation() {
        // 根据当前操作状态执行不同操作
        when (currentCbvOperationState) {
            // Dispatches on the current state; each handler sets the next state before doing its
            // work, so the cycle is START_MEASUREMENT → STOP_MEASUREMENT → NONE →
            // START_MEASUREMENT.
            CbvOperationState.START_MEASUREMENT -> {
                // Idle press: begin a new recording run.
                handleStartMeasurementOperation()
            }

            CbvOperationState.STOP_MEASUREMENT -> {
                // Recording press: end the run and ask the user to cancel or save.
                handleStopMeasurementOperation()
            }

            CbvOperationState.NONE -> {
                // Reached through removeMeasurementFromDatabase or a successful save rather than
                // by the hidden operation button.
                handleNoneOperation()
            }
        }
    }

    /**
     * 处理开始测量操作
     */
    private fun handleStartMeasurementOperation() {
        // 当前状态为 START_MEASUREMENT
        currentCbvOperationState = CbvOperationState.STOP_MEASUREMENT
        // State is switched before startMeasurement so its asynchronous save callback sees
        // STOP_MEASUREMENT and starts collecting.
        updateCbvOperationState()
        // Slope label and all row values are zeroed so the previous run's figures do not show
        // during the new one.
        updateSlope(0.0)
        resetLengthMeasurementValues()
        startMeasurement()
    }

    /**
     * 处理停止测量操作
     */
    private fun handleStopMeasurementOperation() {
        // 当前状态为 STOP_MEASUREMENT
        currentCbvOperationState = CbvOperationState.NONE
        // State is set to NONE first so that a save callback still pending from startMeasurement
        // will not start the snapshot flow afterwards.
        updateCbvOperationState()
        stopMeasurement()
    }

    /**
     * 处理无操作状态
     */
    private fun handleNoneOperation() {
        // Only resets the button look; the map drawing and figures of the finished run stay
        // visible until the next start.
        currentCbvOperationState = CbvOperationState.START_MEASUREMENT
        updateCbvOperationState()
    }

    /**
     * 判断新点是否有效
     * @param currentPoint 当前点
     * @param currentTime 当前时间（毫秒）
     * @return 验证结果
     */
    private fun isValidPoint(
        currentPoint: GeoHelper.ENU,
        currentTime: Long
    ): ValidationResult {
        // With no run in progress every snapshot is rejected.
        val state = measurementState
            ?: return ValidationResult.Invalid("Measurement state is null")

        // 如果是第一个点，直接返回有效
        val lastPoint = state.lastRecordedPointEnu
            ?: return ValidationResult.Valid

        // 计算与上一个有效点的距离
        val distance = DistanceCalculator.spatialDistance(lastPoint, currentPoint)

        // 计算时间差（秒）
        val timeDelta = (currentTime - state.lastRecordedTime) / 1000.0

        // 最小间隔距离
        val minRecordingDistance = 0.001
        // 最大速度
        val maxSpeed = 5000.0

        // Checks are ordered: a point closer than 1 mm to the last recorded one is always
        // rejected, even with no time gap; timeDelta <= 0 is handled before the speed test so it
        // never divides by zero or a negative value. Example: 0.5 m after 1000 ms is 0.5 m/s and
        // valid; 10 m after 1 ms is 10000 m/s and rejected as above 5000.
        when {
            // 距离差过小，可能是信号漂移
            distance < minRecordingDistance -> {
                // Distance is measured against lastRecordedPointEnu, the last accepted point, not
                // the last raw snapshot.
                return ValidationResult.Invalid("Distance too small: $distance < $minRecordingDistance")
            }
            // 时间未前进，不做速度检查
            timeDelta <= 0 -> {
                // A repeated or earlier timestamp skips the speed test and is accepted once it has
                // moved at least 1 mm.
                return ValidationResult.Valid
            }
            // 速度异常（距离变化过快）
            distance / timeDelta > maxSpeed -> {
                // The reason text is only logged by processCoordinateSnapshot.
                return ValidationResult.Invalid("Speed too high: ${distance / timeDelta} > $maxSpeed")
            }

            // 其他情况都认为是有效的
            else -> {
                // Valid means the point is far enough and slow enough relative to the last
                // accepted point.
                return ValidationResult.Valid
            }
        }
    }

    /**
     * 创建长度点实体（PointEntity）
     * 该方法用于创建测量中的点实体，存储点的所有坐标信息和相关属性
     *
     * @param pointIndex 点在测量中的索引
     * @param coordinateData 坐标数据快照，包含WGS84和投影坐标等信息
     * @return 创建的 PointEntity 或 null（如果坐标系统未设置）
     */
    private fun createLengthMeasurementPoint(
        pointIndex: Int,
        coordinateData: CoordinateSnapshot
    ): LengthMeasurementPointEntity? {
        // 自动命名，格式：{测量名称}_{点索引}，例如：P_2
        val measurementName = currentMeasurement?.name ?: "P" // 如果测量名称未设置，使用P
        // Example: with no current measurement name and index 2 the point is named "P_2".
        val pointName = "${measurementName}_${pointIndex}" // 创建格式为<测量名称>_<点索引>的名称
        // Antenna height and elevation type are read at point time, so a settings change mid-run
        // applies to later points only.
        val antennaHeight = globalSettingsViewModel.antennaHeight // 获取天线高度设置
        val elevationType = globalSettingsViewModel.elevationType // 获取高程类型

        // 获取GNSS数据
        val gnssData = statusBarViewModel.getGnssData()

        // 获取当前坐标系统（必须存在，否则返回null）
        val coordinateSystem =
            coordinateSystemBoxViewModel.currentCoordinateSystem.value
                ?: return null

        // 创建PointEntity对象，包含点的完整信息
        return LengthMeasurementPointEntity(
            sequenceNumber = pointIndex, // 点索引
            name = pointName, // 点名称（格式化）
            antennaHeight = antennaHeight, // 天线高度
            elevationType = elevationType, // 高程类型
            coordinateSystemId = coordinateSystem.id, // 坐标系统ID - 使用当前坐标系统
            coordinateSystemUUID = coordinateSystem.uuid ?: "", // 坐标系统UUID - 使用当前坐标系统
            coordinateSystemName = coordinateSystem.name, // 坐标系统名称 - 使用当前坐标系统名称
            coordinateType = coordinateSystem.coordinateType, // 坐标系统类型 - 坐标系类型（3D、2D平面）
            coordinateDisplayFormat = coordinateSystem.coordinateDisplayFormat, // 坐标显示格式
            projectionType = coordinateSystem.projectionType, // 投影类型
            isZoneVisible = coordinateSystem.isZoneVisible, // 是否显示分带信息
            geoidFilePath = coordinateSystem.geoidFilePath, // 大地水准面文件路径

            // 原始点大地坐标
            originalGeodeticLatitude = coordinateData.originalGeodetic.latitude,
            originalGeodeticLongitude = coordinateData.originalGeodetic.longitude,
            originalGeodeticHeight = coordinateData.originalGeodetic.height,

            // 当前点大地坐标
            currentGeodeticLatitude = coordinateData.currentGeodetic.latitude,
            currentGeodeticLongitude = coordinateData.currentGeodetic.longitude,
            currentGeodeticHeight = coordinateData.currentGeodetic.height,

            // 目标点大地坐标
            targetGeodeticLatitude = coordinateData.targetGeodetic.latitude,
            targetGeodeticLongitude = coordinateData.targetGeodetic.longitude,
            targetGeodeticHeight = coordinateData.targetGeodetic.height,

            // 目标点大地直角坐标
            targetCartesianX = coordinateData.targetCartesian.x,
            targetCartesianY = coordinateData.targetCartesian.y,
            targetCartesianZ = coordinateData.targetCartesian.z,

            // 投影坐标（北坐标、东坐标、高程）
            targetProjectedNorthing = coordinateData.targetProjected.northing,
            targetProjectedEasting = coordinateData.targetProjected.easting,
            targetProjectedHeight = coordinateData.targetProjected.height,

            // MGRS 坐标
            targetProjectedZone = coordinateData.targetProjected.zone,
            targetProjectedLatitudeBand = coordinateData.targetProjected.latitudeBand,
            targetProjectedMgrsGridSquare = coordinateData.targetProjected.mgrsGridSquare,
            targetProjectedHemisphere = coordinateData.targetProjected.hemisphere,

            // GNSS数据
            gnssData = gnssData,

            // 记录时间（毫秒）
            createTime = Instant.now().toEpochMilli(),

            // 更新时间（毫秒）
            updateTime = Instant.now().toEpochMilli(),
        )
    }

    /**
     * 开始测量过程
     */
    private fun startMeasurement() {
        // 清除已绘制的内容
        clearDraw()

        // 重置 ENU 基准点
        geoHelper.resetEnuBenchmarkPoint()

        // 取消之前的任务
        measurementJob?.cancel()

        // 初始化测量状态缓存
        measurementState = MeasurementState()

        // 新实体保存完成前不持有上一次的测量实体
        currentMeasurement = null

        // 获取已有测量数量，确定新建测量名称
        lengthMeasurementBoxViewModel.getLengthMeasurementCount { count ->
            /** 创建新的长度测量实体，名称为默认测量名称 + 当前数量 + 1 */
            val entity = LengthMeasurementEntity(
                name = getString(R.string.default_measurement_name) + " " + (count + 1),
                createTime = Instant.now().toEpochMilli(),
                // 当前UTC时间（毫秒）
                updateTime = Instant.now().toEpochMilli(),
                // 当前UTC时间（毫秒）
            )

            /** 设置ObjectBox字段 */
            entity.apply {
                // Links the measurement to whatever project is current when the count callback
                // runs; that value may be null.
                this.project.target = projectBoxViewModel.currentProject.value
                // 关联当前项目
            }

            /** 将新创建的实体保存到数据库 */
            lengthMeasurementBoxViewModel.putLengthMeasurementWithID(entity) {
                // 更新当前任务
                currentMeasurement = entity

                // 开始测量流程（仅当测量仍在进行中）
                if (currentCbvOperationState == CbvOperationState.STOP_MEASUREMENT) {
                    // Guard against the user having stopped before the entity save finished; in
                    // that case no collection starts for this run.
                    startMeasurementFlow()
                }
            }
        }
    }

    /**
     * 开始测量流程，使用协程监听坐标快照 Flow 并处理快照数据
     */
    internal fun startMeasurementFlow() {
        // The job is kept so stopMeasurement, startMeasurement and onDestroy can cancel the
        // collection; it runs in lifecycleScope and also ends when the activity is destroyed.
        measurementJob = lifecycleScope.launch {
            // Collection continues until the job is cancelled; every emitted snapshot is routed to
            // processCoordinateSnapshot.
            GlobalCoordinateManager.coordinateSnapshot

                // 只处理有效数据
                .filter { it != null }

                // 收集并处理快照数据
                .collect { snapshot -> snapshot?.let { processCoordinateSnapshot(it) } }
        }
    }

    /**
     * 处理当前位置快照数据
     * @param lengthMeasurementSnapshot 坐标快照数据对象，包含当前位置信息
     */
    internal fun processCoordinateSnapshot(lengthMeasurementSnapshot: CoordinateSnapshot) {
        // 获取实际时间（毫秒）
        val currentTime = lengthMeasurementSnapshot.sourceTimestamp

        // 转换坐标并更新点位信息
        val currentPointEnu =
            geoHelper.wgs84ToENU(
                lengthMeasurementSnapshot.currentGeodetic.longitude, // WGS84经度
                lengthMeasurementSnapshot.currentGeodetic.latitude, // WGS84纬度
                lengthMeasurementSnapshot.currentGeodetic.height // WGS84高程
            )

        // 当前点的经纬高（当前坐标系）
        val currentPointWgs84 = lengthMeasurementSnapshot.currentGeodetic

        // 验证点的有效性
        when (val validationResult = isValidPoint(currentPointEnu, currentTime)) {
            is ValidationResult.Valid -> {
                // 点有效，继续处理
                val state = measurementState ?: return
                // 生成点序号（当前已有点数量 + 1）
                val pointIndex = state.measurementPoints.size + 1
                // 创建点实体
                val lengthMeasurementPointEntity = createLengthMeasurementPoint(
                    pointIndex,
                    lengthMeasurementSnapshot
                )

                // When no coordinate system is selected the point is neither saved nor drawn, yet
                // the lines after this block still advance lastRecordedTime and
                // lastRecordedPointEnu.
                if (lengthMeasurementPointEntity != null) {
                    // 保存点实体到数据库
                    lengthMeasurementBoxViewModel.putLengthMeasurementPointWithId(
                        point = lengthMeasurementPointEntity,
                        callback = { pointId ->
                            // 缓存点并更新测量结果
                            state.measurementPoints.add(lengthMeasurementPointEntity)
                            updateMeasurement(
                                pointId,
                                lengthMeasurementPointEntity.uuid ?: "",
                                lengthMeasurementPointEntity,
                                currentPointEnu,
                                currentPointWgs84
                            )
                            drawPathPoints()
                            updateLengthMeasurementDisplay()
                        }
                    )
                }

                // 更新状态缓存
                state.lastRecordedTime = currentTime
                // Updated on acceptance, before the database callback, so the next snapshot is
                // validated against this point even while its save is pending.
                state.lastRecordedPointEnu = currentPointEnu
            }

            is ValidationResult.Invalid -> {
                // 记录无效点信息
                log.e("Invalid point: $currentPointEnu, Reason: ${validationResult.reason}")
            }
        }
    }

    /**
     * 更新测量
     */
    internal fun updateMeasurement(
        pointId: Long,
        pointUUID: String,
        pointEntity: LengthMeasurementPointEntity,
        currentPointEnu: GeoHelper.ENU,
        currentPointWgs84: GeodeticCoordinate
    ) {
        // 获取测量状态缓存
        val state = measurementState ?: return

        // No start point yet means this is the run's first saved point: it becomes both start and
        // last point, and no distances are computed.
        if (state.startPointEnu == null && state.startPointWgs84 == null) {
            // 设置起始点
            state.startPointId = pointId
            // The ID and UUID come from the database save callback, so they refer to the stored
            // point row.
            state.startPointUUID = pointUUID
            // Start ENU is fixed for the whole run; straight distances and height difference are
            // always measured from it.
            state.startPointEnu = currentPointEnu
            // Kept for map drawing: drawStartPoint reads this WGS84 position.
            state.startPointWgs84 = currentPointWgs84

            // 初始化缓存最后一个点的信息
            state.lastPointId = pointId
            // Last-point ID and UUID are set here only; the else branch updates just the last ENU
            // and WGS84 values.
            state.lastPointUUID = pointUUID
            // Seeds the previous point so the second point's curve increment is measured from the
            // start.
            state.lastPointEnu = currentPointEnu
            // drawPathPoints, called right after this method, reads this value to place the first
            // path vertex.
            state.lastPointWgs84 = currentPointWgs84

            // 绘制起始点
            drawStartPoint()

            // 创建和更新测量实体
            updateCurrentMeasurement(
                startPointId = pointId,
                startPointUUID = pointUUID,
                totalPoints = 1,
                addPoint = pointEntity // 添加点
            )
        } else {
            // 使用缓存的起始点和上一个点信息计算距离
            val startPointEnu = state.startPointEnu ?: return
            // Both values are set together in the first branch, so these returns only fire if
            // state was reset in between.
            val lastPointEnu = state.lastPointEnu ?: return

            // 计算水平直线距离（严格使用起始点进行计算）
            val horizontalStraightDistance =
                DistanceCalculator.horizontalDistance(startPointEnu, currentPointEnu)

            // 计算水平曲线距离（累加从上一个点到当前点的距离）
            val incrementalCurveDistance =
                DistanceCalculator.horizontalDistance(lastPointEnu, currentPointEnu)
            // Curve distance is the sum of horizontal segment lengths between consecutive saved
            // points. Example: segments of 3.0 and 4.0 give a total of 7.0, while the straight
            // distance is measured only from the start to the current point.
            state.totalHorizontalCurveDistance += incrementalCurveDistance

            // The running total lives in MeasurementState, so a new run starts again from 0.0 when
            // startMeasurement replaces the state.
            val horizontalCurveDistance = state.totalHorizontalCurveDistance

            // 计算空间直线距离（严格使用起始点进行计算）
            val spatialStraightDistance = DistanceCalculator.spatialDistance(startPointEnu, currentPointEnu)

            // 计算高差（严格使用起始点进行计算）
            val heightDifference = DistanceCalculator.heightDifference(startPointEnu, currentPointEnu)

            // 更新当前实体
            updateCurrentMeasurement(
                horizontalStraightDistance = horizontalStraightDistance,
                horizontalCurveDistance = horizontalCurveDistance,
                spatialStraightDistance = spatialStraightDistance,
                heightDifference = heightDifference,
                endPointId = pointId,
                endPointUUID = pointUUID,
                totalPoints = state.measurementPoints.size,
                addPoint = pointEntity // 添加点到列表
            )

            // 更新缓存的最后一个点信息
            state.lastPointEnu = currentPointEnu
            // Updated last, after the distances, so this point becomes the previous point for the
            // next increment and the vertex drawPathPoints adds.
            state.lastPointWgs84 = currentPointWgs84
        }
    }

    /**
     * 清除绘制内容
     */
    private fun clearDraw() {
        // Removes all markers and polylines, so the previous run's start/end markers and path
        // disappear; does nothing before the map is ready.
        mapViewManager?.run {
            // Markers are removed first, then lines.
            executeMarkerController { controller -> controller.clearMarkers() }
            // Clears the path that drawPathPoints built up and the dashed closing line from
            // drawConnectLine.
            executePolylineController { controller -> controller.clearPolylines() }
        }
    }

    /**
     * 绘制起点
     */
    private fun drawStartPoint() {
        // 从状态缓存中获取起始点坐标
        val state = measurementState ?: return
        // Only drawn once a first point exists; otherwise the method returns without drawing.
        val startPoint = state.startPointWgs84 ?: return
        // 将起始点坐标转换为地理位置信息
        val location = GeoJson.Point(
            LatLonBean(
                startPoint.latitude, // 纬度
                startPoint.longitude // 经度
            )
        )
        // 创建标记选项
        val options = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(getString(R.string.measurement_start_point))

        // 执行标记控制器
        mapViewManager?.executeMarkerController { controller ->
            // 设置起始点标记
            controller.addStartPoint(location, options)
        }
    }

    /**
     * 绘制终点
     */
    private fun drawEndPoint() {
        // 从状态缓存中获取最后一个点坐标
        val state = measurementState ?: return
        // Uses the last accepted point; if the run stopped before any point was saved, no end
        // marker is drawn.
        val endPoint = state.lastPointWgs84 ?: return

        // 将终点坐标转换为地理位置信息
        val location = GeoJson.Point(
            LatLonBean(
                endPoint.latitude, // 纬度
                endPoint.longitude // 经度
            )
        )
        // 创建标记选项
        val options = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(getString(R.string.measurement_end_point))

        // 执行标记控制器
        mapViewManager?.executeMarkerController { controller ->
            // 设置终点标记
            controller.addEndPoint(location, options)
        }
    }

    /**
     * 绘制中间点
     */
    internal fun drawPathPoints() {
        // 1. 获取最后一个点坐标
        val state = measurementState ?: return
        // Called after updateMeasurement, so lastPointWgs84 already holds the point just saved and
        // each call extends the path by one vertex.
        val endPoint = state.lastPointWgs84 ?: return

        // 2. 将坐标转换为地理位置信息
        val location = GeoJson.Point(
            LatLonBean(
                endPoint.latitude, // 纬度
                endPoint.longitude // 经度
            )
        )
        // 3. 创建折线选项
        val options = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()

        // 4. 执行折线控制器
        mapViewManager?.executePolylineController { controller ->
            // 添加路径点
            controller.addPathPoint(location, options)
        }
    }

    /**
     * 绘制连接线（长距离线）
     */
    private fun drawConnectLine() {
        // 获取虚线选项
        val lineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(isDashed = true)

        // 执行折线控制器
        mapViewManager?.executePolylineController { controller ->
            controller.connectLine(lineOptions)
        }
    }

    /**
     * 停止测量
     */
    private fun stopMeasurement() {
        // 1. 绘制终点
        drawEndPoint()

        // 2. 绘制连接线
        drawConnectLine()

        // 3. 取消测量任务
        measurementJob?.cancel()
    }

    /**
     * 更新显示管理器布局
     */
    private fun updateDisplayManagersLayout() {
        // 设置长度测量显示管理器的行数据
        lengthMeasurementDisplayManager.setupColumn(
            LengthMeasurementUtils.getLengthMeasurementRowData()
        )
    }

    /**
     * 更新长度测量值
     */
    internal fun updateLengthMeasurementDisplay() {
        // 如果没有当前测量实体，则返回
        currentMeasurement ?: return

        // 即时更新内容展示
        lengthMeasurementDisplayManager.apply {
            // Shows the figures stored on the measurement entity, which updateCurrentMeasurement
            // filled in just before this call.
            updateValue(
                LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE,
                currentMeasurement!!.horizontalStraightDistance // 水平直线距离
            )
            updateValue(
                LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE,
                currentMeasurement!!.horizontalCurveDistance // 水平曲线距离
            )
            updateValue(
                LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE,
                currentMeasurement!!.spatialStraightDistance // 空间直线距离
            )
            updateValue(
                LengthMeasurementRowType.HEIGHT_DIFFERENCE,
                currentMeasurement!!.heightDifference // 高差
            )

            // 更新复合内容
            val slope = if (currentMeasurement!!.horizontalStraightDistance != 0.0) {
                // 计算坡度（使用反正切转换为角度）
                Math.toDegrees(
                    atan(
                        currentMeasurement!!.heightDifference / currentMeasurement!!.horizontalStraightDistance
                    )
                )
            } else {
                // A zero horizontal distance, as for the first point, gives slope 0 instead of
                // evaluating the division 0.0/0.0 (NaN).
                0.0
            }
            // Slope is the angle of height difference over horizontal straight distance. Example:
            // 1 m rise over 1 m gives atan(1) = 45°.
            updateSlope(slope)
        }
    }

    /**
     * 更新当前测量实体的数据，仅更新非空的参数
     * @param startPointId 起始点ID
     * @param startPointUUID 起始点UUID
     * @param endPointId 终点ID
     * @param endPointUUID 终点UUID
     * @param horizontalStraightDistance 水平直线距离
     * @param horizontalCurveDistance 水平曲线距离
     * @param spatialStraightDistance 空间直线距离
     * @param heightDifference 高差
     * @param totalPoints 点数量
     * @param addPoint 需要添加到列表的点实体
     */
    private fun updateCurrentMeasurement(
        startPointId: Long? = null,
        startPointUUID: String? = null,
        endPointId: Long? = null,
        endPointUUID: String? = null,
        horizontalStraightDistance: Double? = null,
        horizontalCurveDistance: Double? = null,
        spatialStraightDistance: Double? = null,
        heightDifference: Double? = null,
        totalPoints: Int? = null,
        addPoint: LengthMeasurementPointEntity? = null
    ) {
        // Only changes the in-memory entity; it is written to the database again in
        // saveMeasurementToDatabase. If no entity is set yet, nothing happens.
        currentMeasurement?.apply {
            // Each field changes only when its argument is non-null, so the first-point call sets
            // the start fields and leaves distances untouched, while later calls leave the start
            // fields as they are.
            startPointId?.let { this.startPointId = it }
            startPointUUID?.let { this.startPointUUID = it }
            endPointId?.let { this.endPointId = it }
            endPointUUID?.let { this.endPointUUID = it }
            horizontalStraightDistance?.let { this.horizontalStraightDistance = it }
            horizontalCurveDistance?.let { this.horizontalCurveDistance = it }
            spatialStraightDistance?.let { this.spatialStraightDistance = it }
            heightDifference?.let { this.heightDifference = it }
            // First point passes 1; later calls pass the size of the cached list, which already
            // includes the point just added.
            totalPoints?.let { this.totalPoints = it }

            // 添加点到列表
            addPoint?.let { this.points.add(it) }

            // The update time is refreshed on every call, even when only a point is added.
            this.updateTime = Instant.now().toEpochMilli()
        }
    }

    /**
     * 更新坡度信息
     */
    private fun updateSlope(slope: Double) {
        // Thresholds are on the absolute value, so negative slopes format the same way.
        val displaySlope = when {
            // Example: 0.004 or -0.004 both display as "0.00".
            abs(slope) < 0.01 -> "0.00" // 非常接近0时，显示为0.00
            // Example: 0.456 displays as "0.46" and 12.34 as "12.3"; the fixed Chinese locale
            // keeps the decimal point as '.'.
            abs(slope) < 1 -> String.format(Locale.CHINA, "%.2f", slope) // 小于1度时，保留小数点后两位
            else -> String.format(Locale.CHINA, "%.1f", slope) // 一般情况下，保留小数点后一位
        }

        // 安全更新UI显示坡度信息
        safeBindingExecute {
            // Runs through safeBindingExecute, so initData can call this before any measurement
            // exists.
            tvSlope.text = String.format(Locale.CHINA, "%s%s°", getString(R.string.measurement_slope), displaySlope)
        }
    }

    /**
     * 更新 Cbv 当前操作状态
     */
    private fun updateCbvOperationState() {
        // Maps each state to its button layout: two states show the operation button with
        // different text, NONE swaps it for the cancel/save group.
        safeBindingExecute {
            when (currentCbvOperationState) {
                // While recording, the button reads as "stop".
                CbvOperationState.STOP_MEASUREMENT -> {
                    setupCbvOperation(R.string.measurement_stop_measurement)
                }

                // In the idle state, the button reads as "start new measurement".
                CbvOperationState.START_MEASUREMENT -> {
                    setupCbvOperation(R.string.measurement_start_new_measurement)
                }

                // After stopping, the operation button is hidden so the only way on is cancel or
                // save.
                CbvOperationState.NONE -> {
                    // 隐藏操作按钮，显示取消/保存按钮组
                    cbvOperation.visibility = android.view.View.GONE
                    // The cancel and save buttons live inside this group.
                    llAskedCbv.visibility = android.view.View.VISIBLE
                }
            }
        }
    }

    /**
     * 设置 Cbv 操作的 UI 状态
     */
    private fun setupCbvOperation(textResId: Int) {
        // Also hides the cancel/save group, undoing the NONE layout.
        binding.apply {
            llAskedCbv.visibility = android.view.View.GONE
            cbvOperation.visibility = android.view.View.VISIBLE
            // Text comes from a string resource so the label follows the app language.
            cbvOperation.setText(getString(textResId))
        }
    }

    /**
     * 更新地图元素
     */
    private fun updateMapElement() {
        // If settings are not loaded yet the info bar keeps its current visibility.
        val globalSettings = globalSettingsViewModel.globalSettings.value
        globalSettings?.let {
            binding.llInfoBar.visibility =
                if (it.isMapInfoBarVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 清除当前测量实体并从数据库中删除
     */
    private fun removeMeasurementFromDatabase() {
        // 检查当前测量实体是否存在
        currentMeasurement?.let {
            // 从数据库中删除当前测量实体
            lengthMeasurementBoxViewModel.removeLengthMeasurement(it) { success ->
                if (success) {
                    // Deletion is asynchronous and its result is only logged; the in-memory entity
                    // is not cleared here.
                    log.i("Successfully removed measurement from database")
                } else {
                    log.e("Failed to remove measurement from database")
                }
            }
        }
        // Called even when no entity exists, so cancel always advances the state (from NONE back
        // to START_MEASUREMENT).
        handleCbvOperation()
    }

    /**
     * 保存测量到数据库
     * 如果当前测量实体存在，则更新其更新时间并保存到数据库
     */
    private fun saveMeasurementToDatabase() {
        // 检查当前测量实体是否存在
        currentMeasurement?.let { measurement ->
            // 更新测量实体的更新时间为当前UTC时间的毫秒值
            measurement.updateTime = Instant.now().toEpochMilli()

            // 将测量实体保存到数据库
            lengthMeasurementBoxViewModel.putLengthMeasurement(measurement) { success ->
                if (success) {
                    // 如果保存成功，则显示成功信息
                    Toaster.show(getString(R.string.save_success))
                    // The state advances only on success, so after a failed save the cancel/save
                    // buttons stay visible for another try. Once back in START_MEASUREMENT,
                    // onDestroy no longer deletes the saved entity.
                    handleCbvOperation()
                } else {
                    // 如果保存失败，则显示错误信息
                    Toaster.show(getString(R.string.save_failed))
                }
            }
        }
    }

    /**
     * 重置长度测量值
     */
    private fun resetLengthMeasurementValues() {
        // 重置长度测量显示值
        for (rowType in LengthMeasurementRowType.entries) {
            // Zeroes every row type known to the display, not only the four that
            // updateLengthMeasurementDisplay writes.
            lengthMeasurementDisplayManager.updateValue(rowType, 0.0)
        }
    }

    /**
     * 创建元素开关管理对话框
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog {
        // Single-option dialog; the option's index 0 is what the click handler pre-checks and
        // onPositiveAction reads back.
        return CheckBoxDialog.Builder(this)
            .setTitle(getString(R.string.map_element_controls))
            .setOptions(listOf(getString(R.string.map_info_bar)))
            .setOnCheckBoxDialogActionListener(object :
                CheckBoxDialog.OnCheckBoxDialogActionListener {
                override fun onPositiveAction(
                    selectedIndices: List<Int>,
                    selectedOptions: List<String>
                ) {
                    // 统一使用ViewModel更新状态
                    globalSettingsViewModel.apply {
                        // The info bar is visible exactly when option 0 is checked on confirm.
                        setMapInfoBarVisible(selectedIndices.contains(0))
                        saveGlobalSettings(kv)
                    }
                    // Applies the new setting to the layout right away instead of waiting for the
                    // next screen.
                    updateMapElement()
                }
            })
            .build()
    }

    /**
     * 在 Activity 销毁时取消测量监听
     */
    override fun onDestroy() {
        // Stopping cancels the collection job and draws the end point and connecting line if a map
        // exists.
        super.onDestroy()

        // 在销毁前，如果正在测量，则停止测量
        stopMeasurement()

        // In any state other than START_MEASUREMENT the measurement has not been saved through the
        // save button, so it is deleted; after a successful save the state is START_MEASUREMENT
        // and the entity is kept.
        if (currentCbvOperationState != CbvOperationState.START_MEASUREMENT) {
            // 如果已有测量记录（即currentMeasurement不为null），则删除
            removeMeasurementFromDatabase()
        }
    }

}
