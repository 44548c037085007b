/*
 * Records a sequence of surveyed pile points from the live GNSS coordinate snapshot, draws them on
 * a map, and hands the finished set to a save screen. Each tap on the sampling button checks
 * spacing, builds a point entity into markedPoints and redraws a marker, a connecting line to the
 * previous point and a dynamic line from the newest point. The complete button packs the points
 * and inter-pile distances into a measurement entity and launches the save screen for a result. On
 * an OK result the points are stored first, then the measurement, then it is attached to the
 * current project; any failure or a cancelled result clears markedPoints and sets a flag so the
 * next sample wipes the old map drawing.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityWaterOutletPileMeasurementBinding
import com.valledor.rtksurvey.interfaces.MapViewConfig
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 水道桩测量界面
 */
class WaterOutletPileMeasurementActivity : BaseActivity<ActivityWaterOutletPileMeasurementBinding>() {

    /**
     * Lazy, so the binding views are read only on first access; these are the sampling and
     * complete buttons.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference(binding.tvSampling),
            WeakReference(binding.tvComplete)
        )
    }

    /**
     * Project, coordinate system, settings and status bar view models supply the context copied
     * into each point; the measurement box view model persists points and measurements.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val waterOutletPileMeasurementBoxViewModel by createViewModel(WaterOutletPileMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * Both stay null until the layout-ready callback runs initMapWebViewManager; every drawing
     * call goes through ?., so samples taken before then are still recorded but nothing is drawn.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null
    private var mapViewManager: MapViewManager? = null
    /**
     * Shared by the spacing check and the inter-pile distance calculation, which both convert
     * WGS84 longitude, latitude and height to ENU before measuring.
     */
    private val geoHelper = GeoHelper.createInstance()

    /**
     * Points of the measurement in progress, in sampling order; index plus one is the pile number,
     * marker label and ID number. Only resetMeasurement empties it.
     */
    private val markedPoints = mutableListOf<WaterOutletPileMeasurementPointEntity>()

    // 标记是否需要重置地图元素的标志
    private var isResetMapElements = false

    /**
     * ID parts give map elements predictable names, for example the third marker is POINT_3_ID and
     * the line from pile 2 to pile 3 is CONNECT_LINE_2_ID.
     */
    companion object {

        private const val CONNECT_LINE_ID_PREFIX = "CONNECT_LINE_"
        private const val CONNECT_LINE_ID_SUFFIX = "_ID"
        private const val POINT_ID_PREFIX = "POINT_"
        private const val POINT_ID_SUFFIX = "_ID"
        private const val DYNAMIC_LINE_ID = "DYNAMIC_LINE_ID"
    }

