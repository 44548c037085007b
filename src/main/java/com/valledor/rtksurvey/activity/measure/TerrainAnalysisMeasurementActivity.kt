/*
 * Records a walked GNSS track as a terrain analysis measurement, then analyses the enclosed
 * terrain. One operation button drives it through CbvOperationState. Start clears the map, inserts
 * a new measurement entity and, once the insert returns, collects coordinate snapshots. Each
 * snapshot that passes isValidPoint is stored through the view model, folded into MeasurementState
 * and currentMeasurement, and drawn on the map. Stop cancels collection, draws the end marker and
 * a closing line, and runs contour generation and the survey on Dispatchers.IO. The user then
 * saves or cancels the result, and leaving the screen without saving deletes it.
 */
package com.valledor.rtksurvey.activity.measure

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.helper.GeoHelper
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.AreaCalculator
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.ValidationResult
import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.modules.TerrainMapperModule
import com.valledor.rtksurvey.uiwidgets.ColorBarView
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementDisplayManager
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementRowType
import com.valledor.rtksurvey.visualization.TerrainAnalysisMeasurementUtils
import com.valledor.terrainmapper.TerrainBuilder
import com.tencent.mmkv.MMKV
import java.time.Instant
import java.util.Locale
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TerrainAnalysisMeasurementActivity : BaseActivity<ActivityTerrainAnalysisMeasurementBinding>() {

    companion object {
        /**
         * Keys under which the three dialogs are registered in dialogManager; showDialog and
         * getDialog must use the same key.
         */
        private const val TERRAIN_ANALYSIS_STATE_DIALOG = "TERRAIN_ANALYSIS_STATE_DIALOG"
        private const val TARGET_HEIGHT_INPUT_DIALOG = "TARGET_HEIGHT_INPUT_DIALOG"
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"
        /**
         * Map feature ids. addPointToTrackLine extends LINE_ID point by point,
         * connectFirstLastPoints joins its ends with DASHED_LINE_ID, and the two markers use the
         * point ids.
         */
        private const val LINE_ID = "LINE_ID"

        private const val DASHED_LINE_ID = "DASHED_LINE_ID"
        private const val START_POINT_ID = "START_POINT_ID"
        private const val END_POINT_ID = "END_POINT_ID"
    }

    /**
     * Key-value store passed to saveGlobalSettings so that map element visibility choices persist.
     */
    private val kv: MMKV = App.getInstance().getMMKV()

    /**
     * Created lazily on first use; initDialogs registers every dialog the screen later shows by
     * key.
     */
    internal val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    private val terrainAnalysisMeasurementBoxViewModel by createViewModel(TerrainAnalysisMeasurementBoxViewModel::class.java)

    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    private val statusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * Names the action the operation button will perform next, not what is currently happening.
     * The screen opens ready to start a measurement.
     */
    private var currentCbvOperationState = CbvOperationState.START_MEASUREMENT

    // 创建实例
    internal val geoHelper: GeoHelper = GeoHelper.createInstance()

    /**
     * Set only inside the insert callback in startMeasurement. It is then mutated through
     * updateCurrentMeasurement and written or deleted by the save and cancel paths. While it is
     * null, new points are named with the "P" prefix and measurement updates are skipped.
     */
    internal var currentMeasurement: TerrainAnalysisMeasurementEntity? = null

    /**
     * Assigned in initTerrainAnalysisMeasurementDisplayManager during initView; any reset or
     * display update before that throws on the lateinit access.
     */
    private lateinit var terrainAnalysisMeasurementDisplayManager: TerrainAnalysisMeasurementDisplayManager

    /**
     * The snapshot collection coroutine; it is kept so that stopMeasurement and the next
     * startMeasurement can cancel it.
     */
    private var measurementJob: Job? = null

    /**
     * Replaced with a fresh instance on every start. While it is null, isValidPoint rejects every
     * point and updateMeasurement does nothing.
     */
    internal var measurementState: MeasurementState? = null

    internal var mapViewManager: MapViewManager? = null

    /**
     * Built together with mapViewManager. Until then, every draw call passes null options.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null

    /**
     * Removes markers, polylines and terrain maps from the previous measurement; it does nothing
     * before the map manager exists.
     */
    private fun clearDraw() {
        mapViewManager?.apply {
            executeMarkerController { controller -> controller.clearMarkers() }
            executePolylineController { controller -> controller.clearPolylines() }
            executeTerrainMapController { controller -> controller.clearTerrainMaps() }
        }
    }

    /**
     * Working data for one measurement run. The lastPoint fields describe the last point that was
     * stored and drawn; they are updated in the insert callback. The lastRecorded fields describe
     * the last point that passed validation; they are updated immediately and feed isValidPoint.
     * The polygon lists gather every stored point for the height statistics and the hull area.
     * totalHorizontalCurveDistance sums horizontal segment lengths along the track.
     */
    data class MeasurementState(
        var measurementPoints: MutableList<TerrainAnalysisMeasurementPointEntity> = mutableListOf(),
        val polygonPointsEnu: MutableList<GeoHelper.ENU> = mutableListOf(),
        val polygonPointsWgs84: MutableList<GeodeticCoordinate> = mutableListOf(),
        var startPointId: Long = 0,
        var startPointUUID: String = "",
        var startPointEnu: GeoHelper.ENU? = null,
        var startPointWgs84: GeodeticCoordinate? = null,
        var lastPointId: Long = 0,
        var lastPointUUID: String = "",
        var lastPointEnu: GeoHelper.ENU? = null,
        var lastPointWgs84: GeodeticCoordinate? = null,
        var lastRecordedTime: Long = 0,
        var lastRecordedPointEnu: GeoHelper.ENU? = null,
        var totalHorizontalCurveDistance: Double = 0.0
    )

    /**
     * The cycle is START_MEASUREMENT to STOP_MEASUREMENT to NONE and back to START_MEASUREMENT.
     * NONE hides the operation button and shows the save and cancel row instead.
     */
    enum class CbvOperationState {
        NONE, START_MEASUREMENT, STOP_MEASUREMENT
    }

    /**
     * Option order fixes the indices: 0 is the information column and 1 is the color bar. The
     * click handler in initListeners preselects the same indices.
     */
    private fun createElementControlCheckboxDialog() = CheckBoxDialog.Builder(this)
            .setTitle(getString(R.string.map_element_control))
            .setOptions(
                listOf(
                    getString(R.string.information_column),
                    getString(R.string.color_bar)
                )
            )
            .setOnCheckBoxDialogActionListener(object :
                CheckBoxDialog.OnCheckBoxDialogActionListener {

                override fun onPositiveAction(
                    selectedIndices: List<Int>,
                    selectedOptions: List<String>
                ) {
                    // Each flag comes from whether its index was ticked. The settings are
                    // persisted to MMKV before the views are updated.
                    with(globalSettingsViewModel) {
                        setMapInfoBarVisible(selectedIndices.contains(0))
                        setMapColorBarVisible(selectedIndices.contains(1))
                        saveGlobalSettings(kv)
                    }

                    // Applies the new flags to the info bar and color bar right away.
                    updateMapElement()
                }
            })
            .build()

    /**
     * Input and display are both configured as lengths in meters, so the positive callback
     * receives a value in meters.
     */
    private fun createTargetHeightInputDialog() = InputDialog.Builder(this)
        .setTitle(getString(R.string.target_height))
        .setNegativeButton(getString(R.string.cancel))
        .setPositiveButton(getString(R.string.confirm))
        .setInputMode(InputDialog.InputMode.UNIT_VALUE)
        .setInputUnitConfig(
            InputDialog.UnitConfig(
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
        )
        .setDisplayUnitConfig(
            InputDialog.UnitConfig(
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = UnitFormatter.lengthUnitFormatter)
        )
        .build()
        .apply {
            setOnInputActionListener(object : InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    // The cast relies on UNIT_VALUE mode delivering a Double. The value updates
                    // the on-screen target height and, when a terrain builder exists, its target
                    // height as well.
                    val targetHeight = inputValue as Double
                    updateTargetHeight(targetHeight)
                    TerrainMapperModule.terrainBuilder?.get()?.apply {
                        setTargetHeight(targetHeight)
                    }
                }
            })
        }

    /**
     * Builds a point entity that carries its own copy of the current coordinate system settings,
     * every coordinate frame from the snapshot, the antenna height, the elevation type and the
     * GNSS data. The result is null when no coordinate system is selected, and the caller then
     * skips storing. The name joins the measurement name and the order; for example, measurement
     * "Survey 3" with order 5 becomes "Survey 3_5".
     */
    private fun createTerrainAnalysisMeasurementPoint(
        pointOrder: Int,
        coordinateSnapshot: CoordinateSnapshot
    ) = statusBarViewModel.getGnssData().let { gnssData ->
        coordinateSystemBoxViewModel.currentCoordinateSystem.value?.let {coordinateSystemEntity: CoordinateSystemEntity ->
            TerrainAnalysisMeasurementPointEntity(
                sequenceNumber = pointOrder,
                name = "${currentMeasurement?.name ?: "P"}_$pointOrder",
                antennaHeight = globalSettingsViewModel.antennaHeight,
                elevationType = globalSettingsViewModel.elevationType,
                coordinateSystemId = coordinateSystemEntity.id,
                coordinateSystemUUID = coordinateSystemEntity.uuid ?: "",
                coordinateSystemName = coordinateSystemEntity.name,
                coordinateType = coordinateSystemEntity.coordinateType,
                coordinateDisplayFormat = coordinateSystemEntity.coordinateDisplayFormat,
                projectionType = coordinateSystemEntity.projectionType,
                isZoneVisible = coordinateSystemEntity.isZoneVisible,
                geoidFilePath = coordinateSystemEntity.geoidFilePath,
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
            )
        }
    }

    /**
     * Closes the track outline by joining the first and last points of the LINE_ID track with the
     * DASHED_LINE_ID line.
     */
    private fun drawConnectLine() {
        val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions(true)
        mapViewManager?.executePolylineController { controller ->
            controller.connectFirstLastPoints(LINE_ID, DASHED_LINE_ID, polylineOptions)
        }
    }

    /**
     * Marks the last stored point as the end; it draws nothing if no point was stored.
     */
    private fun drawEndPoint() {
        measurementState?.lastPointWgs84?.let { geodeticCoordinate ->
            val pointGeometry = GeoJson.Point(LatLonBean(geodeticCoordinate.latitude, geodeticCoordinate.longitude))
            val markerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(getString(R.string.end_point))
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(END_POINT_ID, pointGeometry, markerOptions)
            }
        }
    }

    /**
     * Appends the most recent stored point to the track line. It must run after updateMeasurement
     * has set lastPointWgs84 to the new point, or the previous point is appended again.
     */
    internal fun drawPathPoints() {
        measurementState?.lastPointWgs84?.let { geodeticCoordinate ->
            val pointGeometry = GeoJson.Point(LatLonBean(geodeticCoordinate.latitude, geodeticCoordinate.longitude))
            val polylineOptions = mapDrawingOptions?.createSimpleMeasurementPolylineOptions()
            mapViewManager?.executePolylineController { controller ->
                controller.addPointToTrackLine(LINE_ID, pointGeometry, polylineOptions)
            }
        }
    }

    /**
     * Drawn once, from updateMeasurement, when the first point of a run is stored.
     */
    private fun drawStartPoint() {
        measurementState?.startPointWgs84?.let { geodeticCoordinate ->
            val pointGeometry = GeoJson.Point(LatLonBean(geodeticCoordinate.latitude, geodeticCoordinate.longitude))

            val markerOptions = mapDrawingOptions?.createSimpleMeasurementMarkerOptions(getString(R.string.start_point))
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(START_POINT_ID, pointGeometry, markerOptions)
            }
        }
    }

    /**
     * Single entry for the operation button; save and cancel also call it to move from NONE back
     * to START_MEASUREMENT.
     */
    private fun handleCbvOperation() {
        when (currentCbvOperationState) {
            CbvOperationState.NONE -> handleNoneOperation()
            CbvOperationState.START_MEASUREMENT -> handleStartMeasurementOperation()
            CbvOperationState.STOP_MEASUREMENT -> handleStopMeasurementOperation()
        }
    }

    /**
     * Returns to the initial state after a save or cancel, so the button offers a new measurement.
     */
    private fun handleNoneOperation() {
        currentCbvOperationState = CbvOperationState.START_MEASUREMENT
        updateCbvOperationState()
    }

    /**
     * The state changes first so that the button reads stop, then every displayed result is zeroed
     * before a new run begins.
     */
    private fun handleStartMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.STOP_MEASUREMENT
        updateCbvOperationState()
        updateSlope(0.0)
        updateArea(0.0)
        updateTargetHeight(0.0)
        updateOptimalHeight(0.0)
        updateDigVolume(0.0)
        updateFillVolume(0.0)
        updateTotalVolume(0.0)
        // Clears the color bar's contour heights with an all-zero array.
        updateContoursHeightArray(DoubleArray(13))
        resetTerrainAnalysisMeasurementValues()
        // Storing and drawing begin only after the asynchronous insert in startMeasurement
        // completes.
        startMeasurement()
    }

    /**
     * After stopping, the screen waits in NONE with save and cancel showing while the terrain
     * analysis runs.
     */
    private fun handleStopMeasurementOperation() {
        currentCbvOperationState = CbvOperationState.NONE
        updateCbvOperationState()
        stopMeasurement()
        startTerrainAnalysis()
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * Lets the user slide the color bar sideways by changing its end margin. The local variables
     * are shared by the listeners and the posted layout task below.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initColorBarView() {
        var initialX = 0f
        var initialMarginEnd = 0
        var maxDrag = 0
        var marginEnd = 0
        binding.cbvContours.apply {
            setColorLevelsChangedListener(object : ColorBarView.ColorLevelsChangedListener {
                override fun onChanged(levels: DoubleArray) {
                    mapViewManager?.executeTerrainMapController { controller ->
                        controller.applyColorLevels(levels)
                    }
                }
            })

            // Label width changes alter how far the bar may slide, so the drag limit is recomputed
            // with the margin captured after layout.
            setTextLevelsChangedListener(object : ColorBarView.TextLevelsChangedListener {
                override fun onChanged(levels: String) {
                    // Limit equals label width plus original margin minus the default margin,
                    // floored at 0. For example, width 60, margin 16 and default 16 give 60.
                    maxDrag = max(
                        0,
                        textLevelsWidth + marginEnd - resources.getDimensionPixelSize(R.dimen.color_bar_view_margin_default)
                    )
                }
            })

            // Once laid out, remember the original end margin and how far the bar may be dragged
            post {
                marginEnd = (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                maxDrag = max(
                    0,
                    textLevelsWidth + marginEnd - resources.getDimensionPixelSize(R.dimen.color_bar_view_margin_default)
                )
            }

            // Moving the pointer toward the start side raises the margin up to its original value.
            // Moving toward the end side lowers it down to minus maxDrag, which pushes the bar
            // partly past the edge.
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Consuming DOWN is needed to receive the following MOVE events; it records
                    // where the drag began.
                    MotionEvent.ACTION_DOWN -> {
                        initialX = event.rawX
                        initialMarginEnd = (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                        true
                    }

                    MotionEvent.ACTION_UP -> true

                    MotionEvent.ACTION_MOVE -> {
                        // deltaX is positive when the finger moves toward the start side. For
                        // example, a start margin of 16 with deltaX 10 gives 26, which is then
                        // clamped to 16; with deltaX -50 it gives -34, which stays inside minus
                        // 60.
                        val deltaX = initialX - event.rawX
                        val currentMargin = (initialMarginEnd + deltaX).toInt().coerceIn(-maxDrag, marginEnd)
                        val textLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                        textLayoutParams.marginEnd = currentMargin
                        layoutParams = textLayoutParams
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * Registers every dialog under its key so later code can look it up with getDialog and cast
     * it.
     */
    private fun initDialogs() {
        dialogManager.apply {
            addDialog(TERRAIN_ANALYSIS_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(TARGET_HEIGHT_INPUT_DIALOG, createTargetHeightInputDialog())
            addDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG, createElementControlCheckboxDialog())
        }
    }

    private fun initListeners() {
        binding.apply {
            utvTargetHeight.setOnClickListener {
                // Target height can be edited only in NONE, once stopping has produced an
                // analysis. It also requires that no terrain builder exists or that the builder's
                // terrain id is not -1; otherwise the toast explains that it is unavailable.
                if (currentCbvOperationState == CbvOperationState.NONE) {
                    val terrainBuilder = TerrainMapperModule.terrainBuilder?.get()
                    if (terrainBuilder == null || terrainBuilder.getTerrainId() != -1L) {
                        dialogManager.showDialog(TARGET_HEIGHT_INPUT_DIALOG)
                        val dialog = dialogManager.getDialog(TARGET_HEIGHT_INPUT_DIALOG) as InputDialog
                        // The dialog is shown first and then prefilled with the value currently
                        // displayed.
                        dialog.setInputValue(utvTargetHeight.getValue())
                        return@setOnClickListener
                    }
                }
                Toaster.show(R.string.target_height_unavailable)
            }
            cbvOperation.setClickListener {
                handleCbvOperation()
            }
            cbvCancel.setClickListener {
                removeMeasurementFromDatabase()
            }
            cbvSave.setClickListener {
                saveMeasurementToDatabase()
            }
            tvMeasurementRecord.setOnClickListener {
                startActivity(Intent(context, MeasurementRecordLibraryActivity::class.java))
            }
            // Preselects the checkboxes from the saved settings using index 0 for the info bar and
            // index 1 for the color bar. With no settings loaded, nothing is ticked.
            layoutMapElementControl.ivMapElementControl.setOnClickListener {
                val selectedItems = mutableListOf<Int>()
                globalSettingsViewModel.globalSettings.value?.let { globalSettingsBean ->
                    if (globalSettingsBean.isMapInfoBarVisible) {
                        selectedItems.add(0)
                    }
                    if (globalSettingsBean.isMapColorBarVisible) {
                        selectedItems.add(1)
                    }
                }
                dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
                val dialog = dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog
                dialog.setSelectedItems(selectedItems)
            }
        }
    }

    /**
     * The map manager is created before the color bar and terrain builder are wired, so their
     * callbacks can reach the map through mapViewManager.
     */
    private fun initMap() {
        runWhenLayoutReady {
            initMapWebViewManager()
            initColorBarView()
            initTerrainBuilder()
        }
    }

    /**
     * The manager places the map in flMap and takes over the element control, positioning and
     * camera lock buttons. The loading overlay is hidden once the manager and drawing options
     * exist.
     */
    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            mapElementControl = binding.layoutMapElementControl.ivMapElementControl,
            mapElementControlContainer = binding.layoutMapElementControl.flMapElementControl,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        mapDrawingOptions = MapDrawingOptions(resources, this)
        hideLoadingLayout()
    }

    /**
     * Binds the display manager to the info grid and builds its rows before any values are written
     * to it.
     */
    private fun initTerrainAnalysisMeasurementDisplayManager() {
        terrainAnalysisMeasurementDisplayManager =
            TerrainAnalysisMeasurementDisplayManager(binding.glTerrainAnalysisMeasurementColumn)
        updateDisplayManagersLayout()
    }

    /**
     * Does nothing when the module holds no terrain builder. Otherwise, survey and contour results
     * from the builder are routed back to this activity.
     */
    private fun initTerrainBuilder() {
        TerrainMapperModule.terrainBuilder?.get()?.apply {
            setTerrainSurveyListener(TerrainAnalysisSurveyListener(this@TerrainAnalysisMeasurementActivity, this))
            setContoursChangedListener(TerrainContoursListener(this@TerrainAnalysisMeasurementActivity))
        }
    }

    /**
     * Each value view starts at 0 in its base unit and follows the unit preferences in
     * unitViewModel. Output is a label prefix, two decimals and the unit symbol, formatted with a
     * fixed locale so the decimal point does not vary by device. For example, 12.345 square meters
     * displays as 12.35 followed by the area symbol.
     */
    private fun initUnitViews() {
        binding.apply {
            utvArea.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.AREA,
                baseUnit = UnitConverter.AreaUnit.SQUARE_METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.surveyed_area_unit_format),
                        value,
                        (unit as UnitConverter.AreaUnit).symbol
                    )
                }
            )

            utvCurrentHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.current_height_unit_format),
                        value,
                        (unit as UnitConverter.LengthUnit).symbol
                    )
                }
            )

            utvTargetHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.target_height_unit_format),
                        value,
                        (unit as UnitConverter.LengthUnit).symbol
                    )
                }
            )

            utvOptimalHeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.optimal_height_unit_format),
                        value,
                        (unit as UnitConverter.LengthUnit).symbol
                    )
                }
            )

            utvDigVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.dig_volume_unit_format),
                        value,
                        (unit as UnitConverter.VolumeUnit).symbol
                    )
                }
            )

            utvFillVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.fill_volume_unit_format),
                        value,
                        (unit as UnitConverter.VolumeUnit).symbol
                    )
                }
            )

            utvTotalVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER,
                formatter = { value, unit ->
                    String.format(
                        Locale.CHINA,
                        "%s%.2f %s",
                        getString(R.string.total_volume_unit_format),
                        value,
                        (unit as UnitConverter.VolumeUnit).symbol
                    )
                }
            )
        }
    }

    /**
     * The first point of a run is always accepted because there is no previous recorded point, and
     * the early return leaves the function directly. Later points are rejected when they are
     * closer than 0.001 to the last recorded point, or faster than 5000 per second.
     */
    private fun isValidPoint(currentPoint: GeoHelper.ENU, currentTime: Long): ValidationResult {
        return measurementState?.let { state ->
            val lastPoint = state.lastRecordedPointEnu ?: return ValidationResult.Valid
            val MIN_DISTANCE_THRESHOLD = 0.001
            val MAX_SPEED_THRESHOLD = 5000.0
            val distance = DistanceCalculator.spatialDistance(lastPoint, currentPoint)
            // Timestamps are treated as milliseconds; for example, 1500 ms apart gives 1.5 s.
            val timeDiff = (currentTime - state.lastRecordedTime) / 1000.0
            when {
                distance < MIN_DISTANCE_THRESHOLD -> ValidationResult.Invalid("Distance too small: $distance < $MIN_DISTANCE_THRESHOLD")
                // The speed test runs only for a positive time gap; equal or reversed timestamps
                // skip it. For example, a 5 unit jump in 0.001 s is exactly 5000 and is still
                // accepted, because the test is strictly greater than.
                timeDiff > 0 && (distance / timeDiff) > MAX_SPEED_THRESHOLD -> ValidationResult.Invalid("Speed too high: ${distance / timeDiff} > $MAX_SPEED_THRESHOLD")
                else -> ValidationResult.Valid
            }
        } ?: ValidationResult.Invalid("Measurement state is null")
    }

    /**
     * Keeps the current height display live from every geodetic fix, whether or not a measurement
     * is running.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { }
                .collect { coordinate -> updateCurrentHeight(coordinate.height) }
        }
    }

    /**
     * Converts the fix to ENU through geoHelper, whose reference point is reset at each start,
     * then validates it. A valid point is inserted asynchronously, and the callback appends it to
     * the state, updates the statistics, extends the track and refreshes the display, in that
     * order.
     */
    internal fun processCoordinateSnapshot(coordinateSnapshot: CoordinateSnapshot) {
        val currentTime = coordinateSnapshot.sourceTimestamp
        val currentPoint = geoHelper.wgs84ToENU(
            coordinateSnapshot.currentGeodetic.longitude,
            coordinateSnapshot.currentGeodetic.latitude,
            coordinateSnapshot.currentGeodetic.height
        )
        val currentPointWgs84 = coordinateSnapshot.currentGeodetic

        when (val validation = isValidPoint(currentPoint, currentTime)) {
            is ValidationResult.Valid -> {
                measurementState?.let { state ->
                    val pointOrder = state.measurementPoints.size + 1
                    // The order is the count of stored points plus one; the count grows only
                    // inside the insert callback.
                    val pointEntry = createTerrainAnalysisMeasurementPoint(pointOrder, coordinateSnapshot)
                    pointEntry?.let {entity: TerrainAnalysisMeasurementPointEntity ->
                        terrainAnalysisMeasurementBoxViewModel.putTerrainAnalysisMeasurementPointWithId(
                            point = entity,
                            callback = { pointId ->
                                state.measurementPoints.add(entity)
                                updateMeasurement(pointId, entity.uuid ?: "", entity, currentPoint, currentPointWgs84)
                                drawPathPoints()
                                updateTerrainAnalysisMeasurementDisplay()
                            }
                        )
                    }
                    // Both fields are updated as soon as validation passes, even when no entity
                    // could be built. The next snapshot is therefore compared with this one.
                    state.lastRecordedTime = currentTime
                    state.lastRecordedPointEnu = currentPoint
                }
            }
            is ValidationResult.Invalid -> log.e("Invalid point: $currentPoint, Reason: ${validation.reason}")
        }
    }

    private fun removeMeasurementFromDatabase() {
        // Terrain cleanup runs with NonCancellable, which detaches it from the lifecycle scope's
        // job, so it keeps running after the activity is destroyed. Deleting the entity is a
        // separate request whose result is only logged.
        currentMeasurement?.let { measurement ->
            lifecycleScope.launch(NonCancellable) {
                cleanTerrainForMeasurement(measurement)
            }
            terrainAnalysisMeasurementBoxViewModel.removeTerrainAnalysisMeasurement(measurement) { success ->
                if (success) {
                    log.i("Successfully removed measurement from database")
                } else {
                    log.e("Failed to remove measurement from database")
                }
            }
        }
        // Advances the button state whether or not a measurement existed; from NONE this returns
        // to START_MEASUREMENT.
        handleCbvOperation()
    }

    /**
     * Writes zero into every row type of the info grid.
     */
    private fun resetTerrainAnalysisMeasurementValues() {
        for (type in TerrainAnalysisMeasurementRowType.entries) {
            terrainAnalysisMeasurementDisplayManager.updateValue(
                type = type,
                value = 0.0
            )
        }
    }

    /**
     * Refreshes the update time and writes the whole measurement. Only a successful write leaves
     * NONE. On failure, save and cancel stay visible so the user can retry or discard. It does
     * nothing when no measurement exists.
     */
    private fun saveMeasurementToDatabase() {
        currentMeasurement?.let {
            it.updateTime = Instant.now().toEpochMilli()
            terrainAnalysisMeasurementBoxViewModel.putTerrainAnalysisMeasurement(
                measurement = it,
                callback = { success ->
                    if (success) {
                        Toaster.show(getString(R.string.measurement_saved_successfully))
                        handleCbvOperation()
                    } else {
                        Toaster.show(getString(R.string.measurement_save_failed))
                    }
                }
            )
        }
    }

    /**
     * Hides the save and cancel row and shows the operation button with the given label.
     */
    private fun setupCbvOperation(buttonTextId: Int) {
        binding.apply {
            llAskedCbv.visibility = View.GONE
            cbvOperation.apply {
                visibility = View.VISIBLE
                setText(getString(buttonTextId))
            }
        }
    }

    /**
     * Earlier drawings, the ENU reference point, any earlier collection job and the run state are
     * all reset before the new entity is created.
     */
    private fun startMeasurement() {
        clearDraw()
        geoHelper.resetEnuBenchmarkPoint()
        measurementJob?.cancel()
        measurementState = MeasurementState()

        // The name numbers measurements by the stored count; for example, a count of 2 gives the
        // label followed by 3. The entity is linked to the current project before insertion.
        terrainAnalysisMeasurementBoxViewModel.getTerrainAnalysisMeasurementCount { count ->
            TerrainAnalysisMeasurementEntity(
                name = "${getString(R.string.terrain_analysis_measurement)} ${count + 1}",
                createTime = Instant.now().toEpochMilli(),
                updateTime = Instant.now().toEpochMilli()
            ).apply {
                project.target = projectBoxViewModel.currentProject.value
                // currentMeasurement is set, and collection starts, only once the insert has
                // returned an id.
                terrainAnalysisMeasurementBoxViewModel.putTerrainAnalysisMeasurementWithID(
                    measurement = this,
                    callback = { terrainAnalysisMeasurementId ->
                        log.i("新增记录成功: 测量记录ID: $terrainAnalysisMeasurementId")
                        currentMeasurement = this
                        startMeasurementFlow()
                    }
                )
            }
        }
    }

    /**
     * Collects the global snapshot flow on the lifecycle scope and drops null values. The job is
     * kept so that it can be cancelled.
     */
    internal fun startMeasurementFlow() {
        measurementJob = lifecycleScope.launch {
            GlobalCoordinateManager.coordinateSnapshot
                .filter { it != null }
                .collect { coordinateSnapshot ->
                    processCoordinateSnapshot(coordinateSnapshot)
                }
        }
    }

    /**
     * The state dialog shows an analyzing state that does not dismiss itself but can be cancelled;
     * its cancel button carries the no-effective-point-cloud text.
     */
    private fun startTerrainAnalysis() {
        dialogManager.showDialog(TERRAIN_ANALYSIS_STATE_DIALOG)
        (dialogManager.getDialog(TERRAIN_ANALYSIS_STATE_DIALOG) as? StateDialog)?.setCurrentState(
            DialogState.TERRAIN_ANALYSIS_ANALYZING,
            isNeedDismiss = false,
            isCanCancel = true,
            cancelButtonText = getString(R.string.terrain_analysis_no_effective_point_cloud_data)
        )
        lifecycleScope.launch {
            // Contour generation and the survey of the stopped measurement run off the main
            // thread, using the color levels currently set on the bar.
            withContext(Dispatchers.IO) {
                TerrainMapperModule.generateContours(binding.cbvContours.colorLevels)
                createSurveyForCurrentMeasurement()
            }
        }
    }

    /**
     * Finishes the map outline with the end marker and the dashed closing line, then stops
     * collecting. onDestroy also calls it.
     */
    private fun stopMeasurement() {
        drawEndPoint()
        drawConnectLine()
        measurementJob?.cancel()
    }

    private fun updateArea(area: Double) {
        safeBindingExecute {
            utvArea.setValue(area)
        }
    }

    /**
     * Toggles between the operation button and the save and cancel row according to
     * currentCbvOperationState.
     */
    private fun updateCbvOperationState() {
        safeBindingExecute {
            when (currentCbvOperationState) {
                CbvOperationState.NONE -> {
                    cbvOperation.visibility = View.GONE
                    llAskedCbv.visibility = View.VISIBLE
                }
                CbvOperationState.START_MEASUREMENT -> {
                    setupCbvOperation(R.string.start_measurement_text)
                }
                CbvOperationState.STOP_MEASUREMENT -> {
                    setupCbvOperation(R.string.stop_measurement_text)
                }
            }
        }
    }

    /**
     * Passes contour heights to the color bar.
     */
    fun updateContoursHeightArray(hgtArr: DoubleArray) {
        safeBindingExecute {
            cbvContours.setContoursHeightArray(hgtArr)
        }
    }

    fun updateCurrentHeight(currentHeight: Double) {
        safeBindingExecute {
            utvCurrentHeight.setValue(currentHeight)
        }
    }

    /**
     * A null argument leaves the matching field unchanged, a non-null point is appended to the
     * entity's points, and updateTime is refreshed on every call. It does nothing while
     * currentMeasurement is null.
     */
    internal fun updateCurrentMeasurement(
        horizontalStraightDistance: Double? = null,
        horizontalCurveDistance: Double? = null,
        spatialStraightDistance: Double? = null,
        highestHeight: Double? = null,
        lowestHeight: Double? = null,
        averageHeight: Double? = null,
        heightDifference: Double? = null,
        area: Double? = null,
        targetHeight: Double? = null,
        optimalHeight: Double? = null,
        digVolume: Double? = null,
        fillVolume: Double? = null,
        totalVolume: Double? = null,
        startPointId: Long? = null,
        startPointUUID: String? = null,
        endPointId: Long? = null,
        endPointUUID: String? = null,
        totalPoints: Int? = null,
        terrainAnalysisMeasurementPoint: TerrainAnalysisMeasurementPointEntity? = null
    ) {
        currentMeasurement?.apply {
            horizontalStraightDistance?.let { this.horizontalStraightDistance = it }
            horizontalCurveDistance?.let { this.horizontalCurveDistance = it }
            spatialStraightDistance?.let { this.spatialStraightDistance = it }
            highestHeight?.let { this.highestHeight = it }
            lowestHeight?.let { this.lowestHeight = it }
            averageHeight?.let { this.averageHeight = it }
            heightDifference?.let { this.heightDifference = it }
            area?.let { this.area = it }
            targetHeight?.let { this.targetHeight = it }
            optimalHeight?.let { this.optimalHeight = it }
            digVolume?.let { this.digVolume = it }
            fillVolume?.let { this.fillVolume = it }
            totalVolume?.let { this.totalVolume = it }
            startPointId?.let { this.startPointId = it }
            startPointUUID?.let { this.startPointUUID = it }
            endPointId?.let { this.endPointId = it }
            endPointUUID?.let { this.endPointUUID = it }
            totalPoints?.let { this.totalPoints = it }
            terrainAnalysisMeasurementPoint?.let { this.points.add(it) }
            updateTime = Instant.now().toEpochMilli()
        }
    }

    fun updateDigVolume(digVolume: Double) {
        safeBindingExecute {
            utvDigVolume.setValue(digVolume)
        }
    }

    /**
     * Builds the grid rows from the row definitions in TerrainAnalysisMeasurementUtils.
     */
    private fun updateDisplayManagersLayout() {
        terrainAnalysisMeasurementDisplayManager.setupColumn(
            TerrainAnalysisMeasurementUtils.getTerrainAnalysisMeasurementRowData()
        )
    }

    fun updateFillVolume(fillVolume: Double) {
        safeBindingExecute {
            utvFillVolume.setValue(fillVolume)
        }
    }

    /**
     * Applies the saved visibility of the info bar immediately. The color bar change is posted to
     * run later on the bar's message queue. It does nothing while no settings are loaded.
     */
    private fun updateMapElement() {
        globalSettingsViewModel.globalSettings.value?.let { globalSettingsBean ->
            binding.apply {
                llInfoBar.visibility = if (globalSettingsBean.isMapInfoBarVisible) View.VISIBLE else View.GONE
                cbvContours.post {
                    cbvContours.visibility = if (globalSettingsBean.isMapColorBarVisible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Folds one stored point into the run. A run counts as started when neither start coordinate
     * has been set.
     */
    internal fun updateMeasurement(
        pointId: Long,
        pointUUID: String,
        pointEntity: TerrainAnalysisMeasurementPointEntity?,
        currentPoint: GeoHelper.ENU,
        currentPointWgs84: GeodeticCoordinate
    ) {
        // First point: it becomes both start and last point, starts the polygon lists, gets the
        // start marker, and sets totalPoints to 1 on the entity.
        measurementState?.let { state ->
            if (state.startPointEnu == null && state.startPointWgs84 == null) {
                state.startPointId = pointId
                state.startPointUUID = pointUUID
                state.startPointEnu = currentPoint
                state.startPointWgs84 = currentPointWgs84
                state.lastPointId = pointId
                state.lastPointUUID = pointUUID
                state.lastPointEnu = currentPoint
                state.lastPointWgs84 = currentPointWgs84
                state.polygonPointsEnu.add(currentPoint)
                state.polygonPointsWgs84.add(currentPointWgs84)
                drawStartPoint()

                updateCurrentMeasurement(
                    startPointId = pointId,
                    startPointUUID = pointUUID,
                    totalPoints = 1,
                    terrainAnalysisMeasurementPoint = pointEntity
                )
            } else {
                // Later points: if either reference point is missing, the point is ignored without
                // being added to the polygon.
                val anchorPoint = state.startPointEnu ?: return@let
                val previousPoint = state.lastPointEnu ?: return@let
                state.polygonPointsEnu.add(currentPoint)
                state.polygonPointsWgs84.add(currentPointWgs84)

                // Straight distances and height difference are measured from the start point,
                // while the curve distance adds the segment from the previous point. For example,
                // start (0,0) then (3,4) gives straight 5 and curve 5; a third point at (3,0)
                // gives straight 3 and curve 5 + 4 = 9.
                val horizontalStraightDistance = DistanceCalculator.horizontalDistance(anchorPoint, currentPoint)
                state.totalHorizontalCurveDistance += DistanceCalculator.horizontalDistance(previousPoint, currentPoint)
                val horizontalCurveDistance = state.totalHorizontalCurveDistance
                val spatialStraightDistance = DistanceCalculator.spatialDistance(anchorPoint, currentPoint)
                val heightDifference = DistanceCalculator.heightDifference(anchorPoint, currentPoint)

                // Height statistics use the WGS84 heights of every stored point, including the
                // current one; area is the convex hull of the ENU points.
                val heights = state.polygonPointsWgs84.map { it.height }
                val highestHeight = heights.maxOrNull() ?: 0.0
                val lowestHeight = heights.minOrNull() ?: 0.0
                val averageHeight = heights.average()
                val area = AreaCalculator.calculateConvexHullArea(state.polygonPointsEnu)

                updateCurrentMeasurement(
                    horizontalStraightDistance = horizontalStraightDistance,
                    horizontalCurveDistance = horizontalCurveDistance,
                    spatialStraightDistance = spatialStraightDistance,
                    highestHeight = highestHeight,
                    lowestHeight = lowestHeight,
                    averageHeight = averageHeight,
                    heightDifference = heightDifference,
                    area = area,
                    endPointId = pointId,
                    endPointUUID = pointUUID,
                    totalPoints = state.measurementPoints.size,
                    terrainAnalysisMeasurementPoint = pointEntity
                )

                // Last point is updated only after the segment length is added, so the next curve
                // segment starts at this point.
                state.lastPointEnu = currentPoint
                state.lastPointWgs84 = currentPointWgs84
            }
        }
    }

    fun updateOptimalHeight(optimalHeight: Double) {
        safeBindingExecute {
            utvOptimalHeight.setValue(optimalHeight)
        }
    }

    /**
     * Values with magnitude below 0.01 show as 0.00, so tiny negatives do not display as -0.00.
     * Values below 1 show two decimals and larger ones one decimal; for example, 0.5 becomes 0.50
     * and 45 becomes 45.0.
     */
    private fun updateSlope(slope: Double) {

        val formattedSlope = when {
            abs(slope) < 0.01 -> "0.00"
            abs(slope) < 1 -> "%.2f".format(Locale.CHINA, slope)
            else -> "%.1f".format(Locale.CHINA, slope)
        }

        safeBindingExecute {
            tvSlope.text = String.format(
                Locale.CHINA,
                "%s%s°",
                getString(R.string.ta_slope_prefix),
                formattedSlope
            )
        }
    }

    fun updateTargetHeight(targetHeight: Double) {
        safeBindingExecute {
            utvTargetHeight.setValue(targetHeight)
        }
    }

    /**
     * Copies the four height rows from the entity and derives the slope in degrees as the
     * arctangent of height difference over horizontal straight distance. For example, 1 over 1
     * gives 45. With zero horizontal distance, the slope is shown as 0 instead of dividing.
     */
    internal fun updateTerrainAnalysisMeasurementDisplay() {
        currentMeasurement?.let { measurement ->
            terrainAnalysisMeasurementDisplayManager.apply {
                updateValue(
                    type = TerrainAnalysisMeasurementRowType.HIGHEST_HEIGHT,
                    value = measurement.highestHeight
                )
                updateValue(
                    type = TerrainAnalysisMeasurementRowType.LOWEST_HEIGHT,
                    value = measurement.lowestHeight
                )
                updateValue(
                    type = TerrainAnalysisMeasurementRowType.AVERAGE_HEIGHT,
                    value = measurement.averageHeight
                )
                updateValue(
                    type = TerrainAnalysisMeasurementRowType.HEIGHT_DIFFERENCE,
                    value = measurement.heightDifference
                )
                updateSlope(
                    if (measurement.horizontalStraightDistance != 0.0)
                        Math.toDegrees(atan(measurement.heightDifference / measurement.horizontalStraightDistance))
                    else
                        0.0
                )
            }
            updateArea(measurement.area)
        }
    }

    fun updateTotalVolume(totalVolume: Double) {
        safeBindingExecute {
            utvTotalVolume.setValue(totalVolume)
        }
    }

    /**
     * Shows zero slope, labels the button from its initial START_MEASUREMENT state, and starts the
     * live height updates.
     */
    override fun initData() {
        updateSlope(0.0)
        updateCbvOperationState()
        observeViewModel()
    }

    /**
     * The display manager is initialized before anything writes to the info grid, and the saved
     * visibility of map elements is applied last.
     */
    override fun initView() {
        initMap()
        initDialogs()
        initUnitViews()
        initListeners()
        initTerrainAnalysisMeasurementDisplayManager()
        updateMapElement()
    }

    /**
     * Adds a toolbar with a back button and the terrain analysis title, and attaches the immersive
     * status bar once the toolbar view is bound.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.terrain_analysis),
                onBindingReady = { view ->
                    ImmersionBarFeature(view).onAttach(this@TerrainAnalysisMeasurementActivity)
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels collection so that no snapshots are processed after the activity is destroyed.
        stopMeasurement()
        // Any state other than START_MEASUREMENT means a run was in progress or awaiting save or
        // cancel, so the unsaved measurement is deleted. Setting NONE first makes the
        // handleCbvOperation call inside removeMeasurementFromDatabase take the reset branch.
        // Without it, that call would start a new measurement or a new analysis.
        if (currentCbvOperationState != CbvOperationState.START_MEASUREMENT) {
            currentCbvOperationState = CbvOperationState.NONE
            removeMeasurementFromDatabase()
        }
    }
}
