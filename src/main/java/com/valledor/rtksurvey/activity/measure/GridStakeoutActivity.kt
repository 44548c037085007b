/*
 * Runs on-site stakeout of one grid measurement. It takes the grid from the launching intent,
 * reloads it by id through GridMeasurementBoxViewModel, and draws each GRID-type point as a
 * numbered map marker. A pending marker and a dashed dynamic line follow the nearest unstaked
 * point. Each emission of GlobalCoordinateManager's geodetic coordinate converts the position and
 * the points to ENU, then refreshes the staked and unstaked counts, the east-west and north-south
 * offsets and the distance text. The operation button steps through TvOperationState: COMPLETE
 * stakes the pending point, a finished grid is saved into the current project, NEXT loads the
 * following unstaked grid, and NONE ends the session.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.GridPointTypeEnum
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapSource
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.GridCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityGridStakeoutBinding
import com.valledor.rtksurvey.interfaces.MapViewConfigImpl
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.visualization.GridStakeoutDisplayManager
import com.valledor.rtksurvey.visualization.GridStakeoutRowType
import com.valledor.rtksurvey.visualization.GridStakeoutUtils
import java.text.DecimalFormat
import java.time.Instant
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

class GridStakeoutActivity : BaseActivity<ActivityGridStakeoutBinding>() {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * All loading and saving of grids and grid points goes through this view model.
     */
    private val gridMeasurementBoxViewModel: GridMeasurementBoxViewModel by createViewModel(GridMeasurementBoxViewModel::class.java)

    /**
     * Null until the layout-ready block creates it; every map call goes through ?., so calls made
     * before then draw nothing.
     */
    private var mapViewManager: MapViewManager? = null
    /**
     * Both managers are created in initView and must exist before updateGridStakeoutDisplay runs,
     * since it writes to them unchecked; primary holds COMPLETED and EAST_WEST_DISTANCE, secondary
     * holds UNCOMPLETED and NORTH_SOUTH_DISTANCE.
     */
    private lateinit var primaryGridStakeoutDisplayManager: GridStakeoutDisplayManager
    private lateinit var secondaryGridStakeoutDisplayManager: GridStakeoutDisplayManager

    /**
     * Set together with the map manager; while null, every marker and polyline option derived from
     * it is null and is passed on as null.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null

    override fun loadFeatures() {
        super.loadFeatures()

        // The toolbar's binding callback attaches the immersive status bar feature to the toolbar
        // view.
        addFeature(ToolbarFeature(binding.root, showBackButton = true, title = getString(R.string.stakeout_caption), onBindingReady = { view ->
            ImmersionBarFeature(view).onAttach(this)
        }))
    }

    /**
     * Button modes: COMPLETE marks the pending point staked, NEXT loads the next unstaked grid,
     * and NONE hides the button and makes clicks a no-op.
     */
    enum class TvOperationState {
        NONE,
        COMPLETE,
        NEXT
    }

    /**
     * Starts as NONE so initData hides the button until a grid has been requested.
     */
    private var currentTvOperationState = TvOperationState.NONE

    /**
     * Holds the copy reloaded from the database, not the Parcelable copy from the intent.
     */
    private var currentGridMeasurementData: GridMeasurementEntity? = null
    /**
     * Only points whose pointType is GRID, in stored order; a marker's label is its 1-based
     * position here, so the third entry is labelled 3.
     */
    private var currentGridPointsData: List<GridMeasurementPointEntity>? = null
    /**
     * Nearest unstaked point, now drawn with the pending marker; it is taken from
     * currentGridPointsData, so it is the same object as its list entry.
     */
    private var currentPendingGridPointData: GridMeasurementPointEntity? = null

    private val geoHelper = GeoHelper.createInstance()
    /**
     * Two fixed decimals: 1.234 becomes 1.23 and 0.5 becomes 0.50.
     */
    private val distanceFormatter = DecimalFormat("0.00")

    companion object {
        // Intent key for the GridMeasurementEntity Parcelable; without it the activity finishes.
        const val EXTRA_STAKEOUT_GRID_MEASUREMENT_DATA = "extra_stakeout_grid_measurement_data"

        // Fixed ids keep at most one pending marker and one dynamic line; each redraw removes the
        // old one by id before adding.
        private const val PENDING_GRID_POINT_ID = "PENDING_GRID_POINT_ID"
        private const val DYNAMIC_LINE_ID = "DYNAMIC_LINE_ID"
    }

    /**
     * initMap defers its work until layout is ready, while the display managers are created here
     * right away.
     */
    override fun initView() {
        initMap()
        initListeners()

        initGridStakeoutDisplayManager()
    }

    override fun initData() {
        // Applies the initial NONE state, which hides the button.
        updateTvOperationState()
    }

    private fun initMap() {
        // The map needs the laid-out container; the intent is handled afterwards in the same
        // block, so the map manager and drawing options exist before any marker is drawn.
        runWhenLayoutReady {
            initMapWebViewManager()

            handleIncomingStakeoutGrid(intent)
        }
    }

    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            config = MapViewConfigImpl(
                preferredMapSource = MapSource.CUSTOM_GREY,
                currentPointIconUrl = "ic_arrow_location_black",
            ),
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )

        // Kept in a field because marker and polyline styles are built from it later;
        // drawStakeoutGrid reads it, so it must be set before the first grid load.
        val options = MapDrawingOptions(resources, this@GridStakeoutActivity)
        mapDrawingOptions = options
        // Starts with empty text in the agricultural measurement style; later updates pass only
        // the text.
        mapViewManager?.executeCurrentPointController { controller ->
            controller.updateCurrentPointText(
                text = "",
                options = options.createAgriculturalMeasurementCurrentTextOptions()
            )
        }

        // The loading overlay is hidden once the map manager and options exist.
        hideLoadingLayout()
    }

    private fun initListeners() {
        binding.tvOperation.setOnClickListener {
            handleTvOperation()
        }
    }

    private fun initGridStakeoutDisplayManager() {
        // Row height in pixels from the 30dp dimension, shared by both columns.
        val rowHeight = resources.getDimensionPixelSize(R.dimen.dp_30)

        primaryGridStakeoutDisplayManager = GridStakeoutDisplayManager(binding.llOffsetPrimaryColumn, rowHeight)
        secondaryGridStakeoutDisplayManager = GridStakeoutDisplayManager(binding.llOffsetSecondaryColumn, rowHeight)

        updateDisplayManagersLayout()
    }

    /**
     * Each column is built from its own row set; updateValue later writes into rows by
     * GridStakeoutRowType.
     */
    private fun updateDisplayManagersLayout() {
        primaryGridStakeoutDisplayManager.setupColumn(GridStakeoutUtils.getPrimaryRowData())
        secondaryGridStakeoutDisplayManager.setupColumn(GridStakeoutUtils.getSecondaryRowData())
    }

    /**
     * 传入的网格放样数据应该从 gridMeasurementBoxViewModel 中获取，以【保证是数据库中的最新数据】
     */
    private fun updateStakeoutGridMeasurement(
        gridMeasurementData: GridMeasurementEntity,
        onPointsUpdated: (() -> Unit)? = null
    ) {
        // Reloads by id so the stored points are used; a null result leaves every field and the
        // map untouched. The pending marker and line are cleared before the markers are redrawn
        // and the display is recomputed.
        gridMeasurementBoxViewModel.getGridMeasurementById(gridMeasurementData.id) {
            it?.let {
                currentGridMeasurementData = it
                currentGridPointsData = it.points.filter {
                    it.pointType == GridPointTypeEnum.GRID
                }
                clearPendingGridMarkerAndDynamicLine()

                drawStakeoutGrid(gridMeasurementData)
                updateGridStakeoutDisplay()
                // Runs only after a successful reload; the first load uses it to start the
                // coordinate observer.
                onPointsUpdated?.invoke()
            }
        }

        // This state change runs right after the lookup is requested; it does not wait for its
        // callback.
        currentTvOperationState = TvOperationState.COMPLETE
        // The button therefore reads as COMPLETE even when the lookup returns nothing.
        updateTvOperationState()
    }

    /**
     * Returns its argument unchanged; the markers come from currentGridPointsData, so this must
     * run after that field is updated.
     */
    private fun drawStakeoutGrid(stakeoutGridMeasurementData: GridMeasurementEntity): GridMeasurementEntity {
        // 使用 MapDrawingOptions 中的方法创建标记选项
        val unstakedMarkerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = ""
        )

        // Same style as the unstaked marker, but with the history icon.
        val stakedMarkerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = ""
        )?.copy(imageUrl = "ic_point_history")

        // Without loaded points, the existing markers are left as they are.
        val points = currentGridPointsData ?: return stakeoutGridMeasurementData

        // Clearing all markers before re-adding leaves no stale marker from an earlier grid or
        // status.
        mapViewManager?.executeMarkerController { controller ->
            controller.clearAllMarkers()

            points.forEachIndexed { index, gridPoint ->
                // 转换为LatLonBean（注意经纬度顺序）
                val latLon = LatLonBean(
                    lat = gridPoint.currentGeodeticLatitude,
                    lng = gridPoint.currentGeodeticLongitude
                )

                val point = GeoJson.Point(latLon)
                val markerId = gridPoint.id.toString()

                // 根据放样状态选择不同的标记样式
                val markerOptions = if (gridPoint.stakeoutStatus == StakeoutStatusEnum.STAKED) {
                    // Status picks the icon and the label is the 1-based position, e.g. index 0
                    // gives "1".
                    stakedMarkerOptions?.copy(text = (index + 1).toString())
                } else {
                    unstakedMarkerOptions?.copy(text = (index + 1).toString())
                }

                controller.addMarker(markerId, point, markerOptions)
            }
        }

        return stakeoutGridMeasurementData
    }

    /**
     * 清除【待处理网格】标志物和【动态定线】
     */
    private fun clearPendingGridMarkerAndDynamicLine() {
        // Only the pending marker is removed, by its fixed id; the grid markers stay.
        mapViewManager?.executeMarkerController { markerController ->
            markerController.removeMarker(PENDING_GRID_POINT_ID)
        }

        mapViewManager?.executePolylineController { polylineController ->
            polylineController.clearAllDynamicLines()
        }
    }

    /**
     * Runs after a point is saved as staked. Moves the pending marker to the new nearest UNSTAKED
     * point and, when none are left, saves the whole grid as staked.
     */
    private fun recalculateNearestUnstakedGridPoint() {
        val currentGridPoints = currentGridPointsData ?: return

        // Uses the latest known position; it does not wait for a new emission.
        val currentCoordinate = GlobalCoordinateManager.currentGeodeticCoordinate.value
        val currentEnuPosition = geoHelper.wgs84ToENU(
            currentCoordinate.longitude,
            currentCoordinate.latitude,
            currentCoordinate.height
        )

        // Only UNSTAKED points are candidates; the id is carried as a string so the result can be
        // matched back to its entity.
        val unstakedGridPoints = currentGridPoints.filter {
            it.stakeoutStatus == StakeoutStatusEnum.UNSTAKED
        }.map {
            val enu = geoHelper.wgs84ToENU(
                it.currentGeodeticLongitude,
                it.currentGeodeticLatitude,
                it.currentGeodeticHeight
            )

            GridCalculator.GridPoint(
                it.id.toString(),
                enu,
                it.rowIndex,
                it.columnIndex,
                GridCalculator.GridPointType.GRID
            )
        }

        val nearestUnstakedGridPoint = GridCalculator.findNearestPoint(
            current = currentEnuPosition,
            gridPoints = unstakedGridPoints,
        )

        if (nearestUnstakedGridPoint != null) {
            updatePendingGridMarkerAndDynamicLine(nearestUnstakedGridPoint)
        } else {
            // No candidate: the pending point is forgotten and its marker and line are removed.
            currentPendingGridPointData = null
            clearPendingGridMarkerAndDynamicLine()
        }

        // 所有网格点均已放样
        if (unstakedGridPoints.isEmpty()) {
            // An empty candidate list means no point is UNSTAKED, which triggers the grid-level
            // save.
            updateGridMeasurementAsStaked()
        }
    }

    /**
     * Marks the whole grid STAKED in place with a fresh updateTime and persists it; success
     * continues to the project update, and failure shows a toast.
     */
    private fun updateGridMeasurementAsStaked() {
        val currentGridMeasurementData = this.currentGridMeasurementData ?: return

        // update grid status
        currentGridMeasurementData.stakeoutStatus = StakeoutStatusEnum.STAKED
        currentGridMeasurementData.updateTime = Instant.now().toEpochMilli()
        gridMeasurementBoxViewModel.putGridMeasurement(currentGridMeasurementData) { success ->
            if (success) {
                updateProjectWithGridMeasurement(currentGridMeasurementData)
            } else {
                Toaster.show(getString(R.string.toast_save_failed))
            }
        }
    }

    /**
     * Collects in lifecycleScope; onStart emits the current value first, so the display refreshes
     * at once instead of waiting for the next fix.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            GlobalCoordinateManager.currentGeodeticCoordinate.onStart {
                emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
            }.collect {
                updateGridStakeoutDisplay()
            }
        }
    }

    private fun handleIncomingStakeoutGrid(intent: Intent?) {
        // A null intent or a missing extra closes the screen.
        val stakeoutGridMeasurementData = intent?.getParcelableExtra<GridMeasurementEntity>(EXTRA_STAKEOUT_GRID_MEASUREMENT_DATA)

        if (stakeoutGridMeasurementData != null) {
            updateStakeoutGridMeasurement(stakeoutGridMeasurementData) {
                // This is the only place the observer is started; later reloads pass no callback,
                // so they start no further collector.
                observeViewModel()
            }
        } else {
            finish()
        }
    }

    /**
     * Skips all map work when the nearest point already is the pending one, so repeated coordinate
     * emissions do not redraw the marker and line; ids are compared as strings, the way GridPoint
     * ids are built.
     */
    private fun updatePendingGridMarkerAndDynamicLine(nearestGrid: GridCalculator.GridPoint) {
        if (nearestGrid.id == currentPendingGridPointData?.id.toString()) {
            return
        }

        // 获取最近待放样网格点的实际大地坐标
        val pendingGridPoints = currentGridPointsData ?: return
        // Maps the ENU candidate back to its entity for geodetic coordinates and list position;
        // returns with nothing changed if the id is absent.
        val nearestPendingGridPoint = pendingGridPoints.firstOrNull {
            it.id.toString() == nearestGrid.id
        } ?: return

        // 转换为LatLonBean（注意经纬度顺序）
        val latLon = LatLonBean(
            lat = nearestPendingGridPoint.currentGeodeticLatitude,
            lng = nearestPendingGridPoint.currentGeodeticLongitude
        )

        // The pending marker label uses the same 1-based list position as the grid marker
        // underneath, so both show the same number.
        val point = GeoJson.Point(latLon)

        // 使用 MapDrawingOptions 中的方法创建标记选项
        val pendingGridMarkerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = (pendingGridPoints.indexOf(nearestPendingGridPoint) + 1).toString()
        )?.copy(imageUrl = "ic_point_current_locked")

        // 使用 MapDrawingOptions 中的方法创建轮廓选项（用于动态线）
        val polylineOptions = mapDrawingOptions?.createAgriculturalMeasurementPolylineOptions(
            color = R.color.rtk_common_blue,
            weight = R.dimen.dp_1,
            isDashed = true
        )

        // 更新待处理网格点标记
        mapViewManager?.executeMarkerController { markerController ->
            markerController.removeMarker(PENDING_GRID_POINT_ID)
            // Removing before adding keeps a single pending marker.
            markerController.addMarker(PENDING_GRID_POINT_ID, point, pendingGridMarkerOptions)
        }

        // 更新动态定线
        mapViewManager?.executePolylineController { polylineController ->
            polylineController.clearAllDynamicLines()
            // Earlier dynamic lines are cleared first, so only this one exists.
            polylineController.startDynamicLine(DYNAMIC_LINE_ID, point, polylineOptions)
        }

        // 更新 currentPendingGridPoint
        currentPendingGridPointData = nearestPendingGridPoint
    }

    /**
     * Recomputes everything shown from the latest coordinate. It shows placeholders when there is
     * no grid, no points or no unstaked point; otherwise it shows counts, offsets and distance to
     * the nearest unstaked point, then moves the pending marker. It is called on each coordinate
     * emission and after loads and saves.
     */
    fun updateGridStakeoutDisplay() {
        val currentGridMeasurementData = this.currentGridMeasurementData

        if (currentGridMeasurementData == null) {
            binding.tvMeasurementName.text = "---"
            // 四行数据 number of [COMPLETED, UNCOMPLETED, EAST_WEST_DISTANCE, NORTH_SOUTH_DISTANCE]
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.COMPLETED, "", "---")
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.UNCOMPLETED, "", "---")
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.EAST_WEST_DISTANCE, 0.00)
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.00)
            // 当前点文本
            mapViewManager?.executeCurrentPointController { controller ->
                controller.updateCurrentPointText(
                    text = ""
                )
            }
            return
        }
        binding.tvMeasurementName.text = currentGridMeasurementData.name

        val currentGridPoints = currentGridPointsData
        // With points not loaded, the name is reset to --- just as when there is no grid.
        if (currentGridPoints == null) {
            binding.tvMeasurementName.text = "---"
            // 四行数据 number of [COMPLETED, UNCOMPLETED, EAST_WEST_DISTANCE, NORTH_SOUTH_DISTANCE]
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.COMPLETED, "", "---")
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.UNCOMPLETED, "", "---")
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.EAST_WEST_DISTANCE, 0.00)
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.00)
            // 当前点文本
            mapViewManager?.executeCurrentPointController { controller ->
                controller.updateCurrentPointText(
                    text = ""
                )
            }
            return
        }

        val currentCoordinate = GlobalCoordinateManager.currentGeodeticCoordinate.value
        val currentENUPosition = geoHelper.wgs84ToENU(
            currentCoordinate.longitude,
            currentCoordinate.latitude,
            currentCoordinate.height
        )

        // 计算最近的待放样网格点
        val nearestGrid = GridCalculator.findNearestPoint(
            current = currentENUPosition,
            gridPoints = currentGridPoints.filter {
                it.stakeoutStatus == StakeoutStatusEnum.UNSTAKED
            }.map {
                val enu = geoHelper.wgs84ToENU(
                    it.currentGeodeticLongitude,
                    it.currentGeodeticLatitude,
                    it.currentGeodeticHeight
                )

                GridCalculator.GridPoint(
                    it.id.toString(),
                    enu,
                    it.rowIndex,
                    it.columnIndex,
                    GridCalculator.GridPointType.GRID
                )
            },
        ) ?: run {
            // No unstaked point left: placeholders are shown and the pending point is forgotten,
            // but its marker is not removed here; recalculateNearestUnstakedGridPoint and the load
            // paths handle that.
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.COMPLETED, "", "---")
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.UNCOMPLETED, "", "---")
            primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.EAST_WEST_DISTANCE, 0.00)
            secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.NORTH_SOUTH_DISTANCE, 0.00)

            // 当前点文本
            mapViewManager?.executeCurrentPointController { controller ->
                controller.updateCurrentPointText(text = "")
            }

            currentPendingGridPointData = null
            return
        }

        // E.g. 10 points with 4 STAKED show 4/10 and 6/10; every point whose status isn't STAKED
        // counts as unstaked here.
        val staked = currentGridPoints.count { it.stakeoutStatus == StakeoutStatusEnum.STAKED }
        val unstaked = currentGridPoints.size - staked
        // Both offsets run from the current ENU position to the nearest unstaked point.
        val northSouth = GridCalculator.northSouthDistance(currentENUPosition, nearestGrid)
        val eastWest = GridCalculator.eastWestDistance(currentENUPosition, nearestGrid)

        // 更新已完成和未完成数量显示
        primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.COMPLETED, staked, "$staked/${currentGridPoints.size}")
        secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.UNCOMPLETED, unstaked, "$unstaked/${currentGridPoints.size}")

        // 更新距离显示
        primaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.EAST_WEST_DISTANCE, eastWest)
        secondaryGridStakeoutDisplayManager.updateValue(GridStakeoutRowType.NORTH_SOUTH_DISTANCE, northSouth)

        // 计算总距离
        val spatialDistance = DistanceCalculator.spatialDistance(
            a = currentENUPosition,
            b = nearestGrid.position
        )
        // The 3D ENU distance is in metres and is converted to the unit chosen in unitViewModel,
        // then formatted to two decimals; e.g. 1.234 m with metres selected reads 1.23 followed by
        // the unit.
        val (distance, unit) = UnitConversionHelper.convertLength(
            value = spatialDistance,
            baseUnit = UnitConverter.LengthUnit.METER,
            unitViewModel = unitViewModel
        )
        // 当前点文本
        mapViewManager?.executeCurrentPointController { controller ->
            controller.updateCurrentPointText(
                text = "${distanceFormatter.format(distance)} $unit"
            )
        }

        // 更新动态定线
        updatePendingGridMarkerAndDynamicLine(nearestGrid)
    }

    private fun handleTvOperation() {
        // NONE falls through to a no-op; the button is hidden in that state anyway.
        return when (currentTvOperationState) {
            TvOperationState.COMPLETE -> handleCompleteOperation()
            TvOperationState.NEXT -> handleNextOperation()
            else -> {}
        }
    }

    /**
     * The pending point is changed in place, and since it is the same object as in
     * currentGridPointsData, the list sees the change before the save finishes. The old status and
     * time are kept so they can be restored on failure.
     */
    private fun handleCompleteOperation() {
        val pendingGridPointData = currentPendingGridPointData ?: return
        val previousStakeoutStatus = pendingGridPointData.stakeoutStatus
        val previousUpdateTime = pendingGridPointData.updateTime
        val updatedGridPointData = pendingGridPointData.apply {
            stakeoutStatus = StakeoutStatusEnum.STAKED
            updateTime = Instant.now().toEpochMilli()
        }

        // On success the order matters: the marker is restyled, then the nearest point is
        // recomputed (which may save the whole grid), then the display is refreshed.
        gridMeasurementBoxViewModel.putGridMeasurementPoint(updatedGridPointData) {
            if (it) {
                Toaster.show(getString(R.string.toast_grid_point_stakeout_success))

                // 更新本地数据
                currentGridPointsData = currentGridPointsData?.map {
                    if (it.id == updatedGridPointData.id) updatedGridPointData else it
                }

                updateMapMarkerAsStaked(updatedGridPointData)
                recalculateNearestUnstakedGridPoint()
                updateGridStakeoutDisplay()
            } else {
                // Restores both fields so memory matches storage after a failed save.
                updatedGridPointData.stakeoutStatus = previousStakeoutStatus
                updatedGridPointData.updateTime = previousUpdateTime
                Toaster.show(getString(R.string.toast_grid_point_stakeout_failed))
            }
        }
    }

    /**
     * Restyles one marker with the history icon and its same 1-based label instead of redrawing
     * all markers; does nothing when the point is not in the list.
     */
    private fun updateMapMarkerAsStaked(stakedGridPoint: GridMeasurementPointEntity) {
        val currentGridPoints = currentGridPointsData ?: return
        val index = currentGridPoints.indexOfFirst { it.id == stakedGridPoint.id }
        if (index == -1) return

        // 转换为LatLonBean（注意经纬度顺序）
        val latLon = LatLonBean(
            lat = stakedGridPoint.currentGeodeticLatitude,
            lng = stakedGridPoint.currentGeodeticLongitude
        )

        val point = GeoJson.Point(latLon)
        val markerId = stakedGridPoint.id.toString()

        // 使用 MapDrawingOptions 中的方法创建已放样标记选项
        val stakedMarkerOptions = mapDrawingOptions?.createAgriculturalMeasurementMarkerOptions(
            text = (index + 1).toString()
        )?.copy(imageUrl = "ic_point_history")

        mapViewManager?.executeMarkerController { controller ->
            // 更新为已放样标记
            controller.updateMarker(markerId, point, stakedMarkerOptions)
        }
    }

    /**
     * Adds the grid to the current project's list with a new updateTime and saves the project;
     * does nothing without a current project.
     */
    private fun updateProjectWithGridMeasurement(updatedGridMeasurementData: GridMeasurementEntity) {
        val currentProject = projectBoxViewModel.currentProject.value ?: return

        // 在Activity内部更新本地的currentProject状态
        currentProject.gridMeasurements.add(updatedGridMeasurementData)
        currentProject.updateTime = Instant.now().toEpochMilli()

        // 调用ViewModel方法更新数据库
        projectBoxViewModel.putProject(currentProject) { success ->
            if (success) {
                // 刷新网格测量数据
                gridMeasurementBoxViewModel.refreshGridMeasurements()
                Toaster.show(getString(R.string.toast_grid_stakeout_success))

                // Reloads the grid, which sets COMPLETE; the lines after it switch to NEXT, so
                // NEXT is the state that stays.
                updateStakeoutGridMeasurement(updatedGridMeasurementData)

                currentTvOperationState = TvOperationState.NEXT
                updateTvOperationState()
            } else {
                Toaster.show(getString(R.string.toast_save_failed))
            }
        }
    }

    /**
     * Asks for the unstaked grid that follows the current id; a null answer ends the session.
     */
    private fun handleNextOperation() {
        val currentGridMeasurement = currentGridMeasurementData ?: return

        gridMeasurementBoxViewModel.getNextUnstakedGrid(currentGridMeasurement.id) { gridMeasurementData ->
            if (gridMeasurementData != null) {
                updateStakeoutGridMeasurement(gridMeasurementData)
            } else {
                Toaster.show(getString(R.string.toast_last_stakeout_grid_reached))

                currentGridMeasurementData = null
                currentGridPointsData = null
                currentPendingGridPointData = null


                clearPendingGridMarkerAndDynamicLine()
                // Runs after the fields are cleared, so the null-grid placeholder branch applies.
                updateGridStakeoutDisplay()

                currentTvOperationState = TvOperationState.NONE
                updateTvOperationState()
            }
        }
    }

    /**
     * Maps the current state to the button's visibility and label.
     */
    private fun updateTvOperationState() {
        return binding.tvOperation.run {
            when (currentTvOperationState) {
                TvOperationState.COMPLETE -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.btn_text_mark_completed)
                }

                TvOperationState.NEXT -> {
                    visibility = View.VISIBLE
                    text = getString(R.string.btn_text_next)
                }

                TvOperationState.NONE -> visibility = View.GONE
            }
        }
    }
}
