/*
 * Helpers for the point detail screen. next() sets the fixed five-step order that coordinate row
 * taps follow. toGeodeticAngleFormat reduces a display format to the angle format the formatter
 * needs. setCoordinateValue writes the label and formatted text of one coordinate row.
 */
@file:JvmName("PointDetailActivityKt")

package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.bean.CoordinateDisplayFormat
import com.valledor.appmodule.bean.GeodeticAngleFormatEnum
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.rtksurvey.manager.CoordinateFormatter
import com.valledor.rtksurvey.manager.CoordinateRowType

/**
 * Closed cycle: three geodetic formats, then CARTESIAN, then PROJECTED, then back to
 * GEODETIC_DEGREES, so five taps return to the start.
 */
internal fun CoordinateDisplayFormat.next(): CoordinateDisplayFormat = when (this) {
    CoordinateDisplayFormat.GEODETIC_DEGREES -> CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES
    CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES -> CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES_SECONDS
    CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateDisplayFormat.CARTESIAN
    CoordinateDisplayFormat.CARTESIAN -> CoordinateDisplayFormat.PROJECTED
    CoordinateDisplayFormat.PROJECTED -> CoordinateDisplayFormat.GEODETIC_DEGREES
}

/**
 * Every format other than the two minute-based ones, including CARTESIAN and PROJECTED, yields
 * DEGREES.
 */
internal fun CoordinateDisplayFormat.toGeodeticAngleFormat(): GeodeticAngleFormatEnum =
    when (this) {
        CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES -> GeodeticAngleFormatEnum.DEGREES_MINUTES
        CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticAngleFormatEnum.DEGREES_MINUTES_SECONDS
        else -> GeodeticAngleFormatEnum.DEGREES
    }

internal fun LabeledFieldView.setCoordinateValue(
    type: CoordinateRowType,
    value: Double,
    geodeticAngleFormat: GeodeticAngleFormatEnum,
    additionalInfo: String? = null
) {
    // The label comes from the row type; the text comes from CoordinateFormatter, which receives
    // the extra info only when the caller passes it.
    setLabelText(type.getLabel(context))
    setFieldText(
        CoordinateFormatter.formatValue(
            type, value, geodeticAngleFormat, additionalInfo = additionalInfo
        )
    )
}
