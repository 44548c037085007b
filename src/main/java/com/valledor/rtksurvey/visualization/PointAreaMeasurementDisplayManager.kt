/*
 * Converts metric values into display text for point and area measurement rows. AREA is taken from
 * square meters and every other row from meters, into the units chosen in a UnitViewModel. The
 * number and unit are then handed to PointAreaMeasurementFormatter.
 */
package com.valledor.rtksurvey.visualization

import android.view.View
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.BaseDisplayManager

class PointAreaMeasurementDisplayManager(columnView: View,rowMargin:Int=0) :
    BaseDisplayManager<PointAreaMeasurementRowType>(columnView,rowMargin) {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun formatValue(type: PointAreaMeasurementRowType, value: Any, additionalInfo: String?): String {
        val (v, u) = when(type){
            PointAreaMeasurementRowType.AREA->{
                UnitConversionHelper.convertArea(value, UnitConverter.AreaUnit.SQUARE_METER, unitViewModel)
            }
            else->{
                UnitConversionHelper.convertLength(value, UnitConverter.LengthUnit.METER, unitViewModel)
            }
        }
        // A non-null additionalInfo is added after the unit with a space between them. The
        // formatter then places this combined string after the number.
        val displayUnit = if(additionalInfo!=null) "$u $additionalInfo" else u
        return PointAreaMeasurementFormatter.formatValue(type,v,displayUnit)
    }
}
