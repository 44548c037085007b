/*
 * Shows one stored point measurement as a marker on a map and keeps a live readout of the distance
 * and compass direction from the current position to it. The measurement comes in as a parcelable
 * intent extra and is read lazily on first use. Two coroutines collect the global coordinate and
 * azimuth flows and refresh the distance text and direction arrow on each emission. The map
 * manager and drawing options are created inside the layout-ready callback, and the marker and
 * camera mode are applied straight after, so those map calls depend on that order.
 */
package com.valledor.rtksurvey.activity.measure

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.PointMeasurementEntity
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
import com.valledor.rtksurvey.databinding.ActivityPointMeasurementPreviewBinding
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.utils.MapDrawingOptions
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

class PointMeasurementPreviewActivity : BaseActivity<ActivityPointMeasurementPreviewBinding>() {
    companion object {
        /** 传递当前活动用的数据，放入 PointMeasurement */
        const val EXTRA_MEASUREMENT_DATA = "extra_measurement_data"
    }

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /** 传入坐标转换帮助类 */
    private val geoHelper = GeoHelper.createInstance()

    /** 地图控制器 */
    private var mapViewManager: MapViewManager? = null

    /** 获取外地传递过来的数据 */
    private val currentMeasurement: PointMeasurementEntity by lazy {
        // The extra is read only when a field of the measurement is first needed. A missing extra
        // throws IllegalArgumentException, which ends the screen instead of showing an empty
        // preview.
        intent.getParcelableExtra(EXTRA_MEASUREMENT_DATA) ?: throw IllegalArgumentException("Measurement data must be provided")
    }

    /**
     * Stays null until initMapWebViewManager runs. If drawMarkerPoint ran before that, it would
     * pass null marker options.
     */
    private var mapDrawingOptions: MapDrawingOptions? = null

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initMap()
        initUnitViews()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.preview_measured_point_data),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    /** 绘制所有地图元素，如标记点 */
    private fun drawMapElements() {
        drawMarkerPoint()
        setOverheadView()
    }

    /** 绘制标记 */
    private fun drawMarkerPoint() {
        val currentGeodeticLongitude = currentMeasurement.currentGeodeticLongitude
        val currentGeodeticLatitude = currentMeasurement.currentGeodeticLatitude
        val latLonBean = LatLonBean(currentGeodeticLatitude, currentGeodeticLongitude)
        val geoJson = GeoJson.Point(latLonBean)
        // If no entry matches the stored identificationId, iconName stays null and is passed to
        // createPointMeasurementMarkerOptions as null.
        val correspondingDrawable = PointIdentificationData.getItemById(currentMeasurement.identificationId)
        val identificationId = correspondingDrawable?.src
        // The marker options get the drawable's resource entry name, not its integer resource id.
        val iconName = identificationId?.let { resources.getResourceEntryName(it) }
        val markerOptions = mapDrawingOptions?.createPointMeasurementMarkerOptions(currentMeasurement.name, iconName)
        // The measurement's uuid string is the marker key.
        mapViewManager?.executeMarkerController { it.addMarker(currentMeasurement.uuid.toString(), geoJson, markerOptions) }
    }

    /** 方位角方向 */
    private fun getDirectionText(azimuth: Double): String {
        // Splits the circle into eight 45-degree sectors centred on the compass points. North
        // wraps across zero and covers [337.5, 360) and [0, 22.5). For example, 100 gives east and
        // 350 gives north. Any negative azimuth also lands in north.
        return when {
            azimuth < 22.5 || azimuth >= 337.5 -> getString(R.string.north)
            azimuth < 67.5 -> getString(R.string.northeast)
            azimuth < 112.5 -> getString(R.string.east)
            azimuth < 157.5 -> getString(R.string.southeast)
            azimuth < 202.5 -> getString(R.string.south)
            azimuth < 247.5 -> getString(R.string.southwest)
            azimuth < 292.5 -> getString(R.string.west)
            else -> getString(R.string.northwest)
        }
    }

    /** 隐藏加载布局 */
    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /** 初始化地图 */
    private fun initMap() {
        // 视图布局准备好
        runWhenLayoutReady {
            // 初始化地图视图管理器
            initMapWebViewManager()
            // 绘制测点
            drawMapElements()
        }
    }

    /** 初始化地图视图管理器 */
    private fun initMapWebViewManager() {
        // The map manager is wired to the map container and to the positioning and camera-lock
        // buttons from the included layouts.
        mapViewManager =
            MapViewManagerFactory.createManager(
                context = this,
                container = binding.flMap,
                lifecycleOwner = lifecycleOwner,
                mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
                mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
                mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
                mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock
            )
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // The loading overlay stays over the map until the manager and drawing options exist.
        hideLoadingLayout()
    }

    /** 初始化带单位控件 */
    private fun initUnitViews() {
        // Starts the distance view at 0 in metres. Later values from updateDistance are also in
        // metres, the base unit declared here, and unitViewModel is passed for the unit handling.
        binding.utvCurrentDistance.init(
            context = context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = UnitConverter.UnitType.LENGTH,
            baseUnit = UnitConverter.LengthUnit.METER,
        )
    }

    /** 观察视图模型 */
    private fun observeViewModel() {
        // onStart emits the flow's present value first, so the distance appears at once instead of
        // waiting for the next coordinate change.
        lifecycleScope.launch {
            // 观察实时坐标数据
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .collect {
                    // 根据当前坐标，计算测点距离现在位置的距离并实时更新
                    updateDistance(it)
                }
        }

        // Runs in its own coroutine because collect suspends for as long as the scope lives. A
        // second collect in the same launch would never be reached.
        lifecycleScope.launch {
            // 观察实时方位角数据
            GlobalCoordinateManager.currentAzimuth
                .onStart { emit(GlobalCoordinateManager.currentAzimuth.value) }
                .collect {
                    updateAzimuth(it)
                }
        }
    }

    /** 设置观察视角地图控制器 */
    private fun setOverheadView() {
        mapViewManager?.executeMapController { it.setViewMode(MapViewMode.OVERVIEW) }
    }

    /** 更新方位角 */
    private fun updateAzimuth(currentAzimuth: Double) {
        binding.tvDirection.text = getDirectionText(currentAzimuth)
        // View rotation is in degrees clockwise, which matches an azimuth measured clockwise from
        // north (east is 90 in getDirectionText). An icon drawn pointing up therefore turns toward
        // the heading.
        binding.ivDirection.rotation = currentAzimuth.toFloat()
    }

    /** 更新距离 */
    private fun updateDistance(currentCoordinate: GeodeticCoordinate) {
        // Both positions go through the same geoHelper, so they share one local east-north-up
        // frame and can be compared directly. Each conversion also takes that point's height.
        val currentEnu = geoHelper.wgs84ToENU(currentCoordinate.longitude, currentCoordinate.latitude, currentCoordinate.height)
        val targetEnu = geoHelper.wgs84ToENU(currentMeasurement.currentGeodeticLongitude, currentMeasurement.currentGeodeticLatitude, currentMeasurement.currentGeodeticHeight)
        val newDistance = DistanceCalculator.spatialDistance(currentEnu, targetEnu)
        // Called on every coordinate emission, so the displayed distance follows the live
        // position.
        binding.utvCurrentDistance.setValue(newDistance)
    }
}
