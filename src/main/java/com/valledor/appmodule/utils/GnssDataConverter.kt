/*
 * Stores a GnssData as a JSON string using Gson and decodes it back, returning a fresh GnssData()
 * for null, empty or unreadable text.
 */
package com.valledor.appmodule.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.bean.GnssStatus
import io.objectbox.converter.PropertyConverter

class GnssDataConverter : PropertyConverter<GnssData, String> {
    /**
     * With the adapter registered, any GnssStatus inside GnssData is written and read in the
     * adapter's category/status object form.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(GnssStatus::class.java, GnssStatusAdapter())
        .create()

    override fun convertToDatabaseValue(entityProperty: GnssData?): String? = if (entityProperty == null) "" else gson.toJson(entityProperty)

    override fun convertToEntityProperty(databaseValue: String?): GnssData = if (databaseValue.isNullOrEmpty()) {
        GnssData()
    } else {
        try {
            gson.fromJson(databaseValue, GnssData::class.java)
        } catch (e: Exception) {
            GnssData() // 如果反序列化失败，返回默认的空 GnssData
        }
    }
}
