/*
 * Extension functions that delegate to HorizontalCorrectionModelUtils, so callers convert between
 * labels and enum values with member-style calls; JvmName sets the class Java callers use.
 */
@file:JvmName("HorizontalCorrectionModelUtilsKt")

package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum

fun String.toHorizontalCorrectionModelEnum(context: Context) : HorizontalCorrectionModelEnum? {
    return HorizontalCorrectionModelUtils.getHorizontalCorrectionModelFromString(context, this)
}

fun HorizontalCorrectionModelEnum.toHorizontalCorrectionModelString(context:Context): String {
    return HorizontalCorrectionModelUtils.getHorizontalCorrectionModelString(context, this)
}
