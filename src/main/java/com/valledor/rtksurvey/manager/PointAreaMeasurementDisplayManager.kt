/*
 * Turns a raw point-to-area row value into display text. The value first goes through the shared
 * unit conversion: the area row is converted from square metres, and every other row from metres.
 * The resulting unit text is then joined with any extra info, and PointAreaMeasurementFormatter
 * does the final two-decimal rounding. The unit setting for each conversion comes from this
 * manager's unit view model.
 */
package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * 点转面积单位转换的BaseDisplayManager实现
 */
class PointAreaMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<PointAreaMeasurementRowType>(columnView, rowMargin) {
    
    /**
     * Supplies the unit setting passed to each conversion call below.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    
    /**
     * 格式化点转面积工具的行数值
     * 支持单位转换
     */
    override fun formatValue(type: PointAreaMeasurementRowType, value: Any, additionalInfo: String?): String {
        // 1. 根据行类型确定原始数据类型和单位
        val unitResult = when (type) {
            // Only AREA takes the area branch, so a new row type that is not a length needs its
            // own branch here.
            PointAreaMeasurementRowType.AREA -> {
                // 面积：原始单位为平方米
                UnitConversionHelper.convertArea(
                    value, 
                    UnitConverter.AreaUnit.SQUARE_METER, 
                    unitViewModel
                )
            }
            else -> {
                // 其他字段：原始单位为米（长度）
                UnitConversionHelper.convertLength(
                    value, 
                    UnitConverter.LengthUnit.METER, 
                    unitViewModel
                )
            }
        }
        
        val (convertedValue, actualUnit) = unitResult
        val doubleValue = convertedValue.toDouble()
        // Extra info goes after the unit, so unit text U with extra info X gives the suffix "U X".
        val fullUnit = additionalInfo?.let { "$actualUnit $it" } ?: actualUnit
        
        // 2. 使用点转面积工具的格式化规则
        return PointAreaMeasurementFormatter.formatValue(type, doubleValue, fullUnit)
    }
}
