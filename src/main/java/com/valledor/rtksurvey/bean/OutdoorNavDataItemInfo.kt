/*
 * Enumerates the 52 navigation data items a user can pick for display, each bound to an Android
 * string resource for its label. The constants are grouped by prefix into coordinate, sport,
 * travel, environment, waypoint and route blocks, and OutdoorNavDataItemCategory lists them in
 * this same order. Each constant has a same-named counterpart in OutdoorNavDataItemRowType,
 * reached through toRowType. The constant name is therefore the key that ties label, category and
 * row type together.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.R

/**
 * Adding a constant here breaks compilation until toRowType gets a matching branch, because that
 * when is used as an expression with no else. It must also be listed in a category to appear
 * there.
 */
enum class OutdoorNavDataItemInfo(
    val labelResId: Int,
) {

    //region 坐标信息

    COORDINATE_LATITUDE(R.string.user_position_coordinate_latitude),
    COORDINATE_LONGITUDE(R.string.user_position_coordinate_longitude),
    /**
     * Label keys follow user_position_ plus the lower-case group and item name, e.g.
     * COORDINATE_HEIGHT uses user_position_coordinate_height.
     */
    COORDINATE_HEIGHT(R.string.user_position_coordinate_height),

    //endregion

    //region 运动信息

    SPORT_HEADING(R.string.user_position_sport_heading),
    SPORT_SPEED(R.string.user_position_sport_speed),
    SPORT_PACE(R.string.user_position_sport_pace),
    SPORT_VERTICAL_SPEED(R.string.user_position_sport_vertical_speed),
    SPORT_GLIDING_RATIO(R.string.user_position_sport_gliding_ratio),
    SPORT_LOCATION_ACCURACY(R.string.user_position_sport_location_accuracy),
    SPORT_HDOP(R.string.user_position_sport_hdop),

    //endregion

    //region 旅程信息

    TRAVEL_MAX_SPEED(R.string.user_position_travel_max_speed),
    TRAVEL_TOTAL_TIME(R.string.user_position_travel_total_time),
    TRAVEL_MOVING_TIME(R.string.user_position_travel_moving_time),
    TRAVEL_STOPPED_TIME(R.string.user_position_travel_stopped_time),
    TRAVEL_TOTAL_AVG_SPEED(R.string.user_position_travel_total_avg_speed),
    TRAVEL_MOVING_AVG_SPEED(R.string.user_position_travel_moving_avg_speed),
    TRAVEL_TOTAL_AVG_PACE(R.string.user_position_travel_total_avg_pace),
    TRAVEL_MOVING_AVG_PACE(R.string.user_position_travel_moving_avg_pace),
    TRAVEL_TOTAL_ASCENT(R.string.user_position_travel_total_ascent),
    TRAVEL_TOTAL_DESCENT(R.string.user_position_travel_total_descent),
    TRAVEL_DISTANCE(R.string.user_position_travel_distance),
    TRAVEL_CUMULATIVE_DISTANCE(R.string.user_position_travel_cumulative_distance),

    //endregion

    //region 环境信息

    ENVIRONMENT_HEIGHT(R.string.user_position_environment_height),
    /**
     * Two height items live in this block apart from COORDINATE_HEIGHT, one of them barometric.
     * Each is a separate constant with its own label and row type.
     */
    ENVIRONMENT_BAROMETRIC_HEIGHT(R.string.user_position_environment_barometric_height),
    ENVIRONMENT_PRESSURE(R.string.user_position_environment_pressure),
    ENVIRONMENT_TEMPERATURE(R.string.user_position_environment_temperature),
    ENVIRONMENT_DATE(R.string.user_position_environment_date),
    ENVIRONMENT_TIME(R.string.user_position_environment_time),
    ENVIRONMENT_SUNRISE_TIME(R.string.user_position_environment_sunrise_time),
    ENVIRONMENT_SUNSET_TIME(R.string.user_position_environment_sunset_time),
    ENVIRONMENT_MOONRISE_TIME(R.string.user_position_environment_moonrise_time),
    ENVIRONMENT_MOONSET_TIME(R.string.user_position_environment_moonset_time),

    //endregion

    //region 航点信息

    WAYPOINT_EFFECTIVE_SPEED(R.string.user_position_waypoint_effective_speed),
    WAYPOINT_HEADING_CORRECTION(R.string.user_position_waypoint_heading_correction),
    WAYPOINT_BEARING(R.string.user_position_waypoint_bearing),
    WAYPOINT_DISTANCE(R.string.user_position_waypoint_distance),
    /**
     * WAYPOINT_EN_ROUTE_TIME and ROUTE_EN_ROUTE_TIME are separate constants with separate labels,
     * one in each block.
     */
    WAYPOINT_EN_ROUTE_TIME(R.string.user_position_waypoint_en_route_time),
    WAYPOINT_ARRIVAL_TIME(R.string.user_position_waypoint_arrival_time),
    WAYPOINT_TARGET_GLIDING_RATIO(R.string.user_position_waypoint_target_gliding_ratio),
    WAYPOINT_TARGET_VERTICAL_SPEED(R.string.user_position_waypoint_target_vertical_speed),
    WAYPOINT_NORTH_SOUTH_DEVIATION(R.string.user_position_waypoint_north_south_deviation),
    WAYPOINT_EAST_WEST_DEVIATION(R.string.user_position_waypoint_east_west_deviation),
    WAYPOINT_HEIGHT_DIFFERENCE(R.string.user_position_waypoint_height_difference),

    //endregion

    //region 航线信息

    ROUTE_NEXT_WAYPOINT_NAME(R.string.user_position_route_next_waypoint_name),
    ROUTE_NEXT_WAYPOINT_BEARING(R.string.user_position_route_next_waypoint_bearing),
    ROUTE_NEXT_WAYPOINT_DISTANCE(R.string.user_position_route_next_waypoint_distance),
    ROUTE_EN_ROUTE_TIME(R.string.user_position_route_en_route_time),
    ROUTE_ARRIVAL_TIME(R.string.user_position_route_arrival_time),
    /**
     * This constant departs from the naming pattern, because its label key is
     * user_position_route_destination_waypoint_name, so a rename done by pattern would miss it.
     */
    ROUTE_DESTINATION_NAME(R.string.user_position_route_destination_waypoint_name),
    ROUTE_DESTINATION_BEARING(R.string.user_position_route_destination_bearing),
    ROUTE_DESTINATION_DISTANCE(R.string.user_position_route_destination_distance),
    ROUTE_CROSS_TRACK_ERROR(R.string.user_position_route_cross_track_error),

    //endregion

}
