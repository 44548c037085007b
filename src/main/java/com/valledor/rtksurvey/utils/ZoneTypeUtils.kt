package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.ZoneTypeEnum
import com.valledor.rtksurvey.R

/**
 * Maps zone types to and from localized display names. Only the text for the current app language
 * parses.
 */
object ZoneTypeUtils {

    /**
     * Returns the string resource ID for a given ZoneTypeEnum
     *
     * @param zoneType The zone type enum
     * @return String resource ID
     */
    private fun getStringResourceForZoneType(zoneType: ZoneTypeEnum): Int {
        // Exhaustive without else, so adding a zone type forces a new resource here.
        return when (zoneType) {
            ZoneTypeEnum.THREE_DEGREE -> R.string.zone_type_three_degree
            ZoneTypeEnum.SIX_DEGREE -> R.string.zone_type_six_degree
        }
    }

    /**
     * Converts a string value to ZoneTypeEnum
     *
     * @param context The context
     * @param zoneTypeString The string representation of the zone type
     * @return ZoneTypeEnum corresponding to the string, or null if no match is found
     */
    fun getZoneTypeFromString(context: Context, zoneTypeString: String): ZoneTypeEnum? {
        // Exact, case-sensitive comparison of the localized names. Null on no match.
        return ZoneTypeEnum.entries.find { zoneType ->
            context.getString(getStringResourceForZoneType(zoneType)) == zoneTypeString
        }
    }

    /**
     * Returns the string representation of a ZoneTypeEnum
     *
     * @param context The context
     * @param zoneType The zone type enum
     * @return String representation of the zone type
     */
    fun getZoneTypeString(context: Context, zoneType: ZoneTypeEnum): String {
        // Always returns that zone type's own localized name.
        return context.getString(getStringResourceForZoneType(zoneType))
    }
}
