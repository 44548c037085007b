/*
 * Runs the stakeout screen for one AB straight line at a time. The line entity arrives in the
 * launching Intent. Once the layout is ready, the map manager is created, the line's A and B
 * points are loaded through the AB view model, the line is drawn, and only then does the screen
 * start collecting the global geodetic coordinate. On each coordinate emission the current
 * position and both points are converted into one ENU frame, and the distances and side of the
 * line are written into two display columns and the map's current-point label. A three-state
 * button drives the workflow: COMPLETE saves the line as STAKED and adds it to the current
 * project, NEXT loads the next unstaked line, and NONE hides the button once no line is left.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABStraightLineCalculator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityAbStraightLineStakeoutBinding
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.visualization.ABLineStakeoutDisplayManager
import com.valledor.rtksurvey.visualization.ABLineStakeoutRowType
import com.valledor.rtksurvey.visualization.ABLineStakeoutUtils
import java.time.Instant
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * AB直线放样页面
 * 
 * 该页面实现了AB直线的放样引导功能，主要功能包括：
 * - 加载并显示AB直线的放样数据
 * - 显示用户当前位置与AB直线的关系（距A点距离、距B点距离、距直线距离、左/右侧状态）
 * - 支持"完成放样"和"下一组AB线放样"功能
 * - 提供地图可视化，展示AB点、AB直线和当前位置
 */
class ABStraightLineStakeoutActivity : BaseActivity<ActivityAbStraightLineStakeoutBinding>() {

    // 项目内容
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    // AB直线测量
    private val abStraightLineMeasurementBoxViewModel: ABStraightLineMeasurementBoxViewModel by createViewModel(ABStraightLineMeasurementBoxViewModel::class.java)

    // 放样数据源
    private var currentABStraightLineMeasurementData: ABStraightLineMeasurementEntity? = null

    // AB线的A点和B点数据
    private var currentPointAData: ABStraightLineMeasurementPointEntity? = null
    /**
     * Set only inside the points callback of updateStakeoutABStraightLineMeasurement. Distances
     * and drawing both need A and B to be non-null.
     */
    private var currentPointBData: ABStraightLineMeasurementPointEntity? = null

    // 地图相关
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Stays null until the layout-ready block creates it. Every map call uses a safe call, so map
     * work asked for before then is skipped without error.
     */
    private var mapViewManager: MapViewManager? = null

    // ABLineStakeout显示管理器
    private lateinit var primaryABLineStakeoutDisplayManager: ABLineStakeoutDisplayManager
    /**
     * Assigned in initABLineStakeoutDisplayManager. updateABLineStakeoutDisplay reads both
     * managers, so it must not run before they are assigned.
     */
    private lateinit var secondaryABLineStakeoutDisplayManager: ABLineStakeoutDisplayManager

    // 当前TvOperation状态
    private var currentTvOperationState = TvOperationState.NONE

    // 经纬度转ENU工具
    private val geoHelper = GeoHelper.createInstance()

    /**
     * TvOperation状态枚举
     */
    enum class TvOperationState {
        // In this state the button is gone and a click does nothing.
        NONE,       // 不可见
        COMPLETE,   // 完成放样
        NEXT        // 下一组AB线
    }

    /**
     * Applies the NONE state so the button stays hidden until a line has been loaded.
     */
    override fun initData() {
        // 初始状态默认不可见
        updateTvOperationState()
    }

    /**
     * The map, and with it the reading of the Intent, is started here. The display columns are
     * built in the same pass.
     */
    override fun initView() {
        // 地图加载完成后自动处理传入的Intent
        initMap()
        initListeners()
        initABLineStakeoutDisplayManager()
    }

    /**
     * The immersive status bar is attached only once the toolbar's binding is ready.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.ab_straight_line_measurement),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this@ABStraightLineStakeoutActivity)
                }
            )
        )
    }

    /**
     * The map manager is created before the Intent is read. That way the draw that runs in the
     * points callback already finds mapViewManager and mapDrawingOptions set.
     */
    private fun initMap() {
        runWhenLayoutReady {
            initMapWebViewManager()
            // 处理传入的Intent，加载AB线数据
            handleIncomingStakeoutABStraightLine(intent)
        }
    }

