/*
 * Runs an on-map point and area survey: each tap on the dot button stores a GNSS position as a
 * point entity, updates running distance, area and slope figures, and draws the track on the map.
 * One button cycles through CbvOperationState: start creates a new PointAreaMeasurementEntity,
 * stop draws the end marker and a closing dashed segment, and the third state waits for save or
 * cancel. Each point is kept twice, as a PointAreaMeasurementPointEntity in
 * MeasurementState.measurementPoints and as an ENU vertex in polygonPointsEnu, and the two lists
 * move together through dot and undo. Figures are written into currentMeasurement by
 * updateCurrentMeasurement or updateCurrentMeasurementAfterRevocation, then read back by
 * updatePointAreaMeasurementDisplay for the UI. Database writes go through
 * PointAreaMeasurementBoxViewModel with callbacks, so state changes that depend on them happen
 * inside those callbacks.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.GeoHelper.ENU
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.AreaCalculator
import com.valledor.common.utils.DistanceCalculator
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityPointAreaMeasurementBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.visualization.PointAreaMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.PointAreaMeasurementRowType
import com.valledor.rtksurvey.visualization.PointAreaMeasurementUtils
import com.tencent.mmkv.MMKV
import java.time.Instant
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan

/**
 * Screen for one measurement session at a time; currentMeasurement and measurementState together
 * describe the session in progress, and both are replaced when a new measurement starts.
 */
class PointAreaMeasurementActivity : BaseActivity<ActivityPointAreaMeasurementBinding>() {
    /**
     * Names the action the operation button performs next, not what is currently happening:
     * START_MEASUREMENT shows the start text, STOP_MEASUREMENT shows stop plus undo and dot, NONE
     * hides the button and shows llAskedCbv instead.
     */
    enum class CbvOperationState {
        NONE,
        START_MEASUREMENT,
        STOP_MEASUREMENT
    }

    /**
     * In-memory working state of one measurement. The start fields are set from the first point
     * and kept, the last fields follow the newest point, and totalHorizontalCurveDistance is the
     * running sum of horizontal segment lengths along polygonPointsEnu.
     */
    data class MeasurementState(
        var measurementPoints: MutableList<PointAreaMeasurementPointEntity> = mutableListOf(),
        val polygonPointsEnu: MutableList<ENU> = mutableListOf(),
        var startPointId: Long = 0, // 起点ID
        var startPointUUID: String = "", // 起点UUID
        var startPointEnu: ENU? = null, // 起点ENU坐标
        var startPointWgs84: GeodeticCoordinate? = null, // 起点WGS84坐标
        var lastPointId: Long = 0, // 上一个点ID
        var lastPointUUID: String = "", // 上一个点UUID
        var lastPointEnu: ENU? = null, // 上一个点ENU坐标
        var lastPointWgs84: GeodeticCoordinate? = null, // 上一个点WGS84坐标
        var totalHorizontalCurveDistance: Double = 0.0 // 累计水平曲线距离
    )

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * Key-value store that saveGlobalSettings writes the map info bar choice into.
     */
    private val kv: MMKV = App.instance.getMMKV()
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val pointAreaMeasurementBoxViewModel: PointAreaMeasurementBoxViewModel by createViewModel(PointAreaMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)
    /**
     * Null from the start of startMeasurement until the database insert callback assigns it, so
     * every update that goes through currentMeasurement?. is silently skipped in that gap.
     */
    internal var currentMeasurement: PointAreaMeasurementEntity? = null // 当前测量
    /**
     * Null until initMapWebViewManager runs after layout, so every drawing call uses ?. and does
     * nothing before the map exists.
     */
    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Starts at START_MEASUREMENT, so the first press of the operation button begins a
     * measurement.
     */
    private var currentCbvOperationState: CbvOperationState = CbvOperationState.START_MEASUREMENT
    private lateinit var pointAreaMeasurementDisplayManager: PointAreaMeasurementDisplayManager
    /**
     * Null before the first measurement starts; processCoordinateSnapshot, the draw helpers and
     * undo all do nothing while it is null.
     */
    private var measurementState: MeasurementState? = null
    /**
     * All ENU coordinates in one MeasurementState come from this one instance, and its benchmark
     * is reset at each start and when undo empties the point list, so ENU values from different
     * measurements are never compared.
     */
    private val geoHelper = GeoHelper.createInstance()

    /**
     * Removes every marker, polyline and polygon from the map, including the start and end
     * markers, not only the current track.
     */
    private fun clearDraw() {
        mapViewManager?.apply {
            executeMarkerController { controller -> controller.clearAllMarkers() }
            executePolylineController { controller -> controller.clearAllPolylines() }
            executePolygonController { controller -> controller.clearAllPolygons() }
        }
    }

