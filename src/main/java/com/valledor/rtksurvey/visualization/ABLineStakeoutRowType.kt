/*
 * Lists the four rows an AB-line stake-out display can show, each tied through RowType's
 * labelResId to the string resource for its label.
 */
package com.valledor.rtksurvey.visualization

import androidx.annotation.StringRes
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * AB 线（直线/曲线）放样的显示行；POSITION_RELATIVE_TO_LINE 的值是 -1（左）、0（线上）、1（右）。
 */
enum class ABLineStakeoutRowType(@StringRes override val labelResId: Int) : RowType {
    DISTANCE_TO_LINE(R.string.ab_line_stakeout_row_type_distance_to_line),
    DISTANCE_TO_A(R.string.ab_line_stakeout_row_type_distance_to_a),
    DISTANCE_TO_B(R.string.ab_line_stakeout_row_type_distance_to_b),
    POSITION_RELATIVE_TO_LINE(R.string.ab_line_stakeout_row_type_position_relative_to_line)
}
