/*
 * Displays live receiver location readings as a two-column grid of titled rows. initView sets up
 * the RecyclerView. initData submits one row per reading, with a title and no value, then collects
 * RtkDataManager's locationStatus flow. On each emission every row is rebuilt by matching its
 * title against the localized strings, and the list is resubmitted. Updates depend on those rows
 * already being in the adapter, because updateLocationDetails returns when the list is empty. The
 * top-level extension turns a fix quality code into a localized label.
 */
package com.valledor.rtksurvey.fragment.other

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.bean.LocationStatus
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.calculateAccuracy
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.uiwidgets.GridItemDecoration
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.DetailsAdapter
import com.valledor.rtksurvey.bean.DetailsItem
import com.valledor.rtksurvey.databinding.FragmentLocationDetailsBinding
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Maps the GGA fix quality to its label as the status bar does (RtkCmd.RtkStatusEnum); codes
 * without an entry, such as 3 or 6, read as not fixed there too. The calibration screen labels
 * its RTK status row with it as well.
 */
fun Context.getRtkStatusDescription(rtkStatus: Int): String {
    // fromStatus takes the code as a string, so the Int is converted first. The when is an
    // exhaustive expression over the enum with no else branch, so each new RtkStatusEnum entry
    // needs a branch here before this compiles.
    return when (RtkCmd.RtkStatusEnum.fromStatus(rtkStatus.toString())) {
        RtkCmd.RtkStatusEnum.NOT_FIX -> getString(R.string.rtk_status_not_fix)
        RtkCmd.RtkStatusEnum.SINGLE -> getString(R.string.rtk_status_single)
        RtkCmd.RtkStatusEnum.PSEUDO -> getString(R.string.rtk_status_pseudo)
        RtkCmd.RtkStatusEnum.FIXED -> getString(R.string.rtk_status_fixed)
        RtkCmd.RtkStatusEnum.FLOAT -> getString(R.string.rtk_status_float)
        RtkCmd.RtkStatusEnum.BASE_STATION_MODE -> getString(R.string.rtk_status_base_station_mode)
    }
}

/**
 * Apart from the formatters, the only state here is the adapter's list, which also serves as the
 * template for every update.
 */
class LocationDetailsFragment : BaseFragment<FragmentLocationDetailsBinding>() {

    /**
     * This single lazy instance is shared by initRvLocationDetails, initLocationDetailsItems and
     * every update, so it is created by whichever of them touches it first.
     */
    private val locationDetailsAdapter: DetailsAdapter by lazy { DetailsAdapter() }

    /**
     * DecimalFormat is not thread-safe. These formatters are only used inside
     * updateLocationDetails, which runs on the main dispatcher.
     */
    private val geodeticFormatter = DecimalFormat("0.00000000")  // 经纬度 8 位小数
    private val projectedFormatter = DecimalFormat("0.000")    // 平面坐标 3 位小数
    private val geodeticHeightFormatter = DecimalFormat("0.000") // 高程 3 位小数
    /**
     * The degree sign is a literal in the pattern, so 90 renders as "90.00°".
     */
    private val angleFormatter = DecimalFormat("0.00°")        // 角度 2 位小数并带度符号
    private val valueFormatter = DecimalFormat("0.00")         // 通用 2 位小数


    override fun initView() {
        initRvLocationDetails()
    }

    override fun initData() {
        initLocationDetailsItems()
        // The rows are submitted before collection starts, because each update fills values into
        // the existing rows by title.
        observeRtkDataManager()
    }

