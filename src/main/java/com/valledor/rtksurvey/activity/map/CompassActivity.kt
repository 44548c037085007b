/*
 * Shows a compass screen whose pointer follows one of two azimuth streams, chosen by the saved
 * orientation mode, and that draws the sun, the moon and an optional target waypoint as bearings
 * on the same dial. Compass-specific data-item settings are routed to the shared settings view
 * model. The base activity provides the data-item list and delivers coordinate snapshots. Each
 * snapshot recomputes the waypoint bearing and the celestial azimuths from the current position.
 * Tapping the dial switches between FUSION and SENSOR modes and persists the choice to MMKV.
 */
package com.valledor.rtksurvey.activity.map

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity
import com.valledor.rtksurvey.bean.CompassOrientationMode
import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityCompassBinding
import com.valledor.rtksurvey.manager.CompassManager
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.utils.AstronomicalCalculator
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import kotlin.math.atan2

/**
 * 指南针页面
 */
class CompassActivity : BaseOutdoorNavDataItemActivity<ActivityCompassBinding>() {

    companion object {
        /**
         * Intent key for the Parcelable WaypointEntity to navigate to; when it is absent, no
         * destination icon is set and no waypoint bearing is computed.
         */
        const val EXTRA_WAYPOINT_DATA = "extra_waypoint_data"
    }

    private val kv: MMKV = App.instance.getMMKV()

    // 导航的目标航点
    private val navigationWaypointData: WaypointEntity? by lazy {
        // Read once on first access; null when the launching intent carries no waypoint.
        intent.getParcelableExtra(EXTRA_WAYPOINT_DATA)
    }

    // 天文计算器
    private val astronomicalCalculator = AstronomicalCalculator()

