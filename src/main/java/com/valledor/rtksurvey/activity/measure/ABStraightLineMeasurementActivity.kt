/*
 * Lets a user capture two GNSS positions, A then B, draw them on a map and save the straight line
 * between them as a measurement in the current project. Tapping A builds a point from the current
 * coordinate snapshot and draws it with a line anchored at A. Tapping B builds the second point,
 * draws the connecting line and computes distances, height difference and azimuth, then opens the
 * save screen. When that screen returns OK, both points are stored first to get their ids, then
 * the measurement, then the project; a cancel or any failure resets the marked points. The click
 * handlers, map drawing, result handling and reset share lastMarkedPointA, lastMarkedPointB and
 * isResetMapElements.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABStraightLineCalculator
import com.valledor.common.utils.DistanceCalculator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityAbStraightLineMeasurementBinding
import com.valledor.rtksurvey.interfaces.MapViewConfig
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ABStraightLineMeasurementActivity : BaseActivity<ActivityAbStraightLineMeasurementBinding>() {

    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val abStraightLineMeasurementBoxViewModel by createViewModel(ABStraightLineMeasurementBoxViewModel::class.java)
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    private val geoHelper: GeoHelper = GeoHelper.createInstance()

    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Set only by markPoint, and only when a current coordinate system exists. It is null before A
     * is marked and after every reset; the B button refuses to act while it is null.
     */
    private var lastMarkedPointA: ABStraightLineMeasurementPointEntity? = null
    private var lastMarkedPointB: ABStraightLineMeasurementPointEntity? = null
    /**
     * Set by resetMeasurement, which clears state but not the map, and read by the next A mark to
     * remove the old B marker and connecting line. Until A is tapped again, the previous drawing
     * stays visible.
     */
    private var isResetMapElements = false

    /**
     * Built lazily because it reads binding, so it is only evaluated on first access; it holds the
     * two point-marking buttons.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>().apply {
            add(WeakReference(binding.tvMarkPointA))
            add(WeakReference(binding.tvMarkPointB))
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. It receives the outcome of the save screen launched by
     * callActivity.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing intent or extra returns without resetting, so the marked points and button
            // colours stay as they were.
            val resultData = result.data ?: return@registerForActivityResult
            val updatedABStraightLineMeasurementData =
                resultData.getParcelableExtra<ABStraightLineMeasurementEntity>("extra_ab_straight_line_measurement_data")
                    ?: return@registerForActivityResult

            // The returned entity must still carry one temporary point of type 'A' and one of type
            // 'B'; if either is missing, nothing is saved and the measurement is reset.
            val tempPointA =
                updatedABStraightLineMeasurementData.tempPoints.find { it.pointType == 'A' }
                    ?: run {
                        handleSaveError()
                        return@registerForActivityResult
                    }

            val tempPointB =
                updatedABStraightLineMeasurementData.tempPoints.find { it.pointType == 'B' }
                    ?: run {
                        handleSaveError()
                        return@registerForActivityResult
                    }

            // Points are saved one after the other, and B is only attempted after A returns a
            // positive id. Any id of zero or less counts as a failure. If A is stored but B then
            // fails, the routine stops with A already written.
            lifecycleScope.launch {
                val pointAId = saveABStraightLineMeasurementPoint(tempPointA)
                if (pointAId <= 0) {
                    handleSaveError()
                    return@launch
                }

                val pointBId = saveABStraightLineMeasurementPoint(tempPointB)
                if (pointBId <= 0) {
                    handleSaveError()
                    return@launch
                }

                // Ids and point links are attached only after both points are stored, so the
                // measurement is never saved with unset point ids. The same point objects that
                // were just saved are added to the points list.
                updatedABStraightLineMeasurementData.run {
                    startPointId = pointAId
                    endPointId = pointBId
                    points.add(tempPointA)
                    points.add(tempPointB)
                    updateTime = Instant.now().toEpochMilli()
                }

                // The project is only touched once the measurement itself reports success.
                if (saveABStraightLineMeasurement(updatedABStraightLineMeasurementData)) {
                    updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData)
                } else {
                    handleSaveError()
                }
            }
        } else {
            // Any result other than RESULT_OK, such as leaving the save screen with back, discards
            // both marked points.
            resetMeasurement()
        }
    }

    /**
     * Fixed ids for map elements; each draw removes the element with its id before adding it
     * again, so there is at most one marker or line per role.
     */
    companion object {
        private const val DYNAMIC_LINE_ID = "DYNAMIC_LINE_ID"
        private const val POINT_A_ID = "POINT_A_ID"
        private const val POINT_B_ID = "POINT_B_ID"
        private const val CONNECT_LINE_ID = "CONNECT_LINE_ID"
    }

    /**
     * The immersion bar is attached inside the toolbar feature's callback rather than added as a
     * separate feature.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.text_ab_straight_line_measurement)
            ) {
                ImmersionBarFeature(
                    null,
                    R.color.md_theme_surface
                ).onAttach(this@ABStraightLineMeasurementActivity)
            },
            InputManagerFeature()
        )
    }

    /**
     * The map is only scheduled here; it is created later, once the layout is ready.
     */
    override fun initView() {
        initMap()
        initListeners()
        initNextMeasurementName()
    }

    override fun initData() {
    }

    private fun initMap() {
        // Until the layout is ready, mapViewManager and mapDrawingOptions stay null, and every
        // draw or clear call made before then is skipped through the safe calls.
        runWhenLayoutReady { initMapWebViewManager() }
    }

    private fun initListeners() {
        with(binding) {
            // Tapping A again replaces the stored A point. If a B point still exists,
            // updateMapDisplayForPointA redraws B and the connecting line to the new A.
            tvMarkPointA.setOnClickListener {
                markPoint('A')
                updateMapDisplayForPointA()
                // The error colour marks the button as already used; resetMeasurement restores the
                // primary colour.
                tvMarkPointA.setTextColor(getColor(R.color.md_theme_error))
            }

            tvMarkPointB.setOnClickListener {
                // B can only be marked once A exists.
                if (lastMarkedPointA == null) {
                    Toaster.show(R.string.no_start_point)
                    return@setOnClickListener
                }

                markPoint('B')
                updateMapDisplayForPointB()
                tvMarkPointB.setTextColor(getColor(R.color.md_theme_error))
                // Marking B immediately builds the measurement and opens the save screen, so the
                // line is never left half-finished in this screen.
                collectABStraightLine()
            }
        }
    }

    /**
     * The manager uses the grey custom map source, a top-left scale bar and the black arrow icon
     * for the current position, and it is wired to the positioning and camera-lock buttons in the
     * layout.
     */
    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            config = MapViewConfigImpl(
                preferredMapSource = MapSource.CUSTOM_GREY,
                scaleBarOptions = MapViewConfig.ScaleBarOptions(MapViewConfig.ScaleBarOptions.Position.TOP_LEFT),
                currentPointIconUrl = "ic_arrow_location_black",
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        ).apply {
            // The drawing options are created in the same step as the manager, so both become
            // available together.
            mapDrawingOptions = MapDrawingOptions(resources, this@ABStraightLineMeasurementActivity)
        }
        // The loading overlay is hidden only after the map manager exists.
        hideLoadingLayout()
    }

    /**
     * Sets a default name of the form prefix-yyyyMMdd-HHmmss from the device's local time. It is
     * called again after each successful save, so the next measurement gets a fresh default.
     */
    private fun initNextMeasurementName() {
        val prefix = getString(R.string.text_ab_straight_line)
        val timestamp =
            SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date())
        binding.etMeasurementName.hint = "$prefix-$timestamp"
    }

    /**
     * The entity is passed under the same extra key that the result callback reads back.
     */
    private fun <T : Activity> callActivity(activity: Class<T>, data: ABStraightLineMeasurementEntity) {
        Intent(this, activity).apply {
            putExtra("extra_ab_straight_line_measurement_data", data)
        }.let { activityResultLauncher.launch(it) }
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * The name comes from the typed text, or from the hint when the field is empty, followed by
     * the point type. For example, an empty field whose hint is "X" gives "X_A".
     */
    private fun markPoint(pointType: Char) {
        val measurementName = binding.etMeasurementName.text?.toString().let {
            if (it.isNullOrEmpty()) binding.etMeasurementName.hint.toString() else it
        } + "_$pointType"

        val antennaHeight = globalSettingsViewModel.antennaHeight
        val elevationType = globalSettingsViewModel.elevationType
        // Every coordinate field below is read from this one snapshot object, so they all refer to
        // the same captured position.
        val snapshot = GlobalCoordinateManager.getCoordinateSnapshot()
        val gnssData = statusBarViewModel.getGnssData()

        // Without a current coordinate system, no point is stored. The click handler still runs
        // its draw call, which returns early because the point is null, and it still recolours the
        // button.
        coordinateSystemBoxViewModel.currentCoordinateSystem.value?.let { coordinateSystem ->
            val measurementPoint = ABStraightLineMeasurementPointEntity(
                pointType = pointType,
                name = measurementName,
                antennaHeight = antennaHeight,
                elevationType = elevationType,
                coordinateSystemId = coordinateSystem.id,
                coordinateSystemUUID = coordinateSystem.uuid ?: "",
                coordinateSystemName = coordinateSystem.name,
                coordinateType = coordinateSystem.coordinateType,
                coordinateDisplayFormat = coordinateSystem.coordinateDisplayFormat,
                projectionType = coordinateSystem.projectionType,
                isZoneVisible = coordinateSystem.isZoneVisible,
                geoidFilePath = coordinateSystem.geoidFilePath,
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
                updateTime = Instant.now().toEpochMilli(),
            )

            // Any other point type is built but discarded.
            when (pointType) {
                'A' -> lastMarkedPointA = measurementPoint
                'B' -> lastMarkedPointB = measurementPoint
            }
        }
    }


    /**
     * Both points must exist. The distances and the azimuth are computed from each point's current
     * geodetic position, not its target one, after conversion to local ENU coordinates by
     * geoHelper.
     */
    private fun collectABStraightLine() {
        val pointA = lastMarkedPointA ?: return
        val pointB = lastMarkedPointB ?: return

        // Uses the same name rule as markPoint but without a point suffix.
        val measurementName = binding.etMeasurementName.text?.toString().let {
            if (it.isNullOrEmpty()) binding.etMeasurementName.hint.toString() else it
        }
        val project = projectBoxViewModel.currentProject.value
        val pointALocalCoordinates =
            geoHelper.wgs84ToENU(
                pointA.currentGeodeticLongitude,
                pointA.currentGeodeticLatitude,
                pointA.currentGeodeticHeight
            )
        val pointBLocalCoordinates =
            geoHelper.wgs84ToENU(
                pointB.currentGeodeticLongitude,
                pointB.currentGeodeticLatitude,
                pointB.currentGeodeticHeight
            )
        val horizontalDistance =
            DistanceCalculator.horizontalDistance(
                pointALocalCoordinates,
                pointBLocalCoordinates
            )
        val spatialDistance =
            DistanceCalculator.spatialDistance(
                pointALocalCoordinates,
                pointBLocalCoordinates
            )
        val heightDifference =
            DistanceCalculator.heightDifference(
                pointALocalCoordinates,
                pointBLocalCoordinates
            )
        val azimuth =
            ABStraightLineCalculator.calculateAzimuth(
                pointALocalCoordinates,
                pointBLocalCoordinates
            )
        // The entity links its points only by UUID here; the temporary points travel in tempPoints
        // and are saved only after the save screen returns. The current project, which may be
        // null, is set as the relation target.
        val measurementData = ABStraightLineMeasurementEntity(
            name = measurementName,
            horizontalStraightDistance = horizontalDistance,
            spatialStraightDistance = spatialDistance,
            heightDifference = heightDifference,
            azimuth = azimuth,
            startPointUUID = pointA.uuid,
            endPointUUID = pointB.uuid,
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli(),
            tempPoints = listOf(pointA, pointB)
        ).apply { this.project.target = project }

        callActivity(ABStraightLineMeasurementSaveActivity::class.java, measurementData)
    }

    /**
     * Clears the marked points and button colours but leaves the markers and line on the map. It
     * sets the flag so the next A mark removes the stale B marker and line.
     */
    private fun resetMeasurement() {
        isResetMapElements = true
        lastMarkedPointA = null
        lastMarkedPointB = null

        with(binding) {
            tvMarkPointA.setTextColor(getColor(R.color.md_theme_primary))
            tvMarkPointB.setTextColor(getColor(R.color.md_theme_primary))
        }
    }

    /**
     * The A marker needs no explicit clearing, because drawPointA replaces it by id.
     */
    private fun updateMapDisplayForPointA() {
        if (isResetMapElements) {
            isResetMapElements = false
            clearPointB()
            clearConnectLine()
        }
        clearDynamicLine()
        drawPointA()
        // A non-null B here means A was re-marked while B was still kept, so B and the line are
        // redrawn to the new A; otherwise a line anchored at A is started.
        when {
            lastMarkedPointB != null -> {
                drawPointB()
                drawConnectLine()
            }

            else -> startDynamicLine()
        }
    }

    /**
     * Drops the line anchored at A and replaces it with a fixed line between A and B.
     */
    private fun updateMapDisplayForPointB() {
        clearDynamicLine()
        drawPointB()
        drawConnectLine()
    }

    /**
     * Clears every dynamic line first, so only one line anchored at A exists at a time.
     */
    private fun startDynamicLine() {
        val markedPointA = lastMarkedPointA ?: return

        val point = GeoJson.Point(
            LatLonBean(
                markedPointA.currentGeodeticLatitude,
                markedPointA.currentGeodeticLongitude
            )
        )
        // The options may be null if the map was not ready; they are passed as they are.
        val options = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
        mapViewManager?.executePolylineController { controller ->
            controller.clearAllDynamicLines()
            controller.startDynamicLine(DYNAMIC_LINE_ID, point, options)
        }
    }

    private fun drawPointA() {
        val markedPointA = lastMarkedPointA ?: return

        val point = GeoJson.Point(
            LatLonBean(
                markedPointA.currentGeodeticLatitude,
                markedPointA.currentGeodeticLongitude
            )
        )
        val markerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("A")
        // Removing before adding keeps a single A marker when A is re-marked.
        mapViewManager?.executeMarkerController { controller ->
            controller.removeMarker(POINT_A_ID)
            controller.addMarker(POINT_A_ID, point, markerOptions)
        }
    }

    private fun drawPointB() {
        val markedPointB = lastMarkedPointB ?: return

        val point = GeoJson.Point(
            LatLonBean(
                markedPointB.currentGeodeticLatitude,
                markedPointB.currentGeodeticLongitude
            )
        )
        val markerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("B")
        // Removing before adding keeps a single B marker when B is re-marked.
        mapViewManager?.executeMarkerController { controller ->
            controller.removeMarker(POINT_B_ID)
            controller.addMarker(POINT_B_ID, point, markerOptions)
        }
    }

    /**
     * Both points must exist; otherwise nothing is drawn and the old line is left in place.
     */
    private fun drawConnectLine() {
        val markedPointA = lastMarkedPointA ?: return
        val markedPointB = lastMarkedPointB ?: return

        val options = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()
        val point1 = GeoJson.Point(
            LatLonBean(
                markedPointA.currentGeodeticLatitude,
                markedPointA.currentGeodeticLongitude
            )
        )
        val point2 = GeoJson.Point(
            LatLonBean(
                markedPointB.currentGeodeticLatitude,
                markedPointB.currentGeodeticLongitude
            )
        )
        mapViewManager?.executePolylineController { controller ->
            controller.removeConnectionLine(CONNECT_LINE_ID)
            controller.addConnectionLine(CONNECT_LINE_ID, point1, point2, options)
        }
    }

    private fun clearDynamicLine() {
        mapViewManager?.executePolylineController { controller ->
            controller.clearAllDynamicLines()
        }
    }

    private fun clearPointA() {
        mapViewManager?.executeMarkerController { controller ->
            controller.removeMarker(POINT_A_ID)
        }
    }

    private fun clearPointB() {
        mapViewManager?.executeMarkerController { controller ->
            controller.removeMarker(POINT_B_ID)
        }
    }

    private fun clearConnectLine() {
        mapViewManager?.executePolylineController { controller ->
            controller.removeConnectionLine(CONNECT_LINE_ID)
        }
    }

    /**
     * Turns the view model's callback into a suspend call that resumes with the callback's success
     * flag.
     */
    private suspend fun saveABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity): Boolean =
        suspendCancellableCoroutine { continuation ->
            abStraightLineMeasurementBoxViewModel.putABStraightLineMeasurement(
                measurement
            ) { success ->
                continuation.resume(success)
            }
        }

    /**
     * Resumes with the id reported by the view model; the caller treats zero or less as a failure.
     */
    private suspend fun saveABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity): Long =
        suspendCancellableCoroutine { continuation ->
            abStraightLineMeasurementBoxViewModel.putABStraightLineMeasurementPointWithId(
                point
            ) { id ->
                continuation.resume(id)
            }
        }

    /**
     * With no current project, nothing happens: there is no toast and no reset. Otherwise the
     * measurement is appended to the project, its update time is set, and the project is saved.
     */
    private fun updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData: ABStraightLineMeasurementEntity) {
        projectBoxViewModel.currentProject.value?.let { project ->
            project.apply {
                abStraightLineMeasurements.add(updatedABStraightLineMeasurementData)
                updateTime = Instant.now().toEpochMilli()
            }

            projectBoxViewModel.putProject(project) { success ->
                if (success) {
                    abStraightLineMeasurementBoxViewModel.refreshABStraightLineMeasurements()
                    Toaster.show(resources.getString(R.string.save_success))
                    initNextMeasurementName()
                    resetMeasurement()
                } else {
                    handleSaveError()
                }
            }
        }
    }

    /**
     * This is the one failure path for every save step: it shows the failure toast and discards
     * the marked points.
     */
    private fun handleSaveError() {
        Toaster.show(getString(R.string.save_failed))
        resetMeasurement()
    }
}
