@file:JvmName("ProjectionTypeUtilsKt")

package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.ProjectionTypeEnum

/**
 * Extension function to convert String to ProjectionTypeEnum
 *
 * @param context The context for localization
 * @return ProjectionTypeEnum corresponding to the string, or null if no match is found
 */
fun String.toProjectionTypeEnum(context: Context): ProjectionTypeEnum? {
    // Same lookup as the utility: an exact match on the localized name for the current app
    // language, or null when nothing matches.
    return ProjectionTypeUtils.getProjectionTypeFromString(context, this)
}

/**
 * Extension function to convert ProjectionTypeEnum to String
 *
 * @param context The context for localization
 * @return String representation of the projection type
 */
fun ProjectionTypeEnum.toProjectionTypeString(context: Context): String {
    // Entries without their own resource give the shared unknown text.
    return ProjectionTypeUtils.getProjectionTypeString(context, this)
}
