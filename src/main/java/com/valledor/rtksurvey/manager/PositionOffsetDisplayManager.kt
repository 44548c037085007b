/*
 * Formats position offset rows for display. Every row value is treated as metres and converted
 * through the shared length conversion, using this manager's unit view model. The value is then
 * handed, with its unit text, to PositionOffsetFormatter for rounding.
 */
package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * 方向转点单位转换的BaseDisplayManager实现
 */
class PositionOffsetDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<PositionOffsetRowType>(columnView, rowMargin) {
    
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    
    /**
     * 格式化方位角转点工具的行数值
     * 支持单位转换
     * 所有字段：原始单位为米（长度）
     */
    override fun formatValue(type: PositionOffsetRowType, value: Any, additionalInfo: String?): String {
        // 1. 统一长度转换（所有字段原始单位为米）
        val (convertedValue, actualUnit) = UnitConversionHelper.convertLength(
            value, 
            UnitConverter.LengthUnit.METER, 
            unitViewModel
        )
        // The converted value is turned into a Double because the formatter accepts only Double.
        val doubleValue = convertedValue.toDouble()
        // With unit text U and extra info X the suffix becomes "U X"; without extra info it is
        // just U.
        val fullUnit = additionalInfo?.let { "$actualUnit $it" } ?: actualUnit
        
        // 2. 使用方位角转点工具的格式化规则
        return PositionOffsetFormatter.formatValue(type, doubleValue, fullUnit)
    }
}
