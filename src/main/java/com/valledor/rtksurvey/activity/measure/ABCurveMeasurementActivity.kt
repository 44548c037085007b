/*
 * Records an AB curve survey. Marking A starts streaming coordinate snapshots that become
 * intermediate M points. Marking B stops the stream and derives distances, azimuth and curvature
 * from A, the Ms and B. The resulting entity goes to ABCurveMeasurementSaveActivity, and an OK
 * result saves the points, the measurement and then the project. The click handlers, the snapshot
 * collector and the map helpers share measurementState, lastMarkedPointA/B and isResetMapElements.
 * A must be marked before B, and marking A again discards earlier M points and restarts
 * collection.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABCurveCalculator
import com.valledor.common.utils.DistanceCalculator
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ValidationResult
import com.valledor.rtksurvey.databinding.ActivityAbCurveMeasurementBinding
import com.valledor.rtksurvey.interfaces.MapViewConfig
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * BaseActivity supplies `binding` for this layout. The overridden initView, loadFeatures and
 * initData set up the map, listeners and toolbar.
 */
class ABCurveMeasurementActivity : BaseActivity<ActivityAbCurveMeasurementBinding>() {

    // region Constants
    companion object {
        /**
         * The same keys go to both the add calls and the remove calls, so clearing a marker or the
         * line targets exactly the object that was drawn.
         */
        private const val POINT_A_ID = "POINT_A_ID"
        private const val POINT_B_ID = "POINT_B_ID"
        /**
         * A and every intermediate point are appended to this one track line, so removing it
         * clears the whole drawn path at once.
         */
        private const val LINE_ID = "LINE_ID"
    }
    // endregion

    // region Data Classes
    // Data class to hold the state of the measurement
    data class MeasurementState(
        val measurementPoints: MutableList<ABCurveMeasurementPointEntity> = mutableListOf(),
        var lastPointEnu: GeoHelper.ENU? = null,
        var lastPointWgs84: GeodeticCoordinate? = null,
        var lastRecordedTime: Long = 0L,
        var lastRecordedPointEnu: GeoHelper.ENU? = null,
        var totalHorizontalCurveDistance: Double = 0.0
    )
    // endregion