    /**
     * Used when undo leaves exactly one point: all distances, area and perimeter go to zero and
     * the end point collapses onto the start point with a count of 1, matching a single-point
     * measurement.
     */
    private fun clearStatisticsData() {
        currentMeasurement?.apply {
            horizontalStraightDistance = 0.0
            horizontalCurveDistance = 0.0
            spatialStraightDistance = 0.0
            heightDifference = 0.0
            startPointDistance = 0.0
            previousPointDistance = 0.0
            area = 0.0
            perimeter = 0.0
            // 统一清除起点和终点数据
            endPointId = startPointId // 终点ID设置为起点ID
            endPointUUID = startPointUUID // 终点UUID设置为起点UUID
            totalPoints = 1 // 总点数设置为1
            updateTime = Instant.now().toEpochMilli()
        }
    }

    /**
     * Builds the map element dialog whose only option is the info bar, so index 0 in the selection
     * lists means that option.
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog {
        return CheckBoxDialog.Builder(this).setTitle(getString(R.string.menu_location_settings))
            .setOptions(listOf(getString(R.string.unit_settings_control_map_info_text)))
            .setOnCheckBoxDialogActionListener(object : CheckBoxDialog.OnCheckBoxDialogActionListener {
                // Saves the choice to kv before updateMapElement reads globalSettings back, so the
                // bar and the stored setting agree.
                override fun onPositiveAction(selectedIndices: List<Int>, selectedOptions: List<String>) {
                    globalSettingsViewModel.apply {
                        setMapInfoBarVisible(selectedIndices.contains(0))
                        saveGlobalSettings(kv)
                    }
                    updateMapElement()
                }
            }).build()
    }

    /**
     * Builds an unsaved point entity from the coordinate snapshot and the coordinate system
     * settings in effect at that moment; it returns null when no coordinate system is selected,
     * and then the dot press stores nothing.
     */
    private fun createPointAreaMeasurementPoint(
        sequenceNumber: Int, coordinateSnapshot: CoordinateSnapshot
    ): PointAreaMeasurementPointEntity? {
        // Falls back to "P" when no measurement exists yet, so the third point would be named
        // "P_3".
        val pointName = "${currentMeasurement?.name ?: "P"}_$sequenceNumber"
        val antennaHeight = globalSettingsViewModel.antennaHeight
        val elevationType = globalSettingsViewModel.elevationType
        val gnssData = statusBarViewModel.getGnssData()
        // Coordinate system fields are copied into the point so the stored record keeps the
        // settings used even if the active system changes later.
        return (coordinateSystemBoxViewModel.currentCoordinateSystem.value)?.let { currentCoordinateSystem ->
            PointAreaMeasurementPointEntity(
                sequenceNumber = sequenceNumber,
                name = pointName,
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                coordinateSystemId = currentCoordinateSystem.id,
                coordinateSystemUUID = currentCoordinateSystem.uuid ?: "",
                coordinateSystemName = currentCoordinateSystem.name,
                coordinateType = currentCoordinateSystem.coordinateType,
                coordinateDisplayFormat = currentCoordinateSystem.coordinateDisplayFormat,
                projectionType = currentCoordinateSystem.projectionType,
                isZoneVisible = currentCoordinateSystem.isZoneVisible,
                geoidFilePath = currentCoordinateSystem.geoidFilePath,
                originalGeodeticLatitude = coordinateSnapshot.originalGeodetic.latitude,
                originalGeodeticLongitude = coordinateSnapshot.originalGeodetic.longitude,
                originalGeodeticHeight = coordinateSnapshot.originalGeodetic.height,
                currentGeodeticLatitude = coordinateSnapshot.currentGeodetic.latitude,
                currentGeodeticLongitude = coordinateSnapshot.currentGeodetic.longitude,
                currentGeodeticHeight = coordinateSnapshot.currentGeodetic.height,
                targetGeodeticLatitude = coordinateSnapshot.targetGeodetic.latitude,
                targetGeodeticLongitude = coordinateSnapshot.targetGeodetic.longitude,
                targetGeodeticHeight = coordinateSnapshot.targetGeodetic.height,
                targetCartesianX = coordinateSnapshot.targetCartesian.x,
                targetCartesianY = coordinateSnapshot.targetCartesian.y,
                targetCartesianZ = coordinateSnapshot.targetCartesian.z,
                targetProjectedNorthing = coordinateSnapshot.targetProjected.northing,
                targetProjectedEasting = coordinateSnapshot.targetProjected.easting,
                targetProjectedHeight = coordinateSnapshot.targetProjected.height,
                targetProjectedZone = coordinateSnapshot.targetProjected.zone,
                targetProjectedLatitudeBand = coordinateSnapshot.targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = coordinateSnapshot.targetProjected.mgrsGridSquare,
                targetProjectedHemisphere = coordinateSnapshot.targetProjected.hemisphere,
                gnssData = gnssData,
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            ).apply {
                // Skipped while currentMeasurement is still null, leaving the point without a
                // linked measurement.
                currentMeasurement?.let { measurement.targetId = it.id } // 设置关联的测量ID
            }
        }
    }

