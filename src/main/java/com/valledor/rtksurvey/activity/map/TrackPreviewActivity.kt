/*
 * Shows a read-only preview of one recorded track passed in the launching intent: a map with the
 * track drawn as a line, and a grid of the track's travel statistics. initView hands the map setup
 * to runWhenLayoutReady. In that block the map manager is built, the loading overlay is hidden and
 * the track's points are requested from TrackBoxViewModel. The callback stores the points, draws
 * them and switches the map to overview mode. The statistics grid is built separately: its rows
 * are laid out from the track row set and then filled from the TrackEntity fields.
 */
package com.valledor.rtksurvey.activity.map

import androidx.core.view.isVisible
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.base.GridCellStyle
import com.valledor.rtksurvey.databinding.ActivityTrackPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemDisplayManager
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemUtils

class TrackPreviewActivity :
    BaseActivity<ActivityTrackPreviewBinding>() {

    private val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)

    /**
     * Read on first use. If the intent has no track under EXTRA_TRACK_DATA, the first access
     * throws IllegalArgumentException, whether that access is the toolbar title, the statistics or
     * the point query.
     */
    private val currentTrack by lazy {
        intent.getParcelableExtra<TrackEntity>(EXTRA_TRACK_DATA)
            ?: throw IllegalArgumentException("Track data must be provided")
    }

    private lateinit var outdoorNavDataItemDisplayManager: OutdoorNavDataItemDisplayManager

    /**
     * Null until initMapWebViewManager runs; if it is still unset when drawTrackPoints runs, the
     * points are added with null polyline options.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null


    /**
     * Stays null until the point query answers; while it is null, drawTrackPoints draws nothing.
     */
    private var currentTrackPoints: List<TrackPointEntity>? = null

    private fun initOutdoorNavDataItemDisplayManager() {
        outdoorNavDataItemDisplayManager = OutdoorNavDataItemDisplayManager(
            binding.glOutdoorNavDataItemColumn,
            gridCellStyle = GridCellStyle.STYLE_1,
        )
        // The row layout is set before any value is written; updateTrackDisplay then fills those
        // rows.
        updateDisplayManagersLayout()
        updateTrackDisplay()
    }

    private fun updateTrackDisplay() {
        val track = currentTrack
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED, track.maxSpeed)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME, track.totalTime)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME, track.movingTime)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME, track.stoppedTime)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED, track.totalAvgSpeed)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED, track.movingAvgSpeed)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE, track.totalAvgPace)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE, track.movingAvgPace)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT, track.totalAscent)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT, track.totalDescent)
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_DISTANCE, track.travelDistance)
        // 计算累计距离（所有轨迹距离总和）
        val cumulativeDistance = trackBoxViewModel.trackList.value?.sumOf { it.travelDistance } ?: 0.0
        outdoorNavDataItemDisplayManager.updateValue(OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE, cumulativeDistance)
    }

    private fun updateDisplayManagersLayout() {
        outdoorNavDataItemDisplayManager.setupColumn(OutdoorNavDataItemUtils.getTrackRowData())
    }

    /**
     * 隐藏地图loading界面
     */
    private fun hideLoadingLayout() {
        binding.layoutLoading.root.isVisible = false
    }

    private var mapViewManager: MapViewManager? = null


    private fun initMapWebViewManager() {
        // The manager is tied to the flMap container and to the positioning and camera-lock
        // buttons from the layout. Until this runs, mapViewManager is null and the safe calls skip
        // every map operation below.
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )

        mapDrawingOptions = MapDrawingOptions(resources, this)
        hideLoadingLayout()
    }

    private fun initMap() {
        // Map creation and the point query both sit inside the same layout-ready block, so the
        // manager is created before the query is started.
        runWhenLayoutReady {
            initMapWebViewManager()
            getAllTrackPoints()
        }
    }

    private fun drawMapElements() {
        drawTrackPoints()
        setOverheadView()
    }


    /**
     * 绘制轨迹点数据
     */
    private fun drawTrackPoints() {
        // Each point is appended in list order to the line keyed by the track's uuid string, so
        // all points join one polyline. A new options object is created for every point.
        currentTrackPoints?.forEach { trackPoint ->
            val latLngBean = LatLonBean(
                trackPoint.currentGeodeticLatitude,
                trackPoint.currentGeodeticLongitude
            )
            val geoPoint = GeoJson.Point(latLngBean)
            val polylineOptions = mapDrawingOptions?.createTrackPolylineOptions()

            mapViewManager?.executePolylineController {
                it.addPointToTrackLine(
                    currentTrack.uuid.toString(),
                    geoPoint,
                    polylineOptions
                )
            }
        }
    }

    /**
     * 获取指定轨迹的所有轨迹点数据
     */
    private fun getAllTrackPoints() {
        // Points are fetched by the track id, while the drawn line is keyed by uuid. The callback
        // stores the list before drawing, so drawTrackPoints sees the fetched points.
        trackBoxViewModel.getAllPointsForTrack(currentTrack.id) {
            currentTrackPoints = it
            drawMapElements()
        }
    }

    override fun initData() {}

    override fun initView() {
        initMap()
        initOutdoorNavDataItemDisplayManager()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(
            rootView = binding.root,
            title = currentTrack.name,
            showBackButton = true,
            onBindingReady = { root ->
                ImmersionBarFeature(root).onAttach(this)
            },
        ))
    }

    /**
     * 设置地图俯视图视图模式
     */
    private fun setOverheadView() {
        // Called only after drawTrackPoints, so overview mode is set once the line has been added.
        mapViewManager?.executeMapController {
            it.setViewMode(MapViewMode.OVERVIEW)
        }
    }

    companion object {
        /**
         * Callers put the TrackEntity parcelable under this key, and currentTrack reads it back.
         */
        const val EXTRA_TRACK_DATA = "extra_track_data"
    }
}
