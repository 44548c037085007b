/*
 * Shows a saved surround-area measurement in read-only form. The measurement entity arrives as a
 * Parcelable intent extra, and its stored area, perimeter, unit price and total amount fill a
 * column of rows. Once the layout is ready, the map manager and drawing options are created and
 * the measurement's points are requested by id. The callback stores the points and draws start and
 * end markers, a track line and polygon through every point, a line closing last to first, and
 * then switches the map to overview mode. Every map call is skipped while mapViewManager is null.
 */
package com.valledor.rtksurvey.activity.measure

import android.util.Log
import android.view.View
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivitySurroundAreaMeasurementPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementRowType
import com.valledor.rtksurvey.visualization.SurroundAreaMeasurementUtils

class SurroundAreaMeasurementPreviewActivity : BaseActivity<ActivitySurroundAreaMeasurementPreviewBinding>() {

    private val surroundAreaMeasurementBoxViewModel: SurroundAreaMeasurementBoxViewModel by createViewModel(SurroundAreaMeasurementBoxViewModel::class.java)
    private lateinit var surroundAreaMeasurementDisplayManager: SurroundAreaMeasurementDisplayManager
    /**
     * Null until the view-model callback delivers points, and drawPoint returns without drawing or
     * logging while it is null.
     */
    private var currentMeasurementPoints: List<SurroundAreaMeasurementPointEntity>? = null
    /**
     * Lazy, so the intent is first read when loadFeatures builds the toolbar title. A missing
     * extra throws IllegalArgumentException at that point.
     */
    private val measurement: SurroundAreaMeasurementEntity by lazy {
        intent.getParcelableExtra(EXTRA_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Measurement data must be provided")
    }
    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null

    companion object {
        /**
         * LINE_ID is written by drawPathPoints and read back by connectFirstLastPoints, so both
         * must use this same id.
         */
        private const val LINE_ID = "LINE_ID"
        private const val DASHED_LINE_ID = "DASHED_LINE_ID"
        private const val POLYGON_ID = "POLYGON_ID"
        /**
         * Key under which callers must put the SurroundAreaMeasurementEntity in the launching
         * intent.
         */
        const val EXTRA_MEASUREMENT_DATA = "extra_measurement_data"
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(binding.root, title = getCurrentMeasurement().name, showBackButton = true){
                ImmersionBarFeature(it).onAttach(this)
                }
            )
    }

    /**
     * initMap only schedules work for after layout, so the value column is built and filled before
     * any points load.
     */
    override fun initView() {
        initMap()
        initSurroundAreaMeasurementDisplayManager()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        runWhenLayoutReady {
            //初始化地图配置
            initMapWebViewManager()

            // Points are requested only after mapViewManager and mapDrawingOptions are set, so the
            // callback's drawing finds both in place.
            getAllMeasurementPoints()
        }
    }


    private fun getCurrentMeasurement(): SurroundAreaMeasurementEntity {
        return measurement
    }

    private fun initSurroundAreaMeasurementDisplayManager() {
        val column = binding.glSurroundAreaMeasurementColumn
        surroundAreaMeasurementDisplayManager = SurroundAreaMeasurementDisplayManager(column)
        updateDisplayManagersLayout()
        updateSurroundAreaMeasurementDisplay()
    }

    private fun updateDisplayManagersLayout() {
        // setupColumn receives the row types before updateSurroundAreaMeasurementDisplay calls
        // updateValue on those rows.
        val showRowTypeList = SurroundAreaMeasurementUtils.getSurroundAreaMeasurementRowData(false)
        surroundAreaMeasurementDisplayManager.setupColumn(showRowTypeList)
    }

