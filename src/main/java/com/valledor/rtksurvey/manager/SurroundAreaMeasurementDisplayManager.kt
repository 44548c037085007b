package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * Manager for displaying measurement data in the surround area measurement feature.
 * Handles the display of area measurements with unit conversion based on the
 * user's unit settings.
 *
 * This class extends BaseDisplayManager to display area, perimeter, unit price and
 * total amount measurements with appropriate units and formatting.
 *
 * @param columnView The parent column view to display the measurements
 * @param rowMargin The margin between rows
 */
class SurroundAreaMeasurementDisplayManager(
    columnView: View,
    rowMargin: Int = 0
) : BaseDisplayManager<SurroundAreaMeasurementRowType>(columnView, rowMargin) {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Formats a measurement value with its appropriate unit based on the row type.
     * For area and perimeter, applies unit conversion according to user preferences.
     *
     * @param type The type of measurement to format
     * @param value The raw measurement value to format
     * @param additionalInfo Optional additional information to append
     * @return A formatted string representing the measurement with appropriate unit
     */
    override fun formatValue(
        type: SurroundAreaMeasurementRowType,
        value: Any,
        additionalInfo: String?,
    ): String {
        // Area arrives in square meters and perimeter in meters. Each conversion returns the
        // converted number and its unit label as a pair.
        val (convertedValue, unit) = when (type) {
            SurroundAreaMeasurementRowType.AREA -> {
                // Convert area from square meters to user's preferred area unit
                UnitConversionHelper.convertArea(
                    value,
                    UnitConverter.AreaUnit.SQUARE_METER,
                    unitViewModel
                )
            }

            SurroundAreaMeasurementRowType.PERIMETER -> {
                // Convert perimeter from meters to user's preferred length unit
                UnitConversionHelper.convertLength(
                    value,
                    UnitConverter.LengthUnit.METER,
                    unitViewModel
                )
            }

            // Price rows get an empty unit. Their currency sign comes from the formatter's pattern
            // instead.
            SurroundAreaMeasurementRowType.UNIT_PRICE,
            SurroundAreaMeasurementRowType.TOTAL_AMOUNT -> {
                // Unit price and total amount don't require unit conversion
                (value as Number).toDouble() to ""
            }
        }

        // Format the value and unit using the SurroundAreaMeasurementFormatter
        return SurroundAreaMeasurementFormatter.formatValue(type, convertedValue,  "$unit".let {

            // The suffix is the unit, followed by a space and additionalInfo when given. For
            // example, unit "m" and info "x" give "m x". The suffix is never null, so the
            // formatter always adds a space before it, even when the unit is empty.
            additionalInfo?.let { it1 -> "$it $it1" } ?: it


        })
    }
}
