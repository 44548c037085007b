/*
 * Converts each OutdoorNavDataItemInfo constant to the OutdoorNavDataItemRowType constant of the
 * same name, so a chosen info item yields the row kind used by the visualization package. The
 * mapping is a single extension function built on an exhaustive when, with one branch per info
 * constant. The JvmName annotation must stay above the package line. It names the generated JVM
 * class OutdoorNavDataItemInfoKt, which Java callers use as
 * OutdoorNavDataItemInfoKt.toRowType(info), instead of the default OutdoorNavDataItemInfoKtKt
 * derived from this file name.
 */
@file:JvmName("OutdoorNavDataItemInfoKt")

package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType

/**
 * The when has no else, so the compiler checks that all 52 info constants are covered. A new info
 * constant must get a branch here, while extra row-type constants need none.
 */
fun OutdoorNavDataItemInfo.toRowType(): OutdoorNavDataItemRowType = when (this) {
    // Each branch pairs names verbatim, e.g. COORDINATE_LATITUDE maps to
    // OutdoorNavDataItemRowType.COORDINATE_LATITUDE; keep that pairing when adding entries.
    OutdoorNavDataItemInfo.COORDINATE_LATITUDE -> OutdoorNavDataItemRowType.COORDINATE_LATITUDE
    OutdoorNavDataItemInfo.COORDINATE_LONGITUDE -> OutdoorNavDataItemRowType.COORDINATE_LONGITUDE
    OutdoorNavDataItemInfo.COORDINATE_HEIGHT -> OutdoorNavDataItemRowType.COORDINATE_HEIGHT
    // These are the seven sport branches, in the same order as the sport block of the info enum;
    // branch order has no effect on the result.
    OutdoorNavDataItemInfo.SPORT_HEADING -> OutdoorNavDataItemRowType.SPORT_HEADING
    OutdoorNavDataItemInfo.SPORT_SPEED -> OutdoorNavDataItemRowType.SPORT_SPEED
    OutdoorNavDataItemInfo.SPORT_PACE -> OutdoorNavDataItemRowType.SPORT_PACE
    OutdoorNavDataItemInfo.SPORT_VERTICAL_SPEED -> OutdoorNavDataItemRowType.SPORT_VERTICAL_SPEED
    OutdoorNavDataItemInfo.SPORT_GLIDING_RATIO -> OutdoorNavDataItemRowType.SPORT_GLIDING_RATIO
    OutdoorNavDataItemInfo.SPORT_LOCATION_ACCURACY -> OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY
    OutdoorNavDataItemInfo.SPORT_HDOP -> OutdoorNavDataItemRowType.SPORT_HDOP
    // Travel branches start here. A mistyped target would still compile, since the compiler only
    // checks that every source constant is covered, not that the names match.
    OutdoorNavDataItemInfo.TRAVEL_MAX_SPEED -> OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED
    OutdoorNavDataItemInfo.TRAVEL_TOTAL_TIME -> OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME
    OutdoorNavDataItemInfo.TRAVEL_MOVING_TIME -> OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME
    OutdoorNavDataItemInfo.TRAVEL_STOPPED_TIME -> OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME
    OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_SPEED -> OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED
    OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_SPEED -> OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED
    OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_PACE -> OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE
    OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_PACE -> OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE
    OutdoorNavDataItemInfo.TRAVEL_TOTAL_ASCENT -> OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT
    OutdoorNavDataItemInfo.TRAVEL_TOTAL_DESCENT -> OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT
    OutdoorNavDataItemInfo.TRAVEL_DISTANCE -> OutdoorNavDataItemRowType.TRAVEL_DISTANCE
    OutdoorNavDataItemInfo.TRAVEL_CUMULATIVE_DISTANCE -> OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE
    // Environment branches start here; the two height items map to separate row types, so each
    // keeps its own row.
    OutdoorNavDataItemInfo.ENVIRONMENT_HEIGHT -> OutdoorNavDataItemRowType.ENVIRONMENT_HEIGHT
    OutdoorNavDataItemInfo.ENVIRONMENT_BAROMETRIC_HEIGHT -> OutdoorNavDataItemRowType.ENVIRONMENT_BAROMETRIC_HEIGHT
    OutdoorNavDataItemInfo.ENVIRONMENT_PRESSURE -> OutdoorNavDataItemRowType.ENVIRONMENT_PRESSURE
    OutdoorNavDataItemInfo.ENVIRONMENT_TEMPERATURE -> OutdoorNavDataItemRowType.ENVIRONMENT_TEMPERATURE
    OutdoorNavDataItemInfo.ENVIRONMENT_DATE -> OutdoorNavDataItemRowType.ENVIRONMENT_DATE
    OutdoorNavDataItemInfo.ENVIRONMENT_TIME -> OutdoorNavDataItemRowType.ENVIRONMENT_TIME
    OutdoorNavDataItemInfo.ENVIRONMENT_SUNRISE_TIME -> OutdoorNavDataItemRowType.ENVIRONMENT_SUNRISE_TIME
    OutdoorNavDataItemInfo.ENVIRONMENT_SUNSET_TIME -> OutdoorNavDataItemRowType.ENVIRONMENT_SUNSET_TIME
    OutdoorNavDataItemInfo.ENVIRONMENT_MOONRISE_TIME -> OutdoorNavDataItemRowType.ENVIRONMENT_MOONRISE_TIME
    OutdoorNavDataItemInfo.ENVIRONMENT_MOONSET_TIME -> OutdoorNavDataItemRowType.ENVIRONMENT_MOONSET_TIME
    // Waypoint branches stay distinct from the route branches below, even where item names
    // overlap, such as en-route and arrival time.
    OutdoorNavDataItemInfo.WAYPOINT_EFFECTIVE_SPEED -> OutdoorNavDataItemRowType.WAYPOINT_EFFECTIVE_SPEED
    OutdoorNavDataItemInfo.WAYPOINT_HEADING_CORRECTION -> OutdoorNavDataItemRowType.WAYPOINT_HEADING_CORRECTION
    OutdoorNavDataItemInfo.WAYPOINT_BEARING -> OutdoorNavDataItemRowType.WAYPOINT_BEARING
    OutdoorNavDataItemInfo.WAYPOINT_DISTANCE -> OutdoorNavDataItemRowType.WAYPOINT_DISTANCE
    OutdoorNavDataItemInfo.WAYPOINT_EN_ROUTE_TIME -> OutdoorNavDataItemRowType.WAYPOINT_EN_ROUTE_TIME
    OutdoorNavDataItemInfo.WAYPOINT_ARRIVAL_TIME -> OutdoorNavDataItemRowType.WAYPOINT_ARRIVAL_TIME
    OutdoorNavDataItemInfo.WAYPOINT_TARGET_GLIDING_RATIO -> OutdoorNavDataItemRowType.WAYPOINT_TARGET_GLIDING_RATIO
    OutdoorNavDataItemInfo.WAYPOINT_TARGET_VERTICAL_SPEED -> OutdoorNavDataItemRowType.WAYPOINT_TARGET_VERTICAL_SPEED
    OutdoorNavDataItemInfo.WAYPOINT_NORTH_SOUTH_DEVIATION -> OutdoorNavDataItemRowType.WAYPOINT_NORTH_SOUTH_DEVIATION
    OutdoorNavDataItemInfo.WAYPOINT_EAST_WEST_DEVIATION -> OutdoorNavDataItemRowType.WAYPOINT_EAST_WEST_DEVIATION
    OutdoorNavDataItemInfo.WAYPOINT_HEIGHT_DIFFERENCE -> OutdoorNavDataItemRowType.WAYPOINT_HEIGHT_DIFFERENCE
    OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_NAME -> OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_NAME
    OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_BEARING -> OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_BEARING
    OutdoorNavDataItemInfo.ROUTE_NEXT_WAYPOINT_DISTANCE -> OutdoorNavDataItemRowType.ROUTE_NEXT_WAYPOINT_DISTANCE
    OutdoorNavDataItemInfo.ROUTE_EN_ROUTE_TIME -> OutdoorNavDataItemRowType.ROUTE_EN_ROUTE_TIME
    OutdoorNavDataItemInfo.ROUTE_ARRIVAL_TIME -> OutdoorNavDataItemRowType.ROUTE_ARRIVAL_TIME
    // ROUTE_DESTINATION_NAME maps to the row type of the same name, even though its label resource
    // is named destination_waypoint_name.
    OutdoorNavDataItemInfo.ROUTE_DESTINATION_NAME -> OutdoorNavDataItemRowType.ROUTE_DESTINATION_NAME
    OutdoorNavDataItemInfo.ROUTE_DESTINATION_BEARING -> OutdoorNavDataItemRowType.ROUTE_DESTINATION_BEARING
    OutdoorNavDataItemInfo.ROUTE_DESTINATION_DISTANCE -> OutdoorNavDataItemRowType.ROUTE_DESTINATION_DISTANCE
    // With this last branch every info constant is covered, so the when needs no fallback.
    OutdoorNavDataItemInfo.ROUTE_CROSS_TRACK_ERROR -> OutdoorNavDataItemRowType.ROUTE_CROSS_TRACK_ERROR
}
