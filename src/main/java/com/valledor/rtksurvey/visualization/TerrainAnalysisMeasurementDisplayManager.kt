/*
 * Formats every terrain-analysis row the same way, whatever its type. The value is converted from
 * meters into the length unit supplied through the unit view model. The unit text is joined with
 * any extra info, and TerrainAnalysisMeasurementFormatter renders the number with three decimals.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * 地形分析测量实现类
 * 继承自BaseDisplayManager，实现地形分析测量业务
 */
class TerrainAnalysisMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<TerrainAnalysisMeasurementRowType>(columnView, rowMargin) {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(
        type: TerrainAnalysisMeasurementRowType,
        value: Any,
        additionalInfo: String?
    ): String {
        val (meters, unitText) = UnitConversionHelper.convertLength(
            value,
            UnitConverter.LengthUnit.METER,
            unitViewModel
        )

        // Shadows the value parameter. The converted number becomes a Double because the terrain
        // formatter accepts only Double.
        val value = meters.toDouble()
        // 获取最终显示的文本
        val displayUnitText = additionalInfo?.let { "$unitText $it" } ?: unitText

        // 使用地形分析的格式化器
        return TerrainAnalysisMeasurementFormatter.formatValue(type, value, displayUnitText)
    }
}
