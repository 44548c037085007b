/*
 * Lists the four position offset rows. Each row carries the string resource used as its label
 * through RowType.labelResId.
 */
package com.valledor.rtksurvey.visualization

import androidx.annotation.StringRes
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

enum class PositionOffsetRowType(@StringRes override val labelResId: Int) : RowType {
    NORTHING(R.string.position_offset_row_type_northing),
    WESTING(R.string.position_offset_row_type_westing),
    DISTANCE(R.string.position_offset_row_type_distance),
    HEIGHT_DIFF(R.string.position_offset_row_type_height_diff)
}
