/*
 * Groups every display item from OutdoorNavDataItemInfo into six headed categories. Each category
 * carries a string resource for its heading and the ordered list of items shown under it. Each of
 * the 52 item constants appears in exactly one list, in the same order it is declared in
 * OutdoorNavDataItemInfo, so walking entries and then infos visits every item once.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.R

/**
 * labelResId is an Android string resource id for the category heading. infos fixes the display
 * order within the category. A new item constant shows up in a category only once it is added to
 * one of these lists.
 */
enum class OutdoorNavDataItemCategory(
    val labelResId: Int,
    val infos: List<OutdoorNavDataItemInfo>,
) {
    COORDINATE(R.string.coordinate, listOf(
        OutdoorNavDataItemInfo.COORDINATE_LATITUDE,
        OutdoorNavDataItemInfo.COORDINATE_LONGITUDE,
        OutdoorNavDataItemInfo.COORDINATE_HEIGHT
    )),

    /**
     * The trailing commas inside these listOf calls are allowed by Kotlin and add no empty
     * entries.
     */
    SPORT(R.string.sport, listOf(
        OutdoorNavDataItemInfo.SPORT_HEADING,
        OutdoorNavDataItemInfo.SPORT_SPEED,
        OutdoorNavDataItemInfo.SPORT_PACE,
        OutdoorNavDataItemInfo.SPORT_VERTICAL_SPEED,
        OutdoorNavDataItemInfo.SPORT_GLIDING_RATIO,
        OutdoorNavDataItemInfo.SPORT_LOCATION_ACCURACY,
        OutdoorNavDataItemInfo.SPORT_HDOP,
    )),

    TRAVEL(R.string.travel, listOf(
        OutdoorNavDataItemInfo.TRAVEL_MAX_SPEED,
        OutdoorNavDataItemInfo.TRAVEL_TOTAL_TIME,
        OutdoorNavDataItemInfo.TRAVEL_MOVING_TIME,
        OutdoorNavDataItemInfo.TRAVEL_STOPPED_TIME,
        OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_SPEED,
        OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_SPEED,
        OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_PACE,
        OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_PACE,
        OutdoorNavDataItemInfo.TRAVEL_TOTAL_ASCENT,
        OutdoorNavDataItemInfo.TRAVEL_TOTAL_DESCENT,
        OutdoorNavDataItemInfo.TRAVEL_DISTANCE,
        OutdoorNavDataItemInfo.TRAVEL_CUMULATIVE_DISTANCE,
    )),

    ENVIRONMENT(R.string.environment, listOf(
        OutdoorNavDataItemInfo.ENVIRONMENT_HEIGHT,
        OutdoorNavDataItemInfo.ENVIRONMENT_BAROMETRIC_HEIGHT,
        OutdoorNavDataItemInfo.ENVIRONMENT_PRESSURE,
        OutdoorNavDataItemInfo.ENVIRONMENT_TEMPERATURE,
        OutdoorNavDataItemInfo.ENVIRONMENT_DATE,
        OutdoorNavDataItemInfo.ENVIRONMENT_TIME,
        OutdoorNavDataItemInfo.ENVIRONMENT_SUNRISE_TIME,
        OutdoorNavDataItemInfo.ENVIRONMENT_SUNSET_TIME,
        OutdoorNavDataItemInfo.ENVIRONMENT_MOONRISE_TIME,
        OutdoorNavDataItemInfo.ENVIRONMENT_MOONSET_TIME,
    )),

    /**
     * WAYPOINT and ROUTE both hold bearing, distance, en-route and arrival items, but as distinct
     * constants, so each category's entries map to their own row types.
     */
    WAYPOINT(R.string.waypoint, listOf(
        OutdoorNavDataItemInfo.WAYPOINT_EFFECTIVE_SPEED,
        OutdoorNavDataItemInfo.WAYPOINT_HEADING_CORRECTION,
        OutdoorNavDataItemInfo.WAYPOINT_BEARING,
        OutdoorNavDataItemInfo.WAYPOINT_DISTANCE,
        OutdoorNavDataItemInfo.WAYPOINT_EN_ROUTE_TIME,
        OutdoorNavDataItemInfo.WAYPOINT_ARRIVAL_TIME,
        OutdoorNavDataItemInfo.WAYPOINT_TARGET_GLIDING_RATIO,
        OutdoorNavDataItemInfo.WAYPOINT_TARGET_VERTICAL_SPEED,
        OutdoorNavDataItemInfo.WAYPOINT_NORTH_SOUTH_DEVIATION,
        OutdoorNavDataItemInfo.WAYPOINT_EAST_WEST_DEVIATION,
        OutdoorNavDataItemInfo.WAYPOINT_HEIGHT_DIFFERENCE,
    )),

    /**
     * The semicolon after the last entry closes the entry list; Kotlin needs it only because a
     * member list could follow.
     */
    ROUTE(R.string.route, listOf(
        OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_NAME,
        OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_BEARING,
        OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_DISTANCE,
        OutdoorNavDataItemInfo.ROUTE_EN_ROUTE_TIME,
        OutdoorNavDataItemInfo.ROUTE_ARRIVAL_TIME,
        OutdoorNavDataItemInfo.ROUTE_DESTINATION_NAME,
        OutdoorNavDataItemInfo.ROUTE_DESTINATION_BEARING,
        OutdoorNavDataItemInfo.ROUTE_DESTINATION_DISTANCE,
        OutdoorNavDataItemInfo.ROUTE_CROSS_TRACK_ERROR,
    ));
}
