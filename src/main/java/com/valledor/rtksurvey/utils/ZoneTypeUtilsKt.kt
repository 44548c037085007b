@file:JvmName("ZoneTypeUtilsKt")

package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.ZoneTypeEnum

/**
 * Extension function to convert String to ZoneTypeEnum
 *
 * @param context The context for localization
 * @return ZoneTypeEnum corresponding to the string, or null if no match is found
 */
fun String.toZoneType(context: Context): ZoneTypeEnum? {
    // Null when the text is not the exact localized name for the current language.
    return ZoneTypeUtils.getZoneTypeFromString(context, this)
}

/**
 * Extension function to convert ZoneTypeEnum to String
 *
 * @param context The context for localization
 * @return String representation of the zone type
 */
fun ZoneTypeEnum.toZoneTypeString(context: Context): String {
    // The result follows the app language, so the same zone type can give different text after a
    // language change.
    return ZoneTypeUtils.getZoneTypeString(context, this)
}

/**
 * Position of the zone type in the zone type option lists: THREE_DEGREE is 0, SIX_DEGREE is 1
 */
fun ZoneTypeEnum.toZoneTypeIndex(): Int = ordinal