    // ENU 转换工具类
    private val geoHelper: GeoHelper = GeoHelper.createInstance()

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.title_map_indoor_compass),
                onBindingReady = { root -> ImmersionBarFeature(root).onAttach(this) }
            )
        )
    }

    /**
     * The destination icon is configured once here, before the azimuth streams start being
     * collected.
     */
    override fun initData() {
        // 只有导航的目标航点不为空时，才显示并配置航点信息
        navigationWaypointData?.let(::displayWaypointDetails)
        observeViewModel()
    }

    override fun initView() {
        initDialogs()
        initListeners()
        // 初始化业务
        initOutdoorNavDataItemDisplayManager()
        initRvOutdoorNavDataItems()
    }

    override fun getDefaultDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> =
        OutdoorNavSettingsBean.getDefaultCompassDataItemsMap()

    /**
     * Falls back to an empty list while the settings value is still null.
     */
    override fun getEffectiveDataItems(): List<OutdoorNavDataItemInfo> =
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.getEffectiveCompassDataItems()
            ?: emptyList()

    /**
     * Reports no duplicate while the settings value is still null.
     */
    override fun isDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean =
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.isCompassDataItemDuplicated(
            position,
            dataItemInfo
        ) ?: false

    override fun setDataItemsConfig(config: Map<Int, OutdoorNavDataItemInfo>) {
        outdoorNavSettingsViewModel.setCompassDataItemsConfig(config)
    }

    /**
     * When settings are not loaded yet, a freshly constructed OutdoorNavSettingsBean is returned
     * instead of an updated copy.
     */
    override fun updateDataItemAtPosition(
        position: Int,
        dataItemInfo: OutdoorNavDataItemInfo
    ): OutdoorNavSettingsBean =
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.updateCompassDataItemAtPosition(
            position,
            dataItemInfo
        ) ?: OutdoorNavSettingsBean()

    override fun observeViewModel() {
        super.observeViewModel()
        // 观察融合指南针方向角（来自 GlobalCoordinateManager）
        lifecycleScope.launch {
            // Both streams are collected for the activity's lifecycle scope. The mode is checked
            // on every emission, so only the active stream moves the pointer and a mode switch
            // takes effect with the next value.
            GlobalCoordinateManager.currentAzimuth.collect { compassOrientationAngle ->
                if (isOrientationMode(CompassOrientationMode.FUSION)) {
                    updateCompassPointer(compassOrientationAngle)
                }
            }
        }
        // 观察传感器指南针方向角（来自 CompassManager）
        lifecycleScope.launch {
            CompassManager.azimuth.collect { compassOrientationAngle ->
                if (isOrientationMode(CompassOrientationMode.SENSOR)) {
                    updateCompassPointer(compassOrientationAngle)
                }
            }
        }
    }

    override val recyclerView: RecyclerView
        get() = binding.rvOutdoorNavDataDetails

    override val pageType: BaseOutdoorNavDataItemActivity.PageType
        get() = BaseOutdoorNavDataItemActivity.PageType.COMPASS

    /**
     * Called per snapshot; the waypoint bearing is skipped without a target, but sun and moon
     * positions are always refreshed.
     */
    override fun onCoordinateSnapshotUpdate(snapshot: CoordinateSnapshot) {
        navigationWaypointData?.let { waypointData ->
            updateWaypointDirection(snapshot.currentGeodetic, waypointData)
        }
        updateCelestialPositions(snapshot.currentGeodetic)
    }

    // 显示目标航点详情
    private fun displayWaypointDetails(waypointData: WaypointEntity) = with(binding) {
        // An unknown identification id yields null, so the generic waypoint drawable is used.
        val identificationData = PointIdentificationData.getItemById(waypointData.identificationId)
        cvCompass.setDestinationIcon(
            identificationData?.src ?: R.drawable.ic_map_draw_waypoint
        )
    }

    private fun initListeners() {
        // 点击指南针切换方向模式
        binding.cvCompass.setOnClickListener { toggleOrientationMode() }
    }

    // 判断当前是否为指定指南针方向模式
    internal fun isOrientationMode(mode: CompassOrientationMode) =
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.compassOrientationMode == mode

    // 切换指南针方向模式
    private fun toggleOrientationMode() {
        // Does nothing until settings are loaded. Modes other than FUSION and SENSOR also leave
        // the setting untouched via the else branch.
        val model = outdoorNavSettingsViewModel.outdoorNavSettings.value ?: return

        val (nextMode, tipsResId) = when (model.compassOrientationMode) {
            CompassOrientationMode.FUSION -> CompassOrientationMode.SENSOR to R.string.tips_sensor_compass
            CompassOrientationMode.SENSOR -> CompassOrientationMode.FUSION to R.string.tips_fusion_compass
            else -> return
        }
        // 使用 ViewModel 的方法切换方向角模式
        outdoorNavSettingsViewModel.setCompassOrientationMode(nextMode)
        // Saved after setCompassOrientationMode so the persisted copy contains the new mode.
        outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
        // Resets the pointer to 0° until the newly selected stream emits its next azimuth.
        updateCompassPointer(0.0)
        // 显示切换提示
        Toaster.show(getString(R.string.compass_orientation_switched, getString(tipsResId)))
    }

    // 更新天体位置（太阳和月亮）
    private fun updateCelestialPositions(currentGeodeticCoordinate: GeodeticCoordinate) {
        val currentLatitude = currentGeodeticCoordinate.latitude
        val currentLongitude = currentGeodeticCoordinate.longitude

        // 计算当前时刻太阳方位角（用于实时追踪）
        val sunPosition =
            astronomicalCalculator.calculateSunPosition(currentLatitude, currentLongitude)
        // The calculator's azimuth is narrowed to Float because that is what the compass view
        // accepts.
        binding.cvCompass.updateSunPosition(sunPosition.azimuth.toFloat())

        // 计算当前时刻月亮方位角（用于实时追踪）
        val moonPosition =
            astronomicalCalculator.calculateMoonPosition(currentLatitude, currentLongitude)
        binding.cvCompass.updateMoonPosition(moonPosition.azimuth.toFloat())
    }

    // 更新指南针指针角度
    internal fun updateCompassPointer(compassOrientationAngle: Double) {
        // The view animates toward the new angle rather than jumping to it.
        binding.cvCompass.setPointerAngleWithAnimation(compassOrientationAngle.toFloat())
    }

    // 计算当前航点方向
    private fun updateWaypointDirection(
        currentGeodeticCoordinate: GeodeticCoordinate,
        waypointData: WaypointEntity
    ) {
        // Both points go through the same GeoHelper instance, so their ENU offsets share an origin
        // and can be subtracted. Arguments are passed as longitude, latitude, height.
        val currentGeodeticENU = geoHelper.wgs84ToENU(
            currentGeodeticCoordinate.longitude,
            currentGeodeticCoordinate.latitude,
            currentGeodeticCoordinate.height
        )
        val wpGeodeticENU = geoHelper.wgs84ToENU(
            waypointData.currentGeodeticLongitude,
            waypointData.currentGeodeticLatitude,
            waypointData.currentGeodeticHeight
        )

        // 计算方位角
        val waypointAngle = calculateAngle(currentGeodeticENU, wpGeodeticENU)
        // 设置当前航点方向角
        binding.cvCompass.updateDestinationPosition(waypointAngle)
    }

    // 计算方位角
    private fun calculateAngle(from: GeoHelper.ENU, to: GeoHelper.ENU): Float {
        // atan2(east difference, north difference) measures the angle clockwise from north. For
        // example, a target 10 east and 10 north gives 45°, and 0 east and -5 north gives 180°.
        val angle = Math.toDegrees(
            atan2(
                (to.x - from.x).toDouble(),
                (to.y - from.y).toDouble()
            )
        )
        // Folds negative results into 0–360. For example, a target 10 west at the same northing
        // gives atan2(-10, 0) = -90°, which becomes 270°.
        return (if (angle < 0.0) angle + 360.0 else angle).toFloat()
    }
}
