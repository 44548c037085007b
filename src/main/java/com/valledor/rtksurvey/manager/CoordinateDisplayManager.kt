package com.valledor.rtksurvey.manager

import android.view.View
import com.valledor.appmodule.bean.GeodeticAngleFormatEnum
import com.valledor.rtksurvey.base.BaseDisplayManager
import com.valledor.rtksurvey.base.RowData

class CoordinateDisplayManager(
    private val columnView: View,
    private val rowMargin: Int = 0
) : BaseDisplayManager<CoordinateRowType>(columnView, rowMargin) {

    private var currentGeodeticAngleFormat: GeodeticAngleFormatEnum = GeodeticAngleFormatEnum.DEGREES

    /**
     * Redraws rows from the RowData in each itemView tag; rows without one keep their current
     * text.
     */
    private fun updateAllValues() {
        getRows().forEach { (type, binding) ->
            val data = binding.itemView.tag as? RowData
            data?.let {
                binding.valueView.text = formatValue(type, it.value, it.additionalInfo)
            }
        }
    }

    override fun formatValue(
        type: CoordinateRowType,
        value: Double,
        additionalInfo: String?
    ): String {
        // Degrees are always signed here, so a negative angle shows both the minus and the S or W
        // letter.
        return CoordinateFormatter.formatValue(
            type,
            value,
            currentGeodeticAngleFormat,
            true,
            additionalInfo
        )
    }

    /**
     * Existing rows are reformatted at once, not on the next value.
     */
    fun setGeodeticAngleFormat(format: GeodeticAngleFormatEnum) {
        currentGeodeticAngleFormat = format
        updateAllValues()
    }
}
