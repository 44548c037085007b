/*
 * Converts GnssStatus values for Gson to and from a flat JSON object with a "category" (Idle, Gps
 * or Rtk) and a "status" naming the subtype; a Gps Error also carries "errorCode" and
 * "errorMessage". read gathers whichever of these fields appear, in any order, and skips unknown
 * names. It then rebuilds the matching object and throws IllegalArgumentException for an unknown
 * category or status. The status strings in write and read must match exactly, because they are
 * the only link between the two directions.
 */
package com.valledor.appmodule.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.appmodule.bean.GpsErrorCodeEnum
import com.valledor.appmodule.entity.MiscUtils

class GnssStatusAdapter : TypeAdapter<GnssStatus>() {
    override fun write(
        out: JsonWriter,
        value: GnssStatus?,
    ) {
        with(out) {
            // Null is written as JSON null and returns before beginObject, so no unbalanced object
            // is left open.
            if (value == null) {
                nullValue()
                return
            }
            beginObject() // { ... }
            // Idle writes only the category, giving {"category":"Idle"}; each other case adds one
            // "status" name.
            when (value) {
                is GnssStatus.Idle ->
                    name("category").value("Idle")
                is GnssStatus.Gps -> {
                    name("category").value("Gps")
                    when(value) {
                        is GnssStatus.Gps.Available -> name("status").value("Available")
                        is GnssStatus.Gps.Unavailable -> name("status").value("Unavailable")
                        is GnssStatus.Gps.OutOfService -> name("status").value("OutOfService")
                        is GnssStatus.Gps.TemporarilyUnavailable -> name("status").value("TemporarilyUnavailable")
                        is GnssStatus.Gps.Enabled -> name("status").value("Enabled")
                        is GnssStatus.Gps.Disabled -> name("status").value("Disabled")
                        is GnssStatus.Gps.PermissionDenied -> name("status").value("PermissionDenied")
                        is GnssStatus.Gps.Started -> name("status").value("Started")
                        is GnssStatus.Gps.Stopped -> name("status").value("Stopped")
                        is GnssStatus.Gps.Error -> {
                            name("status").value("Error")
                            // The error is stored as its numeric code rather than its name or
                            // ordinal; read maps it back through findErrorCodeByValue.
                            name("errorCode").value(value.errorCode.code.toLong())
                            name("errorMessage").value(value.errorMessage)
                        }
                    }
                }
                is GnssStatus.Rtk -> {
                    name("category").value("Rtk")
                    when(value)
                    {
                        is GnssStatus.Rtk.NotFix -> name("status").value("NotFix")
                        is GnssStatus.Rtk.Single -> name("status").value("Single")
                        is GnssStatus.Rtk.Pseudo -> name("status").value("Pseudo")
                        is GnssStatus.Rtk.Fixed -> name("status").value("Fixed")
                        is GnssStatus.Rtk.Float -> name("status").value("Float")
                        is GnssStatus.Rtk.BaseStationMode -> name("status").value("BaseStationMode")
                    }
                }
                null -> nullValue() // null
            }
            endObject() // }
        }
    }

    override fun read(reader: JsonReader): GnssStatus {
        var category: String? = null
        var status: String? = null
        var errorCode: GpsErrorCodeEnum? = null
        var errorMessage: String? = null

        with(reader) {
            beginObject() // {
            // Fields may come in any order. A repeated name overwrites the earlier value, and
            // unknown names are skipped so extra fields don't break reading.
            while (hasNext()) {
                when (nextName()) {
                    "category" ->
                        category = nextString()
                    "status" ->
                        status = nextString()
                    "errorCode" ->
                        errorCode = findErrorCodeByValue(nextInt())
                    "errorMessage" ->
                        errorMessage = nextString()
                    else -> skipValue()
                }
            }
            // Values are validated only after the whole object is consumed, so the reader is left
            // past the closing brace even when an exception follows.
            endObject() // }
        }

        // 根据解析的字段构造对应的 GnssStatus
        return when (category) {
            "Idle" -> GnssStatus.Idle
            "Gps" -> when (status) {
                "Available" -> GnssStatus.Gps.Available
                "Unavailable" -> GnssStatus.Gps.Unavailable
                "TemporarilyUnavailable"    -> GnssStatus.Gps.TemporarilyUnavailable
                "OutOfService"              -> GnssStatus.Gps.OutOfService
                "Enabled"                   -> GnssStatus.Gps.Enabled
                "Disabled"                  -> GnssStatus.Gps.Disabled
                "Started"                   -> GnssStatus.Gps.Started
                "Stopped"                   -> GnssStatus.Gps.Stopped
                "PermissionDenied"          -> GnssStatus.Gps.PermissionDenied
                "Error"                     -> GnssStatus.Gps.Error(errorCode ?: GpsErrorCodeEnum.UNKNOWN_ERROR, errorMessage ?: "Unknown error")
                else ->
                    throw IllegalArgumentException(MiscUtils.concatStrings("Unknown Gps status: ", status))
            }
            "Rtk" -> when (status) {
                "NotFix" -> GnssStatus.Rtk.NotFix
                "Single" -> GnssStatus.Rtk.Single
                "Pseudo" -> GnssStatus.Rtk.Pseudo
                "Fixed" -> GnssStatus.Rtk.Fixed
                "Float" -> GnssStatus.Rtk.Float
                "BaseStationMode" -> GnssStatus.Rtk.BaseStationMode
                else ->
                    throw IllegalArgumentException(MiscUtils.concatStrings("Unknown Rtk status: ", status))
            }
            else ->
                throw IllegalArgumentException(MiscUtils.concatStrings("Unknown GnssStatus category: ", category))
        }
    }

    // 使用相同逻辑将整数值转换回 GpsErrorCodeEnum
    private fun findErrorCodeByValue(value: Int): GpsErrorCodeEnum =
        GpsErrorCodeEnum.entries.firstOrNull { it.code == value }
            ?: GpsErrorCodeEnum.UNKNOWN_ERROR
}