    /**
     * 读取传入的放样AB直线，没有数据时关闭页面
     */
    private fun handleIncomingStakeoutABStraightLine(intent: Intent?) {
        // If the Intent or the extra is missing, the screen closes right away.
        intent?.getParcelableExtra<ABStraightLineMeasurementEntity>(EXTRA_STAKEOUT_AB_STRAIGHT_LINE_MEASUREMENT_DATA)?.let {
            // 点位加载完成后开始监听当前坐标
            updateStakeoutABStraightLineMeasurement(it) {
                // Coordinate collection is started only from this first load. Later loads pass no
                // callback, so there is only ever one collector.
                observeViewModel()
            }
        } ?: finish()
    }

    /**
     * The map uses the grey custom source and an arrow icon for the current position. It is wired
     * to the current-positioning and camera-lock views from the layout.
     */
    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            config = MapViewConfigImpl(
                MapSource.CUSTOM_GREY,
                currentPointIconUrl = "ic_arrow_location_black"
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        ).apply {
            // 初始化地图绘制选项
            val options = MapDrawingOptions(resources, this@ABStraightLineStakeoutActivity)
            // Kept for drawStakeoutABStraightLine. While it is null, the marker and polyline
            // options there are null as well.
            mapDrawingOptions = options

            // 初始化当前点位文本
            executeCurrentPointController { controller ->
                controller.updateCurrentPointText("", options.createAgriculturalMeasurementCurrentTextOptions())
            }

            // The loading overlay is removed as soon as the manager exists, before any line data
            // has loaded.
            hideLoadingLayout()
        }
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * There is a single listener. What it does depends on currentTvOperationState at the moment of
     * the click.
     */
    private fun initListeners() {
        binding.tvOperation.setOnClickListener {
            handleTvOperation()
        }
    }

    /**
     * The sub-text size is the item_spacing dimension in pixels. The primary column later receives
     * distance to A and distance to the line. The secondary column receives distance to B and the
     * side.
     */
    private fun initABLineStakeoutDisplayManager() {
        // 从资源中获取尺寸（dimen资源）
        val subTextSize = resources.getDimensionPixelSize(R.dimen.item_spacing)
        // 第一列：距A点距离和距线距离
        primaryABLineStakeoutDisplayManager = ABLineStakeoutDisplayManager(
            binding.llOffsetPrimaryColumn,
            subTextSize
        )
        // 第二列：距B点距离和左右侧状态
        secondaryABLineStakeoutDisplayManager = ABLineStakeoutDisplayManager(
            binding.llOffsetSecondaryColumn,
            subTextSize
        )

        // The columns are laid out from the shared row definitions as soon as both managers exist.
        updateDisplayManagersLayout()

    }

    /**
     * 更新TvOperation状态
     */
    private fun updateTvOperationState() {
        // Maps the state to the button's visibility and label. Only COMPLETE and NEXT show the
        // button.
        when (currentTvOperationState) {
            TvOperationState.NONE -> {
                binding.tvOperation.visibility = View.GONE
            }

            TvOperationState.COMPLETE -> {
                binding.tvOperation.visibility = View.VISIBLE
                binding.tvOperation.text = getString(R.string.complete_stakeout)
            }

            TvOperationState.NEXT -> {
                binding.tvOperation.visibility = View.VISIBLE
                binding.tvOperation.text = getString(R.string.next_ab_line_stakeout)
            }
        }
    }

    /**
     * 处理TvOperation点击事件
     */
    private fun handleTvOperation() {
        // Dispatches on the current state. NONE falls through to a no-op.
        when (currentTvOperationState) {
            TvOperationState.COMPLETE -> {
                // 完成按钮逻辑
                handleCompleteOperation()
            }

            TvOperationState.NEXT -> {
                // 下一组逻辑
                handleNextOperation()
            }

            else -> {
                // 默认隐藏状态无操作
            }
        }
    }

