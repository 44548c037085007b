package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

/**
 * Manager for displaying measurement data in the terrain analysis measurement feature.
 * Handles the display of elevation data with proper formatting and unit conversion.
 * Extends BaseDisplayManager to handle the display of terrain analysis measurements.
 *
 * This class is responsible for formatting and displaying elevation measurements
 * in the terrain analysis screen, including maximum, minimum, average elevations,
 * and height difference, with proper unit conversion based on user preferences.
 *
 * @param columnView The parent column view to display the measurements
 * @param rowMargin The margin between rows
 */
class TerrainAnalysisMeasurementDisplayManager(
    columnView: View, rowMargin: Int = 0
) : BaseDisplayManager<TerrainAnalysisMeasurementRowType>(columnView, rowMargin) {

    /**
     * Every row type, including height difference, is converted as a length in meters, so all four
     * rows share the user's length unit.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Formats a measurement value with its appropriate unit based on the row type.
     * Applies unit conversion according to user preferences and uses TerrainAnalysisMeasurementFormatter
     * for consistent value formatting.
     *
     * @param type The type of terrain analysis measurement row to format
     * @param value The raw numerical value to format
     * @param additionalInfo Optional additional information to append after the value
     * @return A formatted string representing the measurement with appropriate unit
     */
    override fun formatValue(
        type: TerrainAnalysisMeasurementRowType, value: Any, additionalInfo: String?
    ): String {
        // Convert the length measurement to the user's preferred unit
        val (convertedValue, unit) = UnitConversionHelper.convertLength(
            value, UnitConverter.LengthUnit.METER, unitViewModel)

        // Format and return the value with additional information
        return TerrainAnalysisMeasurementFormatter.formatValue(
            type, convertedValue, "$unit".let {
                // The suffix is the length unit, plus a space and additionalInfo when given. For
                // example, unit "m" and info "x" give "m x". Because the suffix is never null, the
                // formatter always joins it to the number with a space.
                additionalInfo?.let { info -> "$it $info" } ?: it
            })
    }
}