    /**
     * The title is the only key the update logic uses, so titles must stay distinct and match the
     * getString branches in updateLocationDetails. The altitude, fix precision and speed rows
     * carry a unit type, and their raw values are passed through unformatted.
     */
    private fun initLocationDetailsItems() {
        // 定位详情列表项
        val locationDetails: List<DetailsItem> = listOf(
            DetailsItem(getString(R.string.utc_time)), // UTC时间
            DetailsItem(getString(R.string.rtk_status)), // 解状态
            DetailsItem(getString(R.string.satellite_count)), // 卫星数
            DetailsItem(getString(R.string.diff_age)), // 差分时间
            DetailsItem(getString(R.string.longitude)), // 经度
            DetailsItem(getString(R.string.latitude)), // 纬度
            DetailsItem(getString(R.string.altitude), isUnitValue = true, unitType = UnitConverter.UnitType.LENGTH, unitFormatter = UnitFormatter.lengthFormatter3f),
            DetailsItem(getString(R.string.ellipsoid_altitude), isUnitValue = true, unitType = UnitConverter.UnitType.LENGTH, unitFormatter = UnitFormatter.lengthFormatter3f),
            DetailsItem(getString(R.string.fix_precision), isUnitValue = true, unitType = UnitConverter.UnitType.LENGTH),
            DetailsItem(getString(R.string.heading_angle)), // 航向角
            DetailsItem(getString(R.string.roll_angle)), // 横滚角
            DetailsItem(getString(R.string.pitch_angle)), // 俯仰角
            DetailsItem(getString(R.string.heading_angle_gyro)), // 偏航角
            DetailsItem(getString(R.string.inclination_angle)), // 倾斜角
            DetailsItem(getString(R.string.track_angle)), // 真北航迹角
            DetailsItem(getString(R.string.speed), isUnitValue = true, unitType = UnitConverter.UnitType.SPEED), // 速率
            DetailsItem(getString(R.string.pdop_value)), // PDOP
            DetailsItem(getString(R.string.hdop_value)), // HDOP
            DetailsItem(getString(R.string.vdop_value)), // VDOP
            DetailsItem(getString(R.string.horizontal_mean_square_error)), // 水平均方根误差
            DetailsItem(getString(R.string.vertical_mean_square_error)), // 垂直均方根误差
            DetailsItem(getString(R.string.longitude_std_dev)), // 经度标准差
            DetailsItem(getString(R.string.latitude_std_dev)), // 纬度标准差
            DetailsItem(getString(R.string.altitude_std_dev)), // 海拔标准差

            DetailsItem(getString(R.string.epsg3857_x)),// POINT X
            DetailsItem(getString(R.string.epsg3857_y)),// POINT Y
            DetailsItem(getString(R.string.enu_x)),// ENU X
            DetailsItem(getString(R.string.enu_origin_point_longitude)),// ENU原点经度
            DetailsItem(getString(R.string.enu_y)),  // ENU Y
            DetailsItem(getString(R.string.enu_origin_point_latitude)),// ENU原点纬度
            DetailsItem(getString(R.string.enu_z)), // ENU Z
            DetailsItem(getString(R.string.enu_origin_point_height)),// ENU原点海拔
        )
        // List order is the display order, two per grid row. Indices 24 to 31 give the pairs (EPSG
        // X, EPSG Y), (ENU X, origin longitude), (ENU Y, origin latitude) and (ENU Z, origin
        // height).
        locationDetailsAdapter.submitList(locationDetails.toMutableList())
    }

    private fun initRvLocationDetails() {
        with(binding.rvLocationDetails) {
            adapter = locationDetailsAdapter
            // With no item animator, the frequent value changes redraw in place without change
            // animations.
            itemAnimator = null
            // The row count is fixed once initLocationDetailsItems has run, and updates only
            // replace values.
            setHasFixedSize(true)
            // Two columns are used, so each pair of consecutive items shares a row.
            layoutManager = GridLayoutManager(_context, 2)

            /* 添加间隔 */
            val strokeWidth = resources.getDimension(R.dimen.line_1)
            val dividerColor = _context.getColor(R.color.colorDivider)
            val decoration = GridItemDecoration(
                lineWidth = strokeWidth,
                lineColor = dividerColor
            )
            addItemDecoration(decoration)
        }
    }