    private fun drawConnectLine() {
        // Joins the first and last points of the path line with a dashed segment.
        val polygon = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(true)
        // The controller works on the polyline stored under LINE_ID and draws the closing segment
        // under DASHED_LINE_ID.
        mapViewManager?.executePolylineController { controller -> controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, polygon) }
    }

    /**
     * Places the end marker at lastPointWgs84, the newest point; with no points yet, nothing is
     * drawn.
     */
    private fun drawEndPoint() {
        measurementState?.let { state ->
            // 确保有终点坐标
            state.lastPointWgs84?.let { lastPointCoordinate ->
                val endPointWgs84 = LatLonBean(lastPointCoordinate.latitude, lastPointCoordinate.longitude)
                val endPointMarker = GeoJson.Point(endPointWgs84)

                val endPointMarkerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                    getString(R.string.line_map_end_point)
                )

                mapViewManager?.executeMarkerController { controller ->
                    controller.addMarker(END_POINT_ID, endPointMarker, endPointMarkerOptions)
                }
            }
        }
    }

    /**
     * Appends the newest point to the track line and to the polygon. It reads lastPointWgs84, so
     * it must run after updateMeasurement has stored the new point there.
     */
    internal fun drawPathPoints(sequenceNumber: Int) {
        measurementState?.let { state ->
            // 确保有终点坐标
            state.lastPointWgs84?.let { lastPointCoordinate ->
                val startPointWgs84 = LatLonBean(lastPointCoordinate.latitude, lastPointCoordinate.longitude)
                val startPointMarker = GeoJson.Point(startPointWgs84)

                // 生成路径点
                val pathPointPolylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
                mapViewManager?.executePolylineController { controller ->
                    controller.addPointToTrackLine(LINE_ID, startPointMarker, pathPointPolylineOptions)
                }

                val pathPointPolygonOptions = mapDrawingOptions?.createSimpleMeasurementPolygonOptions()
                mapViewManager?.executePolygonController { controller ->
                    controller.addPoint(POLYGON_ID, startPointMarker, pathPointPolygonOptions)
                }

                // Point 1 already has the start marker from drawStartPoint, so numbered markers
                // begin at 2, with ids such as PATH_POINT_2.
                if (sequenceNumber > 1) {
                    val pathPointMarkerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                        sequenceNumber.toString()
                    )
                    mapViewManager?.executeMarkerController { controller ->
                        controller.addMarker(PATH_POINT_PREFIX + sequenceNumber, startPointMarker, pathPointMarkerOptions)
                    }
                }
            }
        }
    }

    /**
     * Called once, from updateMeasurement on the first point, using the stored startPointWgs84.
     */
    private fun drawStartPoint() {
        // MeasurementState中获取起点坐标
        measurementState?.let { state ->
            // 确保有起点坐标
            state.startPointWgs84?.let { startPointCoordinate ->
                val startPointWgs84 = LatLonBean(startPointCoordinate.latitude, startPointCoordinate.longitude)
                val startPointMarker = GeoJson.Point(startPointWgs84)

                val startPointMarkerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                    getString(R.string.point_management_map_start_point)
                )

                mapViewManager?.executeMarkerController { controller ->
                    controller.addMarker(START_POINT_ID, startPointMarker, startPointMarkerOptions)
                }
            }
        }
    }

    /**
     * Each press moves the cycle START_MEASUREMENT to STOP_MEASUREMENT to NONE and back to
     * START_MEASUREMENT; save success and cancel also call this method to move on from NONE.
     */
    private fun handleCbvOperation() {
        when (currentCbvOperationState) {
            CbvOperationState.NONE -> {
                handleNoneOperation()
            }

            CbvOperationState.START_MEASUREMENT -> {
                handleStartMeasurementOperation()
            }

            CbvOperationState.STOP_MEASUREMENT -> {
                handleStopMeasurementOperation()
            }
        }
    }

    /**
     * Uses the global coordinate snapshot taken at the moment of the press.
     */
    private fun handleDot() {
        processCoordinateSnapshot(GlobalCoordinateManager.getCoordinateSnapshot())
    }

    private fun handleNoneOperation() {
        currentCbvOperationState = CbvOperationState.START_MEASUREMENT
        updateCbvOperationState()
    }

    /**
     * Undo order matters: the entity and its ENU vertex are removed first so that the
     * recalculation and the redraw see the shortened lists; redrawMapElements works out the marker
     * to delete from the new size.
     */
    private fun handleRevocation() {
        measurementState?.let { state ->
            if (state.measurementPoints.isNotEmpty()) {
                // 1. 删除最后一个采集的点
                val lastPoint = state.measurementPoints.removeAt(state.measurementPoints.lastIndex)
                // Deletes the point from the database and from the measurement's points relation.
                removeLastPoint(lastPoint)
                // 2. 删除点对应的多边形顶点坐标
                state.polygonPointsEnu.removeLast()
                // 3. 根据剩下的点，重新计算相关数据
                updateMeasurementAfterRevocation() // 重新计算面积和长度
                updatePointAreaMeasurementDisplay() // 更新测量值显示
                // 4. 更新地图绘制
                redrawMapElements() // 重绘地图上的点、线、面
            }
        }
    }

    /**
     * The state changes before startMeasurement runs, so the stop, undo and dot buttons show even
     * while the new measurement record is still being inserted.
     */
    private fun handleStartMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.STOP_MEASUREMENT
        updateCbvOperationState()

        updateSlope(0.0)
        resetPointAreaMeasurementValues()
        startMeasurement()
    }

    /**
     * Points stay as they are; only the end marker and closing line are added, and save or cancel
     * follows in the NONE state.
     */
    private fun handleStopMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.NONE
        updateCbvOperationState()

        stopMeasurement()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initDialogs() {
        dialogManager.addDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG, createElementControlCheckboxDialog())
    }

    /**
     * All button handlers are wired here; cancel and save call handleCbvOperation from their own
     * paths to leave the NONE state.
     */
    private fun initListeners() {
        binding.run {
            tvMeasurementRecord.setOnClickListener {
                startActivity(Intent(context, MeasurementRecordLibraryActivity::class.java))
            }
            layoutMapElementControl.ivMapElementControl.setOnClickListener {
                // Holds the indices that start checked, built from the stored setting so the
                // dialog shows the current state.
                val options = ArrayList<Int>()

                globalSettingsViewModel.globalSettings.value?.let { globalSettings ->
                    if (globalSettings.isMapInfoBarVisible) {
                        options.add(0) // 位置说明：0 表示“信息栏”
                    }
                }

                // The dialog is shown first and then its checked items are set on the same
                // instance fetched back from dialogManager.
                dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
                val dialog = dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
                (dialog as CheckBoxDialog).setSelectedItems(options)
            }

            cbvOperation.setClickListener { handleCbvOperation() }
            cbvRevocation.setClickListener { handleRevocation() }
            cbvDot.setClickListener { handleDot() }
            // The delete request and the state change both start at once; the state moves on
            // without waiting for the delete result.
            cbvCancel.setClickListener { removeMeasurementFromDatabase() }
            cbvSave.setClickListener { saveMeasurementToDatabase() }
        }
    }

    /**
     * The map manager needs the laid-out container, so creation waits until layout is ready.
     */
    private fun initMap() {
        runWhenLayoutReady { initMapWebViewManager() }
    }

    private fun initMapWebViewManager() {
        binding.run {
            // 创建MapViewManager
            mapViewManager = MapViewManagerFactory.createManager(
                context = this@PointAreaMeasurementActivity,
                container = flMap,
                lifecycleOwner = lifecycleOwner,
                mapElementControl = layoutMapElementControl.ivMapElementControl,
                mapElementControlContainer = layoutMapElementControl.flMapElementControl,
                mapCurrentPositioning = layoutMapCurrentPositioning.ivMapCurrentPositioning,
                mapCurrentPositioningContainer = layoutMapCurrentPositioning.flMapCurrentPositioning,
                mapCameraLock = layoutMapCameraLock.ivMapCameraLock,
                mapCameraLockContainer = layoutMapCameraLock.flMapCameraLock
            )
        }

        // Drawing options are created only here, so markers and lines drawn before this point are
        // skipped by the ?. calls.
        mapDrawingOptions = MapDrawingOptions(resources, this@PointAreaMeasurementActivity)
        // The loading overlay stays visible until the map manager and drawing options both exist.
        hideLoadingLayout()
    }

    private fun initPointAreaMeasurementDisplayManager() {
        pointAreaMeasurementDisplayManager = PointAreaMeasurementDisplayManager(binding.glPointAreaMeasurementColumn)
        updateDisplayManagersLayout()
    }

    /**
     * The ENU conversion happens at once, but state changes wait for the database insert callback
     * so that the stored point id is known. Inside the callback the order is: add the entity,
     * update the figures (which reads the list size), draw, then refresh the display.
     */
    private fun processCoordinateSnapshot(coordinateSnapshot: CoordinateSnapshot) {
        // 1. 获取当前点的ENU坐标
        val currentPointEnu = geoHelper.wgs84ToENU(
            coordinateSnapshot.currentGeodetic.longitude,
            coordinateSnapshot.currentGeodetic.latitude,
            coordinateSnapshot.currentGeodetic.height
        )
        val currentGeodeticCoordinate = coordinateSnapshot.currentGeodetic

        // The sequence number is taken before the insert, so with two stored points the new one is
        // number 3.
        measurementState?.let { state ->
            // 2. 计算当前测量点序号
            val sequenceNumber = state.measurementPoints.size + 1 // 当前是第几个点

            // 3. 创建当前点实体
            createPointAreaMeasurementPoint(sequenceNumber, coordinateSnapshot)?.let { pointAreaMeasurementPoint ->
                // 4. 将测量点插入数据库
                pointAreaMeasurementBoxViewModel.putPointAreaMeasurementPointWithId(
                    pointAreaMeasurementPoint
                ) { pointId ->
                    // 记录测量点
                    state.measurementPoints.add(pointAreaMeasurementPoint)

                    // 更新 MeasurementState 的相关属性和当前测量
                    updateMeasurement(
                        pointId, pointAreaMeasurementPoint.uuid ?: "", pointAreaMeasurementPoint, currentPointEnu, currentGeodeticCoordinate
                    )

                    // 更新地图绘制
                    drawPathPoints(sequenceNumber)

                    // 最后更新UI展示
                    updatePointAreaMeasurementDisplay()
                }
            }
        }
    }

    /**
     * Used after undo: recomputes every figure from the remaining points rather than subtracting
     * the removed segment. The curve distance is summed again over all of polygonPointsEnu, and
     * start point distance is computed the same way as the spatial straight distance.
     */
    private fun recalculateGeometricProperties() {
        measurementState?.let { state ->
            if (state.measurementPoints.size >= 2) {
                val startPointEnu = state.startPointEnu ?: return
                val lastPointEnu = state.lastPointEnu ?: return

                // 水平直线距离：起点到终点的直线距离
                val horizontalStraightDistance = DistanceCalculator.horizontalDistance(startPointEnu, lastPointEnu)
                // 水平曲线距离：逐段累加
                state.totalHorizontalCurveDistance = state.polygonPointsEnu.calculateHorizontalCurveDistance()
                val horizontalCurveDistance = state.totalHorizontalCurveDistance
                // 空间直线距离：起点到终点的空间距离
                val spatialStraightDistance = DistanceCalculator.spatialDistance(startPointEnu, lastPointEnu)
                // 高度差
                val heightDifference = DistanceCalculator.heightDifference(startPointEnu, lastPointEnu)
                // 起点到本点距离
                val startPointDistance = DistanceCalculator.spatialDistance(startPointEnu, lastPointEnu)
                // 上一点到本点距离
                val previousPointDistance = if (state.polygonPointsEnu.size > 1) {
                    // 取最后一点之前的点作为“上一个点”
                    val previousEnu = state.polygonPointsEnu[state.polygonPointsEnu.size - 2]
                    // Uses the vertex before the new last one; with points A, B, C left, this is
                    // the distance from B to C.
                    DistanceCalculator.spatialDistance(previousEnu, lastPointEnu)
                } else if (state.polygonPointsEnu.size == 1) {
                    // 只有一个点时，取ENU(0,0,0)为“上一个点”
                    DistanceCalculator.spatialDistance(ENU(0.0, 0.0, 0.0), lastPointEnu)
                } else {
                    // With one point left the figures are cleared in the else branch below, where
                    // totalHorizontalCurveDistance is also zeroed so the next dot adds to zero.
                    0.0
                }
                // 面积和周长
                val area = AreaCalculator.calculateArea(state.polygonPointsEnu)
                val perimeter = AreaCalculator.calculatePerimeter(state.polygonPointsEnu)

                // 更新实体
                updateCurrentMeasurementAfterRevocation(
                    horizontalStraightDistance,
                    horizontalCurveDistance,
                    spatialStraightDistance,
                    heightDifference,
                    startPointDistance,
                    previousPointDistance,
                    area,
                    perimeter
                )
            } else {
                state.totalHorizontalCurveDistance = 0.0
                clearStatisticsData()
            }
        }
    }

    /**
     * Undoes only the drawing of the removed point; the remaining marker, line and polygon
     * vertices are kept rather than redrawn.
     */
    private fun redrawMapElements() {
        measurementState?.let { state ->
            if (state.measurementPoints.isEmpty()) {
                // When undo removes the only point, everything is cleared, the start marker
                // included, matching the fresh MeasurementState set by resetMeasurementState.
                clearDraw()
            } else {
                // 重绘测量点
                val measurementPointSequenceNumber = state.measurementPoints.size + 1 // 测量点序号
                mapViewManager?.executeMarkerController { controller ->
                    controller.removeMarker(PATH_POINT_PREFIX + measurementPointSequenceNumber)
                }
                mapViewManager?.executePolylineController { controller -> controller.removeLastPointFromTrackLine(LINE_ID) } // 重绘路径线
                mapViewManager?.executePolygonController { controller -> controller.undoLastPoint(POLYGON_ID) } // 重绘多边形
            }
        }
    }

    private fun removeLastPoint(point: PointAreaMeasurementPointEntity) {
        pointAreaMeasurementBoxViewModel.removePointAreaMeasurementPoint(point)
        currentMeasurement?.points?.remove(point)
    }

    /**
     * Deletes the current measurement record and, through handleCbvOperation, moves the button
     * state on; the log shows the result once the callback arrives.
     */
    private fun removeMeasurementFromDatabase() {
        currentMeasurement?.let { target ->
            pointAreaMeasurementBoxViewModel.removePointAreaMeasurement(target) { success ->
                if (success) {
                    log.i("Successfully removed measurement from database")
                } else {
                    log.e("Failed to remove measurement from database")
                }
            }
        }
        handleCbvOperation()
    }

    /**
     * Unlike startMeasurement, this keeps the same currentMeasurement record and only zeroes its
     * figures, ids and points, so the next dot becomes a new first point of the same measurement.
     */
    private fun resetMeasurementState() {
        geoHelper.resetEnuBenchmarkPoint()
        measurementState = MeasurementState()
        // 重置当前测量
        currentMeasurement?.apply {
            horizontalStraightDistance = 0.0
            horizontalCurveDistance = 0.0
            spatialStraightDistance = 0.0
            heightDifference = 0.0
            startPointDistance = 0.0
            previousPointDistance = 0.0
            area = 0.0
            perimeter = 0.0
            startPointId = 0
            startPointUUID = ""
            endPointId = 0
            endPointUUID = ""
            totalPoints = 0
            updateTime = Instant.now().toEpochMilli()
            points.clear()
        }
    }

    /**
     * Sets every row type in the display grid to zero, not only the four rows refreshed after each
     * point.
     */
    private fun resetPointAreaMeasurementValues() {
        (PointAreaMeasurementRowType.entries).forEach { type ->
            pointAreaMeasurementDisplayManager.updateValue(type, 0.0)
        }
    }

    /**
     * Stamps updateTime and writes the whole measurement; only a successful save moves the button
     * state on, so after a failure the user can try again.
     */
    private fun saveMeasurementToDatabase() {
        currentMeasurement?.let { measurement ->
            measurement.updateTime = Instant.now().toEpochMilli()
            pointAreaMeasurementBoxViewModel.putPointAreaMeasurement(measurement) { success ->
                if (success) {
                    Toaster.show(getString(R.string.point_area_measure_save_success_text))
                    handleCbvOperation()
                } else {
                    Toaster.show(getString(R.string.point_area_measure_save_fail_text))
                }
            }
        }
    }

    /**
     * Every start makes a new database record; the previous currentMeasurement is dropped here
     * without being deleted.
     */
    private fun startMeasurement() {
        clearDraw()
        geoHelper.resetEnuBenchmarkPoint()
        measurementState = MeasurementState()
        currentMeasurement = null
        // The count of existing measurements sets the default name: with 4 stored, the new one is
        // named with the label followed by " 5".
        pointAreaMeasurementBoxViewModel.getPointAreaMeasurementCount { count ->
            PointAreaMeasurementEntity(
                name = getString(R.string.map_draw_item_6) + ' ' + (count + 1),
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            ).apply {
                project.target = projectBoxViewModel.currentProject.value
                pointAreaMeasurementBoxViewModel.putPointAreaMeasurementWithID(this) {
                    // currentMeasurement is assigned only after the insert completes, so the
                    // record has its id when the first point links to it.
                    currentMeasurement = this
                }
            }
        }
    }

    /**
     * Leaves the points and figures unchanged and only adds the end marker and the closing dashed
     * segment.
     */
    private fun stopMeasurement() {
        drawEndPoint()
        drawConnectLine()
    }

    private fun updateCbvOperationState() {
        safeBindingExecute {
            // Each Triple is the button text resource, whether undo shows and whether dot shows.
            val stateData = when (currentCbvOperationState) {
                CbvOperationState.NONE           -> Triple(null, false, false)
                CbvOperationState.START_MEASUREMENT -> Triple(R.string.measure_unit_task_start_text, false, false)
                CbvOperationState.STOP_MEASUREMENT  -> Triple(R.string.measure_unit_task_stop_text, true, true)
            }

            val (textRes, showRevocation, showDot) = stateData
            // A null text resource, which only NONE produces, hides the operation button and shows
            // llAskedCbv in its place.
            llAskedCbv.isVisible = textRes == null

            cbvOperation.apply {
                isVisible = textRes != null
                textRes?.let { setText(getString(it)) }
            }

            cbvRevocation.isVisible = showRevocation
            cbvDot.isVisible = showDot
        }
    }

    /**
     * Writes only the arguments that are not null, so callers set just the fields they have; a
     * non-null point is appended to the measurement's points, and updateTime is stamped on every
     * call.
     */
    private fun updateCurrentMeasurement(
        horizontalStraightDistance: Double? = null,
        horizontalCurveDistance: Double? = null,
        spatialStraightDistance: Double? = null,
        heightDifference: Double? = null,
        startPointDistance: Double? = null,
        previousPointDistance: Double? = null,
        area: Double? = null,
        perimeter: Double? = null,
        startPointId: Long? = null,
        startPointUUID: String? = null,
        endPointId: Long? = null,
        endPointUUID: String? = null,
        totalPoints: Int? = null,
        point: PointAreaMeasurementPointEntity? = null
    ) {
        currentMeasurement?.let { measurement ->
            horizontalStraightDistance?.let { measurement.horizontalStraightDistance = it }
            horizontalCurveDistance?.let { measurement.horizontalCurveDistance = it }
            spatialStraightDistance?.let { measurement.spatialStraightDistance = it }
            heightDifference?.let { measurement.heightDifference = it }
            startPointDistance?.let { measurement.startPointDistance = it }
            previousPointDistance?.let { measurement.previousPointDistance = it }
            area?.let { measurement.area = it }
            perimeter?.let { measurement.perimeter = it }
            startPointId?.let { measurement.startPointId = it }
            startPointUUID?.let { measurement.startPointUUID = it }
            endPointId?.let { measurement.endPointId = it }
            endPointUUID?.let { measurement.endPointUUID = it }
            totalPoints?.let { measurement.totalPoints = it }
            point?.let { measurement.points.add(it) }
            measurement.updateTime = Instant.now().toEpochMilli()
        }
    }

    /**
     * Writes all figures at once; the end point and count come from measurementState, so
     * updateMeasurementAfterRevocation must update the last point fields before this runs.
     */
    private fun updateCurrentMeasurementAfterRevocation(
        horizontalStraightDistance: Double,
        horizontalCurveDistance: Double,
        spatialStraightDistance: Double,
        heightDifference: Double,
        startPointDistance: Double,
        previousPointDistance: Double,
        area: Double,
        perimeter: Double
    ) {
        currentMeasurement?.let { measurement ->
            measurement.horizontalStraightDistance = horizontalStraightDistance
            measurement.horizontalCurveDistance = horizontalCurveDistance
            measurement.spatialStraightDistance = spatialStraightDistance
            measurement.heightDifference = heightDifference
            measurement.startPointDistance = startPointDistance
            measurement.previousPointDistance = previousPointDistance
            measurement.area = area
            measurement.perimeter = perimeter
            // lastPointId and lastPointUUID were reset from the new last point just before this.
            measurement.endPointId = measurementState?.lastPointId ?: 0
            measurement.endPointUUID = measurementState?.lastPointUUID ?: ""
            // Counted from the in-memory list, which has already had the undone point removed.
            measurement.totalPoints = measurementState?.measurementPoints?.size ?: 0 // 更新totalPoints
            measurement.updateTime = Instant.now().toEpochMilli()
        }
    }

    /**
     * Builds the grid rows once; updateValue calls later fill these rows.
     */
    private fun updateDisplayManagersLayout() {
        pointAreaMeasurementDisplayManager.setupColumn(PointAreaMeasurementUtils.getPointAreaMeasurementRowData())
    }

    /**
     * Reads the stored setting, so it is called both at start-up and after the dialog saves a
     * change.
     */
    private fun updateMapElement() {
        globalSettingsViewModel.globalSettings.value?.let { globalSettings ->
            // 更新信息栏可见性
            binding.llInfoBar.isVisible = globalSettings.isMapInfoBarVisible
        }
    }

    /**
     * Handles a newly stored point. The first point (no start coordinates yet) fixes start and
     * last to the same place and draws the start marker; later points add a vertex and recompute
     * distances against the start and the previous point. Callers must add the entity to
     * measurementPoints first, because the point count is read from that list.
     */
    internal fun updateMeasurement(
        pointId: Long, pointUUID: String, point: PointAreaMeasurementPointEntity, currentPointEnu: ENU, currentPointWgs84: GeodeticCoordinate
    ) {
        measurementState?.let { state ->
            if (state.startPointEnu == null && state.startPointWgs84 == null) { // 首次测量点
                state.apply {
                    startPointId = pointId
                    startPointUUID = pointUUID
                    startPointEnu = currentPointEnu
                    startPointWgs84 = currentPointWgs84
                    lastPointId = pointId
                    lastPointUUID = pointUUID
                    lastPointEnu = currentPointEnu
                    lastPointWgs84 = currentPointWgs84
                    polygonPointsEnu.add(currentPointEnu) // 首次测量
                }.also {
                    drawStartPoint()
                    updateCurrentMeasurement(
                        startPointId = pointId, startPointUUID = pointUUID, totalPoints = 1, point = point
                    )
                }
                // The first point has no distance or area to report, so this branch ends here
                // after recording start data and a count of 1.
                return
            } else { // 其余测量点
                // These guards return without adding the vertex, which would leave
                // polygonPointsEnu one shorter than measurementPoints.
                val startPointEnu = state.startPointEnu ?: return // 起点ENU坐标
                val lastPointEnu = state.lastPointEnu ?: return   // 上一个点ENU坐标

                state.polygonPointsEnu.add(currentPointEnu)
                val horizontalStraightDistance = DistanceCalculator.horizontalDistance(startPointEnu, currentPointEnu)
                // 曲线距离计算：逐段累加
                state.totalHorizontalCurveDistance += DistanceCalculator.horizontalDistance(lastPointEnu, currentPointEnu)
                val horizontalCurveDistance = state.totalHorizontalCurveDistance

                val spatialStraightDistance = DistanceCalculator.spatialDistance(startPointEnu, currentPointEnu)
                val heightDifference = DistanceCalculator.heightDifference(startPointEnu, currentPointEnu)
                val startPointDistance = DistanceCalculator.spatialDistance(startPointEnu, currentPointEnu)
                val previousPointDistance = DistanceCalculator.spatialDistance(lastPointEnu, currentPointEnu)
                // Area and perimeter use every vertex so far; with two vertices the polygon has no
                // enclosed area.
                val area = AreaCalculator.calculateArea(state.polygonPointsEnu)
                val perimeter = AreaCalculator.calculatePerimeter(state.polygonPointsEnu)

                // 一次性更新所有数据
                updateCurrentMeasurement(
                    horizontalStraightDistance = horizontalStraightDistance,
                    horizontalCurveDistance = horizontalCurveDistance,
                    spatialStraightDistance = spatialStraightDistance,
                    heightDifference = heightDifference,
                    startPointDistance = startPointDistance,
                    previousPointDistance = previousPointDistance,
                    area = area,
                    perimeter = perimeter,
                    endPointId = pointId,
                    endPointUUID = pointUUID,
                    totalPoints = state.measurementPoints.size,
                    point = point
                )

                // 更新上一个点的坐标
                state.lastPointEnu = currentPointEnu
                // These coordinates become the "previous point" for the next dot and the place
                // drawPathPoints uses for the new point.
                state.lastPointWgs84 = currentPointWgs84
            }
        }
    }

    /**
     * Rebuilds the last point from the newest remaining entity after undo; when none remain, the
     * whole measurement is reset.
     */
    private fun updateMeasurementAfterRevocation() {
        measurementState?.let { state ->
            if (state.measurementPoints.isEmpty()) {
                // Replaces measurementState with a new object, so later steps must read the field
                // again rather than hold the old state.
                resetMeasurementState()
            } else {
                // 获取最后一个点作为新的状态终点
                val newEndPoint = state.measurementPoints.last()
                state.apply {
                    lastPointId = newEndPoint.id
                    lastPointUUID = newEndPoint.uuid ?: ""
                    // The ENU coordinate is recomputed from the stored current geodetic values
                    // with the same geoHelper, keeping it in the frame of the points still in
                    // polygonPointsEnu.
                    lastPointEnu = geoHelper.wgs84ToENU(
                        newEndPoint.currentGeodeticLongitude, newEndPoint.currentGeodeticLatitude, newEndPoint.currentGeodeticHeight
                    )
                    lastPointWgs84 = GeodeticCoordinate(
                        newEndPoint.currentGeodeticLatitude, newEndPoint.currentGeodeticLongitude, newEndPoint.currentGeodeticHeight
                    )
                }
                recalculateGeometricProperties()
            }
        }
    }

    /**
     * Shows four figures from currentMeasurement in the grid, then works out the slope from its
     * height difference and horizontal straight distance.
     */
    internal fun updatePointAreaMeasurementDisplay() {
        currentMeasurement?.run {
            pointAreaMeasurementDisplayManager.apply {
                updateValue(PointAreaMeasurementRowType.START_POINT_DISTANCE, startPointDistance)
                updateValue(PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE, previousPointDistance)
                updateValue(PointAreaMeasurementRowType.AREA, area)
                updateValue(PointAreaMeasurementRowType.PERIMETER, perimeter)
            }

            // Slope in degrees between start and newest point: a height difference of 1 m over 100
            // m gives atan(0.01), about 0.573°, shown as "0.57". A zero horizontal distance gives
            // 0 instead of dividing by zero.
            val slope = if (horizontalStraightDistance != 0.0) {
                Math.toDegrees(atan(heightDifference / horizontalStraightDistance))
            } else 0.0
            updateSlope(slope) // 更新坡度值
        }
    }

    /**
     * Picks the number of decimals by size: below 0.01° the text is "0.00", below 1° it has two
     * decimals, otherwise one, so 12.345° shows as "12.3". The absolute value is tested, so
     * negative slopes keep their sign.
     */
    private fun updateSlope(slope: Double) {
        val slopeFormat = when {
            abs(slope) < 0.01 -> "0.00" // 角度太小，显示 0.00
            abs(slope) < 1    -> "%.2f".format(Locale.CHINA, slope) // 小于 1度，显示两位小数
            else              -> "%.1f".format(Locale.CHINA, slope) // 大于等于 1 度，显示一位小数
        }
        safeBindingExecute {
            tvSlope.text = "%s%s°".format(
                Locale.CHINA, getString(R.string.map_pa_measure_item_5), slopeFormat
            )
        }
    }

    /**
     * Shows a zero slope and sets the buttons for the starting START_MEASUREMENT state.
     */
    override fun initData() {
        updateSlope(0.0)
        updateCbvOperationState()
    }

    /**
     * The display manager must exist before any updateValue call, and the listeners are wired here
     * before the map is ready.
     */
    override fun initView() {
        initMap()
        initDialogs()
        initListeners()
        initPointAreaMeasurementDisplayManager()
        updateMapElement()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.measure_main_measurement_topic_text),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this@PointAreaMeasurementActivity)
                })
        )
    }

    /**
     * Draws the end marker, then deletes the measurement unless the state is START_MEASUREMENT,
     * which is the state before any start and after a save or cancel; so a measurement in progress
     * or waiting for save is removed on exit.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopMeasurement()
        if (currentCbvOperationState != CbvOperationState.START_MEASUREMENT) {
            removeMeasurementFromDatabase()
        }
    }

    /**
     * Map object ids shared by the draw methods and the undo logic; removal works only because the
     * same ids are used when adding.
     */
    companion object {
        // 对话框标签
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"

        // 点ID常量
        private const val START_POINT_ID = "START_POINT_ID" // 起点ID
        private const val END_POINT_ID = "END_POINT_ID" // 终点ID
        /**
         * Joined with the sequence number, so point 5's marker id is PATH_POINT_5;
         * redrawMapElements rebuilds the same id to remove it.
         */
        private const val PATH_POINT_PREFIX = "PATH_POINT_"     // 路径点

        // 线ID常量
        private const val LINE_ID = "LINE_ID"           // 连接线ID
        private const val DASHED_LINE_ID = "DASHED_LINE_ID" // 虚线ID
        private const val POLYGON_ID = "POLYGON_ID"         // 多边形ID
    }
}
