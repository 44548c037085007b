/*
 * Runs a four-corner grid survey screen. Each tap on the mark button takes a GNSS coordinate
 * snapshot, rejects points closer than 1 mm to an earlier corner, stores the point in markedPoints
 * and draws it on the map with a connecting segment and a live preview line. When the fourth
 * corner (D) is marked, the boundary is closed and the collected points go to
 * GridMeasurementSaveActivity. When that screen returns RESULT_OK, the boundary points are saved,
 * grid points are generated and saved, and the measurement is saved, linked to the current project
 * and redrawn. markedPoints and the isResetMapElements flag carry state between taps, and map
 * updates must run after markPoint so they draw the newest point.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.GridPointTypeEnum
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.GridCalculator
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityGridMeasurementBinding
import com.valledor.rtksurvey.interfaces.MapViewConfig
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 网格测量采集界面：
 * - 连续采集 4 个角定位点并闭合为边界；
 * - 触发网格生成、地图渲染与保存。
 */
class GridMeasurementActivity : BaseActivity<ActivityGridMeasurementBinding>() {
    /**
     * Does nothing; all setup runs from initView and loadFeatures.
     */
    override fun initData() = Unit

    /** 地图实例承载 */
    private var mapViewManager: MapViewManager? = null

    /** 地图绘制参数工具类的引用 */
    internal var mapDrawingOptions: MapDrawingOptions? = null

    /** 绑定项目 ViewModel */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * Supplies the current coordinate system; markPoint and createGridPoints stop without
     * producing a point when its value is null.
     */
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    /**
     * Persistence goes through this view model's callback APIs, which the suspend save helpers
     * near the end of the class wrap.
     */
    private val gridMeasurementBoxViewModel: GridMeasurementBoxViewModel by createViewModel(GridMeasurementBoxViewModel::class.java)
    /**
     * Antenna height and elevation type are copied from here into every marked and generated
     * point.
     */
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    /**
     * Its GNSS data is attached to each stored point at the moment the point is created.
     */
    private val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * Converts between WGS84 and a local ENU frame, and back again; it is used for the
     * duplicate-distance check, perimeter and area, and grid generation.
     */
    private val geoHelper = GeoHelper.createInstance()

    /** 本次已采集点集合 */
    private val markedPoints = mutableListOf<GridMeasurementPointEntity>()

    /** 标记点名称（A、B、C、D） */
    internal val pointLabels = listOf("A", "B", "C", "D")

    /** 是否需要重置地图要素 */
    private var isResetMapElements = false

