package com.valledor.rtksurvey.bean

import json.LineProgressUpdateListener

/**
 * Serialises with the same helper type that fromJson uses to parse.
 */
fun DiffServiceSettingsBean.toJson(): String {
    return LineProgressUpdateListener().toJson(this)
}
