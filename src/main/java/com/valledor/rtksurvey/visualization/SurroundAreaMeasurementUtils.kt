/*
 * Builds a new list of the four enclosed-area rows, all starting at 0.0, in the order area,
 * perimeter, unit price, total. Only the unit-price row's editability comes from the argument,
 * which defaults to true.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.base.RowData

/**
 * 围合面积行数据提供者
 */
object SurroundAreaMeasurementUtils {

    fun getSurroundAreaMeasurementRowData(
        isUnitPriceEditable: Boolean = true
    ): List<RowData<SurroundAreaMeasurementRowType>> {
        return listOf(
            RowData(SurroundAreaMeasurementRowType.AREA, 0.0),
            RowData(SurroundAreaMeasurementRowType.PERIMETER, 0.0),
            RowData(SurroundAreaMeasurementRowType.UNIT_PRICE, 0.0, isEditable = isUnitPriceEditable),
            RowData(SurroundAreaMeasurementRowType.TOTAL_AMOUNT, 0.0)
        )
    }
}
