/*
 * Serialises the settings with Gson into the form that DiffServiceSettingsBean.fromJson parses
 * back.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

fun DiffServiceSettingsBean.toJson(): String {
    return Gson().toJson(this)
}
