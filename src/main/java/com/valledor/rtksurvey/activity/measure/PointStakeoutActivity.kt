/*
 * Guides the user to one target point from the survey. The target arrives as an intent extra,
 * either at launch or through onNewIntent, or as the result of the point library activity. It is
 * drawn on the map. On each emission of the global geodetic coordinate, the north and west
 * offsets, spatial distance and height difference are recomputed in ENU, shown in two columns and
 * as map text, and trigger a single vibration alert when the user is close enough.
 * currentPointMeasurementData, hasProximityAlerted and currentCbvOperationState are shared by all
 * handlers, and the one button moves through COMPLETE, which saves the point and then the project,
 * then NEXT, then NONE.
 */
package com.valledor.rtksurvey.activity.measure

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.VibrationUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityPointStakeoutBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.visualization.PositionOffsetDisplayManager
import com.valledor.rtksurvey.visualization.PositionOffsetRowType
import com.valledor.rtksurvey.visualization.PositionOffsetUtils
import java.time.Instant
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 按点放样
 *
 */
class PointStakeoutActivity : BaseActivity<ActivityPointStakeoutBinding>() {

    /**
     * Keys for the extras and result data exchanged with callers and with the point library, plus
     * local constants.
     */
    companion object {

        /**
         * Read by handleIncomingStakeoutPoint from both the launch intent and any intent delivered
         * to onNewIntent.
         */
        const val EXTRA_STAKEOUT_POINT_MEASUREMENT_DATA = "extra_stakeout_point_measurement_data"

        /**
         * Read from the returned data in onStakeoutResult; a RESULT_OK without this extra leaves
         * the current target unchanged.
         */
        const val RESULT_SELECTED_STAKEOUT_POINT_MEASUREMENT_DATA =
            "result_selected_stakeout_point_measurement_data"

        /**
         * Put on the library intent only when the library is not already running and is started
         * fresh.
         */
        const val EXTRA_IS_SELECTING_FOR_RESULT = "extra_is_selecting_for_result"

        /**
         * Drawable entry name used as the marker image for any point whose status is not UNSTAKED.
         */
        private const val FINISH_IMAGE_NAME = "ic_location_finish"

        // 到达点的阈值（米）
        private const val PROXIMITY_THRESHOLD = 2.0

    }

