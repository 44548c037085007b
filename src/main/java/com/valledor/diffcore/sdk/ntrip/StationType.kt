package com.valledor.diffcore.sdk.ntrip

/**
 * 差分数据, 等来源类型
 */
sealed class StationType(
    val requestMethod: String,
) {
    /**
     * Survey stations send HTTP GET requests; base stations below send POST.
     */
    data object SurveyStation : StationType(requestMethod = "GET")

    data object BaseStation : StationType(requestMethod = "POST")
}
