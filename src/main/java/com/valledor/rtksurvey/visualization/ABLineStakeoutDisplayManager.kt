/*
 * Turns AB-line stake-out row values into display strings. The side row becomes a localized left,
 * right or on-line word. Distance rows are converted from meters to the unit held by the
 * UnitViewModel. The result then goes to ABLineStakeoutFormatter for number formatting and the
 * suffix.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.BaseDisplayManager

class ABLineStakeoutDisplayManager(
    columnView: View,
    rowMargin: Int = 0,
) : BaseDisplayManager<ABLineStakeoutRowType>(columnView, rowMargin) {

    private val context = columnView.context

    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(type: ABLineStakeoutRowType, value: Any, additionalInfo: String?): String {
        val (realValue, realUnit) = when (type) {
            // 侧别：负数为左侧，正数为右侧，0 为线上
            ABLineStakeoutRowType.POSITION_RELATIVE_TO_LINE -> {
                // The value must be a Number. toInt truncates, so -0.4 becomes 0 and shows as on
                // line.
                val side = (value as Number).toInt()
                val resId = when {
                    side < 0 -> R.string.ab_line_stakeout_side_left
                    side > 0 -> R.string.ab_line_stakeout_side_right
                    else -> R.string.ab_line_stakeout_side_on_line
                }
                context.getString(resId) to ""
            }

            // 距离以米存储，按 unitViewModel 中选择的单位转换
            ABLineStakeoutRowType.DISTANCE_TO_LINE,
            ABLineStakeoutRowType.DISTANCE_TO_A,
            ABLineStakeoutRowType.DISTANCE_TO_B -> {
                UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
            }
        }

        // The unit comes before the caller's suffix: unit U with suffix X gives "U X". For the
        // side row the unit is empty.
        val finalAdditionalInfo = if (additionalInfo != null) "$realUnit $additionalInfo" else realUnit
        return ABLineStakeoutFormatter.formatValue(type, realValue, finalAdditionalInfo)
    }
}