    // region Properties
    private var mapViewManager: MapViewManager? = null
    /**
     * This and mapViewManager stay null until the layout is ready and initMapWebViewManager runs.
     * The draw and clear helpers call through ?., so map calls made before then are skipped.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    /**
     * Used by the three suspend save wrappers and by updateProjectWithABCurveMeasurement to
     * persist points, the measurement and the project list refresh.
     */
    internal val abCurveMeasurementBoxViewModel: ABCurveMeasurementBoxViewModel by createViewModel(ABCurveMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)
    // Store the current measurement as part of the state
    private var measurementState: MeasurementState? = null
    // Store temporary points A and B
    private var lastMarkedPointA: ABCurveMeasurementPointEntity? = null
    /**
     * Set by markPoint('B'). It stays set when A is marked again without a reset, so
     * updateMapDisplayForPointA redraws it.
     */
    private var lastMarkedPointB: ABCurveMeasurementPointEntity? = null
    /**
     * Holds the snapshot collector from startMeasurementFlow. It is cancelled before A is
     * re-marked, before B is marked and in onDestroy. It is not set back to null, and cancelling
     * an already finished job has no effect.
     */
    private var measurementJob: Job? = null
    /**
     * Every WGS84-to-ENU conversion in this activity goes through this one instance, for marked
     * points, streamed snapshots and the final calculation.
     */
    private val geoHelper = GeoHelper.createInstance()
    // Set after a reset so that the next point A clears the old point B marker
    private var isResetMapElements: Boolean = false
    /**
     * Built lazily, so binding is read only on first access. Weak references keep the set from
     * holding the two mark buttons strongly.
     */
    override val whitelistedViews by lazy<Set<WeakReference<View>>> {
        mutableSetOf(
            WeakReference(binding.tvMarkPointA),
            WeakReference(binding.tvMarkPointB)
        )
    }
    /**
     * registerForActivityResult must be called before the activity is started, so it is a property
     * initializer. Every result from the save screen goes to handleActivityResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleActivityResult(it)
    }
    // endregion

    // region Activity Lifecycle
    override fun initView() {
        // Map creation waits for layout through runWhenLayoutReady, so listeners can fire before
        // mapViewManager exists. Draws issued then are skipped.
        initMap()
        initListeners()
        // The hint set here is the fallback name whenever the name field is left empty.
        initNextMeasurementName()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The immersion bar is attached only once the toolbar binding is ready, with a white
        // status bar colour.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.ab_curve_measurement_title),
                onBindingReady = {
                    ImmersionBarFeature(
                        null, R.color.white
                    ).onAttach(this@ABCurveMeasurementActivity)
                }
            ), InputManagerFeature()
        )
    }

    /**
     * No data is loaded up front. Measurement data arrives through the snapshot flow started when
     * A is marked.
     */
    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Ensure proper cleanup
        stopMeasurementFlow()
    }
    // endregion

    // region Activity Result Handling
    private fun handleActivityResult(activityResult: ActivityResult) {
        // Any result other than OK, such as backing out of the save screen, discards the marked
        // points through resetMeasurement. An OK result with no data or no entity leaves the state
        // untouched.
        if (activityResult.resultCode == RESULT_OK) {
            activityResult.data?.let { data ->
                val updatedABCurveMeasurementData = data.getParcelableExtra<ABCurveMeasurementEntity>("extra_ab_curve_measurement_data")
                updatedABCurveMeasurementData?.let {
                    // Extract points based on pointType
                    val pointA = it.tempPoints.find { point -> point.pointType == 'A' }
                    val measurementPoints = it.tempPoints.filter { point -> point.pointType == 'M' }
                    val pointB = it.tempPoints.find { point -> point.pointType == 'B' }

                    // Ensure we have valid points before saving
                    if (pointA != null && pointB != null) {
                        // Points A, M and B are saved first, then the measurement holding them,
                        // then the project. Any failed step ends in handleSaveError, which resets
                        // the measurement.
                        lifecycleScope.launch {
                            try {
                                // The action is invoked with the launched coroutine scope. Any
                                // exception thrown while saving lands in the catch below.
                                SaveABCurveMeasurementAction(this@ABCurveMeasurementActivity, pointA, measurementPoints, pointB, it)(this)
                            } catch (e: Exception) {
                                handleSaveError()
                            }
                        }
                    } else {
                        // Without both A and B nothing is saved. The user sees the failure toast
                        // and the measurement is reset.
                        handleSaveError()
                    }
                }
            }
        } else {
            resetMeasurement()
        }
    }
    // endregion

    // region Listeners
    private fun initListeners() = binding.run {
        tvMarkPointA.setOnClickListener {
            // The previous collector is cancelled first so it cannot append points to the fresh
            // state created next.
            stopMeasurementFlow()
            // Reset old data
            measurementState = MeasurementState()
            // Add Point A
            markPoint('A')
            // Draw A point and clear line
            updateMapDisplayForPointA()
            // Set color
            tvMarkPointA.setTextColor(getColor(R.color.green))
            // data collection
            startMeasurementFlow()
        }

        tvMarkPointB.setOnClickListener {
            // B is refused until A is marked. This is checked before anything is cancelled, so an
            // early tap leaves collection running.
            if (lastMarkedPointA == null) {
                Toaster.show(R.string.ab_curve_measurement_point_a_not_marked)
                return@setOnClickListener
            }
            // Collection stops before B is recorded, so no M point can follow B. markPoint gives B
            // the sequence number M count + 2.
            stopMeasurementFlow()
            // Add Point B
            markPoint('B')
            // Draw B point
            updateMapDisplayForPointB()
            // Set color
            tvMarkPointB.setTextColor(getColor(R.color.green))
            // data collection
            collectABCurve()
        }
    }
    // endregion

    // region Map Initialization and Management
    private fun initMap() = runWhenLayoutReady { initMapWebViewManager() }

    private fun initMapWebViewManager() {
        // Configures a grey custom map source, a top-left scale bar, and the positioning and
        // camera-lock buttons from the layout.
        mapViewManager = MapViewManagerFactory.createManager(
            this@ABCurveMeasurementActivity, binding.flMap,
            lifecycleOwner, MapViewConfigImpl(
                MapSource.CUSTOM_GREY,
                scaleBarOptions = MapViewConfig.ScaleBarOptions(
                    MapViewConfig.ScaleBarOptions.Position.TOP_LEFT
                ),
                currentPointIconUrl = "ic_arrow_location_black"
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        // Initialize MapDrawingOptions
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // hide
        hideLoadingLayout()
    }

    private fun hideLoadingLayout() {
        // The loading overlay is hidden only after the manager and drawing options exist.
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * Called once per accepted snapshot, after updateMeasurement has set lastPointWgs84, so the
     * line gains one vertex per M point.
     */
    private fun updateMapDisplayForIntermediatePoint() {
        // update polyline
        drawPathPoints()
    }

    /**
     * resetMeasurement leaves the map alone and only sets isResetMapElements. The old B marker is
     * removed here, on the next A. The flag is cleared so later A taps keep B.
     */
    private fun updateMapDisplayForPointA() {
        // Clear information at previous or middle points
        if (this@ABCurveMeasurementActivity.isResetMapElements) {
            this@ABCurveMeasurementActivity.isResetMapElements = false
            // delete B point
            clearPointB()
        }
        // delete polyline
        clearPathPoints()
        // update A point
        drawPointA()
        // redraw B point
        if (lastMarkedPointB != null) {
            drawPointB()
        }
    }

    /**
     * B is drawn only as a marker. It is not appended to the track line.
     */
    private fun updateMapDisplayForPointB() {
        // update B point
        drawPointB()
    }
    // endregion

    // region Map Display Helpers
    private fun drawPointA() {
        // Does nothing if markPoint did not set A. The line is restarted here after
        // updateMapDisplayForPointA removed it, so A is always its first vertex.
        lastMarkedPointA?.let {
            val startLatLon = LatLonBean(it.currentGeodeticLatitude, it.currentGeodeticLongitude)
            val startPoint = GeoJson.Point(startLatLon)
            // draw A point
            val startPointOption =
                mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("A")
            mapViewManager?.executeMarkerController { controller -> controller.addMarker(POINT_A_ID, startPoint, startPointOption) }
            // draw line
            val lineOption = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
            // A is added to the LINE_ID track line. Intermediate points are then appended to it.
            mapViewManager?.executePolylineController { controller -> controller.addPointToTrackLine(LINE_ID, startPoint, lineOption) }
        }
    }

    /**
     * Uses the current geodetic coordinates stored on the B entity.
     */
    private fun drawPointB() {
        lastMarkedPointB?.let {
            val endLatLon = LatLonBean(it.currentGeodeticLatitude, it.currentGeodeticLongitude)
            val endPoint = GeoJson.Point(endLatLon)
            // draw B point
            val endPointOption =
                mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("B")
            mapViewManager?.executeMarkerController { controller -> controller.addMarker(POINT_B_ID, endPoint, endPointOption) }
        }
    }

    private fun drawPathPoints() {
        // lastPointWgs84 is the latest accepted snapshot. While it is null, for example right
        // after A, nothing is appended.
        measurementState?.lastPointWgs84?.let {
            // latest path point
            val endLatLon = LatLonBean(it.latitude, it.longitude)
            val endPoint = GeoJson.Point(endLatLon)
            // draw line
            val lineOption = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller -> controller.addPointToTrackLine(LINE_ID, endPoint, lineOption) }
        }
    }

    private fun clearPointA() {
        // Removes the marker stored under POINT_A_ID.
        mapViewManager?.executeMarkerController { controller -> controller.removeMarker(POINT_A_ID) }
    }

    private fun clearPointB() {
        mapViewManager?.executeMarkerController { controller -> controller.removeMarker(POINT_B_ID) }
    }

    private fun clearPathPoints() {
        // Removes the whole track line, including A and all intermediate vertices.
        mapViewManager?.executePolylineController { controller -> controller.removePolyline(LINE_ID) }
    }
    // endregion

    private fun collectABCurve() {
        // Both marks are required. The !! uses below rely on this check.
        if (lastMarkedPointA == null || lastMarkedPointB == null) return
        val measurementTaskName = binding.etMeasurementName.text.toString().ifEmpty {
            binding.etMeasurementName.hint.toString()
        }
        // The project may be null here. It is still assigned as the entity's project target.
        val project = projectBoxViewModel.currentProject.value

        // Calculate values using DistanceCalculator and ABCurveCalculator
        val startEnu = geoHelper.wgs84ToENU(lastMarkedPointA!!.currentGeodeticLongitude,
            lastMarkedPointA!!.currentGeodeticLatitude,
            lastMarkedPointA!!.currentGeodeticHeight)
        // A and B are converted from the current geodetic latitude, longitude and height stored on
        // their entities, so later changes in position do not affect them.
        val endEnu = geoHelper.wgs84ToENU(lastMarkedPointB!!.currentGeodeticLongitude,
            lastMarkedPointB!!.currentGeodeticLatitude,
            lastMarkedPointB!!.currentGeodeticHeight)
        // Each stored M point is converted from its stored coordinates. With no state this is null
        // and contributes no points.
        val intermediateEnus = measurementState?.run {
            this.measurementPoints.map { point ->
                geoHelper.wgs84ToENU(point.currentGeodeticLongitude,
                    point.currentGeodeticLatitude,
                    point.currentGeodeticHeight)
            }
        }
        // The order is A, the M points, then B. With 3 M points totalPoints is 5.
        val allPointsWgs84 = listOf(lastMarkedPointA!!) + (measurementState?.measurementPoints ?: emptyList()) + listOf(lastMarkedPointB!!)
        // Built in the same A, M..., B order as allPointsWgs84, so curvature sees the points in
        // path order.
        val allPointsEnu = listOf(listOf(startEnu), (intermediateEnus ?: emptyList()), listOf(endEnu)).flatten()
        // Straight-line horizontal distance from A to B, ignoring the path between them.
        val horizontalDistance = DistanceCalculator.horizontalDistance(startEnu, endEnu)
        // The accumulated path length plus the last leg to B, which starts at the last accepted
        // point or at A if none was accepted. Example: A to M1 is 3 m and M1 to M2 is 4 m, so the
        // total is 7. M2 to B is 5 m, giving 12. With no state the value is 0.0.
        val curveDistance = measurementState?.run { totalHorizontalCurveDistance + DistanceCalculator.horizontalDistance(lastPointEnu ?: startEnu, endEnu) } ?: 0.0
        val spatialDistance = DistanceCalculator.spatialDistance(startEnu, endEnu)
        val elevationDifference = DistanceCalculator.heightDifference(startEnu, endEnu)
        // Azimuth and the two distances above use only A and B. Only curvature uses the
        // intermediate points.
        val azimuth = ABCurveCalculator.calculateAzimuth(startEnu, endEnu)
        val curvature = ABCurveCalculator.calculateCurvature(allPointsEnu)

        val newABCurveMeasurement = ABCurveMeasurementEntity(
            name = measurementTaskName,
            horizontalStraightDistance = horizontalDistance,
            horizontalCurveDistance = curveDistance,
            spatialStraightDistance = spatialDistance,
            heightDifference = elevationDifference,
            azimuth = azimuth,
            curvature = curvature,
            startPointUUID = lastMarkedPointA!!.uuid,
            endPointUUID = lastMarkedPointB!!.uuid,
            totalPoints = allPointsWgs84.size,
            tempPoints = allPointsWgs84,
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli(),
        ).apply { this.project.target = project }
        // The unsaved entity goes to the save screen. Its result returns through
        // activityResultLauncher to handleActivityResult.
        callActivity(ABCurveMeasurementSaveActivity::class.java, newABCurveMeasurement)
    }

    private fun <T : Activity> callActivity(activityClass: Class<T>, ABCurveMeasurementData: ABCurveMeasurementEntity) {
        // The extra key must match the one read in handleActivityResult.
        val intent = Intent(this@ABCurveMeasurementActivity, activityClass).apply {
            putExtra("extra_ab_curve_measurement_data", ABCurveMeasurementData)
        }
        activityResultLauncher.launch(intent)
    }

    // region Measurement Data Collection
    internal suspend inline fun saveABCurveMeasurementPoint(point: ABCurveMeasurementPointEntity): Long =
        suspendCancellableCoroutine { continuation ->
            abCurveMeasurementBoxViewModel.putABCurveMeasurementPointWithId(point) { id ->
                if (id > 0) {
                    // A positive id means the point was stored and becomes the return value. Zero
                    // or negative fails the suspended call with an exception, unless the coroutine
                    // was already cancelled.
                    continuation.resume(id)
                } else if (!continuation.isCancelled) {
                    continuation.resumeWithException(Exception("Failed to save AB curve measurement point"))
                }
            }
        }

    /**
     * Turns the batch callback into a suspend call. It only ever returns true, and any failure is
     * thrown as an exception.
     */
    internal suspend inline fun saveABCurveMeasurementPoints(points: List<ABCurveMeasurementPointEntity>): Boolean =
        suspendCancellableCoroutine { continuation ->
            abCurveMeasurementBoxViewModel.putABCurveMeasurementPoints(points) { success ->
                if (success) {
                    continuation.resume(success)
                } else if (!continuation.isCancelled) {
                    continuation.resumeWithException(Exception("Failed to save AB curve measurement points"))
                }
            }
        }

    /**
     * Same pattern as saveABCurveMeasurementPoints, for the measurement entity itself.
     */
    internal suspend inline fun saveABCurveMeasurement(measurement: ABCurveMeasurementEntity): Boolean =
        suspendCancellableCoroutine { continuation ->
            abCurveMeasurementBoxViewModel.putABCurveMeasurement(measurement) { success ->
                if (success) {
                    continuation.resume(success)
                } else if (!continuation.isCancelled) {
                    continuation.resumeWithException(Exception("Failed to save AB curve measurement"))
                }
            }
        }

    /**
     * Checks that a point is far enough from the last recorded point
     * and that the implied speed is not too high.
     */
    private fun isValidPoint(currentPoint: GeoHelper.ENU, currentTime: Long): ValidationResult {
        // After a reset the state is null, so every point is rejected.
        val state = measurementState ?: return ValidationResult.Invalid("Measurement state is null")
        // With no baseline yet, the first point is accepted unchecked. Marking A normally sets the
        // baseline, so this is rare.
        val last = state.lastRecordedPointEnu ?: return ValidationResult.Valid

        // Use DistanceCalculator to get the straight-line distance
        val distance = DistanceCalculator.spatialDistance(last, currentPoint)
        // Snapshot timestamps are in milliseconds, so this gives seconds. Example: 1500 ms gives
        // 1.5 s.
        val timeDiff = (currentTime - state.lastRecordedTime) / 1000.0

        return when {
            // Rejects jitter while standing still. Because rejected points do not move the
            // baseline, slow movement is measured against the last accepted point and is
            // eventually accepted.
            distance < 0.001 -> {
                ValidationResult.Invalid(
                    "Distance too small: $distance < 0.001"
                )
            }
            // The speed check runs only when time has advanced. Equal or earlier timestamps skip
            // it and the point passes on distance alone.
            timeDiff > 0 -> {
                val speed = distance / timeDiff
                // Catches position jumps. Example: 12 m in 0.002 s is 6000 m/s, which is rejected.
                if (speed > 5000.0) {
                    ValidationResult.Invalid(
                        "Speed too high: $speed > 5000.0"
                    )
                } else {
                    ValidationResult.Valid
                }
            }
            else -> ValidationResult.Valid
        }
    }

    /**
     * Builds A or B from the current global snapshot and settings, not from the flow. The name is
     * the task name with _A or _B appended.
     */
    private fun markPoint(pointType: Char) {
        val measurementTaskName = binding.etMeasurementName.text.toString().ifEmpty {
            binding.etMeasurementName.hint.toString()
        } + "_$pointType"

        // A is always 1. B comes after the M points, which are numbered from 2 upward, so 4 M
        // points give B the number 6. The else branch gives 0 for any other type.
        val pointIndex = when (pointType) {
            'A' -> 1
            'B' -> (measurementState?.measurementPoints?.size ?: 0) + 2
            else -> 0
        }

        val antennaHeight = globalSettingsViewModel.antennaHeight
        val elevationType = globalSettingsViewModel.elevationType
        // This is a fresh snapshot read at tap time, so B can lie slightly beyond the last
        // streamed M point.
        val snapshot = GlobalCoordinateManager.getCoordinateSnapshot()
        val ggaData = statusBarViewModel.getGnssData()
        val coordinateSys = coordinateSystemBoxViewModel.currentCoordinateSystem.value

        // With no current coordinate system, no point is created and lastMarkedPointA/B keep their
        // previous values.
        coordinateSys?.let {
            val point = ABCurveMeasurementPointEntity(
                pointType = pointType,
                sequenceNumber = pointIndex,
                name = measurementTaskName,
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                coordinateSystemId = it.id,
                coordinateSystemUUID = it.uuid ?: "",
                coordinateSystemName = it.name,
                coordinateType = it.coordinateType, // Coordinate system of the current point to avoid subsequent changes
                coordinateDisplayFormat = it.coordinateDisplayFormat, // Coordinate system format of the current point to avoid subsequent changes
                projectionType = it.projectionType, // Projection type of the current point
                isZoneVisible = it.isZoneVisible, // Zone visibility setting
                geoidFilePath = it.geoidFilePath, // Geoid file path
                originalGeodeticLatitude = snapshot.originalGeodetic.latitude,
                originalGeodeticLongitude = snapshot.originalGeodetic.longitude,
                originalGeodeticHeight = snapshot.originalGeodetic.height,
                currentGeodeticLatitude = snapshot.currentGeodetic.latitude,
                currentGeodeticLongitude = snapshot.currentGeodetic.longitude,
                currentGeodeticHeight = snapshot.currentGeodetic.height,
                targetGeodeticLatitude = snapshot.targetGeodetic.latitude,
                targetGeodeticLongitude = snapshot.targetGeodetic.longitude,
                targetGeodeticHeight = snapshot.targetGeodetic.height,
                targetCartesianX = snapshot.targetCartesian.x,
                targetCartesianY = snapshot.targetCartesian.y,
                targetCartesianZ = snapshot.targetCartesian.z,
                targetProjectedNorthing = snapshot.targetProjected.northing,
                targetProjectedEasting = snapshot.targetProjected.easting,
                targetProjectedHeight = snapshot.targetProjected.height,
                targetProjectedZone = snapshot.targetProjected.zone,
                targetProjectedLatitudeBand = snapshot.targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = snapshot.targetProjected.mgrsGridSquare,
                targetProjectedHemisphere = snapshot.targetProjected.hemisphere,
                gnssData = ggaData,
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            )

            // Update state based on pointType
            if (pointType == 'A') {
                // Stored before the state update. The state is non-null here because the A click
                // handler creates it just before calling this.
                lastMarkedPointA = point
                // Point A seeds the validation baseline and lastPointEnu, so curve distance
                // starts accumulating from A.
                this@ABCurveMeasurementActivity.measurementState?.let { state ->
                    // Update time and position
                    state.lastRecordedTime = snapshot.sourceTimestamp
                    // Update the coordinates of the recorded point to ENU
                    state.lastRecordedPointEnu = geoHelper.wgs84ToENU(
                        snapshot.currentGeodetic.longitude,
                        snapshot.currentGeodetic.latitude,
                        snapshot.currentGeodetic.height
                    )
                    // Curve distance starts from A, so the first accepted M point adds the A-to-M
                    // leg.
                    state.lastPointEnu = state.lastRecordedPointEnu
                }
            } else if (pointType == 'B') {
                // Unlike A, B does not touch measurementState. The final leg to B is added in
                // collectABCurve.
                lastMarkedPointB = point
            }
        }
    }
    // endregion

    // region Measurement Reset and Save
    internal fun handleSaveError() {
        // Every save failure ends here. The marks are discarded, and the measurement name hint is
        // not renewed.
        Toaster.show(getString(R.string.ab_curve_measurement_toast_save_failed))
        resetMeasurement()
    }

    /**
     * The hint is the localized prefix plus local time formatted as yyyyMMdd-HHmmss, so each round
     * gets a distinct default name.
     */
    private fun initNextMeasurementName() {
        val first = getString(R.string.measurement_name_prefix)
        val second =
            SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date())
        binding.etMeasurementName.hint = "$first-$second"
    }

    /**
     * The map is not cleared here. isResetMapElements defers removal of the B marker to the next
     * A. The collector is not cancelled, but its filter drops every snapshot while the state is
     * null.
     */
    private fun resetMeasurement() {
        measurementState = null
        isResetMapElements = true
        lastMarkedPointA = null
        lastMarkedPointB = null
        // Set color in reset state
        binding.tvMarkPointA.setTextColor(getColor(R.color.static_text))
        // The grey colour signals that neither point is marked. The click handlers switch each
        // button to green when its point is marked.
        binding.tvMarkPointB.setTextColor(getColor(R.color.static_text))
    }

    // Function to start data collection
    private fun startMeasurementFlow() {
        // Subscribe to coordinate snapshots
        measurementJob = lifecycleScope.launch {
            // Each emission carries a source timestamp and the geodetic and projected coordinates
            // used to build M points.
            val snapshotFlow = GlobalCoordinateManager.coordinateSnapshot

            // The filter reads measurementState at each emission, so a reset stops recording
            // without cancelling the job.
            snapshotFlow
                .filter { measurementState != null }
                .collect { snapshot -> processCoordinateSnapshot(snapshot) }
        }
    }

    // Stop data collection
    private fun stopMeasurementFlow() {
        // Cancel data collection
        measurementJob?.cancel()
    }

    /**
     * Adds the horizontal leg from the previous accepted point, then moves that point forward.
     * Example: the previous point is at E 0, N 0 and the new one at E 3, N 4, so the total grows
     * by 5 m.
     */
    private fun updateMeasurement(
        currentPointEnu: GeoHelper.ENU,
        currentPointWgs84: GeodeticCoordinate
    ) {
        measurementState?.run {
            // lastPointEnu starts at point A, so the first accepted intermediate point adds the
            // segment from A.
            this.lastPointEnu?.let {
                // Use DistanceCalculator to calculate horizontal distance
                // Ensure arguments are in order: start point first, then end point
                val distance = DistanceCalculator.horizontalDistance(it, currentPointEnu)
                this.totalHorizontalCurveDistance += distance
            }
            this.lastPointEnu = currentPointEnu
            this.lastPointWgs84 = currentPointWgs84
        }
    }

    /**
     * Runs on the collector for each snapshot while a state exists. Only valid points are stored,
     * extend the path and move the validation baseline.
     */
    internal fun processCoordinateSnapshot(snapshot: CoordinateSnapshot) {
        val currentTime = snapshot.sourceTimestamp
        val currentENU = geoHelper.wgs84ToENU(
            snapshot.currentGeodetic.longitude,
            snapshot.currentGeodetic.latitude,
            snapshot.currentGeodetic.height
        )
        val currentCoordinate = snapshot.currentGeodetic

        when (val validationResult = isValidPoint(currentENU, currentTime)) {
            is ValidationResult.Valid -> {
                // Process valid point
                measurementState?.let { state ->
                    val pointIndex = state.measurementPoints.size + 2
                    // Numbered as list size + 2, so the first M point is 2, directly after A at 1.
                    val point = createABCurveMeasurementPoint(pointIndex, snapshot)
                    // Without a coordinate system no point is added and the path is not extended,
                    // but the baseline below still advances.
                    point?.let {
                        // Add point to state
                        state.measurementPoints.add(it)

                        // Update measurement with current ENU values
                        updateMeasurement(currentENU, currentCoordinate)

                        // Update map display
                        updateMapDisplayForIntermediatePoint()
                    }

                    // Update last recorded time and position
                    state.lastRecordedTime = currentTime
                    // The baseline moves only for valid points, so the next distance and speed
                    // check compares against this point.
                    state.lastRecordedPointEnu = currentENU
                }
            }
            is ValidationResult.Invalid -> {
                // Log invalid point
                log.e("Invalid point: $currentENU, Reason: ${validationResult.reason}")
            }
        }
    }

    /**
     * Builds an M point with the same fields as markPoint, from the streamed snapshot. The name
     * ends in _M_ plus its index. Returns null when no coordinate system is current.
     */
    private fun createABCurveMeasurementPoint(
        index: Int,
        snapshot: CoordinateSnapshot
    ): ABCurveMeasurementPointEntity? {
        val taskName = binding.etMeasurementName.text.toString().ifEmpty {
            binding.etMeasurementName.hint.toString()
        } + "_M_$index"
        val antennaHeight = globalSettingsViewModel.antennaHeight
        val elevationType = globalSettingsViewModel.elevationType
        val gnssData = statusBarViewModel.getGnssData()
        val coordinateSys = coordinateSystemBoxViewModel.currentCoordinateSystem.value

        return coordinateSys?.let {
            ABCurveMeasurementPointEntity(
                pointType = 'M',
                sequenceNumber = index,
                name = taskName,
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                coordinateSystemId = it.id,
                coordinateSystemUUID = it.uuid ?: "",
                coordinateSystemName = it.name,
                coordinateType = it.coordinateType,
                coordinateDisplayFormat = it.coordinateDisplayFormat,
                projectionType = it.projectionType,
                isZoneVisible = it.isZoneVisible,
                geoidFilePath = it.geoidFilePath,
                originalGeodeticLatitude = snapshot.originalGeodetic.latitude,
                originalGeodeticLongitude = snapshot.originalGeodetic.longitude,
                originalGeodeticHeight = snapshot.originalGeodetic.height,
                currentGeodeticLatitude = snapshot.currentGeodetic.latitude,
                currentGeodeticLongitude = snapshot.currentGeodetic.longitude,
                currentGeodeticHeight = snapshot.currentGeodetic.height,
                targetGeodeticLatitude = snapshot.targetGeodetic.latitude,
                targetGeodeticLongitude = snapshot.targetGeodetic.longitude,
                targetGeodeticHeight = snapshot.targetGeodetic.height,
                targetCartesianX = snapshot.targetCartesian.x,
                targetCartesianY = snapshot.targetCartesian.y,
                targetCartesianZ = snapshot.targetCartesian.z,
                targetProjectedNorthing = snapshot.targetProjected.northing,
                targetProjectedEasting = snapshot.targetProjected.easting,
                targetProjectedHeight = snapshot.targetProjected.height,
                targetProjectedZone = snapshot.targetProjected.zone,
                targetProjectedLatitudeBand = snapshot.targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = snapshot.targetProjected.mgrsGridSquare,
                targetProjectedHemisphere = snapshot.targetProjected.hemisphere,
                gnssData = gnssData,
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            )
        }
    }

    /**
     * Appends the saved measurement to the current project, stamps its update time and saves it.
     * On success the list is refreshed, a new name hint is set and the state is reset. On failure
     * the save error path runs.
     */
    internal fun updateProjectWithABCurveMeasurement(
        updatedABCurveMeasurementData: ABCurveMeasurementEntity
    ) {
        val project = projectBoxViewModel.currentProject.value
        // With no current project nothing happens: there is no toast and the marks are kept.
        project?.let {
            // Add measurement to project
            it.abCurveMeasurements.add(updatedABCurveMeasurementData)
            // Update project time
            it.updateTime = Instant.now().toEpochMilli()
            // Save project
            projectBoxViewModel.putProject(it) { success ->
                if (success) {
                    // The measurement list is refreshed only after the project save succeeds.
                    abCurveMeasurementBoxViewModel.refreshABCurveMeasurements()
                    Toaster.show(getString(R.string.ab_curve_measurement_toast_save_successful))
                    // measurement is saved, reset for the next round
                    initNextMeasurementName()
                    // After a successful save the map keeps the drawn result until the next A,
                    // when the B marker and the line are cleared.
                    resetMeasurement()
                } else {
                    // If saving fails, handle the failure case
                    handleSaveError()
                }
            }
        }
    }
    // endregion
}
