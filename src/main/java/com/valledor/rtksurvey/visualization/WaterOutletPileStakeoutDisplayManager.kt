/*
 * Formats water-outlet pile stakeout rows. Completed and uncompleted rows pass through unconverted
 * with no unit. East-west and north-south distances are converted from meters into the length unit
 * supplied through the unit view model. Unit text and extra info are joined, then
 * WaterOutletPileStakeoutFormatter builds the text.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * 放样输水口桩实现类
 * 继承自BaseDisplayManager，实现放样输水口桩业务
 */
class WaterOutletPileStakeoutDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<WaterOutletPileStakeoutRowType>(columnView, rowMargin) {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(
        type: WaterOutletPileStakeoutRowType,
        value: Any,
        additionalInfo: String?
    ): String {
        val (convertedValue, unitText) = when (type) {
            // Count rows get an empty unit, and their value is later discarded, so only
            // additionalInfo can give them visible text.
            WaterOutletPileStakeoutRowType.COMPLETED,
            WaterOutletPileStakeoutRowType.UNCOMPLETED ->
                value to ""
            WaterOutletPileStakeoutRowType.EAST_WEST_DISTANCE,
            WaterOutletPileStakeoutRowType.NORTH_SOUTH_DISTANCE ->
                UnitConversionHelper.convertLength(
                    value,
                    UnitConverter.LengthUnit.METER,
                    unitViewModel
                )
        }

        // 获取最终显示的文本
        val displayUnitText = additionalInfo?.let { "$unitText $it" } ?: unitText

        return WaterOutletPileStakeoutFormatter.formatValue(type, convertedValue, displayUnitText)
    }
}
