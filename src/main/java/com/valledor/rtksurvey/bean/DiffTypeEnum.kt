/*
 * Lists the correction sources, each with a stored string key and a display string resource.
 * fromType maps a stored key back to its entry, and values(context) chooses which entries to offer
 * according to the app language.
 */
package com.valledor.rtksurvey.bean

import android.content.Context
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.utils.MultiLanguagesUtils

enum class DiffTypeEnum(val type: String, val stringResId: Int) {
    CORS_SERVICES(
        type = "CORS_SERVICES",
        stringResId = R.string.rtksdk_diff_type_cors_services
    ),
    ICE_CORS_NTRIP(type = "ICE_CORS_NTRIP", stringResId = R.string.rtksdk_diff_type_ice_cors_ntrip),

    ICE_CORS_MQTT(type = "ICE_CORS_MQTT", stringResId = R.string.rtksdk_diff_type_ice_cors_mqtt),

    NTRIP(type = "NTRIP", stringResId = R.string.rtksdk_diff_type_ntrip),

    MQTT(type = "MQTT", stringResId = R.string.rtksdk_diff_type_mqtt);

    companion object {
        fun fromType(type: String): DiffTypeEnum {
            // A key that matches no entry, such as "RTCM", yields NTRIP instead of throwing.
            return entries.firstOrNull { it.type == type } ?: NTRIP
        }

        fun values(context: Context): List<DiffTypeEnum> {
            // A Chinese locale gets all five entries in declared order, and any other locale gets
            // four, with CORS_SERVICES left out.
            return if (MultiLanguagesUtils.isChinese(context)) {
                entries.toList()
            } else {
                listOf(ICE_CORS_NTRIP, ICE_CORS_MQTT, NTRIP, MQTT)
            }
        }
    }
}
