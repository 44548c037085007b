/*
 * Formats length-measurement rows for a BaseDisplayManager column. Every row is a length in
 * meters, converted into the unit held by UnitViewModel. The unit text is placed in front of any
 * caller text, and LengthMeasurementFormatter then applies the decimals for each row type.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

class LengthMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0x0,
) : BaseDisplayManager<LengthMeasurementRowType>(columnView, rowMargin) {
    /**
     * View model providing the length unit used for conversion
     */
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Override method to format value based on measurement-specific logic
     */
    override fun formatValue(
        type: LengthMeasurementRowType,
        value: Any,
        additionalInfo: String?,
    ): String {
        // 转换单位
        val (realValue, realUnit) = when (type) {
            LengthMeasurementRowType.HORIZONTAL_STRAIGHT_DISTANCE,
            LengthMeasurementRowType.HORIZONTAL_CURVE_DISTANCE,
            LengthMeasurementRowType.SPATIAL_STRAIGHT_DISTANCE,
            LengthMeasurementRowType.HEIGHT_DIFFERENCE,
            -> {
                // All four row types are converted. Destructuring gives the converted value and
                // its unit label.
                UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
            }
        }
        // 将单位合并到additionalInfo
        val finalAdditionalInfo = if (additionalInfo != null) {
            "$realUnit $additionalInfo"
        } else {
            // With no caller text, the unit label alone goes after the number.
            realUnit
        }
        // Use the specialized formatter for length measurements
        return LengthMeasurementFormatter.formatValue(type, (realValue as Number).toDouble(), finalAdditionalInfo)
    }

}
