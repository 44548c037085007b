/*
 * Shows a saved point-area measurement read-only: a map with its points and shapes, plus a column
 * of its stored distance, area and perimeter values. The measurement comes from the launching
 * intent. In initView, the map is built once layout is ready, then the view model loads the
 * measurement's points. Its callback stores them and draws the start marker, path, end marker,
 * closing line and overview camera, in that order. The value column is filled straight from the
 * intent's entity and does not wait for the points.
 */
package com.valledor.rtksurvey.activity.measure

import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityPointAreaMeasurementPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.PointAreaMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.PointAreaMeasurementRowType
import com.valledor.rtksurvey.visualization.PointAreaMeasurementUtils

class PointAreaMeasurementPreviewActivity : BaseActivity<ActivityPointAreaMeasurementPreviewBinding>() {

    /**
     * The layer ids are reused across draw calls so that every point adds to the same line and
     * polygon. LINE_ID is also the line the closing segment is built from.
     */
    companion object {
        const val EXTRA_MEASUREMENT_DATA = "extra_measurement_data"
        private const val LINE_ID = "LINE_ID"
        private const val DASHED_LINE_ID = "DASHED_LINE_ID"
        private const val POLYGON_ID = "POLYGON_ID"
    }


    private lateinit var pointAreaMeasurementDisplayManager: PointAreaMeasurementDisplayManager

    /**
     * Stays null until the view model callback delivers the points, so drawing before then does
     * nothing.
     */
    private var currentMeasurementPoints: List<PointAreaMeasurementPointEntity>? = null
    private val pointAreaMeasurementBoxViewModel: PointAreaMeasurementBoxViewModel by createViewModel(
        PointAreaMeasurementBoxViewModel::class.java
    )
    /**
     * Both stay null until initMapWebViewManager runs; every use goes through ?. and is skipped
     * while they are null.
     */
    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Read on first access; a missing extra throws IllegalArgumentException at that access rather
     * than at launch.
     */
    private val currentMeasurement: PointAreaMeasurementEntity by lazy {
        intent.getParcelableExtra(EXTRA_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Measurement data must be provided")
    }

    /**
     * Links the first and last points of LINE_ID with a separate DASHED_LINE_ID line, so it must
     * run after drawPathPoints has added the points.
     */
    private fun drawConnectLine() {
        val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(true)
        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, polylineOptions)
        }
    }

    private fun drawEndPoint() {
        drawPoint(currentMeasurement.endPointUUID, R.string.label_end_point)
    }

    private fun drawMapElements() {
        drawStartPoint()
        drawPathPoints()
        drawEndPoint()
        drawConnectLine()
        setOverheadView()
    }

    /**
     * Each point extends both the track line and the polygon, so list order sets vertex order.
     * Numbered markers appear only where sequenceNumber is above 1: with sequences 1, 2 and 3,
     * markers labelled "2" and "3" are added.
     */
    private fun drawPathPoints() {
        currentMeasurementPoints?.forEach { point ->
            val latLon = LatLonBean(point.currentGeodeticLatitude, point.currentGeodeticLongitude)
            val geoJsonPoint = GeoJson.Point(latLon)
            val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(LINE_ID, geoJsonPoint, polylineOptions)
            }
            val polygonOptions = mapDrawingOptions?.createSimpleMeasurementPolygonOptions()
            mapViewManager?.executePolygonController { controller ->
                controller.addPoint(POLYGON_ID, geoJsonPoint, polygonOptions)
            }
            if (point.sequenceNumber > 1) {
                val markerOptions =
                    mapDrawingOptions?.createSimpleMeasurementMarkerOptions(point.sequenceNumber.toString())
                mapViewManager?.executeMarkerController { controller ->
                    controller.addMarker(point.uuid.toString(), geoJsonPoint, markerOptions)
                }
            }
        }
    }

    /**
     * Looks up the point by uuid among the loaded points and places a marker labelled with the
     * given string resource. A null uuid, unloaded points or no match lead to an error log instead
     * of a marker.
     */
    private fun drawPoint(pointUUID: String?, @StringRes resRes: Int) {
        currentMeasurementPoints?.find { it.uuid == pointUUID }?.let { point ->
            val latLon = LatLonBean(point.currentGeodeticLatitude, point.currentGeodeticLongitude)
            val geoJsonPoint = GeoJson.Point(latLon)
            val markerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(
                getString(resRes)
            )
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(point.uuid.toString(), geoJsonPoint, markerOptions)
            }
        } ?: Log.e(TAG, "$pointUUID Point not found")
    }

    private fun drawStartPoint() {
        drawPoint(currentMeasurement.startPointUUID, R.string.label_start_point)
    }

    private fun getAllMeasurementPoints() {
        // The points arrive through a callback, and drawing happens only there. The map manager
        // already exists at that point because initMap creates it before this call.
        pointAreaMeasurementBoxViewModel.getAllPointsForPointAreaMeasurement(currentMeasurement.id) {
            currentMeasurementPoints = it
            drawMapElements()
        }

    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initMap() {
        // Map creation needs the container laid out, so both the manager setup and the point load
        // are deferred to this block.
        runWhenLayoutReady {
            initMapWebViewManager()
            getAllMeasurementPoints()
        }
    }

    private fun initMapWebViewManager() {
        val flMap = binding.flMap
        mapViewManager = MapViewManagerFactory.createManager(
            context = this@PointAreaMeasurementPreviewActivity,
            container = flMap,
            lifecycleOwner = lifecycleOwner,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock,
        )
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // The loading overlay is hidden once the map manager is created, before any points have
        // loaded.
        hideLoadingLayout()
    }

    private fun initPointAreaMeasurementDisplayManager() {
        pointAreaMeasurementDisplayManager =
            PointAreaMeasurementDisplayManager(binding.glPointAreaMeasurementColumn)
        // The rows are set up from the row data first; the values are then written by row type
        // into that column.
        updateDisplayManagersLayout()
        updatePointAreaMeasurementDisplay()
    }

    private fun setOverheadView() {
        mapViewManager?.executeMapController { controller ->
            controller.setViewMode(MapViewMode.OVERVIEW)
        }
    }

    private fun updateDisplayManagersLayout() {
        pointAreaMeasurementDisplayManager.setupColumn(PointAreaMeasurementUtils.getPointAreaMeasurementRowData())
    }

    /**
     * Every value comes from the stored measurement entity, so this step does not depend on the
     * asynchronous point load.
     */
    private fun updatePointAreaMeasurementDisplay() {
        pointAreaMeasurementDisplayManager.updateValue(
            PointAreaMeasurementRowType.START_POINT_DISTANCE,
            currentMeasurement.startPointDistance,
        )
        pointAreaMeasurementDisplayManager.updateValue(
            PointAreaMeasurementRowType.PREVIOUS_POINT_DISTANCE,
            currentMeasurement.previousPointDistance,
        )
        pointAreaMeasurementDisplayManager.updateValue(
            PointAreaMeasurementRowType.AREA,
            currentMeasurement.area,
        )
        pointAreaMeasurementDisplayManager.updateValue(
            PointAreaMeasurementRowType.PERIMETER,
            currentMeasurement.perimeter,
        )
    }

    override fun initData() {
    }

    override fun initView() {
        // initMap only schedules work for later, so the display column is filled before the map
        // draws.
        initMap()
        initPointAreaMeasurementDisplayManager()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = currentMeasurement.name
            ) { root ->
                ImmersionBarFeature(root).onAttach(this)
            },
        )
    }
}
