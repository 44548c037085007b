package com.valledor.common.webview.leaflet.polyline.bean

/**
 * 轨迹跟踪配置数据类
 *
 * 该数据类用于配置轨迹跟踪的相关参数，包括最小移动距离、最大点数以及角度阈值。
 *
 * @property minDistance 最小移动距离，默认为 null
 * @property maxPoints 最大点数，默认为 null
 * @property angleThreshold 角度阈值，默认为 null
 */
data class KeyTrackingOptions(
    var minDistance: Double? = null,
    var maxPoints: Double? = null,
    var angleThreshold: Long? = null
) {
    /**
     * 将当前配置对象转换为 JSON 字符串形式
     *
     * @return 表示当前配置的 JSON 字符串
     */
    fun toJson(): String {
        // 使用多行字符串模板生成 JSON 字符串
        return """
            {
                "minDistance": $minDistance,
                "maxPoints": $maxPoints,
                "angleThreshold": $angleThreshold
            }
        """.trimIndent()
    }

    /**
     * 将当前配置对象转换为字符串形式
     *
     * @return 表示当前配置的字符串
     */
    override fun toString(): String {
        // 使用多行字符串模板生成字符串
        return """
            {
                "minDistance": $minDistance,
                "maxPoints": $maxPoints,
                "angleThreshold": $angleThreshold
            }
        """.trimIndent()
    }
}
