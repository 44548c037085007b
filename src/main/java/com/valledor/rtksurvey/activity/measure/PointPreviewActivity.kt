/*
 * Shows one stored point measurement on a map and keeps reporting how far the current position is
 * from it and which way the device faces. The measurement comes in as a parcelable intent extra
 * and is read lazily. initView prepares the distance view, then the map manager and drawing
 * options, and draws the marker in overview mode. initData starts two coroutines that collect the
 * global current coordinate and azimuth. Each coordinate updates the 3D distance, and each azimuth
 * updates the compass text and arrow.
 */
package com.valledor.rtksurvey.activity.measure

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.common.webview.leaflet.bean.GeoJson
import com.valledor.common.webview.leaflet.bean.LatLonBean
import com.valledor.common.webview.leaflet.map.bean.MapViewMode
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityPointPreviewBinding
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.MapWebViewManager
import com.valledor.rtksurvey.utils.MapDrawingOptions
import kotlinx.coroutines.launch

/**
 * 点预览页面
 */
class PointPreviewActivity : BaseActivity<ActivityPointPreviewBinding>() {

    // 地图WebView管理器
    private lateinit var mapWebViewManager: MapWebViewManager
    
    // 地图绘制选项
    private lateinit var mapDrawingOptions: MapDrawingOptions
    
    // 地理计算助手
    private val geoHelper: GeoHelper = GeoHelper.createInstance()

    // 单位视图模型
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    // 原始坐标
    private val currentMeasurement: PointMeasurementEntity by lazy {
        // Read on first use, and a missing extra throws, so a caller must put a
        // PointMeasurementEntity under EXTRA_POINT_DATA before starting this screen.
        intent.getParcelableExtra<PointMeasurementEntity>(EXTRA_POINT_DATA)
            ?: throw IllegalArgumentException("Measurement data must be provided")
    }

    override fun initView() {
        // The distance view starts at 0 with metres as its base unit, which matches the metre
        // values written later by updateDistanceAndAzimuth.
        initUnitViews()
        // 初始化地图WebViewManager
        initMapWebViewManager()
    }

    override fun initData() {
        // 启动观察ViewModel的方法
        observeViewModel()
    }
    
