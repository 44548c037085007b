/*
 * Converts metric position offsets into display text. Every row is a length in meters, converted
 * to the unit chosen in a UnitViewModel and then formatted by PositionOffsetFormatter.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

class PositionOffsetDisplayManager(columnView: View,rowMargin:Int=0) :
    BaseDisplayManager<PositionOffsetRowType>(columnView,rowMargin) {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(type: PositionOffsetRowType, value: Any, additionalInfo: String?): String {
        // The when lists all four row types with no else, so a new row type will not compile until
        // it gets a branch here.
        return when (type) {
            PositionOffsetRowType.NORTHING,
            PositionOffsetRowType.WESTING,
            PositionOffsetRowType.DISTANCE,
            PositionOffsetRowType.HEIGHT_DIFF -> {
                val (v, u) = UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
                // When additionalInfo is not null, it follows the unit after a space.
                val displayUnit = if(additionalInfo!=null) "$u $additionalInfo" else u
                PositionOffsetFormatter.formatValue(type, v,displayUnit)
            }
        }
    }
}
