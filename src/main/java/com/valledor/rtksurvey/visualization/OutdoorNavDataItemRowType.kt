package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 户外导航（户外点云）模块数据类型枚举
 * 定义所有可显示的数据项类型名称，每个数据项对应一个 R.string 资源 ID
 *
 * 用于在RecyclerView中显示户外导航和户外点云的各种数据项：
 *
 * Coordinate 坐标模块:
 * - COORDINATE_LATITUDE: 纬度（大地）
 * - COORDINATE_LONGITUDE: 经度（大地）
 * - COORDINATE_HEIGHT: 高度（大地）
 *
 * Sport 运动模块:
 * - SPORT_HEADING: 航向
 * - SPORT_SPEED: 速度
 * - SPORT_PACE: 配速
 * - SPORT_VERTICAL_SPEED: 垂直速度
 * - SPORT_GLIDING_RATIO: 滑翔比
 * - SPORT_LOCATION_ACCURACY: 定位精度
 * - SPORT_HDOP: 水平精度因子
 *
 * Travel 行程模块:
 * - TRAVEL_MAX_SPEED: 最大速度
 * - TRAVEL_TOTAL_TIME: 总时间
 * - TRAVEL_MOVING_TIME: 移动时间
 * - TRAVEL_STOPPED_TIME: 停止时间
 * - TRAVEL_TOTAL_AVG_SPEED: 总平均速度
 * - TRAVEL_MOVING_AVG_SPEED: 移动平均速度
 * - TRAVEL_TOTAL_AVG_PACE: 总平均配速
 * - TRAVEL_MOVING_AVG_PACE: 移动平均配速
 * - TRAVEL_TOTAL_ASCENT: 总上升
 * - TRAVEL_TOTAL_DESCENT: 总下降
 * - TRAVEL_DISTANCE: 距离
 * - TRAVEL_CUMULATIVE_DISTANCE: 累计距离
 *
 * Environment 环境模块:
 * - ENVIRONMENT_HEIGHT: 高度
 * - ENVIRONMENT_BAROMETRIC_HEIGHT: 气压高度
 * - ENVIRONMENT_DATE: 日期
 * - ENVIRONMENT_TIME: 时间
 * - ENVIRONMENT_SUNRISE_TIME: 日出时间
 * - ENVIRONMENT_SUNSET_TIME: 日落时间
 * - ENVIRONMENT_MOONRISE_TIME: 月出时间
 * - ENVIRONMENT_MOONSET_TIME: 月落时间
 * - ENVIRONMENT_PRESSURE: 气压
 * - ENVIRONMENT_TEMPERATURE: 温度
 *
 * Waypoint 航点模块:
 * - WAYPOINT_EFFECTIVE_SPEED: 有效速度
 * - WAYPOINT_ARRIVAL_TIME: 抵达时间
 * - WAYPOINT_BEARING: 航点方位
 * - WAYPOINT_DISTANCE: 航点距离
 * - WAYPOINT_EAST_WEST_DEVIATION: 东西向偏离
 * - WAYPOINT_EN_ROUTE_TIME: 在途时间
 * - WAYPOINT_HEADING_CORRECTION: 过航点航向
 * - WAYPOINT_NORTH_SOUTH_DEVIATION: 南北向偏离
 * - WAYPOINT_TARGET_VERTICAL_SPEED: 目标垂直速度
 * - WAYPOINT_TARGET_GLIDING_RATIO: 目标滑翔比
 * - WAYPOINT_HEIGHT_DIFFERENCE: 目标高差
 *
 * Route 路线模块:
 * - ROUTE_NEXT_WAYPOINT_NAME: 下一个航点
 * - ROUTE_NEXT_WAYPOINT_DISTANCE: 下一个航点距离
 * - ROUTE_NEXT_WAYPOINT_BEARING: 下一个航点方位
 * - ROUTE_ARRIVAL_TIME: 到达时间
 * - ROUTE_DESTINATION_NAME: 目的地名字
 * - ROUTE_DESTINATION_DISTANCE: 到目的距离
 * - ROUTE_DESTINATION_BEARING: 到目的方位
 * - ROUTE_CROSS_TRACK_ERROR: 路线交叉轨迹误差
 * - ROUTE_EN_ROUTE_TIME: 在途时间
 */
enum class OutdoorNavDataItemRowType(override val labelResId: Int) : RowType {
    // 坐标
    COORDINATE_LATITUDE(R.string.rv_nav_item_coordinate_latitude),
    /**
     * Every constant needs a branch in OutdoorNavDataItemFormatter.formatValue, whose when has no
     * else. Latitude and longitude print with eight decimals and are never unit-converted.
     */
    COORDINATE_LONGITUDE(R.string.rv_nav_item_coordinate_longitude),
    /**
     * Converted from metres like the other lengths but printed with three decimals instead of two.
     */
    COORDINATE_HEIGHT(R.string.rv_nav_item_coordinate_height),

    // 运动
    SPORT_HEADING(R.string.rv_nav_item_sport_heading),
    /**
     * Speed types carry km/h and are converted to the user's speed unit before formatting.
     */
    SPORT_SPEED(R.string.rv_nav_item_sport_speed),
    /**
     * Pace types carry minutes per kilometre; the imperial system scales them to minutes per mile
     * before the m:ss format.
     */
    SPORT_PACE(R.string.rv_nav_item_sport_pace),
    SPORT_VERTICAL_SPEED(R.string.rv_nav_item_sport_vertical_speed),
    /**
     * Gliding ratios are unitless and print with two decimals.
     */
    SPORT_GLIDING_RATIO(R.string.rv_nav_item_sport_gliding_ratio),
    SPORT_LOCATION_ACCURACY(R.string.rv_nav_item_sport_location_accuracy),
    /**
     * Printed with three decimals and no unit conversion.
     */
    SPORT_HDOP(R.string.rv_nav_item_sport_hdop),

