/*
 * Displays one saved length measurement: the entity arrives as a Parcelable intent extra, its four
 * stored distances fill a row grid, and its points are fetched through the view model and drawn on
 * a map. Map setup waits until layout is ready, creates the map manager and drawing options, and
 * only then requests the points, so drawing runs in the query callback with both objects present.
 * Drawing order is start marker, track line through every point, end marker, dashed closing line,
 * then the overview camera. The row grid is built in initView independently of the map.
 */
package com.valledor.rtksurvey.activity.measure

import android.util.Log
import android.view.View
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityLengthMeasurementPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.LengthMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.LengthMeasurementRowType
import com.valledor.rtksurvey.visualization.LengthMeasurementUtils

class LengthMeasurementPreviewActivity : BaseActivity<ActivityLengthMeasurementPreviewBinding>() {

    // 长度测量列显示管理工具
    private lateinit var lengthMeasurementDisplayManager: LengthMeasurementDisplayManager

    /**
     * Stays null until the deferred map setup runs; every use goes through ?. so calls made before
     * then do nothing.
     */
    private var mapViewManager: MapViewManager? = null

    private val lengthMeasurementBoxViewModel by createViewModel(LengthMeasurementBoxViewModel::class.java)
    /**
     * Lazy: the first read throws IllegalArgumentException if the launching intent has no entity
     * under EXTRA_MEASUREMENT_DATA, and the toolbar title, the row values and the point query all
     * read it.
     */
    private val currentMeasurement: LengthMeasurementEntity by lazy {
        intent.getParcelableExtra<LengthMeasurementEntity>(EXTRA_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Measurement data must be provided")
    }

    // 地图绘制工具
    private var mapDrawingOptions: MapDrawingOptions? = null
    // 当前测量的点位
    private var currentMeasurementPoints: List<LengthMeasurementPointEntity>? = null

    override fun initView() {
        // 地图
        initMap()

        // 长度测量显示框
        initLengthMeasurementDisplayManager()
    }

    override fun initData() {
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = currentMeasurement.name
            ) {
                // The immersive status bar is attached from inside the toolbar callback, using the
                // object the callback passes in.
                ImmersionBarFeature(it).onAttach(this@LengthMeasurementPreviewActivity)
            }
        )
    }

    private fun initMap() {
        // Manager creation must precede the point query; reversed, the callback could find
        // mapViewManager and mapDrawingOptions null and draw nothing.
        runWhenLayoutReady {
            initMapWebViewManager()
            getAllMeasurementPoints()
        }
    }

    private fun initMapWebViewManager() {
        // 地图操作
        mapViewManager = MapViewManagerFactory.createManager(
            this,
            this.binding.flMap,
            this.lifecycleOwner,
            MapViewConfigImpl(),
            null,
            null,
            null,
            null,
            null,
            null,
            this.binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            this.binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            this.binding.layoutMapCameraLock.ivMapCameraLock,
            this.binding.layoutMapCameraLock.flMapCameraLock
        )
        //地图绘制
        mapDrawingOptions = MapDrawingOptions(
            this.resources,
            this
        )
        // The loading overlay is hidden once the map objects exist, before any points have
        // arrived.
        hideLoadingLayout()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun getAllMeasurementPoints() {
        // The callback stores the list first because drawPoint and drawPathPoints read it from the
        // field rather than from a parameter.
        lengthMeasurementBoxViewModel.getAllPointsForLengthMeasurement(currentMeasurement.id) { points ->
            currentMeasurementPoints = points
            drawMapElements()
        }
    }

    private fun drawMapElements() {
        // 绘制起点
        drawStartPoint()

        drawPathPoints()

        // 绘制终点
        drawEndPoint()
        drawConnectLine()

        // 查看全貌
        setOverheadView()
    }

    /**
     * Finds the point whose uuid matches and adds a marker keyed by that uuid with the resource
     * text; a null list draws and logs nothing, while a missing uuid only logs an error.
     */
    private fun drawPoint(pointUUID: String?, markerText: Int) {
        currentMeasurementPoints?.run {
            val point = firstOrNull { it.uuid == pointUUID }
            point?.run {
                val pointPosition = LatLonBean(this.currentGeodeticLatitude, this.currentGeodeticLongitude)
                val pointOptions =
                    mapDrawingOptions?.createSimpleMeasurementMarkerOptions(text = getString(markerText))
                mapViewManager?.executeMarkerController { controller ->
                    controller.addMarker(this.uuid.toString(), GeoJson.Point(pointPosition), pointOptions)
                }
            } ?: run {
                Log.e(TAG, "$pointUUID Point not found")
            }
        }
    }

    // 绘制起点
    private fun drawStartPoint() {
        drawPoint(currentMeasurement.startPointUUID, R.string.Label_Map_Measurement_Start)
    }

    /**
     * Appends every point, in the order the view model returned them, to the LINE_ID track line,
     * so the line follows list order, not the start and end UUIDs.
     */
    private fun drawPathPoints() {
        currentMeasurementPoints?.forEach { point ->
            val pointLongitude = point.currentGeodeticLongitude
            val pointLatitude = point.currentGeodeticLatitude
            val pathPointPosition = LatLonBean(pointLatitude, pointLongitude)
            val pathPointsGeoJson = GeoJson.Point(pathPointPosition)
            val pathPointsOptions =
                mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(
                    LINE_ID,
                    pathPointsGeoJson,
                    pathPointsOptions
                )
            }
        }
    }

    /**
     * Joins the first and last points of LINE_ID with a dashed line stored under DASHED_LINE_ID,
     * so it must run after drawPathPoints has filled that line.
     */
    private fun drawConnectLine() {
        val lineOptions =
            mapDrawingOptions?.createSimpleMeasurementPolylineOptions(isDashed = true)

        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, lineOptions)
        }
    }

    // 绘制终点
    private fun drawEndPoint() {
        drawPoint(currentMeasurement.endPointUUID, R.string.Label_Map_Measurement_End)
    }

    /**
     * 设置长度测量框的布局
     */
    private fun updateDisplayManagersLayout() {
        // Columns are laid out before any value is written so that updateValue has rows to fill.
        lengthMeasurementDisplayManager.setupColumn(LengthMeasurementUtils.getLengthMeasurementRowData())
    }

    private fun initLengthMeasurementDisplayManager() {
        // Must be assigned before the two calls below, because reading an unassigned lateinit
        // property throws.
        lengthMeasurementDisplayManager = LengthMeasurementDisplayManager(this.binding.glLengthMeasurementColumn)
        updateDisplayManagersLayout()
        updateLengthMeasurementDisplay()
    }

    private fun updateLengthMeasurementDisplay() {
        // The four rows show the entity's stored values as they are; nothing is recomputed from
        // the points.
        lengthMeasurementDisplayManager.updateValue(
            LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE,
            currentMeasurement.horizontalStraightDistance
        )
        lengthMeasurementDisplayManager.updateValue(
            LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE,
            currentMeasurement.horizontalCurveDistance
        )
        lengthMeasurementDisplayManager.updateValue(
            LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE,
            currentMeasurement.spatialStraightDistance
        )
        lengthMeasurementDisplayManager.updateValue(
            LengthMeasurementRowType.HEIGHT_DIFFERENCE,
            currentMeasurement.heightDifference
        )
    }

    private fun setOverheadView() {
        // Switches to overview only after every element has been added, so the view can take in
        // the whole drawing.
        mapViewManager?.executeMapController { controller ->
            controller.setViewMode(MapViewMode.OVERVIEW)
        }
    }

    /**
     * EXTRA_MEASUREMENT_DATA is the key callers use to pass the entity; LINE_ID ties the track
     * line built in drawPathPoints to the one drawConnectLine closes.
     */
    companion object {
        const val EXTRA_MEASUREMENT_DATA = "extra_measurement_data"
        private const val LINE_ID = "LINE_ID"
        private const val DASHED_LINE_ID = "DASHED_LINE_ID"
    }
}
