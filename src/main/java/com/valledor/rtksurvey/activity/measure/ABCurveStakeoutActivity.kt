/*
 * Runs the stakeout screen for one stored AB curve: it takes a curve entity from the launching
 * intent, loads that curve's A, B and 'M' points, draws them on a map and keeps live distance
 * readouts current as the global coordinate changes. Control starts in initView; once layout is
 * ready the map manager is created and the intent is read, and updateStakeoutABCurveMeasurement
 * loads points through a callback that then draws the curve and refreshes the readouts. The
 * current* fields hold the shared state that drawing and readout methods read. The operation
 * button moves from COMPLETE (save as staked and attach to the project) to NEXT (load the next
 * unstaked curve), and to NONE when no unstaked curve is left.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABCurveCalculator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityAbCurveStakeoutBinding
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.visualization.ABLineStakeoutDisplayManager
import com.valledor.rtksurvey.visualization.ABLineStakeoutRowType
import com.valledor.rtksurvey.visualization.ABLineStakeoutUtils
import java.time.Instant
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Holds at most one curve under stakeout at a time; loading another curve overwrites every
 * current* field.
 */
class ABCurveStakeoutActivity : BaseActivity<ActivityAbCurveStakeoutBinding>() {

    /**
     * Null until initMapWebViewManager runs, and every use goes through a safe call, so map calls
     * made earlier simply do nothing.
     */
    private var mapViewManager: MapViewManager? = null
    /**
     * Also null until the map is set up, so marker and polyline options built before then are
     * null.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null

    /**
     * Assigned in initABLineStakeoutDisplayManager; updateABLineStakeoutDisplay uses both managers
     * without a check, so it must not run before initView has created them.
     */
    private lateinit var primaryABLineStakeoutDisplayManager: ABLineStakeoutDisplayManager
    private lateinit var secondaryABLineStakeoutDisplayManager: ABLineStakeoutDisplayManager

    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val abCurveMeasurementBoxViewModel by createViewModel(ABCurveMeasurementBoxViewModel::class.java)

    /**
     * The curve entity is set at once in updateStakeoutABCurveMeasurement, while the three point
     * fields below are filled only inside the points-query callback.
     */
    private var currentABCurveMeasurementData: ABCurveMeasurementEntity? = null
    private var currentPointAData: ABCurveMeasurementPointEntity? = null
    private var currentPointBData: ABCurveMeasurementPointEntity? = null
    /**
     * Holds the 'M' points in the order the query returned them, and that order sets the vertex
     * order between A and B.
     */
    private var currentIntermediatePointsData: List<ABCurveMeasurementPointEntity>? = null

    /**
     * Decides both what the operation button shows and what a click on it does.
     */
    private var currentTvOperationState = TvOperationState.NONE

    /**
     * NONE hides the button and ignores clicks, COMPLETE marks the current curve staked, NEXT
     * moves on to the next unstaked curve.
     */
    enum class TvOperationState {
        NONE, COMPLETE, NEXT
    }

    /**
     * Every WGS84-to-ENU conversion in updateABLineStakeoutDisplay goes through this single
     * instance.
     */
    private val geoHelper = GeoHelper.createInstance()

    companion object {
        // The intent must carry a parcelable ABCurveMeasurementEntity under this key; without it
        // the activity finishes.
        const val EXTRA_STAKEOUT_AB_CURVE_MEASUREMENT_DATA = "extra_stakeout_ab_curve_measurement_data"
    }

    /**
     * Listeners and the display managers are set up here; the map part waits for layout through
     * runWhenLayoutReady.
     */
    override fun initView() {
        initMap()
        initListeners()
        initABLineStakeoutDisplayManager()
    }

