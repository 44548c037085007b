/*
 * Guides stakeout of one water-outlet pile measurement at a time. It draws the measurement's piles
 * on a map, follows the live receiver coordinate, and points the user to the nearest pile that is
 * not yet staked, using a highlighted marker, a dynamic line, counts and east-west/north-south
 * offsets. The measurement arrives through the intent extra and is reloaded by id from the
 * measurement view model. Its state is kept in three mutable fields: the measurement, its pile
 * list and the pending pile. The single action button moves through COMPLETE, which saves the
 * pending pile as staked, and NEXT, which loads the next unstaked measurement once the current one
 * is finished and added to the project. Every coordinate emission reruns the display update, which
 * also moves the pending marker.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.WaterOutletPileCalculator
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityWaterOutletPileStakeoutBinding
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.WaterOutletPileStakeoutDisplayManager
import com.valledor.rtksurvey.visualization.WaterOutletPileStakeoutRowType
import com.valledor.rtksurvey.visualization.WaterOutletPileStakeoutUtils
import java.text.DecimalFormat
import java.time.Instant
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WaterOutletPileStakeoutActivity : BaseActivity<ActivityWaterOutletPileStakeoutBinding>() {

    companion object {
        // Map ids of the line to the nearest pile and of its marker
        private const val DYNAMIC_LINE_ID = "DYNAMIC_LINE_ID"
        private const val PENDING_PILE_POINT_ID = "PENDING_PILE_POINT_ID"

        /**
         * Key of the parcelable measurement read in handleIncomingStakeoutWaterOutletPile; when
         * the extra is absent, the activity finishes right after the map is set up.
         */
        const val EXTRA_STAKEOUT_WATER_OUTLET_PILE_MEASUREMENT_DATA =
            "extra_stakeout_water_outlet_pile_measurement_data"
    }

    /**
     * States of the single action button: NONE hides it, COMPLETE stakes the pending pile, and
     * NEXT loads the next measurement; updateTvOperationState renders the state and
     * handleTvOperation dispatches on it.
     */
    enum class TvOperationState {
        NONE, COMPLETE, NEXT
    }

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val waterOutletPileMeasurementBoxViewModel: WaterOutletPileMeasurementBoxViewModel by createViewModel(
        WaterOutletPileMeasurementBoxViewModel::class.java
    )

    /**
     * Created in initMapWebViewManager once the layout is ready; until then every map call through
     * the safe-call operator is skipped.
     */
    private var mapViewManager: MapViewManager? = null
    /**
     * Marker and line styles come from here; while it is null, the options passed to the
     * controllers are null as well.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Measurement being staked out; null before the first load and after the last measurement is
     * finished, which makes the display show placeholders.
     */
    private var currentWaterOutletPileMeasurementData: WaterOutletPileMeasurementEntity? = null
    /**
     * Pile points of the current measurement, in the order that gives marker labels their numbers
     * (index + 1). Marker ids are each point's id as text, so clearPileMarkers relies on this list
     * still holding the old points when it runs.
     */
    private var currentPilePointsData: List<WaterOutletPileMeasurementPointEntity>? = null
    /**
     * Pile highlighted as the nearest unstaked one. COMPLETE acts on it, and
     * updatePendingPileMarkerAndDynamicLine skips redrawing while the nearest pile keeps the same
     * id.
     */
    private var currentPendingPilePointData: WaterOutletPileMeasurementPointEntity? = null

    /**
     * Both display managers are built in initWaterOutletPileStakeoutDisplayManager and must exist
     * before updateWaterOutletPileStakeoutDisplay first runs, because that method uses them
     * without a check.
     */
    private lateinit var primaryWaterOutletPileStakeoutDisplayManager: WaterOutletPileStakeoutDisplayManager
    private lateinit var secondaryWaterOutletPileStakeoutDisplayManager: WaterOutletPileStakeoutDisplayManager

    /**
     * Starts as NONE, so the button stays hidden until a measurement load sets COMPLETE.
     */
    private var currentTvOperationState = TvOperationState.NONE

    /**
     * Converts WGS84 coordinates to ENU. Note the argument order used throughout: longitude,
     * latitude, height.
     */
    private val geoHelper = GeoHelper.createInstance()
    /**
     * Two fixed decimals for the distance shown beside the current point; for example 12.3456
     * becomes "12.35".
     */
    private val distanceFormatter = DecimalFormat("0.00")

    /**
     * Removes only the single pending marker and the dynamic line, both addressed by their fixed
     * ids; the per-pile markers stay.
     */
    private fun clearPendingPileMarkerAndDynamicLine() {
        mapViewManager?.executeMarkerController { controller ->
            controller.removeMarker(PENDING_PILE_POINT_ID)
        }
        mapViewManager?.executePolylineController { controller ->
            controller.removePolyline(DYNAMIC_LINE_ID)
        }
    }

    /**
     * Removes one marker per pile id in the current list; when the list is null, nothing is
     * removed.
     */
    private fun clearPileMarkers() {
        val pilePointsData = currentPilePointsData ?: return
        mapViewManager?.executeMarkerController { controller ->
            pilePointsData.forEach { controller.removeMarker(it.id.toString()) }
        }
    }

    /**
     * Adds one marker per point of currentPilePointsData, keyed by the point's id, using the pile
     * icon for STAKED points and the default icon otherwise, both with an empty label. The
     * argument is not read for drawing and is returned as it came in.
     */
    private fun drawStakeoutWaterOutletPile(waterOutletPileMeasurementData: WaterOutletPileMeasurementEntity): WaterOutletPileMeasurementEntity {
        val pilePointsData = currentPilePointsData
        if (pilePointsData != null) {
            val unstakedMarkerOptions =
                mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions("")
            val stakedMarkerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                "",
                R.drawable.base_svg_agricultural_measurement_pile
            )
            // Adding reuses the same id that clearPileMarkers and updateMapMarkerAsStaked use, so
            // those calls address these markers.
            mapViewManager?.executeMarkerController { controller ->
                pilePointsData.forEach { pilePoint ->
                    val markerOptions =
                        if (pilePoint.stakeoutStatus == StakeoutStatusEnum.STAKED) stakedMarkerOptions else unstakedMarkerOptions
                    controller.addMarker(
                        pilePoint.id.toString(),
                        GeoJson.Point(
                            LatLonBean(
                                lat = pilePoint.currentGeodeticLatitude,
                                lng = pilePoint.currentGeodeticLongitude
                            )
                        ),
                        markerOptions
                    )
                }
            }
        }

        return waterOutletPileMeasurementData
    }

    /**
     * Stakes the pending pile optimistically: it sets STAKED and a new update time on the object
     * first, then saves it. If the save fails, both fields are restored. With no pending pile,
     * nothing happens.
     */
    private fun handleCompleteOperation() {
        val pointData = currentPendingPilePointData
        if (pointData != null) {
            val previousStakeoutStatus = pointData.stakeoutStatus
            val previousUpdateTime = pointData.updateTime
            pointData.stakeoutStatus = StakeoutStatusEnum.STAKED
            pointData.updateTime = Instant.now().toEpochMilli()

            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurementPoint(pointData) { isSuccess ->
                if (isSuccess) {
                    Toaster.show(getString(R.string.base_update_success))

                    // Puts the saved point at the index of the first point with the same id; if no
                    // point has that id, the old list is kept as it is.
                    val updatedPilePointsList = currentPilePointsData?.let { oldList ->
                        val index = oldList.indexOfFirst { it.id == pointData.id }
                        if (index != -1) {
                            oldList.toMutableList().apply {
                                set(index, pointData)
                            }
                        } else {
                            oldList
                        }
                    }

                    currentPilePointsData = updatedPilePointsList
                    // Relabels the staked pile's marker with its list number and the staked icon.
                    updateMapMarkerAsStaked(pointData)

                    // Runs after the list update, so the just-staked pile is filtered out of the
                    // unstaked search. When it was the last one, this call goes on to mark the
                    // whole measurement staked.
                    recalculateNearestUnstakedPilePoint()
                    updateWaterOutletPileStakeoutDisplay()
                } else {
                    pointData.stakeoutStatus = previousStakeoutStatus
                    pointData.updateTime = previousUpdateTime
                    Toaster.show(getString(R.string.base_update_failed))
                }
            }
        }
    }

    /**
     * A null intent or a missing extra closes the screen. Otherwise the coordinate collector
     * starts only inside the load callback, after the points are in place, and it is never started
     * if the measurement is not found by id.
     */
    private fun handleIncomingStakeoutWaterOutletPile(intent: Intent?) {
        val stakeoutWaterOutletPile =
            intent?.getParcelableExtra<WaterOutletPileMeasurementEntity>(EXTRA_STAKEOUT_WATER_OUTLET_PILE_MEASUREMENT_DATA)

        if (stakeoutWaterOutletPile != null) {
            updateStakeoutWaterOutletPileMeasurement(stakeoutWaterOutletPile) {
                observeViewModel()
            }
        } else {
            finish()
        }
    }

    /**
     * Asks the view model for the next unstaked measurement after the current id. When one exists,
     * loading it resets the button to COMPLETE. Otherwise all stakeout state is cleared and the
     * button is hidden. Without a current measurement, nothing happens.
     */
    private fun handleNextOperation() {
        val currentWaterOutletPile = currentWaterOutletPileMeasurementData
        if (currentWaterOutletPile != null) {
            waterOutletPileMeasurementBoxViewModel.getNextUnstakedWaterOutletPile(currentWaterOutletPile.id) { nextWaterOutletPile ->
                if (nextWaterOutletPile != null) {
                    updateStakeoutWaterOutletPileMeasurement(nextWaterOutletPile)
                } else {
                    Toaster.show(getString(R.string.base_stakeout_completed))
                    // Must run before the list is set to null, because it reads
                    // currentPilePointsData to know which markers to remove.
                    clearPileMarkers()
                    currentWaterOutletPileMeasurementData = null
                    currentPilePointsData = null
                    currentPendingPilePointData = null
                    clearPendingPileMarkerAndDynamicLine()
                    updateWaterOutletPileStakeoutDisplay()
                    currentTvOperationState = TvOperationState.NONE
                    // Comes after the display refresh; with the measurement null, that refresh
                    // shows placeholders and a blank current point text.
                    updateTvOperationState()
                }
            }
        }
    }

    private fun handleTvOperation() {
        when (currentTvOperationState) {
            TvOperationState.COMPLETE -> handleCompleteOperation()
            TvOperationState.NEXT -> handleNextOperation()
            // NONE has no action; the button is hidden in that state anyway.
            TvOperationState.NONE -> {}
        }
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initListeners() {
        binding.tvOperation.setOnClickListener {
            handleTvOperation()
        }
    }

    /**
     * Map creation and intent handling both run inside runWhenLayoutReady, map first, so the pile
     * markers drawn during the first load have a manager to go through.
     */
    private fun initMap() {
        runWhenLayoutReady {
            initMapWebViewManager()
            handleIncomingStakeoutWaterOutletPile(this@WaterOutletPileStakeoutActivity.intent)
        }
    }

    /**
     * Builds the map manager on the greyed custom source, with the positioning and camera-lock
     * buttons wired in. It then clears the current point text with the agricultural text style and
     * removes the loading overlay.
     */
    private fun initMapWebViewManager() {
        with(binding) {
            mapViewManager = MapViewManagerFactory.createManager(
                context = this@WaterOutletPileStakeoutActivity,
                container = flMap,
                lifecycleOwner = lifecycleOwner,
                config = MapViewConfigImpl(
                    preferredMapSource = MapSource.CUSTOM_GREY,
                    currentPointIconUrl = "ic_arrow_location_black"
                ),
                mapCurrentPositioning = layoutMapCurrentPositioning.ivMapCurrentPositioning,
                mapCurrentPositioningContainer = layoutMapCurrentPositioning.flMapCurrentPositioning,
                mapCameraLock = layoutMapCameraLock.ivMapCameraLock,
                mapCameraLockContainer = layoutMapCameraLock.flMapCameraLock
            )

            val drawingOptions = MapDrawingOptions(
                resources,
                this@WaterOutletPileStakeoutActivity
            )
            mapDrawingOptions = drawingOptions

            mapViewManager?.executeCurrentPointController { controller ->
                controller.updateCurrentPointText("", drawingOptions.createAgriculturalMeasurementCurrentTextOptions())
            }

            hideLoadingLayout()
        }
    }

    /**
     * Both columns use the same row margin; their row sets come from WaterOutletPileStakeoutUtils.
     * updateValue later addresses the rows by WaterOutletPileStakeoutRowType.
     */
    private fun initWaterOutletPileStakeoutDisplayManager() {
        val mediumSpacing = resources.getDimensionPixelSize(R.dimen.common_spacing_medium)
        primaryWaterOutletPileStakeoutDisplayManager = WaterOutletPileStakeoutDisplayManager(
            columnView = binding.llOffsetPrimaryColumn,
            rowMargin = mediumSpacing
        )

        secondaryWaterOutletPileStakeoutDisplayManager = WaterOutletPileStakeoutDisplayManager(
            columnView = binding.llOffsetSecondaryColumn,
            rowMargin = mediumSpacing
        )

        updateDisplayManagersLayout()
    }

    /**
     * Each coordinate emission refreshes the whole display, including the nearest pile search.
     * onStart first emits the current value, so a refresh happens as soon as collection begins.
     * The collector lives in lifecycleScope and ends with the activity.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart {
                    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
                }
                .collect {
                    updateWaterOutletPileStakeoutDisplay()
                }
        }
    }

    /**
     * Finds the nearest unstaked pile to the receiver in ENU coordinates and moves the pending
     * marker and line to it, or clears the pending pile when there is none. When no unstaked piles
     * remain, the measurement itself is marked staked. Nothing happens while the pile list is
     * null.
     */
    private fun recalculateNearestUnstakedPilePoint() {
        currentPilePointsData?.let { pilePointsList ->
            val currentMachinePosition =
                GlobalCoordinateManager.currentGeodeticCoordinate.value.let {
                    geoHelper.wgs84ToENU(it.longitude, it.latitude, it.height)
                }

            val unstakedWaterOutletPileList = pilePointsList.filter {
                it.stakeoutStatus == StakeoutStatusEnum.UNSTAKED
            }.map {
                WaterOutletPileCalculator.WaterOutletPile(
                    it.id.toString(),
                    geoHelper.wgs84ToENU(
                        it.currentGeodeticLongitude,
                        it.currentGeodeticLatitude,
                        it.currentGeodeticHeight
                    )
                )
            }

            val nearestPile = WaterOutletPileCalculator.findNearestPile(
                currentMachinePosition,
                unstakedWaterOutletPileList
            )
            if (nearestPile != null) {
                updatePendingPileMarkerAndDynamicLine(nearestPile)
            } else {
                currentPendingPilePointData = null
            }

            // Tested on the filtered list, not on nearestPile, so finishing the measurement
            // depends only on there being no UNSTAKED points left.
            if (unstakedWaterOutletPileList.isEmpty()) {
                updateWaterOutletPileMeasurementAsStaked()
            }
        }
    }

    /**
     * Builds the rows of each column; it must run before any updateValue call addresses a row
     * type.
     */
    private fun updateDisplayManagersLayout() {
        primaryWaterOutletPileStakeoutDisplayManager.setupColumn(WaterOutletPileStakeoutUtils.getPrimaryRowData())
        secondaryWaterOutletPileStakeoutDisplayManager.setupColumn(WaterOutletPileStakeoutUtils.getSecondaryRowData())
    }

    /**
     * Label is the pile's 1-based position in the current list; for example the third pile gets
     * "3". A pile whose id is not in the list is left unchanged on the map.
     */
    private fun updateMapMarkerAsStaked(stakedPilePoint: WaterOutletPileMeasurementPointEntity) {
        currentPilePointsData?.let { pilePointsList ->
            val indexInCurrentList =
                pilePointsList.indexOfFirst { it.id == stakedPilePoint.id }
            if (indexInCurrentList != -1) {
                val stakedMarkerOptions =
                    mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                        (indexInCurrentList + 1).toString(),
                        R.drawable.base_svg_agricultural_measurement_pile
                    )
                val markerPosition = stakedPilePoint.run {
                    GeoJson.Point(
                        LatLonBean(
                            lat = currentGeodeticLatitude,
                            lng = currentGeodeticLongitude
                        )
                    )
                }

                mapViewManager?.executeMarkerController { controller ->
                    controller.updateMarker(
                        stakedPilePoint.id.toString(),
                        markerPosition,
                        stakedMarkerOptions
                    )
                }
            }
        }
    }

    /**
     * Redraws the pending marker and restarts the dynamic line only when the nearest pile has
     * changed, so repeated coordinate updates do not redraw them. With no pending pile, the right
     * side becomes the text "null".
     */
    private fun updatePendingPileMarkerAndDynamicLine(nearestPile: WaterOutletPileCalculator.WaterOutletPile) {
        if (nearestPile.id == currentPendingPilePointData?.id.toString()) return

        currentPilePointsData?.let { pilePointsList ->
            val nearestLabeledPilePoint =
                pilePointsList.find { it.id.toString() == nearestPile.id }

            if (nearestLabeledPilePoint != null) {
                val pilePosition = nearestLabeledPilePoint.run {
                    GeoJson.Point(
                        LatLonBean(
                            lat = currentGeodeticLatitude,
                            lng = currentGeodeticLongitude
                        )
                    )
                }
                // Label uses indexOf on the list, the same 1-based numbering as
                // updateMapMarkerAsStaked, with the pending icon instead of the staked one.
                val pilePointMarkerOptions =
                    mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
                        (pilePointsList.indexOf(nearestLabeledPilePoint) + 1).toString(),
                        R.drawable.base_svg_agricultural_measurement_pile_pending
                    )
                val dynamicLineOptions =
                    mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(
                        R.color.base_theme_436ecb,
                        R.dimen.common_line_width_medium,
                        true
                    )

                // The pending marker is a separate marker with its own id, drawn at the pile
                // position on top of the pile's own marker; removing it first leaves one pending
                // marker at a time.
                mapViewManager?.executeMarkerController { controller ->
                    controller.removeMarker(PENDING_PILE_POINT_ID)
                    controller.addMarker(
                        PENDING_PILE_POINT_ID,
                        pilePosition,
                        pilePointMarkerOptions
                    )
                }
                // All dynamic lines are cleared, then a new one starts at the pile position under
                // the fixed id.
                mapViewManager?.executePolylineController { controller ->
                    controller.clearAllDynamicLines()
                    controller.startDynamicLine(
                        DYNAMIC_LINE_ID,
                        pilePosition,
                        dynamicLineOptions
                    )
                }

                // Recorded only after drawing, and only when the id was found in the list;
                // otherwise the previous pending pile stays.
                currentPendingPilePointData = nearestLabeledPilePoint
            }
        }
    }

    /**
     * Adds the finished measurement to the current project, sets a new project update time and
     * saves it. On success, the measurement list is refreshed and the measurement reloaded. With
     * no current project, nothing is saved and the button keeps its state.
     */
    private fun updateProjectWithWaterOutletPileMeasurement(updatedWaterOutletPileMeasurementData: WaterOutletPileMeasurementEntity) {
        val currentProject = projectBoxViewModel.currentProject.value
        if (currentProject != null) {
            currentProject.waterOutletPileMeasurements.add(updatedWaterOutletPileMeasurementData)
            currentProject.updateTime = Instant.now().toEpochMilli()
            projectBoxViewModel.putProject(currentProject) { isSuccess ->
                if (isSuccess) {
                    waterOutletPileMeasurementBoxViewModel.refreshWaterOutletPileMeasurements()
                    Toaster.show(getString(R.string.base_save_successful))

                    updateStakeoutWaterOutletPileMeasurement(
                        updatedWaterOutletPileMeasurementData
                    )

                    // Must follow the reload call, because
                    // updateStakeoutWaterOutletPileMeasurement sets COMPLETE on its way out; in
                    // the reverse order the button would end up showing COMPLETE.
                    currentTvOperationState = TvOperationState.NEXT
                    updateTvOperationState()
                } else {
                    Toaster.show(getString(R.string.base_save_failed))
                }
            }
        }
    }

    /**
     * Reloads the measurement by id, replaces the shared state in the callback and redraws its
     * markers. onPointsUpdated runs only after a successful load, which
     * handleIncomingStakeoutWaterOutletPile uses to start observing.
     */
    private fun updateStakeoutWaterOutletPileMeasurement(
        waterOutletPileMeasurementData: WaterOutletPileMeasurementEntity,
        onPointsUpdated: (() -> Unit)? = null
    ) {
        waterOutletPileMeasurementBoxViewModel.getWaterOutletPileMeasurementById(waterOutletPileMeasurementData.id) { freshData ->
            if (freshData != null) {
                currentWaterOutletPileMeasurementData = freshData
                // Old markers are cleared while the list still holds the old ids, then the new
                // list replaces it; swapping these two lines would leave the old markers on the
                // map.
                clearPileMarkers()
                currentPilePointsData = freshData.points
                clearPendingPileMarkerAndDynamicLine()
                // Draws from currentPilePointsData, which now holds freshData's points; the passed
                // entity only comes back as the return value.
                drawStakeoutWaterOutletPile(waterOutletPileMeasurementData)
                onPointsUpdated?.invoke()
            }
        }

        // These lines run right after the fetch is requested, not inside its callback, so the
        // button becomes COMPLETE even when the load returns null.
        updateWaterOutletPileStakeoutDisplay()
        currentTvOperationState = TvOperationState.COMPLETE
        updateTvOperationState()
    }

    /**
     * COMPLETE and NEXT show the button with their label; NONE hides it.
     */
    private fun updateTvOperationState() {
        with(binding.tvOperation) {
            when (currentTvOperationState) {
                TvOperationState.COMPLETE -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.base_complete)
                }

                TvOperationState.NEXT -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.base_next)
                }

                TvOperationState.NONE -> {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Marks the whole measurement staked the same optimistic way as a pile: status and time are
     * set before saving and restored on failure. Success goes on to the project update, which in
     * the end switches the button to NEXT.
     */
    private fun updateWaterOutletPileMeasurementAsStaked() {
        currentWaterOutletPileMeasurementData?.let { currentWaterOutletPileMeasurement ->
            val previousStakeoutStatus = currentWaterOutletPileMeasurement.stakeoutStatus
            val previousUpdateTime = currentWaterOutletPileMeasurement.updateTime
            currentWaterOutletPileMeasurement.stakeoutStatus = StakeoutStatusEnum.STAKED
            currentWaterOutletPileMeasurement.updateTime = Instant.now().toEpochMilli()

            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurement(currentWaterOutletPileMeasurement) { isSuccess ->
                if (isSuccess) {
                    updateProjectWithWaterOutletPileMeasurement(currentWaterOutletPileMeasurement)
                } else {
                    currentWaterOutletPileMeasurement.stakeoutStatus = previousStakeoutStatus
                    currentWaterOutletPileMeasurement.updateTime = previousUpdateTime
                    Toaster.show(getString(R.string.base_save_failed))
                }
            }
        }
    }

    /**
     * Renders the name, counts, offsets and current point distance for the current state. A
     * missing measurement, a missing pile list and the absence of a nearest unstaked pile each
     * show "---" counts and zero offsets. The search runs on every coordinate emission and ends by
     * moving the pending marker.
     */
    internal fun updateWaterOutletPileStakeoutDisplay() {
        val currentMeasurement = currentWaterOutletPileMeasurementData
        if (currentMeasurement == null) {
            binding.tvMeasurementName.text = "---"
            primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                WaterOutletPileStakeoutRowType.COMPLETED, "", "---"
            )
            secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                WaterOutletPileStakeoutRowType.UNCOMPLETED, "", "---"
            )
            primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE, 0.0
            )
            secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.0
            )
            mapViewManager?.executeCurrentPointController { controller ->
                controller.updateCurrentPointText("")
            }
        } else {
            binding.tvMeasurementName.text = currentMeasurement.name
            val pilePoints = currentPilePointsData
            if (pilePoints != null) {
                val machine = GlobalCoordinateManager.currentGeodeticCoordinate.value.let {
                    geoHelper.wgs84ToENU(
                        it.longitude, it.latitude, it.height
                    )
                }

                val unstakedPiles = pilePoints
                    .filter { it.stakeoutStatus == StakeoutStatusEnum.UNSTAKED }
                    .map {
                        WaterOutletPileCalculator.WaterOutletPile(
                            it.id.toString(), geoHelper.wgs84ToENU(
                                it.currentGeodeticLongitude,
                                it.currentGeodeticLatitude,
                                it.currentGeodeticHeight
                            )
                        )
                    }

                val nearest = WaterOutletPileCalculator.findNearestPile(
                    machine, unstakedPiles
                )
                if (nearest != null) {
                    // Counts are taken over all points, not only unstaked ones; with 10 piles of
                    // which 4 are STAKED, the rows read "4/10" and "6/10". Any status other than
                    // STAKED counts as uncompleted.
                    val completed = pilePoints.count {
                        it.stakeoutStatus == StakeoutStatusEnum.STAKED
                    }
                    val uncompleted =
                        pilePoints.size - completed
                    val eastWestDistance = WaterOutletPileCalculator.eastWestDistance(
                        machine, nearest
                    )
                    val northSouthDistance = WaterOutletPileCalculator.northSouthDistance(
                        machine, nearest
                    )

                    primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.COMPLETED,
                        completed, "$completed/${pilePoints.size}"
                    )
                    secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.UNCOMPLETED,
                        uncompleted, "$uncompleted/${pilePoints.size}"
                    )
                    primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE, eastWestDistance
                    )
                    secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE, northSouthDistance
                    )

                    // Straight-line distance in metres between the receiver and the nearest pile,
                    // converted to the user's length unit from unitViewModel before it is
                    // formatted.
                    val spatialDistance = DistanceCalculator.spatialDistance(
                        machine, nearest.position
                    )
                    val (value, unitSymbol) = UnitConversionHelper.convertLength(
                        spatialDistance,
                        UnitConverter.LengthUnit.METER,
                        unitViewModel
                    )
                    mapViewManager?.executeCurrentPointController { controller ->
                        controller.updateCurrentPointText("${distanceFormatter.format(value)} $unitSymbol")
                    }

                    // Moves the pending highlight as the receiver moves; the early return inside
                    // keeps this cheap while the nearest pile stays the same.
                    updatePendingPileMarkerAndDynamicLine(nearest)
                } else {
                    primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.COMPLETED, "", "---"
                    )
                    secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.UNCOMPLETED, "", "---"
                    )
                    primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE, 0.0
                    )
                    secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                        WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.0
                    )
                    mapViewManager?.executeCurrentPointController { controller ->
                        controller.updateCurrentPointText("")
                    }
                    // Only the field is cleared here; the pending marker and line are not removed.
                    currentPendingPilePointData = null
                }
            } else {
                // A measurement without a loaded pile list also shows "---" as its name.
                binding.tvMeasurementName.text = "---"
                primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                    WaterOutletPileStakeoutRowType.COMPLETED, "", "---"
                )
                secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                    WaterOutletPileStakeoutRowType.UNCOMPLETED, "", "---"
                )
                primaryWaterOutletPileStakeoutDisplayManager.updateValue(
                    WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE, 0.0
                )
                secondaryWaterOutletPileStakeoutDisplayManager.updateValue(
                    WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.0
                )
                mapViewManager?.executeCurrentPointController { controller ->
                    controller.updateCurrentPointText("")
                }
            }
        }
    }

    /**
     * Applies the initial NONE state, which hides the action button.
     */
    override fun initData() {
        updateTvOperationState()
    }

    /**
     * initMap defers its work until the layout is ready, while the display managers are built
     * directly.
     */
    override fun initView() {
        initMap()
        initListeners()
        initWaterOutletPileStakeoutDisplayManager()
    }

    /**
     * Adds a toolbar with a back button and the stakeout title; its callback attaches the
     * immersive status bar to the toolbar's root view.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.base_stakeout)
            ) { rootView ->
                ImmersionBarFeature(rootView).onAttach(this)
            })
    }
}