    // 行程
    TRAVEL_MAX_SPEED(R.string.rv_nav_item_travel_max_speed),
    /**
     * Duration types carry elapsed milliseconds and print as HH:mm:ss, capped at 999:59:59.
     */
    TRAVEL_TOTAL_TIME(R.string.rv_nav_item_travel_total_time),
    TRAVEL_MOVING_TIME(R.string.rv_nav_item_travel_moving_time),
    TRAVEL_STOPPED_TIME(R.string.rv_nav_item_travel_stopped_time),
    TRAVEL_TOTAL_AVG_SPEED(R.string.rv_nav_item_travel_total_avg_speed),
    TRAVEL_MOVING_AVG_SPEED(R.string.rv_nav_item_travel_moving_avg_speed),
    TRAVEL_TOTAL_AVG_PACE(R.string.rv_nav_item_travel_total_avg_pace),
    TRAVEL_MOVING_AVG_PACE(R.string.rv_nav_item_travel_moving_avg_pace),
    TRAVEL_TOTAL_ASCENT(R.string.rv_nav_item_travel_total_ascent),
    TRAVEL_TOTAL_DESCENT(R.string.rv_nav_item_travel_total_descent),
    TRAVEL_DISTANCE(R.string.rv_nav_item_travel_distance),
    TRAVEL_CUMULATIVE_DISTANCE(R.string.rv_nav_item_travel_cumulative_distance),

    // 环境
    ENVIRONMENT_HEIGHT(R.string.rv_nav_item_env_height),
    ENVIRONMENT_BAROMETRIC_HEIGHT(R.string.rv_nav_item_env_barometric_height),
    /**
     * Pressure and temperature are not unit-converted; only additionalInfo can add a unit label.
     */
    ENVIRONMENT_PRESSURE(R.string.rv_nav_item_env_pressure),
    ENVIRONMENT_TEMPERATURE(R.string.rv_nav_item_env_temperature),
    /**
     * Expects a Long epoch time in milliseconds or a Date, printed as yyyy-MM-dd.
     */
    ENVIRONMENT_DATE(R.string.rv_nav_item_env_date),
    /**
     * Clock-time types expect epoch milliseconds between 1970 and 2100, or a Date, printed as
     * HH:mm:ss in the device time zone.
     */
    ENVIRONMENT_TIME(R.string.rv_nav_item_env_time),
    ENVIRONMENT_SUNRISE_TIME(R.string.rv_nav_item_env_sunrise_time),
    ENVIRONMENT_SUNSET_TIME(R.string.rv_nav_item_env_sunset_time),
    ENVIRONMENT_MOONRISE_TIME(R.string.rv_nav_item_env_moonrise_time),
    ENVIRONMENT_MOONSET_TIME(R.string.rv_nav_item_env_moonset_time),

    // 航点
    WAYPOINT_EFFECTIVE_SPEED(R.string.rv_nav_item_wp_effective_speed),
    /**
     * Heading correction and bearings are angles printed with a degree sign and never converted.
     */
    WAYPOINT_HEADING_CORRECTION(R.string.rv_nav_item_wp_heading_correction),
    WAYPOINT_BEARING(R.string.rv_nav_item_wp_bearing),
    WAYPOINT_DISTANCE(R.string.rv_nav_item_wp_distance),
    WAYPOINT_EN_ROUTE_TIME(R.string.rv_nav_item_wp_en_route_time),
    WAYPOINT_ARRIVAL_TIME(R.string.rv_nav_item_wp_arrival_time),
    WAYPOINT_TARGET_GLIDING_RATIO(R.string.rv_nav_item_wp_target_gliding_ratio),
    WAYPOINT_TARGET_VERTICAL_SPEED(R.string.rv_nav_item_wp_target_vertical_speed),
    /**
     * Deviations and height difference are lengths in metres and follow the length conversion.
     */
    WAYPOINT_NORTH_SOUTH_DEVIATION(R.string.rv_nav_item_wp_north_south_deviation),
    WAYPOINT_EAST_WEST_DEVIATION(R.string.rv_nav_item_wp_east_west_deviation),
    WAYPOINT_HEIGHT_DIFFERENCE(R.string.rv_nav_item_wp_height_difference),

    // 路线
    ROUTE_NEXT_WAYPOINT_NAME(R.string.rv_nav_item_route_next_waypoint_name),
    ROUTE_NEXT_WAYPOINT_BEARING(R.string.rv_nav_item_route_next_waypoint_bearing),
    ROUTE_NEXT_WAYPOINT_DISTANCE(R.string.rv_nav_item_route_next_waypoint_distance),
    ROUTE_EN_ROUTE_TIME(R.string.rv_nav_item_route_en_route_time),
    ROUTE_ARRIVAL_TIME(R.string.rv_nav_item_route_arrival_time),
    /**
     * Name rows are printed through toString and carry no unit.
     */
    ROUTE_DESTINATION_NAME(R.string.rv_nav_item_route_destination_name),
    ROUTE_DESTINATION_BEARING(R.string.rv_nav_item_route_destination_bearing),
    ROUTE_DESTINATION_DISTANCE(R.string.rv_nav_item_route_destination_distance),
    /**
     * Cross-track error is a length in metres, converted like the distance rows.
     */
    ROUTE_CROSS_TRACK_ERROR(R.string.rv_nav_item_route_cross_track_error)
}