    /** 白名单视图 */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        // Only the mark button is in this set; lazy delays reading binding until the property is
        // first accessed.
        mutableSetOf(WeakReference<View>(binding.tvMarkPoint))
    }

    // region 地图工具函数

    /** 初始化地图（延迟到布局就绪后进行） */
    private fun initMap() = runWhenLayoutReady { initMapWebViewManager() }

    /** 初始化地图 WebView 管理器和配置 */
    private fun initMapWebViewManager() {
        // Builds the map inside flMap with a grey custom source, a top-left scale bar and the
        // current-position and camera-lock controls from the layout.
        val layoutManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            config = MapViewConfigImpl(
                preferredMapSource = MapSource.CUSTOM_GREY,
                scaleBarOptions = MapViewConfig.ScaleBarOptions(
                    position = MapViewConfig.ScaleBarOptions.Position.TOP_LEFT
                ),
                currentPointIconUrl = "ic_arrow_location_black"
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock,
        )

        // Every drawing helper uses mapViewManager?. so any map call made before this assignment
        // is silently skipped.
        mapViewManager = layoutManager
        // 创建地图绘制参数工具类的实例
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // The loading placeholder is removed only after the manager exists, so the map area stays
        // covered until the map is ready.
        hideLoadingLayout()
    }

    /** 隐藏加载中占位布局 */
    private fun hideLoadingLayout() {
        // GONE, not INVISIBLE, so the placeholder also gives up its layout space.
        binding.layoutLoading.root.visibility = View.GONE
    }

    /** 清除地图上所有测量要素 */
    private fun clearAllMapElements() {
        // Called only from updateMapDisplay when isResetMapElements is set, which wipes the
        // previous survey's markers before the next first point is drawn.
        mapViewManager?.executeMarkerController { it.clearAllMarkers() }
        // Dynamic preview lines are cleared separately through clearDynamicLine.
        mapViewManager?.executePolylineController { it.clearAllPolylines() }
    }

    /** 清除动态连接线（预览线） */
    private fun clearDynamicLine() {
        // Removes the preview line that follows the device, before each redraw and when the
        // boundary is closed.
        mapViewManager?.executePolylineController { it.clearAllDynamicLines() }
    }

    // endregion

    // region 数据模型处理

    /** 初始化下一次默认生成的测量名称 */
    private fun initNextMeasurementName() {
        // 构建默认名称
        val defaultName = "${getString(R.string.grid_measurement)}-${
            SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date())
        }"
        // Only the hint is set, so the field stays empty; markPoint and collectGrid fall back to
        // this hint, giving a name in the form grid-measurement-label-yyyyMMdd-HHmmss when the
        // user types nothing.
        binding.etMeasurementName.hint = defaultName
    }

    // endregion

    // region 事件监听与按钮逻辑

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 回调时无论返回什么，都要重置按钮文本
            resetMarkButton()
            // RESULT_OK runs the whole save chain; any other code discards the four corners
            // through resetMeasurement.
            when (result.resultCode) {
                // Every step below runs in order inside one coroutine, and the first failed step
                // calls handleSaveError and returns, so later saves never run.
                Activity.RESULT_OK -> {
                    // Reads the same extra key that callActivity writes; if the data or the extra
                    // is missing, nothing further happens after the button reset.
                    result.data?.getParcelableExtra<GridMeasurementEntity>("extra_grid_measurement_data")
                        ?.let { gridMeasurementData ->
                            lifecycleScope.launch {
                                // 保存临时边界点到数据库
                                if (!saveGridMeasurementPoints(gridMeasurementData.tempPoints)) {
                                    // The boundary (tempPoints) are stored first, before any grid
                                    // point is generated.
                                    handleSaveError()
                                    return@launch
                                }
                                // 根据边界点生成网格点
                                val newGridPoints = createGridPoints(gridMeasurementData)
                                // An empty list means there was no current coordinate system or no
                                // GRID entries came out of the calculator; the boundary points
                                // saved just before are left as they are.
                                if (newGridPoints.isEmpty()) {
                                    // Routed through the shared error handler, which shows the
                                    // toast and resets the marking state.
                                    handleSaveError()
                                    return@launch
                                }
                                // 保存第一个点（起始点）并获取ID和UUID
                                val startPointId = saveGridMeasurementPoint(newGridPoints.first())
                                // The start point is saved on its own so its database id can be
                                // stored on the measurement; its UUID comes from the entity
                                // itself.
                                val startPointUUID = newGridPoints.first().uuid
                                // An id of zero or below counts as a failed save.
                                if (startPointId <= 0) { // 检查是否获取到有效的ID
                                    handleSaveError()
                                    return@launch
                                }

                                // Only the points strictly between first and last go through the
                                // batch save; for example, 5 grid points give indices 1..3 in the
                                // batch, while 0 and 4 are saved singly to get their ids.
                                if (newGridPoints.size > 2) {
                                    // drop(1).dropLast(1) removes exactly the two entries that are
                                    // saved individually.
                                    val remainingPoints = newGridPoints.drop(1).dropLast(1)
                                    // 保存其余点到数据库
                                    if (!saveGridMeasurementPoints(remainingPoints)) {
                                        handleSaveError()
                                        return@launch
                                    }
                                }

                                // 保存最后一个点（结束点）并获取ID和UUID
                                val endPointId = saveGridMeasurementPoint(newGridPoints.last())
                                // The end point's UUID is taken from the list entry just saved,
                                // the same way as the start point's.
                                val endPointUUID = newGridPoints.last().uuid
                                // The same non-positive-id rule as the start point applies here.
                                if (endPointId <= 0) { // 检查是否获取到有效的ID
                                    handleSaveError()
                                    return@launch
                                }

                                // 设置起始点和结束点的ID和UUID
                                gridMeasurementData.startPointId = startPointId
                                // These ids and UUIDs replace the ones collectGrid set from the
                                // marked corners, so the measurement now points at the generated
                                // grid.
                                gridMeasurementData.startPointUUID = startPointUUID
                                gridMeasurementData.endPointId = endPointId
                                gridMeasurementData.endPointUUID = endPointUUID

                                // 更新网格测量数据的总点数
                                gridMeasurementData.totalPoints = gridMeasurementData.tempPoints.size + newGridPoints.size

                                // 将临时点和新生成的网格点添加到网格测量数据的points集合中
                                gridMeasurementData.points.addAll(gridMeasurementData.tempPoints)
                                // Boundary points are added before grid points; drawGridPoints
                                // depends on this order to label indices 0–3 A–D and number the
                                // rest from 1.
                                gridMeasurementData.points.addAll(newGridPoints)

                                // 更新时间戳
                                gridMeasurementData.updateTime = Instant.now().toEpochMilli()

                                // 保存更新后的网格测量数据
                                val saveSuccess = saveGridMeasurement(gridMeasurementData)
                                // Only after the measurement row is saved is it attached to the
                                // project and drawn.
                                if (saveSuccess) {
                                    // 保存成功后，将网格测量数据关联到项目
                                    updateProjectWithGridMeasurement(gridMeasurementData)
                                    // 将新生成的网格测量点显示在地图上
                                    drawGridPoints(gridMeasurementData.points)
                                } else {
                                    // All points already written stay in storage; only the toast
                                    // and the state reset happen here.
                                    handleSaveError()
                                }
                            }
                        }
                }

                else -> resetMeasurement()
            }
        }

    /**
     * 采集标记点文本恢复为默认值
     */
    private fun resetMarkButton() {
        // The mark button shows its default label again whatever the result, because the fourth
        // tap left it on the "end" label.
        binding.tvMarkPoint.text = getString(R.string.mark)
    }

    /**
     * 重置测量数据
     */
    private fun resetMeasurement() {
        // The map is not cleared here; the flag is used by the next updateMapDisplay, so old
        // markers stay visible until the next first point is marked.
        isResetMapElements = true
        // Emptying the list lets markPoint accept new corners again, since it refuses to add more
        // once four are stored.
        markedPoints.clear()
    }

    /**
     * 验证测量点距离有效性（确保与所有已采集点的距离 >= 0.001米）
     */
    private fun isValidDistance(currentPosition: CoordinateSnapshot): Boolean {
        // 校验新标记点与所有已采集点的距离
        val isValidToAllExistingPoints = markedPoints.all { existingPoint ->
            // 验证距离有效性
            val newPoint = geoHelper.wgs84ToENU(
                currentPosition.currentGeodetic.longitude,
                currentPosition.currentGeodetic.latitude,
                currentPosition.currentGeodetic.height
            )
            // Both positions are converted inside the loop, so the new position is converted again
            // for every existing corner.
            val existingPointENU = geoHelper.wgs84ToENU(
                existingPoint.currentGeodeticLongitude,
                existingPoint.currentGeodeticLatitude,
                existingPoint.currentGeodeticHeight
            )
            // The distance is measured between the two positions in the ENU frame.
            val distance = DistanceCalculator.spatialDistance(existingPointENU, newPoint)

            // Every existing corner must be at least 0.001 m away; for example, a new point 0.0005
            // m east of corner A fails, and the whole check returns false.
            distance >= 0.001    // 距离阈值（0.001米=1毫米）
        }

        // 列表为空时，允许首次打点
        return markedPoints.isEmpty() || isValidToAllExistingPoints
    }

    /** 延迟自动隐藏插画 */
    private fun autoHideIllustration() {
        // Launched in lifecycleScope, so the delay and the animation are cancelled if the activity
        // is destroyed first.
        lifecycleScope.launch {
            // The illustration stays fully visible for 3 seconds before fading.
            delay(3000)
            // 创建透明度动画
            val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                // The fade runs for 1 second, from alpha 1 to alpha 0.
                duration = 1000 // 动画时长
                fillAfter = true // 保持动画结束后的状态
            }
            // One animation instance drives both views, so they fade together and share one end
            // callback.
            binding.tvIllustration.startAnimation(fadeOutAnimation)
            binding.llIllustration.startAnimation(fadeOutAnimation)
            // 动画结束后隐藏视图
            fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                // Nothing needs to happen when the fade starts.
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // fillAfter alone would only keep the views transparent; setting GONE also
                    // removes them from the layout.
                    binding.tvIllustration.visibility = View.GONE
                    binding.llIllustration.visibility = View.GONE
                }

                // The fade does not repeat, so this callback has no work.
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
    }

    /**
     * 采集标记点并更新状态
     */
    private fun markPoint() {
        // 限制最多标记4个点
        if (markedPoints.size >= 4) return

        // This snapshot is used only for the distance check; a second getCoordinateSnapshot call
        // below supplies the values actually stored, so the check and the stored point come from
        // separate reads.
        if (isValidDistance(GlobalCoordinateManager.getCoordinateSnapshot())) {
            // 获取测量名称
            val measurementName =
                binding.etMeasurementName.text.toString().takeIf { it.isNotEmpty() }
                    ?: binding.etMeasurementName.hint.toString()
            // 获取当前设备的位置数据
            val currentPosition = GlobalCoordinateManager.getCoordinateSnapshot()
            // 没有当前坐标系时不采集
            val coordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value ?: return

            // 创建新的测量点实体
            val currentPoint = GridMeasurementPointEntity(
                pointType = GridPointTypeEnum.BOUNDARY,                              // 边界点类型
                sequenceNumber = markedPoints.size + 1,                                                             // 采集点序号
                rowIndex = 0,
                columnIndex = 0,
                name = "${measurementName}_${pointLabels[markedPoints.size]}",           // 点来源标识
                antennaHeight = globalSettingsViewModel.antennaHeight,
                elevationType = globalSettingsViewModel.elevationType,
                coordinateSystemId = coordinateSystem.id,
                coordinateSystemUUID = coordinateSystem.uuid ?: "",
                coordinateSystemName = coordinateSystem.name,
                coordinateType = coordinateSystem.coordinateType,
                coordinateDisplayFormat = coordinateSystem.coordinateDisplayFormat,
                projectionType = coordinateSystem.projectionType,
                isZoneVisible = coordinateSystem.isZoneVisible,
                geoidFilePath = coordinateSystem.geoidFilePath,
                originalGeodeticLatitude = currentPosition.originalGeodetic.latitude,         // 纬度（度）
                originalGeodeticLongitude = currentPosition.originalGeodetic.longitude,       // 经度（度）
                originalGeodeticHeight = currentPosition.originalGeodetic.height,             // 高程（米）
                currentGeodeticLatitude = currentPosition.currentGeodetic.latitude,           // 当前大地坐标纬度
                currentGeodeticLongitude = currentPosition.currentGeodetic.longitude,         // 当前大地坐标经度
                currentGeodeticHeight = currentPosition.currentGeodetic.height,               // 当前大地坐标大地高
                targetGeodeticLatitude = currentPosition.targetGeodetic.latitude,             // 目标大地坐标纬度
                targetGeodeticLongitude = currentPosition.targetGeodetic.longitude,           // 目标大地坐标经度
                targetGeodeticHeight = currentPosition.targetGeodetic.height,                 // 目标大地坐标大地高
                targetCartesianX = currentPosition.targetCartesian.x,                         // 目标笛卡尔坐标X
                targetCartesianY = currentPosition.targetCartesian.y,                         // 目标笛卡尔坐标Y
                targetCartesianZ = currentPosition.targetCartesian.z,                         // 目标笛卡尔坐标Z
                targetProjectedNorthing = currentPosition.targetProjected.northing,           // 目标投影坐标北坐标
                targetProjectedEasting = currentPosition.targetProjected.easting,             // 目标投影坐标东坐标
                targetProjectedHeight = currentPosition.targetProjected.height,               // 目标投影坐标高程
                targetProjectedZone = currentPosition.targetProjected.zone,                   // 目标投影坐标UTM带号
                targetProjectedLatitudeBand = currentPosition.targetProjected.latitudeBand,   // 目标投影坐标纬度带
                targetProjectedMgrsGridSquare = currentPosition.targetProjected.mgrsGridSquare, // 目标投影坐标MGRS格网字母
                targetProjectedHemisphere = currentPosition.targetProjected.hemisphere,       // 目标投影坐标半球（南北）
                gnssData = statusBarViewModel.getGnssData(),                                         // 添加 GNSS 核心数据
                createTime = Instant.now().toEpochMilli(), // 测量时间
                updateTime = Instant.now().toEpochMilli(),
            )

            // 添加到已采集点列表
            markedPoints.add(currentPoint)

            // 更新按钮文本
            when (markedPoints.size) {
                // After the first point the button asks for the start, and after the second and
                // third it asks for the next and the end corners.
                1 -> binding.tvMarkPoint.text = getString(R.string.mark_start)
                // Shown while corners B and C are still to be marked.
                2 -> binding.tvMarkPoint.text = getString(R.string.mark_next)
                // No branch handles a size of 4, because the fourth tap opens the save page and
                // the result callback resets the label.
                3 -> binding.tvMarkPoint.text = getString(R.string.mark_end)
            }
        } else {
            // 如果点之间的距离太小，则显示提示信息
            Toaster.show(R.string.grid_measurement_duplicate_point)
        }
    }

    /** 采集标记点并采集完成后跳转采集信息页 */
    private fun collectGrid() {
        // 获取测量名称
        val measurementName = binding.etMeasurementName.text.toString().takeIf { it.isNotEmpty() }
            ?: binding.etMeasurementName.hint.toString()
        // 获取当前活动项目
        val currentProject = projectBoxViewModel.currentProject.value

        // 计算边界的周长与面积
        val boundaryPoints = markedPoints.map { point ->
            GridCalculator.GridPoint(
                point.id.toString(),
                geoHelper.wgs84ToENU(
                    point.currentGeodeticLongitude,
                    point.currentGeodeticLatitude,
                    point.currentGeodeticHeight
                ),
                point.rowIndex,
                point.columnIndex,
                GridCalculator.GridPointType.BOUNDARY
            )
        }
        // Perimeter and area are computed in the ENU frame from the corners in marking order
        // A→B→C→D.
        val perimeter = GridCalculator.calculatePerimeter(boundaryPoints)
        // The area uses the same corner order as the perimeter, so a crossed marking order changes
        // the shape that is measured.
        val area = GridCalculator.calculateArea(boundaryPoints)

        // 创建新的测量实体
        val gridMeasurementData = GridMeasurementEntity(
            name = measurementName,
            rowCount = 0,
            columnCount = 0,
            rowSpacing = 0.0,
            columnSpacing = 0.0,
            perimeter = perimeter,
            area = area,
            startPointUUID = markedPoints.firstOrNull()?.uuid,
            endPointUUID = markedPoints.lastOrNull()?.uuid,
            totalPoints = markedPoints.size,
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli(),
            tempPoints = markedPoints.toList()
        ).apply {
            // 关联当前项目
            project.target = currentProject
        }
        // 启动保存页，并等待其结果返回用于保存数据
        callActivity(GridMeasurementSaveActivity::class.java, gridMeasurementData)
    }

    /** 处理保存错误的统一方法 */
    private fun handleSaveError() {
        // Used by every failure branch, so every failure also discards the marked corners.
        Toaster.show(getString(R.string.save_error))
        // The mark button text is reset in the result callback, not here.
        resetMeasurement()
    }

    /**
     * 依据保存结果更新 UI、持久化状态并在成功时刷新数据
     */
    internal fun updateProjectWithGridMeasurement(updatedGridMeasurementData: GridMeasurementEntity) {
        // With no current project, the measurement is neither linked nor followed by the success
        // toast, and the marking state is not reset.
        projectBoxViewModel.currentProject.value?.let { currentProject ->
            // 更新项目实体
            currentProject.apply {
                // The measurement is added to the project's in-memory relation before the project
                // itself is saved.
                gridMeasurements.add(updatedGridMeasurementData)
                // The project's update time is set to the current epoch milliseconds.
                updateTime = Instant.now().toEpochMilli()
            }

            // 使用项目 ViewModel 进行异步保存操作
            projectBoxViewModel.putProject(currentProject) { success: Boolean ->
                if (success) {
                    // 刷新网格测量数据
                    gridMeasurementBoxViewModel.refreshGridMeasurements()
                    // On success the list is refreshed, a new default name is generated, and the
                    // marked corners are cleared for the next survey.
                    Toaster.show(getString(R.string.grid_measurement_success))
                    // 保存成功后，恢复测量名称提示
                    initNextMeasurementName()
                    // 重置测量状态，准备下一次测量
                    resetMeasurement()
                } else {
                    // A failed project save takes the same path as the other failures.
                    handleSaveError()
                }
            }
        }
    }

    // endregion

    // region 页面组装与绘制

    /**
     * 更新地图上的标记点、连接线与动态线
     */
    private fun updateMapDisplay() {
        // A pending reset from resetMeasurement is handled here, once, before the new first point
        // is drawn.
        if (isResetMapElements) {
            // 重置地图要素标志
            isResetMapElements = false
            // Markers and polylines from the previous survey are removed only in this branch.
            clearAllMapElements()
        }
        // 清除之前的动态连接线
        clearDynamicLine()
        // The order is marker for the newest point, then the segment from the previous point, then
        // a preview line starting at the newest point.
        drawPoint()
        // Draws only the newest segment; earlier segments are already on the map.
        drawConnectLine()
        // The preview line is restarted from whichever point is now last.
        startDynamicLine()
    }

    /** 绘制首尾闭合连接线 */
    private fun drawStartEndConnectLine() {
        // 如果点集合点数等于4，绘制连接线
        if (markedPoints.size == 4) {
            // Closes the polygon with a D→A segment once four corners exist; the size guard keeps
            // the indices 0 and 3 below in range.
            val polylineOptions =
                mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
            // Corner A is markedPoints[0].
            val startPoint = LatLonBean(
                lat = markedPoints[0].currentGeodeticLatitude,
                lng = markedPoints[0].currentGeodeticLongitude
            )
            val startGeoJsonPoint = GeoJson.Point(startPoint)
            // Corner D is markedPoints[3].
            val endPoint = LatLonBean(
                lat = markedPoints[3].currentGeodeticLatitude,
                lng = markedPoints[3].currentGeodeticLongitude
            )
            val endGeoJsonPoint = GeoJson.Point(endPoint)

            // The id uses size 4, giving CONNECT_LINE_4_ID, which does not collide with the
            // segment ids 1..3 made by drawConnectLine.
            mapViewManager?.executePolylineController {
                it.addConnectionLine(
                    id = "$CONNECT_LINE_ID_PREFIX${markedPoints.size}$CONNECT_LINE_ID_SUFFIX",
                    startPoint = startGeoJsonPoint,
                    endPoint = endGeoJsonPoint,
                    options = polylineOptions
                )
            }
        }
    }

    /** 根据网格测量数据，绘制地图标记点 */
    internal fun drawGridPoints(points: List<GridMeasurementPointEntity>) {
        // Clearing first removes the A–D markers drawn during marking so that numbering starts
        // fresh for the full point list.
        mapViewManager?.executeMarkerController { markerController ->
            // 清除所有标记点后重置网格点NO.
            markerController.clearAllMarkers()
            points.forEachIndexed { index, point ->
                // 生成标记点的唯一标识符
                val markerId = "$POINT_ID_PREFIX${index + 1}${POINT_ID_SUFFIX}"
                val markerOptions = when (point.pointType) {
                    // Boundary entries are labelled with pointLabels[index], which works only
                    // while they occupy indices 0–3 of the list.
                    GridPointTypeEnum.BOUNDARY -> mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                        pointLabels[index],
                        R.color.measured_point_color
                    )

                    // Grid entries are numbered after the four labels; for example, index 4 gives
                    // "1" and index 9 gives "6".
                    GridPointTypeEnum.GRID -> mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                        "${index - pointLabels.size + 1}"
                    )
                }
                // Markers are placed at the current geodetic latitude and longitude of each point.
                val latLonBean = LatLonBean(
                    lat = point.currentGeodeticLatitude,
                    lng = point.currentGeodeticLongitude
                )
                val geoJsonPoint = GeoJson.Point(latLonBean)
                // Each marker is added through the same controller that was just cleared.
                markerController.addMarker(
                    id = markerId,
                    point = geoJsonPoint,
                    options = markerOptions
                )
            }
        }
    }

    /** 绘制标记点 */
    private fun drawPoint() {
        // 获取最后一个采集的点
        markedPoints.lastOrNull()?.let { point ->
            val latLonBean = LatLonBean(
                lat = point.currentGeodeticLatitude,
                lng = point.currentGeodeticLongitude
            )
            // Only the newest point is drawn, since earlier markers are already on the map.
            val geoJsonPoint = GeoJson.Point(latLonBean)
            // The label index is size − 1, so the third point gets "C".
            val markerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                pointLabels[markedPoints.size - 1]
            )

            // The id matches drawGridPoints' numbering for the same corner, e.g. the second point
            // gives POINT_2_ID.
            mapViewManager?.executeMarkerController { markerController ->
                markerController.addMarker(
                    // 生成标记点的唯一标识符
                    id = "$POINT_ID_PREFIX${markedPoints.size}$POINT_ID_SUFFIX",
                    point = geoJsonPoint,
                    options = markerOptions
                )
            }
        }
    }

    /** 绘制连接线 */
    private fun drawConnectLine() {
        // 确保至少有两个点才绘制连接线
        if (markedPoints.size >= 2) {
            // 获取最后两个标记点
            val (startPoint, endPoint) = markedPoints.takeLast(2)
            // Every segment uses the same polyline style as the closing line.
            val polylineOptions =
                mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
            // The older of the two latest points is the start of the segment.
            val startLatLonBean = LatLonBean(
                lat = startPoint.currentGeodeticLatitude,
                lng = startPoint.currentGeodeticLongitude
            )
            // The start coordinate is wrapped as a GeoJSON point for the polyline controller.
            val startGeoJsonPoint = GeoJson.Point(startLatLonBean)
            // The newest point is the end of the segment.
            val endLatLonBean = LatLonBean(
                lat = endPoint.currentGeodeticLatitude,
                lng = endPoint.currentGeodeticLongitude
            )
            // The end coordinate is wrapped the same way.
            val endGeoJsonPoint = GeoJson.Point(endLatLonBean)

            // 使用最后两个点作为连接线的起点和终点
            mapViewManager?.executePolylineController {
                // The id is size − 1: the A→B segment is CONNECT_LINE_1_ID and C→D is
                // CONNECT_LINE_3_ID.
                it.addConnectionLine(
                    id = "$CONNECT_LINE_ID_PREFIX${markedPoints.size - 1}$CONNECT_LINE_ID_SUFFIX",
                    startPoint = startGeoJsonPoint,
                    endPoint = endGeoJsonPoint,
                    options = polylineOptions
                )
            }
        }
    }

    /** 启动从最后一个点出发的动态连接线 */
    private fun startDynamicLine() {
        // Nothing is started while no point has been marked.
        markedPoints.lastOrNull()?.let { lastPoint ->
            val startPoint = LatLonBean(
                lat = lastPoint.currentGeodeticLatitude,
                lng = lastPoint.currentGeodeticLongitude
            )
            // The preview starts at the last marked point.
            val startGeoJsonPoint = GeoJson.Point(startPoint)
            // Uses the same style as the fixed segments.
            val polylineOptions =
                mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
            // Any existing preview is cleared inside the same controller call before the new one
            // starts.
            mapViewManager?.executePolylineController {
                // 对于开始动态连接线,清除已有动态连接线
                it.clearAllDynamicLines()
                // A single fixed id is used, so only one preview line exists at a time.
                it.startDynamicLine(
                    id = DYNAMIC_LINE_ID,
                    startPoint = startGeoJsonPoint,
                    options = polylineOptions
                )
            }
        }
    }

    /** 启动选项界面并根据结果更新状态 */
    private fun <T : Activity> callActivity(
        activityClass: Class<T>,
        gridMeasurementData: GridMeasurementEntity
    ) {
        val intent = Intent(this, activityClass).apply {
            putExtra("extra_grid_measurement_data", gridMeasurementData)
        }
        // The result comes back through activityResultLauncher, which resets the button and then
        // saves or discards the data.
        activityResultLauncher.launch(intent)
    }

    // endregion

    // region 初始化与特性装配

    override fun initView() {
        // The map is created only once the layout is ready; the other setup steps run immediately.
        initMap()
        // The mark-button listener is attached right away, before the map exists, so map drawing
        // may be skipped for taps made before then.
        initListeners()
        // A default name is put in the hint as the screen opens.
        initNextMeasurementName()
        // The illustration fades out 3 seconds after the screen opens.
        autoHideIllustration()
    }

    /** 根据边界点创建网格点 */
    internal fun createGridPoints(gridMeasurementData: GridMeasurementEntity): List<GridMeasurementPointEntity> {
        // 1. 转换点数据结构
        val boundaryPoints = gridMeasurementData.tempPoints.map { point ->
            GridCalculator.GridPoint(
                point.id.toString(),
                geoHelper.wgs84ToENU(
                    point.currentGeodeticLongitude,
                    point.currentGeodeticLatitude,
                    point.currentGeodeticHeight
                ),
                0,
                0,
                GridCalculator.GridPointType.BOUNDARY
            )
        }

        // 2. 计算网格点（包括边界点与网格点）
        val allPoints =
            GridCalculator.calculateAllGridPoints(
                boundaryPoints,
                gridMeasurementData.rowSpacing,
                gridMeasurementData.columnSpacing,
                false
            )

        // 3. 获取名称
        val measurementName = gridMeasurementData.name

        // 4. 获取天线高度，高程类型
        val antennaHeight = globalSettingsViewModel.antennaHeight
        // The settings are read once and shared by every generated point.
        val elevationType = globalSettingsViewModel.elevationType

        // 5. 获取当前坐标系（包含投影参数）
        val currentCoordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value
            ?: return emptyList()

        // 6. 获取当前 GNSS 数据
        val currentGnssData = statusBarViewModel.getGnssData()

        // 7. 转换为实体数据
        return allPoints.mapIndexed { index, gridPoint ->
            when (gridPoint.type) {
                // Only GRID entries become entities; every other type maps to null and is removed
                // by filterNotNull, and sequenceNumber uses the index in allPoints, which counts
                // those removed entries too.
                GridCalculator.GridPointType.GRID -> {
                    // The result is read as [0] longitude, [1] latitude, [2] height, matching the
                    // latitude, longitude, height argument order given to GeodeticCoordinate.
                    val currentGridPointEnu = geoHelper.enuToWGS84(
                        GeoHelper.ENU(
                            gridPoint.position.x,
                            gridPoint.position.y,
                            gridPoint.position.z
                        )
                    )
                    // 原始大地坐标（纬度、经度、高程）
                    val originalGeodetic = GeodeticCoordinate(
                        currentGridPointEnu[1],
                        currentGridPointEnu[0],
                        currentGridPointEnu[2]
                    )
                    // 按当前坐标系换算，缺失时使用零值
                    val snapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(originalGeodetic)
                    // If no snapshot can be calculated, current, target, Cartesian and projected
                    // values all fall back to zero.
                    val currentGeodetic = snapshot?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
                    val targetGeodetic = snapshot?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
                    val targetCartesian = snapshot?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
                    // The fallback projected coordinate uses zone 0.
                    val targetProjected = snapshot?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)
                    // Generated points are always stored as geodetic coordinates in degrees,
                    // whatever display settings the current coordinate system has.
                    GridMeasurementPointEntity(
                        pointType = GridPointTypeEnum.GRID,                                                                  // 网格点类型
                        sequenceNumber = index + 1,                                                                     // 采集点序号
                        rowIndex = gridPoint.rowIndex,                                                      // 行索引
                        columnIndex = gridPoint.columnIndex,                                                // 列索引
                        name = "${measurementName}_${index + 1}_${gridPoint.rowIndex + 1}_${gridPoint.columnIndex + 1}", // 点来源标识

                        // 基础信息字段
                        antennaHeight = antennaHeight,
                        elevationType = elevationType,

                        // 坐标系相关字段
                        coordinateSystemId = currentCoordinateSystem.id,
                        coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
                        coordinateSystemName = currentCoordinateSystem.name,
                        coordinateType = CoordinateTypeEnum.GEODETIC,
                        coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
                        projectionType = currentCoordinateSystem.projectionType,
                        isZoneVisible = currentCoordinateSystem.isZoneVisible,
                        geoidFilePath = currentCoordinateSystem.geoidFilePath,

                        // 地理坐标系字段
                        originalGeodeticLatitude = originalGeodetic.latitude,
                        originalGeodeticLongitude = originalGeodetic.longitude,
                        originalGeodeticHeight = originalGeodetic.height,
                        currentGeodeticLatitude = currentGeodetic.latitude,
                        currentGeodeticLongitude = currentGeodetic.longitude,
                        currentGeodeticHeight = currentGeodetic.height,
                        targetGeodeticLatitude = targetGeodetic.latitude,
                        targetGeodeticLongitude = targetGeodetic.longitude,
                        targetGeodeticHeight = targetGeodetic.height,

                        // 地心地固直角坐标系字段
                        targetCartesianX = targetCartesian.x,
                        targetCartesianY = targetCartesian.y,
                        targetCartesianZ = targetCartesian.z,

                        // 投影坐标系字段
                        targetProjectedNorthing = targetProjected.northing,
                        targetProjectedEasting = targetProjected.easting,
                        targetProjectedHeight = targetProjected.height,
                        targetProjectedZone = targetProjected.zone,
                        targetProjectedLatitudeBand = targetProjected.latitudeBand,
                        targetProjectedMgrsGridSquare = targetProjected.mgrsGridSquare,
                        targetProjectedHemisphere = targetProjected.hemisphere,

                        // 关联的GNSS数据
                        gnssData = currentGnssData,

                        // 时间戳字段
                        createTime = Instant.now().toEpochMilli(),
                        updateTime = Instant.now().toEpochMilli()
                    )
                }

                // 边界点不需要入库
                else -> null
            }
        }.filterNotNull()
    }

    /** 保存网格测量数据 */
    internal suspend fun saveGridMeasurement(
        measurement: GridMeasurementEntity,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        gridMeasurementBoxViewModel.putGridMeasurement(
            measurement = measurement
        ) { success -> continuation.resume(success) }
    }

    /** 保存单个测量点并返回其ID */
    internal suspend fun saveGridMeasurementPoint(point: GridMeasurementPointEntity): Long = suspendCancellableCoroutine { continuation ->
        gridMeasurementBoxViewModel.putGridMeasurementPointWithId(point) { id ->
            continuation.resume(id)
        }
    }

    /** 保存测量点集合 */
    internal suspend fun saveGridMeasurementPoints(point: List<GridMeasurementPointEntity>): Boolean = suspendCancellableCoroutine { continuation ->
        gridMeasurementBoxViewModel.putGridMeasurementPoints(point) { success ->
            continuation.resume(success)
        }
    }

    /**
     * The base features load first, then the toolbar and the input manager are added.
     */
    override fun loadFeatures() {
        // Calls the base class first so its own features load before the ones added here.
        super.loadFeatures()
        // 创建各种特性实例
        addFeatures(
            // ToolbarFeature - 网格测量界面标题栏
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.title_activity_grid_measurement)
            ) {
                // 沉浸式状态栏
                ImmersionBarFeature(
                    null,
                    R.color.black,
                ).onAttach(this)
            },
            // InputManagerFeature - 自动隐藏输入框的功能模块
            InputManagerFeature()
        )
    }

    /**
     * Sets up the single click listener that drives the whole marking flow.
     */
    private fun initListeners() {
        // 采集标记点后更新界面
        binding.tvMarkPoint.setOnClickListener {
            // When the point is rejected or the limit is reached, the list does not grow, but the
            // map is still redrawn and the last point is drawn again.
            markPoint()
            // Must follow markPoint so the newest point and segment are drawn.
            updateMapDisplay()
            // The fourth corner clears the preview line, draws the closing D→A line and opens the
            // save page in that order.
            if (markedPoints.size == 4) {
                // 清除旧的动态预览线
                clearDynamicLine()
                // 绘制闭合线
                drawStartEndConnectLine()
                // 跳转信息采集页
                collectGrid()
            }
        }
    }
    // endregion

    // region 伴生/常量

    companion object {
        /** 边界点数量 */
        private const val BOUNDARY_POINTS_COUNT = 4

        /** 地图元素常量 */
        private const val POINT_ID_PREFIX = "POINT_"
        /**
         * Marker ids take the form POINT_n_ID, with n starting at 1.
         */
        private const val POINT_ID_SUFFIX = "_ID"
        /**
         * The single preview line always uses this id.
         */
        private const val DYNAMIC_LINE_ID = "DYNAMIC_LINE_ID"
        /**
         * Segment ids take the form CONNECT_LINE_n_ID: n is 1–3 for marked segments and 4 for the
         * closing line.
         */
        private const val CONNECT_LINE_ID_PREFIX = "CONNECT_LINE_"
        /**
         * Matches the marker suffix, and the prefixes keep segment and marker ids apart.
         */
        private const val CONNECT_LINE_ID_SUFFIX = "_ID"
    }

    // endregion

}
