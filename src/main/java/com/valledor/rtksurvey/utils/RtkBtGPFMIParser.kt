/*
 * Reads the hex status field of a GPFMI sentence and returns every tilt status enum whose bit mask
 * overlaps it.
 */
package com.valledor.rtksurvey.utils

import com.valledor.common.bean.RtkCmd.FMITiltMeasurementStatusEnum

object RtkBtGPFMIParser {
    /**
     * 解析GPS GPFMI协议字符串，返回状态枚举
     * note: 输入 字符串， 输出 List<FMITiltMeasurementStatusEnum> 为1的位
     */
    fun getStatus(cmd: String): List<FMITiltMeasurementStatusEnum> {
        try {
            val parts = cmd.split(",")
            if (parts.size < 13) throw IllegalArgumentException("Invalid GPFMI string format")
            // The checksum after '*' is dropped and the rest is read as hex, so "0005" selects
            // entries whose masks overlap 0x1 or 0x4. Any failure returns an empty list.
            val statusPart = parts[12].split("*")[0]
            val statusValue = statusPart.toInt(16)
            return FMITiltMeasurementStatusEnum.entries.filter { m -> (statusValue and m.bitMask) != 0 }
        } catch (e: Exception) {
            return emptyList()
        }
    }
}