    /**
     * 在地图上绘制点标记
     */
    private fun drawMarkerPoint() {
        // 创建GeoJson点坐标
        val latLon = LatLonBean(currentMeasurement.originalGeodeticLatitude, currentMeasurement.originalGeodeticLongitude)
        // The marker is placed at the original geodetic latitude and longitude, not at the
        // projected target coordinates.
        val pointGeoJson = GeoJson.Point(latLon)
        
        // 获取点标识符资源名称（使用identificationId获取资源src）
        val pointIdentificationItem = PointIdentificationData.getItemById(currentMeasurement.identificationId)
        // If no identification item matches the id, the icon name stays null and is passed on that
        // way; otherwise the drawable's resource ID becomes its entry name string.
        val iconResourceName = pointIdentificationItem?.let { resources.getResourceEntryName(it.src) } // 从src资源ID获取资源名称字符串
        
        // 使用专门的方法创建测量点标记选项
        val markerOptions = mapDrawingOptions.createPointMeasurementMarkerOptions(currentMeasurement.name, iconResourceName)
        
        // 添加标记
        mapWebViewManager.executeMarkerController {
            // The measurement's id, as a string, is the marker id.
            addMapMarker(
                id = currentMeasurement.id.toString(),
                point = pointGeoJson,
                options = markerOptions
            )
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        val rootView: LinearLayout = binding.root
        val title = getString(R.string.pp_point_preview)
        // 添加Toolbar功能特性
        addFeature(
            ToolbarFeature(
                rootView = rootView,
                showBackButton = true,
                title = title,
                onBindingReady = { toolbarView -> 
                    // 添加沉浸式状态栏功能
                    ImmersionBarFeature(toolbarView).onAttach(this@PointPreviewActivity)
                }
            )
        )
    }

    private fun initMapWebViewManager() {
        // Both lateinit fields are assigned here before drawMarkerPoint reads them, so moving that
        // call above these assignments would throw UninitializedPropertyAccessException.
        mapWebViewManager = MapWebViewManager.create(
            context = this,
            wv = binding.wvMap,
            mapCurrentPositioning = binding.ivMapCurrentPositioning,
            mapLensLocks = binding.ivMapLensLock,
            lifecycleOwner = lifecycleOwner
        )
        
        // 初始化地图绘制选项
        mapDrawingOptions = MapDrawingOptions(resources, this)
        // 绘制标记点
        drawMarkerPoint()
        // 设置为俯视图模式
        setOverheadView()
    }

    private fun initUnitViews() {
        binding.utvCurrentDistance.init(
            context = context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = UnitConverter.UnitType.LENGTH,
            baseUnit = UnitConverter.LengthUnit.METER
        )
    }

    private fun observeViewModel() {
        // 观察当前经纬高度
        lifecycleScope.launch {
            // Each new coordinate recomputes the distance, and the collection ends with the
            // activity's lifecycleScope.
            GlobalCoordinateManager.currentGeodeticCoordinate.collect { currentCoordinate ->
                updateDistanceAndAzimuth(currentCoordinate)
            }
        }
        
        // 观察当前方位角
        lifecycleScope.launch {
            // Collected in its own coroutine, so azimuth updates do not wait on coordinate
            // updates.
            GlobalCoordinateManager.currentAzimuth.collect { azimuth ->
                updateAzimuth(azimuth)
            }
        }
    }
    
    private fun setOverheadView() {
        // 设置为俯视图模式
        mapWebViewManager.executeMapController {
            setViewMode(MapViewMode.OVERVIEW)
        }
    }

    private fun updateAzimuth(currentAzimuth: Double) {
        // The text shows only the 45-degree sector, while the arrow rotation follows the exact
        // angle.
        binding.tvDirection.text = getDirectionText(currentAzimuth)
        binding.ivDirection.rotation = currentAzimuth.toFloat()
    }
    
    private fun getDirectionText(azimuth: Double): String {
        // There are eight 45-degree sectors centred on the compass points, and north wraps around
        // 0. For example, 350 gives north, 30 gives northeast and 200 gives south. Any value below
        // 22.5 or from 337.5 up reads as north, including negatives and angles past 360.
        val resourceId = when {
            azimuth < 22.5 || azimuth >= 337.5 -> R.string.pp_north
            azimuth < 67.5 -> R.string.pp_northeast
            azimuth < 112.5 -> R.string.pp_east
            azimuth < 157.5 -> R.string.pp_southeast
            azimuth < 202.5 -> R.string.pp_south
            azimuth < 247.5 -> R.string.pp_southwest
            azimuth < 292.5 -> R.string.pp_west
            else -> R.string.pp_northwest
        }
        return getString(resourceId)
    }
    
    /**
     * Both points go through the same wgs84ToENU conversion, so the distance compares two vectors
     * in one frame. Heights are included, so the result is a slant 3D distance rather than a
     * horizontal one.
     */
    private fun updateDistanceAndAzimuth(currentCoordinate: GeodeticCoordinate) {
        // 将WGS84坐标转换为ENU坐标
        val currentENU = geoHelper.wgs84ToENU(
            lon = currentCoordinate.longitude,
            lat = currentCoordinate.latitude,
            hgt = currentCoordinate.height
        )
        
        val originalENU = geoHelper.wgs84ToENU(
            lon = currentMeasurement.originalGeodeticLongitude,
            lat = currentMeasurement.originalGeodeticLatitude,
            hgt = currentMeasurement.originalGeodeticHeight
        )
        
        // 计算三维距离
        val spatialDistance = DistanceCalculator.spatialDistance(currentENU, originalENU)
        
        // The value is in metres, the base unit set in initUnitViews.
        binding.utvCurrentDistance.setValue(spatialDistance)
    }

    companion object {
        const val EXTRA_POINT_DATA = "extra_point_data"
    }
}
