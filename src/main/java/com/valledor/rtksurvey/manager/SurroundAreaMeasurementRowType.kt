package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * Enum class representing different types of measurements in the surround area measurement feature.
 * Defines the various measurement metrics that can be displayed in the measurement column.
 *
 * @property labelResId The string resource ID for the display label of this measurement type
 */
enum class SurroundAreaMeasurementRowType(override val labelResId: Int) : RowType {
    /** Represents the area measurement row */
    AREA(R.string.sa_area),
    
    /** Represents the perimeter measurement row */
    PERIMETER(R.string.sa_perimeter),
    
    /** Represents the unit price measurement row */
    UNIT_PRICE(R.string.sa_unit_price),
    
    /** Represents the total amount measurement row */
    TOTAL_AMOUNT(R.string.sa_total_amount),
}
