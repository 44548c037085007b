/*
 * Decodes the status bits of a GPFMI sentence into enum entries.
 */
package com.valledor.common.utils

import com.valledor.common.bean.RtkCmd

object RtkBtGPFMIParser {

    fun getStatus(str: String): List<RtkCmd.FMITiltMeasurementStatusEnum> {
        try {
            val parts = str.split(",")
            if (parts.size < 13)
                throw IllegalArgumentException("Invalid GPFMI string format")

            // The text in field 12 before '*' is read as hex, so "0A" is 10. Each entry whose
            // bitMask shares a set bit is kept, in declaration order. Any failure gives an empty
            // list.
            val statusValue = parts[12].split("*")[0].toInt(16)
            return RtkCmd.FMITiltMeasurementStatusEnum.entries.filter {
                statusValue and it.bitMask != 0
            }
        } catch (e: Exception) {
            return emptyList()
        }
    }
}
