/*
 * Shows length-measurement rows, with formatValue as the hook that turns each metre value into
 * text in the user's chosen length unit. The value is converted from metres using the
 * UnitViewModel's setting, the unit name is placed before any extra info, and
 * LengthMeasurementFormatter does the final rounding.
 */
package com.valledor.rtksurvey.manager

import android.view.View

import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

class LengthMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<LengthMeasurementRowType>(columnView, rowMargin) {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(
        type: LengthMeasurementRowType,
        value: Any,
        additionalInfo: String?
    ): String {
        // 单位转换
        val (convertedValue, unit) =
            UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
        // For example, unit "ft" with info "avg" becomes "ft avg", and with null info it is just
        // "ft".
        val newAdditionalInfo = additionalInfo?.let { "$unit $it" } ?: unit
        // 格式化数值
        return LengthMeasurementFormatter.formatValue(
            type = type,
            value = convertedValue,
            additionalInfo = newAdditionalInfo
        )
    }
}