    /**
     * Applies the current button state, so while it is still NONE the button stays hidden.
     */
    override fun initData() {
        updateTvOperationState()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // Adds a toolbar with a back button; the immersive status bar is attached only once the
        // toolbar binding is ready.
        addFeature(
            ToolbarFeature(binding.root, showBackButton = true, title = getString(R.string.stakeout_ab_curve),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    private fun initMap() {
        // Both steps share one callback, so the intent is read only after mapViewManager and
        // mapDrawingOptions exist and the first drawing can reach the map.
        runWhenLayoutReady {
            initMapWebViewManager()
            handleIncomingStakeoutABCurve(intent)
        }
    }

    private fun initMapWebViewManager() {
        // Builds the map on the custom grey source and wires the locate and camera-lock buttons
        // from the included layouts.
        val manager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            config = MapViewConfigImpl(
                preferredMapSource = MapSource.CUSTOM_GREY,
                currentPointIconUrl = "ic_arrow_location_black"
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        mapViewManager = manager

        val options = MapDrawingOptions(resources, this)
        mapDrawingOptions = options
        // Starts with an empty label but sets the agricultural text style once; later label
        // updates pass only the text.
        manager.executeCurrentPointController { controller ->
            controller.updateCurrentPointText("", options.createAgriculturalMeasurementCurrentTextOptions())
        }

        // The loading overlay is removed as soon as the manager exists, before any curve has been
        // drawn.
        hideLoadingLayout()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initListeners() {
        binding.tvOperation.setOnClickListener {
            handleTvOperation()
        }
    }

    private fun handleTvOperation() {
        when (currentTvOperationState) {
            TvOperationState.COMPLETE -> handleCompleteOperation()
            TvOperationState.NEXT -> handleNextOperation()
            else -> {
                /* Do nothing */
            }
        }
    }

    /**
     * Does nothing if no curve is loaded. The entity is changed in place before the save, so after
     * a failed save the in-memory copy still reads STAKED with the new time in epoch milliseconds.
     */
    private fun handleCompleteOperation() {
        currentABCurveMeasurementData?.let { abCurveMeasurementData ->
            abCurveMeasurementData.stakeoutStatus = StakeoutStatusEnum.STAKED
            abCurveMeasurementData.updateTime = Instant.now().toEpochMilli()

            // The project is updated only after the curve itself saved, so a failed curve save
            // leaves the project untouched.
            abCurveMeasurementBoxViewModel.putABCurveMeasurement(abCurveMeasurementData) { isSuccess ->
                if (isSuccess) {
                    updateProjectWithABCurveMeasurement(abCurveMeasurementData)
                } else {
                    Toaster.show(getString(R.string.save_error))
                }
            }
        }
    }

    /**
     * Does nothing if the project view model has no current project; the curve is appended to the
     * project's list and the whole project is saved.
     */
    private fun updateProjectWithABCurveMeasurement(updatedABCurveMeasurementData: ABCurveMeasurementEntity) {
        projectBoxViewModel.currentProject.value?.let { currentProject ->
            currentProject.abCurveMeasurements.add(updatedABCurveMeasurementData)
            currentProject.updateTime = Instant.now().toEpochMilli()
            projectBoxViewModel.putProject(currentProject) { isSuccess ->
                if (isSuccess) {
                    abCurveMeasurementBoxViewModel.refreshABCurveMeasurements()
                    Toaster.show(getString(R.string.save_success))
                    // Redraws with the saved entity, now STAKED, so the line switches to the
                    // staked colour; this call sets the state to COMPLETE, which is why NEXT is
                    // assigned after it and not before.
                    updateStakeoutABCurveMeasurement(updatedABCurveMeasurementData)
                    currentTvOperationState = TvOperationState.NEXT
                    updateTvOperationState()
                } else {
                    Toaster.show(getString(R.string.save_error))
                }
            }
        }
    }

    /**
     * Looks up the next unstaked curve relative to the current id; a found curve goes through the
     * normal load path, which sets the button back to COMPLETE.
     */
    private fun handleNextOperation() {
        currentABCurveMeasurementData?.let { abCurveMeasurementData ->
            abCurveMeasurementBoxViewModel.getNextUnstakedABCurve(abCurveMeasurementData.id) { nextUnstakedData ->
                if (nextUnstakedData != null) {
                    updateStakeoutABCurveMeasurement(nextUnstakedData)
                } else {
                    Toaster.show(getString(R.string.no_more_unstaked_abcurves))

                    // Clearing all four fields makes the display refresh below fall through to its
                    // default values.
                    currentABCurveMeasurementData = null
                    currentPointAData = null
                    currentPointBData = null
                    currentIntermediatePointsData = null

                    updateABLineStakeoutDisplay()
                    currentTvOperationState = TvOperationState.NONE
                    updateTvOperationState()
                }
            }
        }
    }

    /**
     * Visibility and text must follow every state change, so each assignment to
     * currentTvOperationState is paired with a call here.
     */
    private fun updateTvOperationState() {
        binding.tvOperation.run {
            when (currentTvOperationState) {
                TvOperationState.COMPLETE -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.complete)
                }

                TvOperationState.NEXT -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.next)
                }

                TvOperationState.NONE -> {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun handleIncomingStakeoutABCurve(intent: Intent?) {
        // A null intent or a missing extra both lead to finish().
        val parcelableExtra = intent?.getParcelableExtra<ABCurveMeasurementEntity>(EXTRA_STAKEOUT_AB_CURVE_MEASUREMENT_DATA)
        if (parcelableExtra != null) {
            // The coordinate collector is started from the points callback of this first load
            // only; later loads pass no callback, so only one collector is started.
            updateStakeoutABCurveMeasurement(parcelableExtra) { observeViewModel() }
        } else {
            finish()
        }
    }

    /**
     * Sets the curve, asks for its points by id and marks the button COMPLETE; the optional
     * callback runs after the point fields are filled and before drawing.
     */
    private fun updateStakeoutABCurveMeasurement(abCurveMeasurementData: ABCurveMeasurementEntity, onPointsUpdated: (() -> Unit)? = null) {
        currentABCurveMeasurementData = abCurveMeasurementData

        abCurveMeasurementBoxViewModel.getAllPointsForABCurveMeasurement(abCurveMeasurementData.id) { measurementsPoints ->
            currentPointAData = measurementsPoints.find { it.pointType == 'A' }
            currentPointBData = measurementsPoints.find { it.pointType == 'B' }
            // An empty 'M' list is not null, so a curve with only A and B still draws as a
            // straight A-to-B line.
            currentIntermediatePointsData = measurementsPoints.filter { it.pointType == 'M' }

            onPointsUpdated?.invoke()
            drawStakeoutABCurve(abCurveMeasurementData)
            updateABLineStakeoutDisplay()
        }
        // This refresh may run before the callback has filled the points, so it uses whatever the
        // point fields hold at that moment; the callback refreshes again afterwards.
        updateABLineStakeoutDisplay()

        // Any loaded curve starts in COMPLETE, whatever its stored stakeout status.
        currentTvOperationState = TvOperationState.COMPLETE
        updateTvOperationState()
    }

    /**
     * Draws the AB Curve and related markers on the map.
     */
    private fun drawStakeoutABCurve(stakeoutABCurveMeasurementData: ABCurveMeasurementEntity): ABCurveMeasurementEntity {
        // Reads the point fields as they are now; if any of the three is null nothing is drawn and
        // the entity is returned unchanged.
        val pointAData = currentPointAData
        val pointBData = currentPointBData
        val intermediatePointsData = currentIntermediatePointsData
        if (pointAData == null || pointBData == null || intermediatePointsData == null) {
            return stakeoutABCurveMeasurementData
        }

        val geoJsonPointA = GeoJson.Point(LatLonBean(
            lat = pointAData.currentGeodeticLatitude,
            lng = pointAData.currentGeodeticLongitude)
        )
        val geoJsonPointB = GeoJson.Point(LatLonBean(
            lat = pointBData.currentGeodeticLatitude,
            lng = pointBData.currentGeodeticLongitude)
        )
        // Vertex order is A, then the 'M' points in query order, then B; with two 'M' points the
        // line has four vertices.
        val latLonListAB = mutableListOf(LatLonBean(
                lat = pointAData.currentGeodeticLatitude,
                lng = pointAData.currentGeodeticLongitude)
        ).apply {
            addAll(intermediatePointsData.map { pointData ->
                LatLonBean(
                    lat = pointData.currentGeodeticLatitude,
                    lng = pointData.currentGeodeticLongitude)
            })
            add(LatLonBean(
                lat = pointBData.currentGeodeticLatitude,
                lng = pointBData.currentGeodeticLongitude)
            )
        }

        // The vertices are wrapped as a MultiPoint feature with no properties and passed to
        // addTrackLine.
        val geoJsonABLine = GeoJson.Feature(GeoJson.MultiPoint(latLonListAB), mapOf())

        // Null when the map is not ready; these options are passed through to the controllers as
        // they are.
        val markerOptionsA = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = "A",
        )
        val markerOptionsB = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = "B",
        )

        val trackLineOptions = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions()

        // Same polyline builder as the track line, but in the staked-curve colour.
        val abLineOptions = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(
            color = R.color.staked_ab_curve_line
        )

        // UNSTAKED replaces every marker with A and B and every polyline with the default-styled
        // line; STAKED replaces only the polylines, so markers already on the map stay; any other
        // status draws nothing.
        when (stakeoutABCurveMeasurementData.stakeoutStatus) {
            StakeoutStatusEnum.UNSTAKED -> {
                mapViewManager?.executeMarkerController { controller ->
                    controller.clearAllMarkers()
                    // Markers are keyed by point id and the line by curve id.
                    controller.addMarker(pointAData.id.toString(), geoJsonPointA, markerOptionsA)
                    controller.addMarker(pointBData.id.toString(), geoJsonPointB, markerOptionsB)
                }

                mapViewManager?.executePolylineController { controller ->
                    controller.clearAllPolylines()
                    controller.addTrackLine(stakeoutABCurveMeasurementData.id.toString(), geoJsonABLine, trackLineOptions)
                }
            }

            StakeoutStatusEnum.STAKED -> {
                mapViewManager?.executePolylineController { controller ->
                    controller.clearAllPolylines()
                    controller.addTrackLine(stakeoutABCurveMeasurementData.id.toString(), geoJsonABLine, abLineOptions)
                }
            }

            else -> { }
        }
        return stakeoutABCurveMeasurementData
    }

    /**
     * Refreshes the stakeout display whenever the current coordinate changes,
     * starting with the current value.
     */
    private fun observeViewModel() {
        // Collects in lifecycleScope, so collection ends when the activity's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart {
                    // Emits the present value first, so the readouts update once as soon as
                    // collection starts.
                    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
                }
                .collect {
                    // The emitted value is ignored; the display reads
                    // currentGeodeticCoordinate.value again itself.
                    updateABLineStakeoutDisplay()
                }
        }
    }

    private fun initABLineStakeoutDisplayManager() {
        // The icon dimension is used as the row margin in both columns.
        val iconSize = resources.getDimensionPixelSize(R.dimen.item_crop_management_operation_item_icon_size)

        primaryABLineStakeoutDisplayManager = ABLineStakeoutDisplayManager(
            columnView = binding.llOffsetPrimaryColumn,
            rowMargin = iconSize
        )
        secondaryABLineStakeoutDisplayManager = ABLineStakeoutDisplayManager(
            columnView = binding.llOffsetSecondaryColumn,
            rowMargin = iconSize
        )

        updateDisplayManagersLayout()
    }

    private fun updateDisplayManagersLayout() {
        // Sets up the rows from the shared row data; updateValue on a row type relies on these
        // columns being set up first.
        primaryABLineStakeoutDisplayManager.setupColumn(ABLineStakeoutUtils.primaryRowData)
        secondaryABLineStakeoutDisplayManager.setupColumn(ABLineStakeoutUtils.secondaryRowData)
    }

    /**
     * Computes in ENU the device's distance to A, to B and to the A-to-B polyline, plus its side
     * of it, writes them into the two columns and shows the line distance as the map label. It
     * returns early only when a curve, all points, the formatted text and the map manager are all
     * present; otherwise it falls through to the default block, which overwrites any values just
     * written.
     */
    fun updateABLineStakeoutDisplay() {
        currentABCurveMeasurementData?.let {
            binding.tvMeasurementName.text = it.name

            val pointAData = currentPointAData
            val pointBData = currentPointBData
            val intermediatePointsData = currentIntermediatePointsData
            if (pointAData != null && pointBData != null && intermediatePointsData != null) {
                val currentGeodeticCoordinate = GlobalCoordinateManager.currentGeodeticCoordinate.value
                // wgs84ToENU takes longitude, then latitude, then height, and every call here
                // passes them in that order.
                val currentENUCoordinate = geoHelper.wgs84ToENU(
                    currentGeodeticCoordinate.longitude,
                    currentGeodeticCoordinate.latitude,
                    currentGeodeticCoordinate.height
                )

                val enuPointA = geoHelper.wgs84ToENU(
                    pointAData.currentGeodeticLongitude,
                    pointAData.currentGeodeticLatitude,
                    pointAData.currentGeodeticHeight
                )
                val enuPointB = geoHelper.wgs84ToENU(
                    pointBData.currentGeodeticLongitude,
                    pointBData.currentGeodeticLatitude,
                    pointBData.currentGeodeticHeight
                )
                val enuIntermediatePoints = intermediatePointsData.map { pointData ->
                    geoHelper.wgs84ToENU(
                        pointData.currentGeodeticLongitude,
                        pointData.currentGeodeticLatitude,
                        pointData.currentGeodeticHeight
                    )
                }
                // Uses the same A, 'M', B order as the drawn line, so readouts and drawing
                // describe the same curve.
                val enuPointListAB = mutableListOf(enuPointA).apply {
                    addAll(enuIntermediatePoints)
                    add(enuPointB)
                }

                val distanceToA = ABCurveCalculator.distanceToA(currentENUCoordinate, enuPointA)
                val distanceToB = ABCurveCalculator.distanceToB(currentENUCoordinate, enuPointB)
                val distanceToAB = ABCurveCalculator.distanceToABCurve(currentENUCoordinate, enuPointListAB)

                val side = ABCurveCalculator.sideOfABCurve(currentENUCoordinate, enuPointListAB)

                primaryABLineStakeoutDisplayManager.updateValue(
                    type = ABLineStakeoutRowType.DISTANCE_TO_A,
                    value = distanceToA
                )
                secondaryABLineStakeoutDisplayManager.updateValue(
                    type = ABLineStakeoutRowType.DISTANCE_TO_B,
                    value = distanceToB
                )
                primaryABLineStakeoutDisplayManager.updateValue(
                    type = ABLineStakeoutRowType.DISTANCE_TO_LINE,
                    value = distanceToAB
                )

                secondaryABLineStakeoutDisplayManager.updateValue(
                    type = ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE,
                    value = side
                )

                // The label reuses the row's own formatted text, so map and column show the same
                // string.
                val currentTextValue = primaryABLineStakeoutDisplayManager.getValueText(ABLineStakeoutRowType.DISTANCE_TO_LINE)
                val manager = mapViewManager
                if (currentTextValue != null && manager != null) {
                    manager.executeCurrentPointController { controller ->
                        controller.updateCurrentPointText(currentTextValue)
                    }
                    return
                }
            }
        }

        // Display default values "---" or "0"
        binding.tvMeasurementName.text = "---"

        primaryABLineStakeoutDisplayManager.updateValue(
            type = ABLineStakeoutRowType.DISTANCE_TO_A,
            value = 0.0
        )
        secondaryABLineStakeoutDisplayManager.updateValue(
            type = ABLineStakeoutRowType.DISTANCE_TO_B,
            value = 0.0
        )
        primaryABLineStakeoutDisplayManager.updateValue(
            type = ABLineStakeoutRowType.DISTANCE_TO_LINE,
            value = 0.0
        )

        secondaryABLineStakeoutDisplayManager.updateValue(
            type = ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE,
            value = 0
        )

        // Clears the map label so that no distance from an earlier curve stays visible.
        mapViewManager?.executeCurrentPointController { controller ->
            controller.updateCurrentPointText("")
        }
    }
}
