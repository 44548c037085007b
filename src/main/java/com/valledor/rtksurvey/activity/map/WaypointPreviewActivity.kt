/*
 * Shows one waypoint, passed in the launching Intent, on a map, with a live readout of the
 * distance and heading to it. initView waits until layout is ready, then builds the map manager
 * and drawing options before it adds the marker and switches to overview mode. It also sets up the
 * distance view at zero meters. initData starts two coroutines that collect the global position
 * and azimuth flows and refresh the distance view, the direction label and the arrow.
 */
package com.valledor.rtksurvey.activity.map

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MapViewMode
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityWaypointPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 航点预览页面
 * 用于在地图上显示航点信息，包括位置、方向和距离
 */
class WaypointPreviewActivity : BaseActivity<ActivityWaypointPreviewBinding>() {
    
    companion object {
        /**
         * Intent key whose value must be a Parcelable WaypointEntity; without it the first read of
         * currentWaypoint throws.
         */
        const val EXTRA_WAYPOINT_DATA = "extra_waypoint_data"
    }
    
    // ========== Properties ==========
    
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val geoHelper = GeoHelper.createInstance()
    /**
     * Resolved lazily, so a missing extra raises IllegalArgumentException on the first read
     * (marker drawing or a distance update), not when the activity is constructed.
     */
    private val currentWaypoint: WaypointEntity by lazy {
        intent.getParcelableExtra(EXTRA_WAYPOINT_DATA)
            ?: throw IllegalArgumentException("Waypoint data must be provided")
    }
    
    /**
     * Null until the layout-ready callback runs; every call made through ?. on it does nothing
     * before then.
     */
    private var mapViewManager: MapViewManager? = null
    private var mapDrawingOptions: MapDrawingOptions? = null
    
    // ========== Initialization Methods ==========
    
    override fun initView() {
        initMap()
        initUnitViews()
    }
    
    override fun initData() {
        observeViewModel()
    }
    
    // ========== Feature Loading ==========
    
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.waypoint_preview),
                onBindingReady = { rootView ->
                    ImmersionBarFeature(rootView).onAttach(this@WaypointPreviewActivity)
                }
            )
        )
    }
    
    // ========== Map Initialization ==========
    
    private fun initMap() {
        // Drawing must come after manager creation inside this callback, because drawMarkerPoint
        // and setOverheadView do nothing while mapViewManager is null.
        runWhenLayoutReady {
            initMapWebViewManager()
            drawMapElements()
        }
    }
    
    private fun initMapWebViewManager() {
        mapViewManager = MapViewManagerFactory.createManager(
            this,
            binding.flMap,
            lifecycleOwner,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
        )
        
        // Must be set before drawMarkerPoint runs, or the marker is added with null options.
        mapDrawingOptions = MapDrawingOptions(resources, this@WaypointPreviewActivity)
        hideLoadingLayout()
    }
    
    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }
    
    private fun drawMapElements() {
        drawMarkerPoint()
        setOverheadView()
    }
    
    private fun drawMarkerPoint() {
        val waypoint = currentWaypoint
        val longitude = waypoint.currentGeodeticLongitude
        val latitude = waypoint.currentGeodeticLatitude
        val point = GeoJson.Point(LatLonBean(latitude, longitude))
        // The icon comes from looking up identificationId; if no item matches, imageName is null.
        val iconResourceName = PointIdentificationData.getItemById(waypoint.identificationId)?.let {
            resources.getResourceEntryName(it.src)
        }
        val markerOptions = mapDrawingOptions?.createWaypointMarkerOptions(
            text = waypoint.name,
            imageName = iconResourceName
        )
        // 绘制航点
        mapViewManager?.executeMarkerController {
            // The waypoint's uuid string is the marker id, so re-adding the same waypoint reuses
            // that id.
            it.addMarker(
                id = waypoint.uuid.toString(), point = point, options = markerOptions
            )
        }
    }
    
    private fun setOverheadView() {
        mapViewManager?.executeMapController {
            it.setViewMode(MapViewMode.OVERVIEW)
        }
    }
    
    // ========== UnitTextView Initialization ==========
    
    private fun initUnitViews() {
        // Starts at 0 with meters as the base unit; updateDistance later passes values in that
        // unit.
        binding.utvCurrentDistance.init(
            context = context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = UnitConverter.UnitType.LENGTH,
            baseUnit = UnitConverter.LengthUnit.METER
        )
    }
    
    // ========== ViewModel Observation ==========
    
    private fun observeViewModel() {
        // 监听定位信息
        lifecycleScope.launch {
            // The stored latest value is emitted before collection, so the distance is filled in
            // right away. Both collectors run in lifecycleScope and stop when the activity is
            // destroyed.
            GlobalCoordinateManager.currentGeodeticCoordinate.onStart {
                emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
            }.collect { currentCoordinate ->
                updateDistance(currentCoordinate)
            }
        }
        
        // 监听方向信息
        lifecycleScope.launch {
            GlobalCoordinateManager.currentAzimuth.onStart {
                emit(GlobalCoordinateManager.currentAzimuth.value)
            }.collect { azimuth ->
                updateAzimuth(azimuth)
            }
        }
    }
    
    // ========== Distance Update ==========
    
    private fun updateDistance(currentCoordinate:GeodeticCoordinate) {
        // Both positions go through the same geoHelper, so their ENU vectors can be measured
        // against each other.
        val currentEnu = geoHelper.wgs84ToENU(
            lon = currentCoordinate.longitude,
            lat = currentCoordinate.latitude,
            hgt = currentCoordinate.height,
        )
        val waypointEnu = geoHelper.wgs84ToENU(
            lon = currentWaypoint.currentGeodeticLongitude,
            lat = currentWaypoint.currentGeodeticLatitude,
            hgt = currentWaypoint.currentGeodeticHeight,
        )
        // The distance between the two ENU points is treated as meters, matching the base unit
        // given in initUnitViews, and the unit view converts it for display.
        val horizontalDistance = DistanceCalculator.spatialDistance(currentEnu, waypointEnu)
        binding.utvCurrentDistance.setValue(horizontalDistance)
    }
    
    // ========== Azimuth Update ==========
    
    private fun updateAzimuth(azimuth: Double) {
        binding.tvDirection.text = getDirectionText(azimuth)
        // The arrow is rotated clockwise by the azimuth in degrees, the same value that picks the
        // label.
        binding.ivDirection.rotation = azimuth.toFloat()
    }
    
    private fun getDirectionText(azimuth: Double): String {
        return when {
            // Eight 45° sectors centered on the compass points. For example, 350 is at least 337.5
            // and gives north, 100 falls under 112.5 and gives east, and 300 reaches the else
            // branch and gives north-west. Any negative value also meets the first test and gives
            // north.
            azimuth < 22.5 || azimuth >= 337.5 -> getString(R.string.north)
            azimuth < 67.5 -> getString(R.string.north_east)
            azimuth < 112.5 -> getString(R.string.east)
            azimuth < 157.5 -> getString(R.string.south_east)
            azimuth < 202.5 -> getString(R.string.south)
            azimuth < 247.5 -> getString(R.string.south_west)
            azimuth < 292.5 -> getString(R.string.west)
            else -> getString(R.string.north_west)
        }
    }
}
