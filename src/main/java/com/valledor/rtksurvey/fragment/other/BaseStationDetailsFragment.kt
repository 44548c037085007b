/*
 * Shows the details of an RTCM base station as a two-column grid of title and value rows, and
 * keeps them current. initData first fills the adapter with one row per field, each holding only a
 * title and, for lengths, unit settings. It then collects the base station flow combined with the
 * global coordinate snapshot. On each emission every row gets a new value chosen by matching its
 * title, including the spatial distance from the current position to the station, and the list is
 * resubmitted. The value pass needs the titled rows to be in the adapter already, so the rows are
 * built before collection starts.
 */
package com.valledor.rtksurvey.fragment.other

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.GridItemDecoration
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.DetailsAdapter
import com.valledor.rtksurvey.bean.DetailsItem
import com.valledor.rtksurvey.databinding.FragmentBaseStationDetailsBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.RTCMBaseStationManager
import java.text.DecimalFormat
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The formatters and the GeoHelper are per-fragment instances reused on every update. Collection
 * runs on lifecycleScope, so emissions are handled one at a time.
 */
class BaseStationDetailsFragment : BaseFragment<FragmentBaseStationDetailsBinding>() {
    //基站详细信息适配器
    private val baseStationDetailsAdapter: DetailsAdapter by lazy {
        // Created lazily on first use, whether that is initData's submitList or initView's adapter
        // assignment; both use this single instance.
        DetailsAdapter()
    }
    //地理坐标系数字格式化器 字段
    private val geodeticFormatter = DecimalFormat("0.00000000")
    //投影坐标系数字格式化器 字段
    private val projectedFormatter = DecimalFormat("0.000")
    //地理助手类
    private val geoHelper = GeoHelper.createInstance()

    /**
     * 计算两个WGS84坐标之间的空间距离
     * 步骤：
     * 1. 重置ENU基准点
     * 2. 将两个WGS84坐标转换为ENU坐标
     * 3. 计算两个ENU点之间的空间距离
     */
    private fun calculateDistance(
        from: GeodeticCoordinate,
        to: GeodeticCoordinate
    ): Double {
        // 1. 重置ENU基准点
        geoHelper.resetEnuBenchmarkPoint()
        
        // 2. 将两个WGS84坐标转换为ENU坐标
        val fromEnu = geoHelper.wgs84ToENU(from.longitude, from.latitude, from.height)
        // Both points are converted after the single reset, so they are expressed against the same
        // ENU reference within this call.
        val toEnu = geoHelper.wgs84ToENU(to.longitude, to.latitude, to.height)
        
        // 3. 计算两个ENU点之间的空间距离
        return DistanceCalculator.spatialDistance(fromEnu, toEnu)
    }

