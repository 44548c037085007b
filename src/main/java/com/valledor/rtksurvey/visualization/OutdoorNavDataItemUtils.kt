/*
 * Supplies a starting list of trip statistics rows: one RowData for each of the twelve TRAVEL_ row
 * types of OutdoorNavDataItemRowType, each with value 0.0.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

object OutdoorNavDataItemUtils {
    /**
     * Each call builds and returns its own list. The rows keep the order written here, and they
     * are the same twelve travel types that toInfo maps.
     */
    fun getTrackRowData() = listOf(
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_DISTANCE, value = 0.0),
        RowData(type = OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE, value = 0.0)
    )
}
