package com.valledor.diffcore.bean

/**
 * 描述差分源类型及其对应的 HTTP 请求方法
 *
 * @property requestMethod 请求方法（GET或POST）
 */
sealed class StationType(val requestMethod: String) {
    /**
     * 基站模式：采用 POST 请求
     */
    data object BaseStation : StationType("POST")

    /**
     * 测站模式：采用 GET 请求
     */
    data object SurveyStation : StationType("GET")
}
