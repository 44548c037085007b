/*
 * Shows coordinate rows through BaseDisplayManager and turns each row's numeric value into text
 * with CoordinateFormatter. It keeps the chosen geodetic angle format, and setGeodeticAngleFormat
 * stores a new format and redraws every row so the values use it.
 */
package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.appmodule.bean.GeodeticAngleFormatEnum
import com.valledor.rtksurvey.base.BaseDisplayManager

class CoordinateDisplayManager(
    private val columnView: View,
    private val rowMargin: Int = 0
) : BaseDisplayManager<CoordinateRowType>(columnView, rowMargin) {

    /**
     * Rows show decimal degrees until setGeodeticAngleFormat is called.
     */
    private var currentGeodeticAngleFormat: GeodeticAngleFormatEnum = GeodeticAngleFormatEnum.DEGREES

    /**
     * Redraws every row from its RowData.
     */
    private fun updateAllValues() {
        refreshValues()
    }

    override fun formatValue(
        type: CoordinateRowType,
        value: Any,
        additionalInfo: String?
    ): String {
        // The value must be a Number, or the cast throws ClassCastException. Signed degrees are
        // always on, so a negative angle shows a minus sign as well as S or W.
        return CoordinateFormatter.formatValue(
            type,
            (value as Number).toDouble(),
            currentGeodeticAngleFormat,
            true,
            additionalInfo
        )
    }

    fun setGeodeticAngleFormat(format: GeodeticAngleFormatEnum) {
        currentGeodeticAngleFormat = format
        updateAllValues()
    }
}
