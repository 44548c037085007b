package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * Enum class representing different types of measurements in the terrain analysis measurement feature.
 * Each enum value corresponds to a specific type of measurement, along with its string resource ID for localization.
 *
 * @property labelResId The string resource ID for the display label of this measurement type
 */
enum class TerrainAnalysisMeasurementRowType(override val labelResId: Int) : RowType {
    /** Represents the highest altitude measurement row */
    HIGHEST_ALTITUDE(R.string.ta_highest_altitude),

    /** Represents the lowest altitude measurement row */
    LOWEST_ALTITUDE(R.string.ta_lowest_altitude),

    /** Represents the average altitude measurement row */
    AVERAGE_ALTITUDE(R.string.ta_average_altitude),

    /** Represents the height difference measurement row */
    HEIGHT_DIFFERENCE(R.string.ta_height_difference),
}