    /**
     * 处理完成按钮点击
     */
    private fun handleCompleteOperation() {
        // With no loaded line the click is ignored. The entity is changed in place, so the same
        // object, now STAKED, is the one later added to the project and redrawn.
        val updatedABStraightLineMeasurementData = currentABStraightLineMeasurementData ?: return
        // 修改状态为STAKED，更新更新时间，覆盖当前的AB直线数据
        updatedABStraightLineMeasurementData.stakeoutStatus = StakeoutStatusEnum.STAKED
        updatedABStraightLineMeasurementData.updateTime = Instant.now().toEpochMilli()
        // The project is only touched after the line itself is saved. On failure a toast is shown
        // and the state stays COMPLETE, so the user can tap again.
        abStraightLineMeasurementBoxViewModel.putABStraightLineMeasurement(updatedABStraightLineMeasurementData) { isSuccess ->
            if (isSuccess) {
                // 更新项目
                updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData)
            } else {
                // 提示保存AB直线数据失败
                Toaster.show(getString(R.string.save_ab_straight_line_measurement_failure))
            }
        }
    }

    /**
     * 更新项目的ab直线并保持同步
     */
    private fun updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData: ABStraightLineMeasurementEntity) {
        // 更新项目
        val currentProject = projectBoxViewModel.currentProject.value
        // With no current project nothing happens: there is no toast and the state stays COMPLETE.
        currentProject?.let { project ->
            project.abStraightLineMeasurements.add(updatedABStraightLineMeasurementData)
            project.updateTime = Instant.now().toEpochMilli()
            // On success the list is refreshed, a toast is shown and the line is reloaded, which
            // draws it in the staked style.
            projectBoxViewModel.putProject(project) { isSuccess ->
                if (isSuccess) {
                    abStraightLineMeasurementBoxViewModel.refreshABStraightLineMeasurements()

                    Toaster.show(getString(R.string.save_ab_straight_line_measurement_success))

                    // 刷新当前AB线显示
                    updateStakeoutABStraightLineMeasurement(updatedABStraightLineMeasurementData)

                    // 更新状态为NEXT
                    currentTvOperationState = TvOperationState.NEXT
                    // This must come after updateStakeoutABStraightLineMeasurement, which sets
                    // COMPLETE when it returns. Setting NEXT afterwards is what leaves the button
                    // on "next".
                    updateTvOperationState()
                } else {
                    // 提示保存AB直线数据失败
                    Toaster.show(getString(R.string.save_ab_straight_line_measurement_failure))
                }
            }
        }
    }

    /**
     * 处理下一按钮点击
     */
    private fun handleNextOperation() {
        // The current line's id is passed so the view model can find the next unstaked line after
        // it.
        val abStraightLineMeasurementData = currentABStraightLineMeasurementData ?: return
        abStraightLineMeasurementBoxViewModel.getNextUnstakedABStraightLine(abStraightLineMeasurementData.id) { abStraightLineMeasurementData ->
            if (abStraightLineMeasurementData != null) {
                // 切换到下一组测量点
                updateStakeoutABStraightLineMeasurement(abStraightLineMeasurementData)
            } else {
                // 已经没有下一组AB点
                Toaster.show(getString(R.string.no_next_ab_line))

                // 重置状态，不可见
                currentABStraightLineMeasurementData = null
                // With the line and both points cleared, updateABLineStakeoutDisplay takes its
                // reset path. That shows "---", zero values and an empty map label.
                currentPointAData = null
                currentPointBData = null
                updateABLineStakeoutDisplay()
                // Any later click would also return early, because the line is now null.
                currentTvOperationState = TvOperationState.NONE
                updateTvOperationState()
            }
        }
    }

    /**
     * 更新当前放样的AB直线，加载A、B点并重新绘制
     */
    private fun updateStakeoutABStraightLineMeasurement(
        abStraightLineMeasurementData: ABStraightLineMeasurementEntity,
        onPointsUpdated: (() -> Unit)? = null
    ) {
        // The entity is stored first, so the display refresh and button state below see the new
        // line. The previous A/B points are cleared here and the new ones are set inside the
        // callback, which refreshes the display again.
        currentABStraightLineMeasurementData = abStraightLineMeasurementData
        // The old points are cleared so that the synchronous refresh below cannot mix the new
        // line's name with the old line's distances.
        currentPointAData = null
        currentPointBData = null
        abStraightLineMeasurementBoxViewModel.getAllPointsForABStraightLineMeasurement(abStraightLineMeasurementData.id) { points ->
            currentPointAData = points.firstOrNull { it.pointType == 'A' }
            currentPointBData = points.firstOrNull { it.pointType == 'B' }
            updateABLineStakeoutDisplay()
            // Runs after the points are set and the display is refreshed, but before the line is
            // drawn.
            onPointsUpdated?.invoke()
            // 更新显示
            drawStakeoutABStraightLine(abStraightLineMeasurementData)
        }
        // 更新显示
        updateABLineStakeoutDisplay()
        // 更新状态为COMPLETE
        currentTvOperationState = TvOperationState.COMPLETE
        // COMPLETE is set even when the loaded line is already STAKED. The caller after a save
        // replaces it with NEXT.
        updateTvOperationState()
    }

    /**
     * 绘制AB点和AB直线
     */
    private fun drawStakeoutABStraightLine(stakeoutABStraightLineMeasurementData: ABStraightLineMeasurementEntity): ABStraightLineMeasurementEntity {
        // The points come from the fields, not from the entity passed in, so they must already
        // belong to that entity.
        val pointA = currentPointAData
        val pointB = currentPointBData
        // Without both points nothing is drawn, and the entity is returned unchanged.
        if (pointA == null || pointB == null) return stakeoutABStraightLineMeasurementData

        // 创建点A的GeoJSON点
        val pointAGeoJsonPoint = GeoJson.Point(
            latLonBean = LatLonBean(
                lng = pointA.currentGeodeticLongitude,
                lat = pointA.currentGeodeticLatitude
            )
        )

        // 创建点B的GeoJSON点
        val pointBGeoJsonPoint = GeoJson.Point(
            latLonBean = LatLonBean(
                lng = pointB.currentGeodeticLongitude,
                lat = pointB.currentGeodeticLatitude
            )
        )

        // 创建A点标记选项
        val pointAMarkerOptions =
            mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("A")

        // 创建B点标记选项
        val pointBMarkerOptions =
            mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("B")

        // 未放样线样设置
        val unstakedPolylineOptions =
            mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()

        // 已放样线样设置（color资源）
        val stakedPolylineOptions =
            mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(R.color.staked_ab_straight_line)

        // 绘制
        when (stakeoutABStraightLineMeasurementData.stakeoutStatus) {
            // For an unstaked line all markers and all polylines are cleared. A and B markers are
            // then added, keyed by point id, and the connecting line is added, keyed by line id,
            // in the default style.
            StakeoutStatusEnum.UNSTAKED -> {
                mapViewManager?.executeMarkerController { controller ->
                    controller.clearAllMarkers()
                    controller.addMarker(
                        id = pointA.id.toString(),
                        point = pointAGeoJsonPoint,
                        options = pointAMarkerOptions
                    )
                    controller.addMarker(
                        id = pointB.id.toString(),
                        point = pointBGeoJsonPoint,
                        options = pointBMarkerOptions
                    )
                }
                mapViewManager?.executePolylineController { controller ->
                    controller.clearAllPolylines()
                    controller.addConnectionLine(
                        id = stakeoutABStraightLineMeasurementData.id.toString(),
                        startPoint = pointAGeoJsonPoint,
                        endPoint = pointBGeoJsonPoint,
                        options = unstakedPolylineOptions
                    )
                }
            }
            // For a staked line only the polylines are replaced, using the staked color. Markers
            // are left as they were. Other statuses draw nothing.
            StakeoutStatusEnum.STAKED -> {
                mapViewManager?.executePolylineController { controller ->
                    controller.clearAllPolylines()
                    controller.addConnectionLine(
                        id = stakeoutABStraightLineMeasurementData.id.toString(),
                        startPoint = pointAGeoJsonPoint,
                        endPoint = pointBGeoJsonPoint,
                        options = stakedPolylineOptions
                    )
                }
            }
            else -> {
            }
        }
        // The same entity is always returned. The caller shown ignores the return value.
        return stakeoutABStraightLineMeasurementData
    }

    /**
     * 监听当前坐标并更新显示
     */
    private fun observeViewModel() {
        // 监听当前坐标
        lifecycleScope.launch {
            // 这里会先获取当前最新值，随后开始收集流
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .collect {
                    // The emitted value is not used; the display reads the manager's current value
                    // itself. Because of onStart, the first refresh happens immediately, before
                    // any new fix arrives. Collection lasts as long as lifecycleScope.
                    updateABLineStakeoutDisplay()
                }
        }
    }

    /**
     * 更新ABLineStakeout显示
     */
    fun updateABLineStakeoutDisplay() {
        // Both the line and its two points are needed. Any gap leads to the reset block at the
        // end.
        val abLineData = currentABStraightLineMeasurementData
        if (abLineData != null) {
            // 更新测量名称显示
            binding.tvMeasurementName.text = abLineData.name

            val currentPointA = currentPointAData
            val currentPointB = currentPointBData
            if (currentPointA != null && currentPointB != null) {
                // The live position is read at call time, so calls from the points callback also
                // use the latest fix.
                val currentCoordinate = GlobalCoordinateManager.currentGeodeticCoordinate.value

                // 将当前点和AB点坐标转换为局部坐标系ENU
                val currentPointLocalCoordinates = geoHelper.wgs84ToENU(
                    currentCoordinate.longitude,
                    currentCoordinate.latitude,
                    currentCoordinate.height
                )
                // All three positions go through the same geoHelper, so they share one local frame
                // and the distances between them are in that frame.
                val pointALocalCoordinates = geoHelper.wgs84ToENU(
                    currentPointA.currentGeodeticLongitude,
                    currentPointA.currentGeodeticLatitude,
                    currentPointA.currentGeodeticHeight
                )
                val pointBLocalCoordinates = geoHelper.wgs84ToENU(
                    currentPointB.currentGeodeticLongitude,
                    currentPointB.currentGeodeticLatitude,
                    currentPointB.currentGeodeticHeight
                )

                // 计算距离和相对位置
                val distanceToA = ABStraightLineCalculator.distanceToA(currentPointLocalCoordinates, pointALocalCoordinates)
                val distanceToB = ABStraightLineCalculator.distanceToB(currentPointLocalCoordinates, pointBLocalCoordinates)
                // A null result from the line-distance calculation is shown as 0.0.
                val distanceToLine = ABStraightLineCalculator.distanceToABInfiniteLine(currentPointLocalCoordinates, pointALocalCoordinates, pointBLocalCoordinates) ?: 0.0
                val relativePosition = ABStraightLineCalculator.sideOfABStraightLine(currentPointLocalCoordinates, pointALocalCoordinates, pointBLocalCoordinates)

                primaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_A, distanceToA)
                secondaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_B, distanceToB)
                primaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_LINE, distanceToLine)
                secondaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE, relativePosition)

                // The map label shows the distance to the line exactly as the primary column
                // formats it.
                val text = primaryABLineStakeoutDisplayManager.getValueText(ABLineStakeoutRowType.DISTANCE_TO_LINE)
                val manager = mapViewManager
                if (text != null && manager != null) {
                    manager.executeCurrentPointController { controller ->
                        controller.updateCurrentPointText(text)
                    }
                    // Returning here keeps the values just written. If the text or the map manager
                    // is null, control falls through and the reset below overwrites them.
                    return
                }
            }
        }

        // 数据不完整时重置显示
        binding.tvMeasurementName.text = "---"
        // The reset is reached with no line, a missing A or B point, or no label text or map
        // manager.
        primaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_A, 0.0)
        secondaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_B, 0.0)
        primaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.DISTANCE_TO_LINE, 0.0)
        // The side row takes 0 as its reset value.
        secondaryABLineStakeoutDisplayManager.updateValue(ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE, 0)
        mapViewManager?.executeCurrentPointController { controller ->
            controller.updateCurrentPointText("")
        }
    }

    /**
     * 更新显示管理器的布局
     */
    private fun updateDisplayManagersLayout() {
        // The row sets for each column come from ABLineStakeoutUtils.
        primaryABLineStakeoutDisplayManager.setupColumn(ABLineStakeoutUtils.primaryRowData)
        secondaryABLineStakeoutDisplayManager.setupColumn(ABLineStakeoutUtils.secondaryRowData)
    }

    companion object {
        /**
         * The caller must put a Parcelable ABStraightLineMeasurementEntity under this key.
         * Otherwise the screen finishes once the layout is ready.
         */
        const val EXTRA_STAKEOUT_AB_STRAIGHT_LINE_MEASUREMENT_DATA = "extra_stakeout_ab_straight_line_measurement_data"
    }

}
