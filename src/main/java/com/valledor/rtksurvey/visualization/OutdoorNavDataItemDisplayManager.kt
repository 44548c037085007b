/*
 * Turns raw outdoor-navigation values into display strings and forwards row taps to the listener.
 * formatValue first converts length, speed and pace values into the chosen unit system, giving a
 * value and a unit label. It then hands both to OutdoorNavDataItemFormatter, which does the number
 * layout for each type. Click handlers pass on the raw row data, not the formatted text.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager
import com.valledor.rtksurvey.base.GridCellStyle
import com.valledor.rtksurvey.base.RowData

/**
 * 户外导航数据项显示管理器
 */
class OutdoorNavDataItemDisplayManager(
    columnView: View,
    rowMargin: Int = 0,
    gridCellStyle: GridCellStyle = GridCellStyle.DEFAULT
) : BaseDisplayManager<OutdoorNavDataItemRowType>(columnView, rowMargin,gridCellStyle) {

    /**
     * Obtained through the createViewModel delegate. Its unitSystem is read on every pace
     * conversion, so a change of system shows on the next format call.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * 根据OutdoorNavDataItemRowType格式化显示数据
     * 自动处理单位转换和格式转换
     */
    override fun formatValue(type: OutdoorNavDataItemRowType, value: Any, additionalInfo: String?): String {
        // 根据单位系统转换数值和单位
        val (convertedValue, convertedUnit) = when (type) {
            // 长度相关数据转换为目标单位
            OutdoorNavDataItemRowType.COORDINATE_HEIGHT,
            OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT,
            OutdoorNavDataItemRowType.TRAVEL_DISTANCE,
            OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE,
            OutdoorNavDataItemRowType.ENVIRONMENT_HEIGHT,
            OutdoorNavDataItemRowType.ENVIRONMENT_BAROMETRIC_HEIGHT,
            OutdoorNavDataItemRowType.WAYPOINT_DISTANCE,
            OutdoorNavDataItemRowType.WAYPOINT_NORTH_SOUTH_DEVIATION,
            OutdoorNavDataItemRowType.WAYPOINT_EAST_WEST_DEVIATION,
            OutdoorNavDataItemRowType.WAYPOINT_HEIGHT_DIFFERENCE,
            OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_DISTANCE,
            OutdoorNavDataItemRowType.ROUTE_DESTINATION_DISTANCE,
            OutdoorNavDataItemRowType.ROUTE_CROSS_TRACK_ERROR -> {
                // Input is taken as metres; the result is split into the converted value and its
                // unit label.
                UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER,unitViewModel)
            }

            // 速度相关数据转换为目标单位
            OutdoorNavDataItemRowType.SPORT_SPEED,
            OutdoorNavDataItemRowType.SPORT_VERTICAL_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED,
            OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED,
            OutdoorNavDataItemRowType.WAYPOINT_EFFECTIVE_SPEED,
            OutdoorNavDataItemRowType.WAYPOINT_TARGET_VERTICAL_SPEED -> {
                // Input is taken as km/h and split the same way into value and unit label.
                UnitConversionHelper.convertSpeed(value, UnitConverter.SpeedUnit.KILOMETER_PER_HOUR,unitViewModel)
            }

            // 配速相关数据转换
            OutdoorNavDataItemRowType.SPORT_PACE,
            OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE,
            OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE -> {
                // Pace input is min/km; convertPace below chooses min/km or min/mi.
                convertPace(value,unitViewModel)
            }

            // 其他数据保持原样
            else -> {
                // Coordinates, angles, times, ratios and names pass through with an empty unit, so
                // the formatter adds a suffix only if additionalInfo is set.
                value to ""
            }
        }

        // 合并附加信息和单位
        val finalAdditionalInfo = additionalInfo?.let { "$convertedUnit $it" } ?: convertedUnit

        // 使用 OutdoorNavDataItemFormatter 格式化数值
        return OutdoorNavDataItemFormatter.formatValue(type, convertedValue, finalAdditionalInfo)
    }

    /**
     * 转换配速单位
     * 配速的单位有 min/km 和 min/mile
     */
    private fun convertPace(value: Any,unitViewModel: UnitViewModel): Pair<Any, String> {
        // Non-numeric values pass through with no unit, and formatPace then shows "--:--".
        return if (value is Number) {
            val paceMinPerKm = value.toDouble()
            // A null unit system falls back to metric, so pace stays in min/km until the model has
            // a value.
            val currentUnitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC

            val result = when (currentUnitSystem) {
                UnitConverter.UnitSystem.METRIC -> {
                    // 公制：min/km
                    paceMinPerKm to "min/km"
                }
                // Example: 6 min/km × 1.60934 = 9.65604 min/mi, which formatPace later shows as
                // "9:39".
                UnitConverter.UnitSystem.IMPERIAL -> {
                    // 英制：min/mile (1 mile = 1.60934 km)
                    // 1 min/km = 1.60934 min/mile
                    paceMinPerKm * 1.60934 to "min/mi"
                }
            }
            result
        } else {
            value to ""
        }
    }

    /**
     * 重写行点击处理方法
     * 调用外部设置的点击监听器
     */
    override fun handleRowClick(data: RowData<OutdoorNavDataItemRowType>) {
        // With no listener set, the ?. call does nothing. The listener receives the unconverted
        // value.
        onRowClickListener?.onRowClick(data.type, data.value, data.additionalInfo)
    }

    /**
     * 重写行长按处理方法
     * 调用外部设置的长按点击监听器
     */
    override fun handleRowLongClick(data: RowData<OutdoorNavDataItemRowType>) {
        // Long clicks follow the same path, and a null listener is ignored.
        onRowClickListener?.onRowLongClick(data.type, data.value, data.additionalInfo)
    }
}
