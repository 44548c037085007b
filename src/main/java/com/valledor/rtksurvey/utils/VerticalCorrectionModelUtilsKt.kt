@file:JvmName("VerticalCorrectionModelUtilsKt")

package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum

/**
 * Extension function to convert String to VerticalCorrectionModelEnum
 *
 * @param context The context for localization
 * @return VerticalCorrectionModelEnum corresponding to the string, or null if no match is found
 */
fun String.toVerticalCorrectionModelEnum(context: Context): VerticalCorrectionModelEnum? {
    // Exact match on the name for the current app language. Null when the text came from another
    // language or differs in case or spacing.
    return VerticalCorrectionModelUtils.getVerticalCorrectionModelFromString(context, this)
}

/**
 * Extension function to convert VerticalCorrectionModelEnum to String
 *
 * @param context The context for localization
 * @return String representation of the vertical correction model
 */
fun VerticalCorrectionModelEnum.toVerticalCorrectionModelString(context: Context): String {
    // Returns the localized name, which changes with the app language and so should not be stored
    // as a key.
    return VerticalCorrectionModelUtils.getVerticalCorrectionModelString(context, this)
}