    /**
     * Supplies currentProject and putProject, used after a point is marked staked.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    /**
     * Saves points, refreshes the point list and finds the next unstaked point after a given id.
     */
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)

    // Map管理接口
    private var mapViewManager: MapViewManager? = null

    // 绘制配置类
    private var mapDrawingOptions: MapDrawingOptions? = null

    // 主位置偏移显示管理器（南北向 : N/S 和 距离. : D）
    private lateinit var primaryPositionOffsetDisplayManager: PositionOffsetDisplayManager

    // 次位置偏移显示管理器（东西向 : W/E 和 高差. : Z）
    private lateinit var secondaryPositionOffsetDisplayManager: PositionOffsetDisplayManager

    // CBV操作状态
    private var currentCbvOperationState: CbvOperationState = CbvOperationState.NONE

    // 当前点位放样的点数据
    private var currentPointMeasurementData: PointMeasurementEntity? = null

    // WGS84转ENU工具
    private val geoHelper = GeoHelper.createInstance()

    // 是否已发出到点提醒
    private var hasProximityAlerted = false

    // CBV操作状态枚举
    enum class CbvOperationState {
        NONE,      // 按钮隐藏
        COMPLETE,  // 按钮显示为"完成"
        NEXT       // 按钮显示为"下一个"
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // The display managers are created last, so they must exist before the deferred block in
        // initMap first calls updatePositionOffsetDisplay.
        initMap()
        initListeners()
        initPositionOffsetDisplayManager()
    }

    /**
     * The state is still NONE here, so the button starts hidden until a point is received.
     */
    override fun initData() {
        updateCbvOperationState()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // Adds a toolbar with a back button and the point stakeout title.
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.label_point_stakeout)
            ) {
                // The immersive status bar feature is attached from the toolbar callback, using
                // the value it passes in.
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return this one. A new target then
        // replaces the current one without recreating the map.
        setIntent(intent)
        handleIncomingStakeoutPoint(intent, isInitial = false)
    }

    private fun initListeners() {
        // Opens the library so the user can pick a different target point.
        binding.tvStakeoutPointLibrary.setOnClickListener {
            openStakeoutPointLibrary()
        }
        // One button whose action depends on currentCbvOperationState.
        binding.cbvOperation.setClickListener {
            handleCbvOperation()
        }
    }

    /**
     * 初始化Map
     */
    private fun initMap() {
        // Map creation, coordinate observation and reading the launch extra are deferred until
        // layout is ready. The point is read after the map manager exists, so drawStakeoutPoint
        // has a map to draw on.
        runWhenLayoutReady {
            initMapWebViewManager()
            observeViewModel()
            handleIncomingStakeoutPoint(intent, isInitial = true)
        }
    }

    /**
     * 初始化MapWebView管理器
     */
    private fun initMapWebViewManager() {
        // 创建MapWebView管理器
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        // 创建MapDrawingOptions实例
        val drawingOptions = MapDrawingOptions(resources, this)
        // Stored for drawStakeoutPoint. The non-null local is what the lambda below captures.
        mapDrawingOptions = drawingOptions

        // Sets empty current-point text together with the simple measurement text options. Later
        // updates in updatePositionOffsetDisplay pass only the text.
        mapViewManager?.executeCurrentPointController {
            it.updateCurrentPointText(
                "",
                drawingOptions.createSimpleMeasurementCurrentTextOptions(),
            )
        }

        // 隐藏加载布局
        hideLoadingLayout()
    }

    /**
     * 隐藏加载布局
     */
    private fun hideLoadingLayout() {
        // Runs only after the map manager has been created in initMapWebViewManager.
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * 初始化位置偏移显示管理器
     */
    private fun initPositionOffsetDisplayManager() {
        // Both columns use the same dp_3 row spacing.
        val verticalSpace =  resources.getDimensionPixelSize(R.dimen.dp_3)
        // The primary column shows the NORTHING and DISTANCE rows, as updatePositionOffsetDisplay
        // writes them.
        primaryPositionOffsetDisplayManager = PositionOffsetDisplayManager(
            binding.llOffsetPrimaryColumn,
            verticalSpace,
        )
        // The secondary column shows the WESTING and HEIGHT_DIFF rows.
        secondaryPositionOffsetDisplayManager = PositionOffsetDisplayManager(
            binding.llOffsetSecondaryColumn,
            verticalSpace
        )
        // 初始化布局
        updateDisplayManagersLayout()
    }

    private fun observeViewModel() {
        // The collector runs in lifecycleScope and ends with the activity's lifecycle.
        lifecycleScope.launch {
            // Each emission triggers a full recompute of the offsets against the current target.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart {
                    // Emits the current value before upstream values, so offsets are computed as
                    // soon as observation starts.
                    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
                }
                .collect {
                    // The emitted value is not used. The method rereads
                    // currentGeodeticCoordinate.value itself.
                    updatePositionOffsetDisplay()
                }
        }
    }

    /**
     * 打开放样点选择库
     */
    private fun openStakeoutPointLibrary() {
        // Both branches go through the result launcher, so a RESULT_OK carrying a point always
        // reaches onStakeoutResult.
        val intent = Intent(this, StakeoutPointLibraryActivity::class.java)
        // 检查StakeoutPointLibraryActivity是否已在运行
        val isRunningc = App.instance.isActivityRunning(StakeoutPointLibraryActivity::class.java)
        // A running library is brought to the front with REORDER_TO_FRONT and without the
        // selection extra. Otherwise it is started with EXTRA_IS_SELECTING_FOR_RESULT set to true.
        if (isRunningc) {
            // 设置FLAG_ACTIVITY_REORDER_TO_FRONT，将已存在的activity移到task的最上层
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        } else {
            // 普通启动，需要返回对应的数据给调用者
            intent.putExtra(EXTRA_IS_SELECTING_FOR_RESULT, true)
        }
        // The launcher was registered as a property, so it exists before this click can occur.
        activityResultLauncher.launch(intent)
    }

    /**
     * 处理放样点库返回的结果
     */
    private fun onStakeoutResult(result: ActivityResult) {
        // 判断返回结果
        if (result.resultCode == RESULT_OK) {
            // 获取selectedPointMeasurementData
            result.data?.getParcelableExtra<PointMeasurementEntity>(
                RESULT_SELECTED_STAKEOUT_POINT_MEASUREMENT_DATA
            )?.let {
                // 更新点位放样的点数据
                updateStakeoutPointMeasurement(it)
            }
        }
    }

    /**
     * 处理CBV操作
     */
    private fun handleCbvOperation() {
        // Dispatches on the state last set by updateStakeoutPointMeasurement,
        // updateProjectWithPointMeasurement or handleNextOperation.
        when (currentCbvOperationState) {
            CbvOperationState.COMPLETE -> {
                handleCompleteOperation()
            }
            CbvOperationState.NEXT -> {
                handleNextOperation()
            }
            // The button is GONE in this state, so this branch is only reached if a click arrives
            // anyway.
            CbvOperationState.NONE -> {
                // 按钮隐藏，不处理
            }
        }
    }

    /**
     * 处理完成操作
     */
    private fun handleCompleteOperation() {
        // Does nothing when no target is selected.
        currentPointMeasurementData?.let { data ->
            // 更新状态为STAKED
            data.stakeoutStatus = StakeoutStatusEnum.STAKED
            // The entity is changed in place before the save, so the same object carries the
            // STAKED status into the project update and the redraw.
            data.updateTime = Instant.now().toEpochMilli()

            // 调用putPointMeasurement
            pointMeasurementBoxViewModel.putPointMeasurement(data) { success ->
                if (success) {
                    // 更新当前工程
                    updateProjectWithPointMeasurement(data)
                } else {
                    // The state stays COMPLETE, so the button still shows the complete action.
                    Toaster.show(getString(R.string.hint_point_stakeout_update_failed))
                }
            }
        }
    }

    /**
     * 更新当前工程
     */
    private fun updateProjectWithPointMeasurement(updatedPointMeasurementData: PointMeasurementEntity) {
        // If there is no current project, nothing further happens and the button stays COMPLETE.
        val currentProject = projectBoxViewModel.currentProject.value
        currentProject?.let { project ->
            // 添加到当前工程的PointMeasurement集合
            project.pointMeasurements.add(updatedPointMeasurementData)
            // The project timestamp is refreshed alongside the added point before putProject.
            project.updateTime = Instant.now().toEpochMilli()

            // 调用putProject
            projectBoxViewModel.putProject(project) { projectSuccess ->
                if (projectSuccess) {
                    // The point list is reloaded only after both the point save and the project
                    // save succeed.
                    pointMeasurementBoxViewModel.refreshPointMeasurements()
                    Toaster.show(getString(R.string.hint_point_stakeout_completed))
                    // This call always sets the state to COMPLETE, so NEXT must be assigned after
                    // it; swapping the two lines would leave the button showing "完成". It also
                    // redraws the point as STAKED.
                    updateStakeoutPointMeasurement(updatedPointMeasurementData)
                    // 01. 设置状态为NEXT
                    currentCbvOperationState = CbvOperationState.NEXT
                    // 02. 更新按钮UI
                    updateCbvOperationState()
                } else {
                    // The point itself has already been saved by putPointMeasurement at this
                    // stage.
                    Toaster.show(getString(R.string.hint_point_stakeout_update_failed))
                }
            }
        }
    }

    /**
     * 处理下一个操作
     */
    private fun handleNextOperation() {
        // Asks for the next unstaked point after the current id. A null result means none remain.
        currentPointMeasurementData?.let { data ->
            pointMeasurementBoxViewModel.getNextUnstakedPoint(data.id) { nextPointData ->
                if (nextPointData != null) {
                    // 发送给放样
                    updateStakeoutPointMeasurement(nextPointData)
                } else {
                    // 无后续点
                    Toaster.show(getString(R.string.hint_stakeout_no_unstaked_points_found))

                    // 清除选中点
                    currentPointMeasurementData = null
                    // With the target cleared, this shows the default values and empties the map
                    // text. The markers drawn earlier are not removed here.
                    updatePositionOffsetDisplay()
                    // Hides the button, because there is no point to complete or to move past.
                    currentCbvOperationState = CbvOperationState.NONE
                    updateCbvOperationState()
                }
            }
        }
    }

    /**
     * 更新点位放样的点数据
     */
    private fun updateStakeoutPointMeasurement(
        pointMeasurementData: PointMeasurementEntity,
        onPointsUpdated: (() -> Unit)? = null
    ) {
        // 重置到点提醒状态
        if (currentPointMeasurementData?.id != pointMeasurementData.id) hasProximityAlerted = false

        // 接收点位数据
        currentPointMeasurementData = pointMeasurementData

        // 数据处理完成后的其他操作
        onPointsUpdated?.invoke()

        // 重新绘制放样点
        drawStakeoutPoint(pointMeasurementData)

        // 更新偏移量显示
        updatePositionOffsetDisplay()

        // 更新按钮状态为"完成"
        currentCbvOperationState = CbvOperationState.COMPLETE
        // The state is always set to COMPLETE here, even for a point that is already STAKED.
        // hasProximityAlerted is reset only when the id changes, so resending the same point does
        // not repeat the alert.
        updateCbvOperationState()
    }

    /**
     * Registered at construction as a property initializer, as registerForActivityResult requires,
     * with onStakeoutResult as the callback.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onStakeoutResult
        )

    private fun handleIncomingStakeoutPoint(intent: Intent?, isInitial: Boolean) {
        // A null intent or a missing extra returns without touching the current target or the
        // button.
        val pointMeasurementData = intent
            ?.getParcelableExtra<PointMeasurementEntity>(EXTRA_STAKEOUT_POINT_MEASUREMENT_DATA)
            ?: return
        // The coordinate collector is started once in initMap, whether or not a point arrives,
        // so it is never launched twice.
        updateStakeoutPointMeasurement(pointMeasurementData)
    }

    /**
     * 触发到点提醒
     */
    private fun triggerProximityAlert() {
        // Vibrates for 500 ms, then shows the arrival toast.
        VibrationUtils.getInstance(context).vibrate(500L)
        Toaster.show(getString(R.string.label_stakeout_proximity_alert))
    }

    /**
     * 检查是否到达点（距离 <= 2米）
     */
    private fun checkProximityAlert(distance: Double) {
        // The alert fires once on entering the threshold, with 2.0 itself counting as inside.
        // Example: at 1.5 m it alerts and sets the flag; at 1.8 m it stays silent; at 2.3 m the
        // flag clears; at 1.9 m it alerts again.
        val shouldAlert = distance <= PROXIMITY_THRESHOLD && !hasProximityAlerted
        if (shouldAlert) {
            // 距离 <= 2.0 米，触发提醒
            triggerProximityAlert()
            // Set after the alert, so later coordinate updates within 2 m do not repeat it.
            hasProximityAlerted = true
        } else if (distance > PROXIMITY_THRESHOLD) {
            // 距离 > 2.0 米，重置提醒状态
            hasProximityAlerted = false
        }
    }

    /**
     * 从当前WGS84位置计算并显示偏移量，同时更新地图上的距离文本
     */
    private fun updatePositionOffsetDisplay() {
        // Taken as a local so the null check and the reads that follow see the same object.
        val data = currentPointMeasurementData
        // With no target, all four rows show zero and the name shows "---".
        if (data == null) {
            // 没有当前点时，显示默认值并清空地图文本
            binding.tvPointName.text = "---"
            primaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.NORTHING, 0.0)
            secondaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.WESTING, 0.0)
            primaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.DISTANCE, 0.0)
            secondaryPositionOffsetDisplayManager.updateValue(
                PositionOffsetRowType.HEIGHT_DIFF,
                0.0,
            )
            // Clears the distance text next to the current-position marker.
            mapViewManager?.executeCurrentPointController { it.updateCurrentPointText("") }
            return
        }

        // 更新点名称
        binding.tvPointName.text = data.name

        // 从全局坐标管理器获取当前位置
        val currentGeodeticCoordinate =
            GlobalCoordinateManager.currentGeodeticCoordinate.value

        // 计算当前位置的ENU坐标
        val currentEnu = geoHelper.wgs84ToENU(
            currentGeodeticCoordinate.longitude,
            currentGeodeticCoordinate.latitude,
            currentGeodeticCoordinate.height,
        )

        // 计算点位的ENU坐标
        val pointEnu = geoHelper.wgs84ToENU(
            data.currentGeodeticLongitude,
            data.currentGeodeticLatitude,
            data.currentGeodeticHeight,
        )

        // 使用ENU坐标计算偏移量
        // 北向偏移：目标点相对当前位置
        val northOffset = pointEnu.y - currentEnu.y
        // 西向偏移：当前位置相对目标点
        val westOffset = currentEnu.x - pointEnu.x
        // 空间距离
        val distance = DistanceCalculator.spatialDistance(currentEnu, pointEnu)
        // 高差
        val heightDiff = DistanceCalculator.heightDifference(currentEnu, pointEnu)

        // 用位置偏移显示管理器更新显示
        primaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.NORTHING, northOffset)
        // Both positions are converted by the same geoHelper, and x and y are differenced in that
        // one frame. Example: current y 2 and target y 5 give a north offset of 3, so the target
        // is 3 m north. Current x 10 and target x 7 give a west offset of 3, so the target is 3 m
        // west.
        secondaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.WESTING, westOffset)
        // Distance and height difference come from DistanceCalculator using the same two ENU
        // points.
        primaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.DISTANCE, distance)
        // These calls come before the text read below, which reads the distance text this update
        // writes.
        secondaryPositionOffsetDisplayManager.updateValue(PositionOffsetRowType.HEIGHT_DIFF, heightDiff)

        // 从主要管理器获取距离文本并更新地图上的距离文本
        primaryPositionOffsetDisplayManager.getValueText(PositionOffsetRowType.DISTANCE)
            ?.let {
                // The map label reuses the distance row's formatted text, so it matches the
                // column. A null text leaves the map label unchanged.
                mapViewManager?.executeCurrentPointController { controller ->
                    controller.updateCurrentPointText(it)
                }
            }

        // 检查是否到达点
        checkProximityAlert(distance)
    }

    /**
     * 根据当前状态更新按钮
     */
    private fun updateCbvOperationState() {
        // Shows the button and sets its icon and text for COMPLETE or NEXT, and hides it for NONE.
        val cbvOperation = binding.cbvOperation
        when (currentCbvOperationState) {
            CbvOperationState.COMPLETE -> {
                // 直接在这里设置"完成"按钮
                cbvOperation.apply {
                    visibility = View.VISIBLE
                    setIcon(R.drawable.ic_check_circle)
                    // Text and icon are both set, so switching states fully replaces the previous
                    // appearance.
                    setText(getString(R.string.btn_complete))
                }
            }

            CbvOperationState.NEXT -> {
                // 直接在这里设置"下一个"按钮
                cbvOperation.apply {
                    visibility = View.VISIBLE
                    setIcon(R.drawable.ic_arrow_forward)
                    setText(getString(R.string.btn_next))
                }
            }

            CbvOperationState.NONE -> {
                // 隐藏按钮
                cbvOperation.setVisibility(View.GONE)
            }
        }

    }

    /**
     * 更新位置偏移显示管理器布局
     */
    private fun updateDisplayManagersLayout() {
        // Fills the primary column with the rows from getPrimaryRowData. These must include the
        // rows that updatePositionOffsetDisplay updates.
        primaryPositionOffsetDisplayManager.setupColumn(
            PositionOffsetUtils.getPrimaryRowData(),
        )
        // Fills the secondary column with the rows from getSecondaryRowData.
        secondaryPositionOffsetDisplayManager.setupColumn(
            PositionOffsetUtils.getSecondaryRowData(),
        )
    }

    /**
     * 绘制放样点位
     */
    private fun drawStakeoutPoint(stakeoutPointMeasurementData: PointMeasurementEntity): PointMeasurementEntity {
        // The entity stores longitude first, while LatLonBean is given latitude first below.
        val stakeoutPointLongitude: Double = stakeoutPointMeasurementData.currentGeodeticLongitude
        val stakeoutPointLatitude: Double = stakeoutPointMeasurementData.currentGeodeticLatitude
        val point = GeoJson.Point(
            LatLonBean(
                stakeoutPointLatitude,
                stakeoutPointLongitude,
            )
        )
        // An UNSTAKED point uses the entry name of its identification icon, or null if the id is
        // not found. Every other status uses FINISH_IMAGE_NAME.
        val markerDrawableName = when (stakeoutPointMeasurementData.stakeoutStatus) {
            StakeoutStatusEnum.UNSTAKED -> {
                PointIdentificationData.getItemById(
                    stakeoutPointMeasurementData.identificationId
                )?.let { resources.getResourceEntryName(it.src) }
            }

            else -> {
                // icon
                FINISH_IMAGE_NAME
            }
        }
        // Both option objects are null if mapDrawingOptions has not been created yet.
        val markerOptions = mapDrawingOptions?.createPointMeasurementMarkerOptions(
            stakeoutPointMeasurementData.name,
            markerDrawableName
        )
        // 动态绘制的时候，才需要这个
        val polylineOptions = mapDrawingOptions?.createPointMeasurementPolylineOptions()
        // UNSTAKED redraws from scratch and starts a dynamic line at the point. STAKED updates the
        // marker in place and removes the lines. Any other status draws nothing.
        when (stakeoutPointMeasurementData.stakeoutStatus) {
            StakeoutStatusEnum.UNSTAKED -> {
                mapViewManager?.executeMarkerController {
                    // Clearing first keeps at most one stakeout marker on the map.
                    it.clearAllMarkers()
                    it.addMarker(
                        stakeoutPointMeasurementData.id.toString(),
                        point,
                        markerOptions
                    )
                }
                mapViewManager?.executePolylineController {
                    it.clearAllDynamicLines()
                    it.startDynamicLine(
                        stakeoutPointMeasurementData.id.toString(),
                        point,
                        polylineOptions
                    )
                }
            }

            StakeoutStatusEnum.STAKED -> {
                mapViewManager?.executeMarkerController {
                    // Uses the same id string as addMarker, so it updates the marker drawn while
                    // the point was unstaked.
                    it.updateMarker(
                        stakeoutPointMeasurementData.id.toString(),
                        point,
                        markerOptions
                    )
                }
                mapViewManager?.executePolylineController {
                    it.clearAllDynamicLines()
                }
            }

            else -> {

            }

        }
        // Returns its argument unchanged. The caller ignores the result.
        return stakeoutPointMeasurementData
    }
}