    ///////////////////////////////////////////////////////////////////////////
    // register activity result
    ///////////////////////////////////////////////////////////////////////////

    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // With no result intent nothing happens here, so markedPoints and the map keep the
            // measurement.
            result.data?.let {
                // The extra key must match the one written in callActivity.
                val waterOutletPileMeasurementData =
                    it.getParcelableExtra<WaterOutletPileMeasurementEntity>(
                        "extra_water_outlet_pile_measurement_data"
                    )

                // If the extra is absent, nothing is saved and the measurement is not reset.
                waterOutletPileMeasurementData?.let { updatedWaterOutletPileMeasurementData ->
                    // 在协程中处理数据存储
                    lifecycleScope.launch {
                        // tempPoints is the list returned by the save screen; the branches below
                        // save it in order and record the stored IDs of its first and last
                        // entries.
                        val tempPoints = updatedWaterOutletPileMeasurementData.tempPoints

                        // A point save returns its stored ID; any ID of zero or less counts as
                        // failure, shows the error toast and resets the measurement.
                        when {
                            tempPoints.isEmpty() -> {
                                handleSaveError()
                                return@launch
                            }

                            // With one point, start and end refer to the same stored row.
                            tempPoints.size == 1 -> {
                                val singlePointId =
                                    saveWaterOutletPileMeasurementPoint(tempPoints.first())

                                if (singlePointId <= 0L) {
                                    handleSaveError()
                                    return@launch
                                }

                                updatedWaterOutletPileMeasurementData.apply {
                                    startPointId = singlePointId
                                    endPointId = singlePointId
                                    points.addAll(tempPoints)
                                }
                            }

                            // Both points are saved before either ID is checked, so a failed first
                            // save does not stop the second.
                            tempPoints.size == 2 -> {
                                val startPointId =
                                    saveWaterOutletPileMeasurementPoint(tempPoints.first())

                                val endPointId =
                                    saveWaterOutletPileMeasurementPoint(tempPoints.last())

                                if (startPointId > 0L && endPointId > 0L) {
                                    updatedWaterOutletPileMeasurementData.apply {
                                        this.startPointId = startPointId
                                        this.endPointId = endPointId
                                        points.addAll(tempPoints)
                                    }
                                } else {
                                    handleSaveError()
                                    return@launch
                                }
                            }

                            else -> {
                                // Three or more points: first, middle and last are saved in three
                                // steps, stopping at the first failure; points already stored are
                                // left in place.
                                val startPointId =
                                    saveWaterOutletPileMeasurementPoint(tempPoints.first())

                                if (startPointId <= 0L) {
                                    handleSaveError()
                                    return@launch
                                }

                                // subList excludes both ends, so 3 points give one middle point
                                // and 5 points give indices 1 to 3; it is a view over tempPoints.
                                val middlePoints =
                                    tempPoints.subList(1, tempPoints.size - 1)

                                if (!saveWaterOutletPileMeasurementPoints(middlePoints)) {
                                    handleSaveError()
                                    return@launch
                                }

                                val endPointId =
                                    saveWaterOutletPileMeasurementPoint(tempPoints.last())

                                if (endPointId <= 0L) {
                                    handleSaveError()
                                    return@launch
                                }

                                updatedWaterOutletPileMeasurementData.apply {
                                    this.startPointId = startPointId
                                    this.endPointId = endPointId
                                    points.addAll(tempPoints)
                                    // Only this branch refreshes updateTime before saving.
                                    updateTime = Instant.now().toEpochMilli()
                                }
                            }
                        }

                        // The measurement is stored only after all its points; the project is
                        // updated only if this save succeeds.
                        if (saveWaterOutletPileMeasurement(updatedWaterOutletPileMeasurementData)) {
                            updateProjectWithWaterOutletPileMeasurement(
                                updatedWaterOutletPileMeasurementData
                            )
                        } else {
                            handleSaveError()
                        }
                    }
                }
            }
        } else {
            // A cancelled or non-OK result discards the sampled points and marks the map for
            // clearing on the next sample.
            resetMeasurement()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // function
    ///////////////////////////////////////////////////////////////////////////

    override fun initData() {

    }

    /**
     * 初始化控件
     */
    override fun initView() {
        // The map is set up inside a layout callback, so listeners can fire before mapViewManager
        // exists.
        initMap()
        initListeners()
        initNextMeasurementName()
    }

    ///////////////////////////////////////////////////////////////////////////
    // feature
    ///////////////////////////////////////////////////////////////////////////

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar with back button is added together with the input manager feature; the
        // lambda attaches the immersive status bar colour.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.water_outlet_pile_measurement_title),
            ) {
                ImmersionBarFeature(null, R.color.status_bar_background)
                    .onAttach(this@WaterOutletPileMeasurementActivity)
            },
            InputManagerFeature(),
        )
    }

    /**
     * Sets a timestamped default name as the hint, in the form title, hyphen, eight-digit date,
     * hyphen, six-digit time; it is used whenever the name field is left empty.
     */
    private fun initNextMeasurementName() {
        val title = getString(R.string.water_outlet_pile_measurement_default_name)
        val dateFormat = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
        val currentDate = dateFormat.format(Date())
        val measurementName = "$title-$currentDate"
        binding.etMeasurementName.hint = measurementName
    }

    private fun initListeners() {
        binding.apply {
            // 采样
            tvSampling.setOnClickListener {
                // updateMapDisplay runs even if markPoint rejected the sample; it then redraws
                // from the last stored point using the same IDs.
                markPoint()
                updateMapDisplay()
            }

            // 完成
            tvComplete.setOnClickListener {
                // Completing with no samples only shows a toast.
                if (markedPoints.isEmpty()) {
                    Toaster.show(getString(R.string.toast_no_marked_points))
                    return@setOnClickListener
                }
                // The dynamic line is removed before switching to the save screen; markers and
                // connection lines stay.
                clearDynamicLine()
                collectWaterOutletPile()
            }
        }
    }

    private fun initMap() {
        // Manager creation waits for runWhenLayoutReady, which also delays hiding the loading
        // overlay.
        runWhenLayoutReady {
            initMapWebViewManager()
        }
    }

    /**
     * 初始化地图管理器
     */
    private fun initMapWebViewManager() {
        binding.apply {
            // The manager wires the map into flMap with a grey map source, a top-left scale bar, a
            // black arrow icon for the current position, and the positioning and camera-lock
            // buttons from the included layouts.
            mapViewManager = MapViewManagerFactory.createManager(
                context = this@WaterOutletPileMeasurementActivity,
                container = flMap,
                lifecycleOwner = lifecycleOwner,
                config = MapViewConfigImpl(
                    preferredMapSource = MapSource.CUSTOM_GREY,
                    scaleBarOptions = MapViewConfig.ScaleBarOptions(
                        position = MapViewConfig.ScaleBarOptions.Position.TOP_LEFT,
                    ),
                    currentPointIconUrl = "ic_arrow_location_black",
                ),
                mapCurrentPositioning = layoutMapCurrentPositioning.ivMapCurrentPositioning,
                mapCurrentPositioningContainer = layoutMapCurrentPositioning.flMapCurrentPositioning,
                mapCameraLock = layoutMapCameraLock.ivMapCameraLock,
                mapCameraLockContainer = layoutMapCameraLock.flMapCameraLock,
            )

            // Drawing options build the marker and polyline styles used by drawPoint,
            // drawConnectLine and startDynamicLine.
            mapDrawingOptions = MapDrawingOptions(
                resources = resources,
                context = this@WaterOutletPileMeasurementActivity,
            )
        }

        // The loading overlay is hidden only after the manager and drawing options exist.
        hideLoadingLayout()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * Builds one point entity from the current coordinate snapshot and appends it to markedPoints,
     * or returns without change if the position is too close to an earlier point or no coordinate
     * system is selected.
     */
    private fun markPoint() {
        val globalCoordinateManager = GlobalCoordinateManager

        // 校验采样距离是否小于1毫米
        val currentPosition = globalCoordinateManager.getCoordinateSnapshot()

        // A rejected sample shows a toast and leaves markedPoints unchanged.
        if (!isValidDistance(currentPosition)) {
            Toaster.show(R.string.toast_pile_too_close)
            return
        }

        // The point name uses the typed measurement name, or the hint when the field is empty.
        val measurementName = binding.etMeasurementName.text.toString().let { name ->
            name.ifEmpty {
                binding.etMeasurementName.hint.toString()
            }
        }

        // With two points already marked this gives pile 3 and a name ending in _3.
        val pileNumber = markedPoints.size + 1

        val pointName = "${measurementName}_${pileNumber}"

        // global antenna & elevation
        val antennaHeight = globalSettingsViewModel.antennaHeight
        val elevationType = globalSettingsViewModel.elevationType

        // coordinate snapshot info
        val coordinateSnapshot = globalCoordinateManager.getCoordinateSnapshot()
        val originalGeodetic = coordinateSnapshot.originalGeodetic
        val currentGeodetic = coordinateSnapshot.currentGeodetic
        val targetGeodetic = coordinateSnapshot.targetGeodetic
        val targetCartesian = coordinateSnapshot.targetCartesian
        val targetProjected = coordinateSnapshot.targetProjected

        // gnss data info
        val gnssData = statusBarViewModel.getGnssData()

        // coordsysconverter info
        val coordinateSystemEntity =
            coordinateSystemBoxViewModel.currentCoordinateSystem.value

        // Without a current coordinate system the sample is dropped with no message.
        val pointEntity = if (coordinateSystemEntity != null) {
            WaterOutletPileMeasurementPointEntity(
                // new point
                sequenceNumber = pileNumber,
                name = pointName,
                // global antenna & elevation
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                // coordinate system entity info
                coordinateSystemId = coordinateSystemEntity.id,
                coordinateSystemUUID = coordinateSystemEntity.uuid ?: "",
                coordinateSystemName = coordinateSystemEntity.name,
                coordinateType = coordinateSystemEntity.coordinateType,
                coordinateDisplayFormat = coordinateSystemEntity.coordinateDisplayFormat,
                projectionType = coordinateSystemEntity.projectionType,
                isZoneVisible = coordinateSystemEntity.isZoneVisible,
                geoidFilePath = coordinateSystemEntity.geoidFilePath,
                // coordinate snapshot info
                // original gpsdata point geodetic coordinate info
                originalGeodeticLatitude = originalGeodetic.latitude,
                originalGeodeticLongitude = originalGeodetic.longitude,
                originalGeodeticHeight = originalGeodetic.height,
                // current gpsdata point geodetic coordinate info
                currentGeodeticLatitude = currentGeodetic.latitude,
                currentGeodeticLongitude = currentGeodetic.longitude,
                currentGeodeticHeight = currentGeodetic.height,
                // target datum point geodetic coordinate info
                targetGeodeticLatitude = targetGeodetic.latitude,
                targetGeodeticLongitude = targetGeodetic.longitude,
                targetGeodeticHeight = targetGeodetic.height,
                // target 3d cartesian coordinate info
                targetCartesianX = targetCartesian.x,
                targetCartesianY = targetCartesian.y,
                targetCartesianZ = targetCartesian.z,
                // target projected coordinate info
                targetProjectedNorthing = targetProjected.northing,
                targetProjectedEasting = targetProjected.easting,
                targetProjectedHeight = targetProjected.height,
                targetProjectedZone = targetProjected.zone,
                targetProjectedLatitudeBand = targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = targetProjected.mgrsGridSquare,
                targetProjectedHemisphere = targetProjected.hemisphere,
                // target datum point gnss data
                gnssData = gnssData,
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli(),
            )
        } else {
            return
        }

        // Appended last, so drawPoint and startDynamicLine in updateMapDisplay see this as the
        // newest point.
        markedPoints.add(pointEntity)
    }

    /**
     * 检查当前位置与所有已采样点的距离是否足够
     */
    private fun isValidDistance(currentPosition: CoordinateSnapshot): Boolean {
        // The first sample is always accepted.
        if (markedPoints.isEmpty()) return true

        // Only the current geodetic coordinates are compared, for both the new position and the
        // stored points.
        val currentENU = geoHelper.wgs84ToENU(
            currentPosition.currentGeodetic.longitude,
            currentPosition.currentGeodetic.latitude,
            currentPosition.currentGeodetic.height
        )

        // Every stored point is checked; the first one closer than the limit rejects the sample.
        markedPoints.forEach { existingPoint ->
            val existingENU = geoHelper.wgs84ToENU(
                existingPoint.currentGeodeticLongitude,
                existingPoint.currentGeodeticLatitude,
                existingPoint.currentGeodeticHeight
            )
            val distance = DistanceCalculator.spatialDistance(existingENU, currentENU)

            // 检查距离是否小于1毫米
            if (distance < 0.001) {  // 0.001米 = 1毫米
                return false
            }
        }

        return true
    }

    /**
     * Redraws the measurement after a sample: if a save or reset set the flag, all markers and
     * polylines are cleared once first; then the newest marker and connecting segment are added
     * and the dynamic line is restarted from the newest point.
     */
    private fun updateMapDisplay() {
        if (isResetMapElements) {
            // The flag is cleared before clearing, so only the first sample after a reset wipes
            // the map.
            isResetMapElements = false
            clearAllMapElements()
        }

        clearDynamicLine()
        drawPoint()
        drawConnectLine()
        startDynamicLine()
    }

    private fun clearAllMapElements() {
        // Clears every marker and polyline the controllers hold, not only those with this
        // activity's ID prefixes.
        mapViewManager?.executeMarkerController { controller -> controller.clearAllMarkers() }
        mapViewManager?.executePolylineController { controller -> controller.clearAllPolylines() }
    }

    private fun clearDynamicLine() {
        mapViewManager?.executePolylineController { controller -> controller.clearAllDynamicLines() }
    }

    private fun drawPoint() {
        // Only the newest point is drawn; earlier markers are already on the map.
        val lastPoint = markedPoints.lastOrNull() ?: return

        val currentLongitude = lastPoint.currentGeodeticLongitude
        val currentLatitude = lastPoint.currentGeodeticLatitude

        val latLonBean = LatLonBean(
            lat = currentLatitude,
            lng = currentLongitude,
        )

        val point = GeoJson.Point(
            latLonBean = latLonBean,
        )

        // Label is the point count, which equals the newest pile number; options are null if the
        // map is not yet initialized.
        val markerOptions =
            mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                text = "${markedPoints.size}",
            )

        mapViewManager?.executeMarkerController { controller ->
            controller.addMarker(
                id = "${POINT_ID_PREFIX}${markedPoints.size}${POINT_ID_SUFFIX}",
                point = point,
                options = markerOptions,
            )
        }
    }

    /**
     * Needs at least two points; adds one segment between the last two, so each sample extends the
     * chain by one line.
     */
    private fun drawConnectLine() {
        if (markedPoints.size < 2) return

        val lastTwoPoints = markedPoints.takeLast(2)
        val polylineOptions = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(
            weight = R.dimen.line_width_4dp,
            isDashed = true,
        )

        val startLongitude = lastTwoPoints[0].currentGeodeticLongitude
        val startLatitude = lastTwoPoints[0].currentGeodeticLatitude
        val startPoint = GeoJson.Point(
            LatLonBean(
                lat = startLatitude,
                lng = startLongitude,
            )
        )

        val endLongitude = lastTwoPoints[1].currentGeodeticLongitude
        val endLatitude = lastTwoPoints[1].currentGeodeticLatitude
        val endPoint = GeoJson.Point(
            LatLonBean(
                lat = endLatitude,
                lng = endLongitude,
            )
        )

        // size - 1 is the earlier pile's number: with 3 points the segment from pile 2 to pile 3
        // gets CONNECT_LINE_2_ID.
        mapViewManager?.executePolylineController { controller ->
            controller.addConnectionLine(
                id = "${CONNECT_LINE_ID_PREFIX}${markedPoints.size - 1}${CONNECT_LINE_ID_SUFFIX}",
                startPoint = startPoint,
                endPoint = endPoint,
                options = polylineOptions,
            )
        }
    }

    /**
     * Starts a dashed dynamic line anchored at the newest point under the fixed DYNAMIC_LINE_ID.
     */
    private fun startDynamicLine() {
        val lastPoint = markedPoints.lastOrNull() ?: return

        val currentLongitude = lastPoint.currentGeodeticLongitude
        val currentLatitude = lastPoint.currentGeodeticLatitude

        val latLonBean = LatLonBean(
            lat = currentLatitude,
            lng = currentLongitude,
        )

        val point = GeoJson.Point(
            latLonBean = latLonBean,
        )

        val polylineOptions = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(
            weight = R.dimen.line_width_4dp,
            isDashed = true,
        )

        mapViewManager?.executePolylineController { controller ->
            controller.clearAllDynamicLines()
            controller.startDynamicLine(
                startPoint = point,
                id = DYNAMIC_LINE_ID,
                options = polylineOptions,
            )
        }
    }

    /**
     * 计算相邻点之间的距离（东北天ENU坐标系）
     */
    private fun calculateDistancesBetweenPiles(): List<Double> {
        // Fewer than two points give an empty list.
        if (markedPoints.size < 2) return emptyList()
        // zipWithNext pairs each point with the following one, so 4 points give 3 distances in
        // sampling order.
        return markedPoints.zipWithNext { currentPile, nextPile ->
            val currentENU = geoHelper.wgs84ToENU(
                currentPile.currentGeodeticLongitude,
                currentPile.currentGeodeticLatitude,
                currentPile.currentGeodeticHeight
            )
            val nextENU = geoHelper.wgs84ToENU(
                nextPile.currentGeodeticLongitude,
                nextPile.currentGeodeticLatitude,
                nextPile.currentGeodeticHeight
            )
            DistanceCalculator.spatialDistance(currentENU, nextENU)
        }
    }

    /**
     * Packs the current samples into a new measurement entity and opens the save screen; nothing
     * is persisted here.
     */
    private fun collectWaterOutletPile() {
        val measurementName =
            binding.etMeasurementName.text.toString().let { name ->
                name.ifEmpty {
                    binding.etMeasurementName.hint.toString()
                }
            }

        // May be null; it is set as the entity's project target as is.
        val currentProject = projectBoxViewModel.currentProject.value

        val distances = calculateDistancesBetweenPiles()

        // toList copies markedPoints, so later clearing of markedPoints does not empty tempPoints.
        val measurementEntity = WaterOutletPileMeasurementEntity(
            distancesBetweenPiles = distances,
            startPointUUID = markedPoints.firstOrNull()?.uuid,
            endPointUUID = markedPoints.lastOrNull()?.uuid,
            totalPoints = markedPoints.size,
            tempPoints = markedPoints.toList(),
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli(),
            name = measurementName
        ).also { measurementEntity ->
            measurementEntity.project.target = currentProject
        }

        // The result comes back through activityResultLauncher.
        callActivity(
            activityClass = WaterOutletPileMeasurementSaveActivity::class.java,
            data = measurementEntity
        )
    }

    /**
     * Wraps the entity in the intent under the same extra key the result handler reads back.
     */
    private fun <T : Activity> callActivity(
        activityClass: Class<T>,
        data: WaterOutletPileMeasurementEntity
    ) {
        val intent = Intent(this, activityClass).apply {
            putExtra(
                "extra_water_outlet_pile_measurement_data",
                data
            )
        }
        activityResultLauncher.launch(intent)
    }

    /**
     * Turns the view model's callback into a suspend call; the callback must be invoked exactly
     * once, because resuming twice throws and never resuming leaves the coroutine suspended until
     * lifecycleScope is cancelled.
     */
    private suspend fun saveWaterOutletPileMeasurement(measurement: WaterOutletPileMeasurementEntity): Boolean {
        return suspendCancellableCoroutine { continuation ->
            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurement(measurement) {
                continuation.resume(it)
            }
        }
    }

    /**
     * Resumes with the stored ID; callers treat zero or less as failure.
     */
    private suspend fun saveWaterOutletPileMeasurementPoint(point: WaterOutletPileMeasurementPointEntity): Long {
        return suspendCancellableCoroutine { continuation ->
            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurementPointWithId(point) {
                continuation.resume(it)
            }
        }
    }

    /**
     * Saves all middle points in one call and resumes with its success flag.
     */
    private suspend fun saveWaterOutletPileMeasurementPoints(
        points: List<WaterOutletPileMeasurementPointEntity>
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurementPoints(points) {
                continuation.resume(it)
            }
        }
    }

    /**
     * Adds the saved measurement to the current project and stores the project; on success the
     * measurement list is refreshed, a toast shown, a new default name set and the measurement
     * reset.
     */
    private fun updateProjectWithWaterOutletPileMeasurement(
        updatedWaterOutletPileMeasurementData: WaterOutletPileMeasurementEntity
    ) {
        // With no current project nothing runs: no toast, no reset, and markedPoints keeps the
        // saved points.
        projectBoxViewModel.currentProject.value?.apply {
            waterOutletPileMeasurements.add(updatedWaterOutletPileMeasurementData)
            updateTime = Instant.now().toEpochMilli()
            // The callback result decides between the success path and handleSaveError.
            projectBoxViewModel.putProject(this) { isInserted ->
                if (isInserted) {
                    // 刷新项目的水道桩测量列表
                    waterOutletPileMeasurementBoxViewModel.refreshWaterOutletPileMeasurements()
                    Toaster.show(getString(R.string.toast_measurement_saved))
                    initNextMeasurementName()
                    resetMeasurement()
                } else {
                    handleSaveError()
                }
            }
        }
    }

    /**
     * Every failure path ends here, so a failed save discards the sampled points as well.
     */
    private fun handleSaveError() {
        Toaster.show(getString(R.string.toast_measurement_save_failed))
        resetMeasurement()
    }

    /**
     * The map is not touched here; the flag makes the next updateMapDisplay clear the old drawing
     * before the first new point.
     */
    private fun resetMeasurement() {
        isResetMapElements = true
        markedPoints.clear()
    }

}
