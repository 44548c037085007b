package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.base.RowData

/**
 * Utility class for providing measurement data required for the surround area measurement feature.
 * Contains methods to generate and return the necessary data structures for displaying measurements
 * of area, perimeter, unit price, and total amount.
 */
object SurroundAreaMeasurementUtils {
    /**
     * Returns a list of row data for surround area measurements.
     * The list contains data for:
     * - Area measurement
     * - Perimeter measurement
     * - Unit price measurement
     * - Total amount measurement
     *
     * @return A list of RowData objects, one per measurement type, each with an initial value of 0.0
     */
    fun getSurroundAreaMeasurementRowData(): List<RowData<SurroundAreaMeasurementRowType>> {
        // There is one row per SurroundAreaMeasurementRowType entry, in declaration order, so a
        // new enum entry needs a row here too. Every row starts at 0.0, which the price rows show
        // as "¥ 0.00".
        return listOf(
            RowData(SurroundAreaMeasurementRowType.AREA, 0.0),        // Area measurement row
            RowData(SurroundAreaMeasurementRowType.PERIMETER, 0.0),   // Perimeter measurement row
            RowData(SurroundAreaMeasurementRowType.UNIT_PRICE, 0.0),  // Unit price row
            RowData(SurroundAreaMeasurementRowType.TOTAL_AMOUNT, 0.0) // Total amount row
        )
    }
}
