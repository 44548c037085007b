/*
 * Holds one received message and its transport type. cleanedData is recomputed on every read: it
 * drops U+FFFD characters and all CR and LF characters, then trims.
 */
package com.valledor.rtksurvey.bean

data class ReceivedData(
    val type: ReceivedDataType,
    val rawData: String, // 存储原始接收数据
    val timestamp: Long = System.currentTimeMillis(),
    var isExpanded: Boolean = false // 是否展开详情
) {
    // 解析有效数据（去除换行符）
    val cleanedData: String
        get() = rawData.replace("\uFFFD", "")
            .replace("\r\n", "")
            .replace("\n", "")
            .replace("\r", "")
            .trim()
}