    /**
     * 更新测量数值显示
     */
    private fun updateSurroundAreaMeasurementDisplay() {
        val measurement = getCurrentMeasurement()
        // All four values come straight from the stored entity and are not recomputed from the
        // points.
        surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.AREA, measurement.area)
        surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.PERIMETER, measurement.perimeter)
        surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.UNIT_PRICE, measurement.unitPrice)
        surroundAreaMeasurementDisplayManager.updateValue(SurroundAreaMeasurementRowType.TOTAL_AMOUNT, measurement.totalAmount)
    }

    override fun initData() {

    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.getRoot().visibility = View.GONE
    }

    /**
     * 获取测量数据
     */
    private fun getAllMeasurementPoints() {
        // Each callback replaces the stored list and runs the whole drawing sequence on it.
        surroundAreaMeasurementBoxViewModel.getAllPointsForSurroundAreaMeasurement(getCurrentMeasurement().id) { result ->
            currentMeasurementPoints = result
            drawMapElements()
        }
    }

    /**
     * drawConnectLine must follow drawPathPoints, because it reads the points already added under
     * LINE_ID. The view mode is set last, after every element has been added.
     */
    private fun drawMapElements() {
        drawStartPoint()
        drawPathPoints()
        drawEndPoint()
        drawConnectLine()
        setOverheadView()
    }

    private fun setOverheadView() {
        mapViewManager?.executeMapController { controller ->
            controller.setViewMode(MapViewMode.OVERVIEW)
        }
    }


    private fun drawPathPoints() {
        // Each point goes to both the track line and the polygon in list order. For points A, B
        // and C this gives line A-B-C and polygon A-B-C, and drawConnectLine then adds C-A. Fresh
        // options are created for every point.
        this.currentMeasurementPoints?.forEach { point ->
            val pointBean = GeoJson.Point(LatLonBean(point.currentGeodeticLatitude, point.currentGeodeticLongitude))

            val simpleMeasurementPolylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(LINE_ID, pointBean, simpleMeasurementPolylineOptions)
            }

            val simpleMeasurementPolygonOptions = mapDrawingOptions?.createSimpleMeasurementPolygonOptions()
            mapViewManager?.executePolygonController { controller ->
                controller.addPoint(POLYGON_ID, pointBean, simpleMeasurementPolygonOptions)
            }
        }
    }

    /**
     * 绘制连接第一个点和最后一个点的线
     */
    private fun drawConnectLine() {
        // The true flag selects the variant passed as the style for the closing segment drawn
        // under DASHED_LINE_ID.
        val dashedLineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(true)

        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, dashedLineOptions)
        }
    }

    /**
     * 绘制结束点
     */
    private fun drawEndPoint() {
        // Uses the entity's endPointUUID, labelled with a string resource resolved in drawPoint
        // through getString.
        drawPoint(getCurrentMeasurement().endPointUUID, R.string.measure_surround_area_second_measurement_end_point_distance)
    }

    /**
     * 绘制开始点
     */
    private fun drawStartPoint() {
        drawPoint(getCurrentMeasurement().startPointUUID, R.string.measure_surround_area_second_measurement_start_point_distance)
    }

    /**
     * 根据点UUID在地图上绘制点
     */
    private fun drawPoint(pointUUID: String?, marker: Int) {
        val points = currentMeasurementPoints ?: return
        // Takes the first point whose uuid equals pointUUID. A null pointUUID matches only a point
        // whose uuid is null.
        val point = points.find { it.uuid == pointUUID }
        if (point != null) {
            val markerOptions =
                mapDrawingOptions?.createSimpleMeasurementMarkerOptions(getString(marker))
            val pointBean = GeoJson.Point(LatLonBean(point.currentGeodeticLatitude, point.currentGeodeticLongitude))
            val manager = mapViewManager
            if (manager != null) {
                manager.executeMarkerController { controller ->
                    controller.addMarker(point.uuid.toString(), pointBean, markerOptions)
                }
                return
            }
        }
        // 未找到点或地图未初始化时记录日志
        Log.e(TAG, "$pointUUID Point not found")
    }

    /**
     * 初始化地图网页管理器
     */
    private fun initMapWebViewManager() {
        // The factory also receives the current-positioning and camera-lock views and their
        // containers from the included layouts.
        mapViewManager = MapViewManagerFactory.createManager(
            this,
            binding.flMap,
            lifecycleOwner,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )


        mapDrawingOptions = MapDrawingOptions(resources, this)

        // The loading layout is hidden once the manager exists, before any points have arrived.
        hideLoadingLayout()
    }
}
