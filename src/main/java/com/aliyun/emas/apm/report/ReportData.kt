/*
 * One report's data as passed to Reporter. The reporter sets success and errorMsg after
 * construction.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject
import java.io.File

data class ReportData(
    val eventId: String,
    val eventTime: Long,
    val launchTime: Long? = null,
    val payload: JSONObject,
    val sdk: Sdk,
    val appInfo: AppInfo? = null,
    val sampleRate: Float,
    var sessionId: String?,
    var file: File? = null,
) {
    var success = false
    var errorMsg: String? = null
}