    //初始化基站详细信息数据
    private fun initBaseStationDetailsItems() {
        // These are sixteen rows in a fixed order, laid out as eight pairs in the two-column grid.
        // Each title is also the key that updateBaseStationDetails matches on, so a title added
        // here needs a matching branch there or its value becomes an empty string. The three
        // length rows carry unit settings, and the distance row sets no formatter of its own.
        val items = mutableListOf(
            DetailsItem(getString(R.string.title_station_id)),
            DetailsItem(getString(R.string.title_subscription_reference_system)),
            DetailsItem(getString(R.string.title_status_gps)),
            DetailsItem(getString(R.string.title_status_glonass)),
            DetailsItem(getString(R.string.title_status_galileo)),
            DetailsItem(getString(R.string.title_station_type)),
            DetailsItem(getString(R.string.title_station_x)),
            DetailsItem(getString(R.string.title_station_y)),
            DetailsItem(getString(R.string.title_station_z)),
            DetailsItem(getString(R.string.title_station_longitude)),
            DetailsItem(getString(R.string.title_station_latitude)),
            DetailsItem(
                getString(R.string.title_station_elevation),
                isUnitValue = true,
                unitType = UnitConverter.UnitType.LENGTH,
                unitFormatter = UnitFormatter.lengthFormatter3f
            ),
            DetailsItem(getString(R.string.title_receiver_oscillator)),
            DetailsItem(getString(R.string.title_quarter_cycle_indicator)),
            DetailsItem(
                getString(R.string.title_antenna_height),
                isUnitValue = true,
                unitType = UnitConverter.UnitType.LENGTH,
                unitFormatter = UnitFormatter.lengthFormatter3f
            ),
            DetailsItem(
                getString(R.string.title_base_station_distance),
                isUnitValue = true,
                unitType = UnitConverter.UnitType.LENGTH
            )
        )
        // Seeds the adapter so that later updates have rows to map over.
        baseStationDetailsAdapter.submitList(items)
    }
    //初始化基站详细信息列表
    private fun initRvBaseStationDetails() {
        val rvBaseStationDetails: RecyclerView = binding.rvBaseStationDetails
        rvBaseStationDetails.apply {
            adapter = baseStationDetailsAdapter
            itemAnimator = null // 禁用动画
            setHasFixedSize(true) // 启用固定尺寸
            layoutManager = GridLayoutManager(_context, 2) //启用网格布局2列

            // 获取资源
            val spacing = resources.getDimension(R.dimen.margin_normal)
            // getDimension returns the spacing in pixels; it and the divider colour are passed to
            // GridItemDecoration.
            val color = _context.getColor(R.color.colorDivider)

            // 创建并添加项目装饰
            val decoration = GridItemDecoration(spacing, color)
            addItemDecoration(decoration)
        }
    }
    //监听RTK数据管理器更新
    private fun observeRtkDataManager() {
        // 获取当前 Fragment 的生命周期所有者作用域
        lifecycleScope.launch {
            // combine waits until both flows have emitted once, then emits the latest pair
            // whenever either one changes. A position change alone therefore refreshes the
            // distance row and every other row. Collection lasts for the fragment's lifecycle, not
            // the view's.
            combine(
                RTCMBaseStationManager.baseStationInfo, // 基站信息流
                GlobalCoordinateManager.coordinateSnapshot
            ) { baseStationInfo, coord ->
                baseStationInfo to coord
            }.collect { pair ->
                val (baseStationItems, coordinateSnapshot) = pair
                // getString throws when the fragment is not attached, and every value below is
                // looked up through it, so emissions that arrive while detached are dropped.
                if (!isAdded) return@collect
                updateBaseStationDetails(
                    baseStationItems,
                    coordinateSnapshot.currentGeodetic
                )
            }
        }
    }
    /**
     * 更新基站详细信息列表
     * 
     * 步骤：
     * 1. 检查基站信息和当前适配器数据是否为空
     * 2. 计算当前位置与基站的距离
     * 3. 更新适配器中的所有基站详细信息项
     */
    private fun updateBaseStationDetails(
        items: RTCMBaseStationManager.BaseStationInfo?,
        currentCoord: GeodeticCoordinate,
    ) {
        // 1. 检查基站信息和当前适配器数据是否为空
        if (items == null) return
        // Values are written into the existing rows, so if the adapter holds no rows yet the
        // emission is ignored.
        if (baseStationDetailsAdapter.items.isEmpty()) return
        
        // 2. 计算当前位置与基站的距离
        val distance = calculateDistance(
            currentCoord,
            GeodeticCoordinate(items.latitude, items.longitude, items.height)
        )
        
        // Each existing row is copied with a value picked by comparing its title with the resource
        // strings, so row order and unit settings stay as built. For example, the title_station_x
        // row gets ecefX to three decimals, so 1234567.89012 becomes "1234567.890".
        val newItems = baseStationDetailsAdapter.items.map { item ->
            val newValue = when (item.title) {
                getString(R.string.title_station_id) -> items.stationId.toString()
                getString(R.string.title_subscription_reference_system) -> items.itrfRealizationYear.toString()
                // Each support flag maps to status_supported or status_not_supported text. The
                // same two strings serve the GLONASS, Galileo, station type and oscillator rows.
                getString(R.string.title_status_gps) -> if (items.isGpsSupported) getString(R.string.status_supported) else getString(
                    R.string.status_not_supported
                )

                getString(R.string.title_status_glonass) -> if (items.isGlonassSupported) getString(R.string.status_supported) else getString(
                    R.string.status_not_supported
                )

                getString(R.string.title_status_galileo) -> if (items.isGalileoSupported) getString(R.string.status_supported) else getString(
                    R.string.status_not_supported
                )

                getString(R.string.title_station_type) -> if (items.isVirtualReferenceStation) getString(R.string.status_supported) else getString(
                    R.string.status_not_supported
                )

                getString(R.string.title_station_x) -> projectedFormatter.format(items.ecefX)
                getString(R.string.title_station_y) -> projectedFormatter.format(items.ecefY)
                getString(R.string.title_station_z) -> projectedFormatter.format(items.ecefZ)
                // Longitude and latitude get eight decimals, so 30.5 becomes "30.50000000".
                getString(R.string.title_station_longitude) -> geodeticFormatter.format(items.longitude)
                getString(R.string.title_station_latitude) -> geodeticFormatter.format(items.latitude)
                // Elevation, antenna height and distance are passed as raw numbers, while the
                // other rows become strings here. These are exactly the rows built with
                // isUnitValue set.
                getString(R.string.title_station_elevation) -> items.height
                getString(R.string.title_receiver_oscillator) -> if (items.isSingleReceiverOscillator) getString(
                    R.string.status_supported
                ) else getString(R.string.status_not_supported)

                getString(R.string.title_quarter_cycle_indicator) -> items.quarterCycleIndicator.toString()
                getString(R.string.title_antenna_height) -> items.antennaHeight
                // The distance is computed once per emission, before the map, and used only by
                // this row.
                getString(R.string.title_base_station_distance) -> distance
                else -> ""
            }
            // copy replaces only value and keeps the title and unit settings, so submitList
            // receives new item objects for every row.
            item.copy(value = newValue)
        }

        baseStationDetailsAdapter.submitList(newItems)

    }

    override fun initData() {
        // The rows are built before the observer starts, which updateBaseStationDetails relies on.
        initBaseStationDetailsItems()
        observeRtkDataManager()
    }

    override fun initView() {
        initRvBaseStationDetails()
    }
}
