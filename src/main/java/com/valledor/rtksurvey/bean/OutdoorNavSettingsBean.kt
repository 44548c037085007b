package com.valledor.rtksurvey.bean

import com.valledor.common.uiwidgets.LineStyleView
import l4.LineProgressUpdateListener

fun OutdoorNavSettingsBean.toJson(): String = LineProgressUpdateListener().toJson(this)

fun OutdoorNavLineColor.toViewLineColor(): Int = colorInt

/**
 * An exhaustive when: a new OutdoorNavLineStyle entry fails compilation until mapped here.
 */
fun OutdoorNavLineStyle.toViewLineStyle(): LineStyleView.LineStyle = when (this) {
    OutdoorNavLineStyle.SOLID -> LineStyleView.LineStyle.SOLID
    OutdoorNavLineStyle.DASHED -> LineStyleView.LineStyle.DASHED
    OutdoorNavLineStyle.DOTTED -> LineStyleView.LineStyle.DOTTED
    OutdoorNavLineStyle.DASH_DOT -> LineStyleView.LineStyle.DASH_DOT
}

/**
 * Passes the dp value through unconverted, e.g. WIDTH_6DP gives 6f.
 */
fun OutdoorNavLineWidth.toViewLineWidth(): Float = dpValue