    /**
     * lifecycleScope belongs to the fragment, not its view, so collection lasts until the fragment
     * itself is destroyed, and emissions are ignored while it is detached.
     */
    private fun observeRtkDataManager() {
        lifecycleScope.launch {
            RtkDataManager.getInstance().locationStatus.collect { data ->
                if (!isAdded) return@collect // 检查Fragment是否仍然附加到Activity
                // The update reads and submits the adapter's list, so it runs on the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    updateLocationDetails(data)
                }
            }
        }
    }

    // region 更新数据
    private fun updateLocationDetails(locationStatus: LocationStatus) {
        // 检查Fragment是否仍然附加到Activity
        if (!isAdded) {
            // The guard is repeated here because getString and requireContext below need an
            // attached fragment and throw otherwise.
            return
        }

        val items = locationDetailsAdapter.items
        // Nothing has been submitted yet, so there is no template to fill.
        if (items.isEmpty()) return

        // The branches are checked in order, so each row can cost up to one getString call per
        // branch. For example, the latitude row with latitude 31.2304 becomes "31.23040000".
        val newItems = items.map { item ->
            val newValue = when (item.title) {
                getString(R.string.ellipsoid_altitude) -> {
                    // This value is passed unformatted. The row is flagged isUnitValue with a
                    // length formatter in initLocationDetailsItems.
                    locationStatus.ellipsoidalHeight
                }

                getString(R.string.altitude) -> {
                    locationStatus.altitude
                }

                getString(R.string.longitude) -> {
                    geodeticFormatter.format(locationStatus.longitude)
                }

                getString(R.string.latitude) -> {
                    geodeticFormatter.format(locationStatus.latitude)
                }

                getString(R.string.speed) -> {
                    // This value is passed unformatted, like the altitudes. The speed row carries
                    // the SPEED unit type.
                    locationStatus.speed
                }

                getString(R.string.utc_time) -> {
                    locationStatus.utcTime
                }

                getString(R.string.satellite_count) -> {
                    // The count is shown as a plain integer string with no formatting.
                    locationStatus.satellitesCount.toString()
                }

                getString(R.string.diff_age) -> {
                    // No differential age (the GGA field is empty: -1) shows the placeholder, as on the status bar.
                    if (locationStatus.diffAge >= 0) "${locationStatus.diffAge}s" else getString(R.string.null_data_placeholder)
                }

                getString(R.string.pdop_value) -> {
                    // All DOP, RMS and standard deviation rows use two decimals, so an HDOP of 0.8
                    // shows as "0.80".
                    valueFormatter.format(locationStatus.pDop)
                }

                getString(R.string.hdop_value) -> {
                    valueFormatter.format(locationStatus.hDop)
                }

                getString(R.string.vdop_value) -> {
                    valueFormatter.format(locationStatus.vDop)
                }

                getString(R.string.horizontal_mean_square_error) -> {
                    valueFormatter.format(locationStatus.hRms)
                }

                getString(R.string.vertical_mean_square_error) -> {
                    valueFormatter.format(locationStatus.vRms)
                }

                getString(R.string.longitude_std_dev) -> {
                    valueFormatter.format(locationStatus.longitudeStdDev)
                }

                getString(R.string.latitude_std_dev) -> {
                    valueFormatter.format(locationStatus.latitudeStdDev)
                }

                getString(R.string.altitude_std_dev) -> {
                    valueFormatter.format(locationStatus.heightStdDev)
                }

                getString(R.string.heading_angle) -> {
                    // All six angle rows share angleFormatter, so a heading of 90 shows as
                    // "90.00°".
                    angleFormatter.format(locationStatus.heading)
                }

                getString(R.string.roll_angle) -> {
                    angleFormatter.format(locationStatus.roll)
                }

                getString(R.string.pitch_angle) -> {
                    angleFormatter.format(locationStatus.pitch)
                }

                getString(R.string.heading_angle_gyro) -> {
                    angleFormatter.format(locationStatus.yaw)
                }

                getString(R.string.inclination_angle) -> {
                    angleFormatter.format(locationStatus.tilt)
                }

                getString(R.string.track_angle) -> {
                    angleFormatter.format(locationStatus.trackTrue)
                }

                getString(R.string.epsg3857_x) -> {
                    // The projected and ENU coordinates use three decimals, so 1234.5 shows as
                    // "1234.500".
                    projectedFormatter.format(locationStatus.epsg3857X)
                }

                getString(R.string.epsg3857_y) -> {
                    projectedFormatter.format(locationStatus.epsg3857Y)
                }

                getString(R.string.enu_x) -> {
                    projectedFormatter.format(locationStatus.enuX)
                }

                getString(R.string.enu_y) -> {
                    projectedFormatter.format(locationStatus.enuY)
                }

                getString(R.string.enu_z) -> {
                    projectedFormatter.format(locationStatus.enuZ)
                }

                getString(R.string.enu_origin_point_longitude) -> {
                    // The ENU origin's latitude and longitude use the eight-decimal geodetic
                    // format, while its height uses three decimals.
                    geodeticFormatter.format(locationStatus.enuOriginLongitude)
                }

                getString(R.string.enu_origin_point_latitude) -> {
                    geodeticFormatter.format(locationStatus.enuOriginLatitude)
                }

                getString(R.string.enu_origin_point_height) -> {
                    geodeticHeightFormatter.format(locationStatus.enuOriginHeight)
                }

                getString(R.string.fix_precision) -> {
                    // The accuracy comes from the calculateAccuracy extension and is not formatted
                    // here. The row is flagged as a length unit value.
                    locationStatus.calculateAccuracy()
                }

                getString(R.string.rtk_status) -> {
                    // isAdded was checked on entry, so requireContext has a context at this point.
                    requireContext().getRtkStatusDescription(locationStatus.rtkStatus)
                }

                else -> ""
            }

            // copy keeps the title and unit settings and replaces only the value. A row whose
            // title matches no branch gets an empty string.
            item.copy(value = newValue)
        }

        // The new list has the same size and order as the old one, so rows keep their grid
        // positions.
        locationDetailsAdapter.submitList(newItems)
    }
// endregion


}
