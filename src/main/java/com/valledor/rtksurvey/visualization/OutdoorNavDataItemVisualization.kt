/*
 * Maps each outdoor navigation row type to the OutdoorNavDataItemInfo entry of the same name, so
 * code that holds only a row type can reach that item's info. The mapping is one extension
 * function with one when branch per constant. The branches are grouped as coordinate, sport,
 * travel, environment, waypoint and route items. It keeps no state, so the order of calls does not
 * matter.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo

/**
 * Each call is a plain constant lookup: the result is an existing enum entry, so the same row type
 * always yields the same OutdoorNavDataItemInfo instance.
 */
fun OutdoorNavDataItemRowType.toInfo(): OutdoorNavDataItemInfo {
    // The when is used as an expression with no else branch, so Kotlin requires it to cover every
    // OutdoorNavDataItemRowType constant, and adding a row type fails to compile until a branch is
    // added here. The compiler does not check that a branch points at the entry with the matching
    // name, so those pairs must be kept in step by hand.
    return when (this) {
        // There are three coordinate entries. The names on both sides are identical here, and
        // every branch below follows the same rule.
        OutdoorNavDataItemRowType.COORDINATE_LATITUDE -> OutdoorNavDataItemInfo.COORDINATE_LATITUDE
        OutdoorNavDataItemRowType.COORDINATE_LONGITUDE -> OutdoorNavDataItemInfo.COORDINATE_LONGITUDE
        OutdoorNavDataItemRowType.COORDINATE_HEIGHT -> OutdoorNavDataItemInfo.COORDINATE_HEIGHT

        // There are seven sport entries, from heading through HDOP. No two row types in any group
        // share an info entry.
        OutdoorNavDataItemRowType.SPORT_HEADING -> OutdoorNavDataItemInfo.SPORT_HEADING
        OutdoorNavDataItemRowType.SPORT_SPEED -> OutdoorNavDataItemInfo.SPORT_SPEED
        OutdoorNavDataItemRowType.SPORT_PACE -> OutdoorNavDataItemInfo.SPORT_PACE
        OutdoorNavDataItemRowType.SPORT_VERTICAL_SPEED -> OutdoorNavDataItemInfo.SPORT_VERTICAL_SPEED
        OutdoorNavDataItemRowType.SPORT_GLIDING_RATIO -> OutdoorNavDataItemInfo.SPORT_GLIDING_RATIO
        OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY -> OutdoorNavDataItemInfo.SPORT_LOCATION_ACCURACY
        OutdoorNavDataItemRowType.SPORT_HDOP -> OutdoorNavDataItemInfo.SPORT_HDOP

        // These twelve travel entries are the same row types, in the same order, that
        // OutdoorNavDataItemUtils.getTrackRowData seeds with 0.0. A travel row added in one place
        // is not added to the other automatically.
        OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED -> OutdoorNavDataItemInfo.TRAVEL_MAX_SPEED
        OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME -> OutdoorNavDataItemInfo.TRAVEL_TOTAL_TIME
        OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME -> OutdoorNavDataItemInfo.TRAVEL_MOVING_TIME
        OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME -> OutdoorNavDataItemInfo.TRAVEL_STOPPED_TIME
        OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED -> OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_SPEED
        OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED -> OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_SPEED
        OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE -> OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_PACE
        OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE -> OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_PACE
        OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT -> OutdoorNavDataItemInfo.TRAVEL_TOTAL_ASCENT
        OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT -> OutdoorNavDataItemInfo.TRAVEL_TOTAL_DESCENT
        OutdoorNavDataItemRowType.TRAVEL_DISTANCE -> OutdoorNavDataItemInfo.TRAVEL_DISTANCE
        OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE -> OutdoorNavDataItemInfo.TRAVEL_CUMULATIVE_DISTANCE

        // There are ten environment entries, from height through moonset time.
        OutdoorNavDataItemRowType.ENVIRONMENT_HEIGHT -> OutdoorNavDataItemInfo.ENVIRONMENT_HEIGHT
        OutdoorNavDataItemRowType.ENVIRONMENT_BAROMETRIC_HEIGHT -> OutdoorNavDataItemInfo.ENVIRONMENT_BAROMETRIC_HEIGHT
        OutdoorNavDataItemRowType.ENVIRONMENT_PRESSURE -> OutdoorNavDataItemInfo.ENVIRONMENT_PRESSURE
        OutdoorNavDataItemRowType.ENVIRONMENT_TEMPERATURE -> OutdoorNavDataItemInfo.ENVIRONMENT_TEMPERATURE
        OutdoorNavDataItemRowType.ENVIRONMENT_DATE -> OutdoorNavDataItemInfo.ENVIRONMENT_DATE
        OutdoorNavDataItemRowType.ENVIRONMENT_TIME -> OutdoorNavDataItemInfo.ENVIRONMENT_TIME
        OutdoorNavDataItemRowType.ENVIRONMENT_SUNRISE_TIME -> OutdoorNavDataItemInfo.ENVIRONMENT_SUNRISE_TIME
        OutdoorNavDataItemRowType.ENVIRONMENT_SUNSET_TIME -> OutdoorNavDataItemInfo.ENVIRONMENT_SUNSET_TIME
        OutdoorNavDataItemRowType.ENVIRONMENT_MOONRISE_TIME -> OutdoorNavDataItemInfo.ENVIRONMENT_MOONRISE_TIME
        OutdoorNavDataItemRowType.ENVIRONMENT_MOONSET_TIME -> OutdoorNavDataItemInfo.ENVIRONMENT_MOONSET_TIME

        // There are eleven waypoint entries, from effective speed through height difference.
        OutdoorNavDataItemRowType.WAYPOINT_EFFECTIVE_SPEED -> OutdoorNavDataItemInfo.WAYPOINT_EFFECTIVE_SPEED
        OutdoorNavDataItemRowType.WAYPOINT_HEADING_CORRECTION -> OutdoorNavDataItemInfo.WAYPOINT_HEADING_CORRECTION
        OutdoorNavDataItemRowType.WAYPOINT_BEARING -> OutdoorNavDataItemInfo.WAYPOINT_BEARING
        OutdoorNavDataItemRowType.WAYPOINT_DISTANCE -> OutdoorNavDataItemInfo.WAYPOINT_DISTANCE
        OutdoorNavDataItemRowType.WAYPOINT_EN_ROUTE_TIME -> OutdoorNavDataItemInfo.WAYPOINT_EN_ROUTE_TIME
        OutdoorNavDataItemRowType.WAYPOINT_ARRIVAL_TIME -> OutdoorNavDataItemInfo.WAYPOINT_ARRIVAL_TIME
        OutdoorNavDataItemRowType.WAYPOINT_TARGET_GLIDING_RATIO -> OutdoorNavDataItemInfo.WAYPOINT_TARGET_GLIDING_RATIO
        OutdoorNavDataItemRowType.WAYPOINT_TARGET_VERTICAL_SPEED -> OutdoorNavDataItemInfo.WAYPOINT_TARGET_VERTICAL_SPEED
        OutdoorNavDataItemRowType.WAYPOINT_NORTH_SOUTH_DEVIATION -> OutdoorNavDataItemInfo.WAYPOINT_NORTH_SOUTH_DEVIATION
        OutdoorNavDataItemRowType.WAYPOINT_EAST_WEST_DEVIATION -> OutdoorNavDataItemInfo.WAYPOINT_EAST_WEST_DEVIATION
        OutdoorNavDataItemRowType.WAYPOINT_HEIGHT_DIFFERENCE -> OutdoorNavDataItemInfo.WAYPOINT_HEIGHT_DIFFERENCE

        // There are nine route entries, from next waypoint name through cross track error, and
        // they form the last branches of the when.
        OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_NAME -> OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_NAME
        OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_BEARING -> OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_BEARING
        OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_DISTANCE -> OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_DISTANCE
        OutdoorNavDataItemRowType.ROUTE_EN_ROUTE_TIME -> OutdoorNavDataItemInfo.ROUTE_EN_ROUTE_TIME
        OutdoorNavDataItemRowType.ROUTE_ARRIVAL_TIME -> OutdoorNavDataItemInfo.ROUTE_ARRIVAL_TIME
        OutdoorNavDataItemRowType.ROUTE_DESTINATION_NAME -> OutdoorNavDataItemInfo.ROUTE_DESTINATION_NAME
        OutdoorNavDataItemRowType.ROUTE_DESTINATION_BEARING -> OutdoorNavDataItemInfo.ROUTE_DESTINATION_BEARING
        OutdoorNavDataItemRowType.ROUTE_DESTINATION_DISTANCE -> OutdoorNavDataItemInfo.ROUTE_DESTINATION_DISTANCE
        OutdoorNavDataItemRowType.ROUTE_CROSS_TRACK_ERROR -> OutdoorNavDataItemInfo.ROUTE_CROSS_TRACK_ERROR
    }
}
