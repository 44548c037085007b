/*
 * Displays coordinate rows, formatting every value through CoordinateFormatter with the angle
 * format this instance holds. That format starts as DEGREES and changes only through
 * setGeodeticCoordinateAngleFormat.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.rtksurvey.base.BaseDisplayManager

class CoordinateDisplayManager(
    columnView: View,
    rowMargin: Int = 0,
) : BaseDisplayManager<CoordinateRowType>(columnView, rowMargin) {

    private var currentGeodeticCoordinateAngleFormat = GeodeticCoordinateAngleFormatEnum.DEGREES

    override fun formatValue(type: CoordinateRowType, value: Any, additionalInfo: String?): String {
        // Values must be Numbers; an Int or Float is widened to Double before formatting.
        return CoordinateFormatter.formatValue(
            type,
            (value as Number).toDouble(),
            currentGeodeticCoordinateAngleFormat,
            true,
            additionalInfo,
        )
    }

    /**
     * 切换经纬度角度格式，已显示的行立即按新格式重新显示
     */
    fun setGeodeticCoordinateAngleFormat(format: GeodeticCoordinateAngleFormatEnum) {
        // The field is set before refreshValues, so the re-formatting reads the new format.
        currentGeodeticCoordinateAngleFormat = format
        refreshValues()
    }
}
