/*
 * Formats grid stakeout rows for a BaseDisplayManager column. Distance rows are converted from
 * meters into the unit held by UnitViewModel. That unit text is placed in front of any caller
 * text, and GridStakeoutFormatter then builds the final string. Status rows pass through unchanged
 * with an empty unit.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

class GridStakeoutDisplayManager(
    columnView: View,
    rowMargin: Int = 0x0,
) : BaseDisplayManager<GridStakeoutRowType>(columnView, rowMargin) {
    /**
     * View model providing the length unit used for conversion
     */
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Override method to format value based on grid stakeout-specific logic
     */
    override fun formatValue(
        type: GridStakeoutRowType,
        value: Any,
        additionalInfo: String?,
    ): String {
        // 转换单位
        val (realValue, realUnit) = when (type) {
            GridStakeoutRowType.COMPLETED, GridStakeoutRowType.UNCOMPLETED -> {
                // Status rows carry no number, so the value goes on untouched with no unit.
                value to ""
            }

            GridStakeoutRowType.EAST_WEST_DISTANCE, GridStakeoutRowType.NORTH_SOUTH_DISTANCE -> {
                // Treats the incoming value as meters and destructures the result into the
                // converted value and the unit text used below.
                UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
            }
        }

        // 将单位合并到additionalInfo
        val finalAdditionalInfo = if (additionalInfo != null) {
            "$realUnit $additionalInfo"
        } else {
            // With no caller text, the unit alone becomes the suffix. For status rows that is "",
            // so the formatter adds nothing.
            realUnit
        }

        // Use the specialized formatter for grid stakeout measurements
        return GridStakeoutFormatter.formatValue(type, realValue, finalAdditionalInfo)
    }
}
