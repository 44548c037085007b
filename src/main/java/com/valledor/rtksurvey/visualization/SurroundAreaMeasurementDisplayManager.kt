/*
 * Formats enclosed-area rows and routes their clicks. formatValue converts area from square meters
 * and perimeter from meters through the unit view model, and leaves prices unconverted. It then
 * joins the unit text with any extra info and hands the result to SurroundAreaMeasurementFormatter
 * for the number pattern. Only unit-price clicks reach the listener.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager
import com.valledor.rtksurvey.base.RowData

/**
 * 围合面积测量实现类
 * 继承自BaseDisplayManager，实现围合面积测量业务
 */
class SurroundAreaMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<SurroundAreaMeasurementRowType>(columnView, rowMargin) {

    /**
     * Obtained through the createViewModel delegate and passed to every area and perimeter
     * conversion.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun handleRowClick(data: RowData<SurroundAreaMeasurementRowType>) {
        // 只处理单价行的点击事件
        if (data.type == SurroundAreaMeasurementRowType.UNIT_PRICE) {
            // With no listener attached this does nothing, and clicks on the other three rows
            // never get this far.
            onRowClickListener?.onRowClick(data.type, data.value, data.additionalInfo)
        }
    }

    /**
     * Unit text and additionalInfo are joined with one space, so unit "u" and info "i" give "u i",
     * and a null info leaves "u" alone. Price rows carry an empty unit, so info "i" becomes " i"
     * with a leading space.
     */
    override fun formatValue(
        type: SurroundAreaMeasurementRowType,
        value: Any,
        additionalInfo: String?
    ): String {
        // 根据不同类型处理不同的单位转换
        val (convertedValue, unitText) = when (type) {
            // 1. 面积类型：从 平方米 转换为用户选择的面积单位
            SurroundAreaMeasurementRowType.AREA -> {
                UnitConversionHelper.convertArea(
                    value,
                    UnitConverter.AreaUnit.SQUARE_METER,
                    unitViewModel
                )
            }

            // 2. 周长类型：从 米 转换为用户选择的长度单位
            SurroundAreaMeasurementRowType.PERIMETER -> {
                UnitConversionHelper.convertLength(
                    value,
                    UnitConverter.LengthUnit.METER,
                    unitViewModel
                )
            }

            // 3. 单价和总价：保持原值，不附加单位
            SurroundAreaMeasurementRowType.UNIT_PRICE,
            SurroundAreaMeasurementRowType.TOTAL_AMOUNT -> {
                // The raw value is passed on as is, so it must already be numeric for the price
                // pattern to format it.
                value to ""
            }
        }

        // 获取最终显示的文本
        val displayUnitText = additionalInfo?.let { "$unitText $it" } ?: unitText

        // 使用围合面积专用的格式化器
        return SurroundAreaMeasurementFormatter.formatValue(type, convertedValue, displayUnitText)
    }
}
