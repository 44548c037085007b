package com.valledor.common.webview.leaflet.polyline.bean

import com.valledor.common.webview.leaflet.bean.GeoJson

/**
 * 动态线路数据类
 *
 * 用于表示动态线路的数据，包含线路的起点、终点、样式选项以及激活状态等信息。
 *
 * @property active 线路是否处于激活状态
 * @property endPoint 线路的终点坐标
 * @property startPoint 线路的起点坐标
 * @property options 线路的样式配置，包含颜色、虚线样式、透明度等属性
 */
data class DynamicLine(
    val active: Boolean = false, // 线路激活状态，默认为 false
    val endPoint: GeoJson.Point? = null, // 线路的终点坐标，可选
    val startPoint: GeoJson.Point? = null, // 线路的起点坐标，可选
    val options: PolylineOptions? = null, // 线路的样式配置，可选
) {
    /**
     * 线路样式配置数据类
     *
     * 用于定义动态线路的视觉样式，包括颜色、虚线样式、透明度、线帽、线连接方式以及层级等属性。
     * 该数据类嵌套在 DynamicLine 数据类中，作为其 options 属性使用。
     *
     * @property color 线路颜色
     * @property dashArray 虚线样式
     * @property lineCap 线路两端的线帽样式
     * @property lineJoin 线路转角的连接方式
     * @property opacity 线路透明度
     * @property weight 线路宽度
     * @property zIndex 线路的层级
     */
    data class PolylineOptions(
        val color: String,
        val dashArray: String,
        val lineCap: String,
        val lineJoin: String,
        val opacity: Int,
        val weight: Int,
        val zIndex: Int
    ) {
        /**
         * Folds all seven fields in declaration order with multiplier 31, so options that are
         * equal also hash equal. A field added to the constructor must be added here too.
         */
        override fun hashCode(): Int {
            var result = color.hashCode()
            result = 31 * result + dashArray.hashCode()
            result = 31 * result + lineCap.hashCode()
            result = 31 * result + lineJoin.hashCode()
            result = 31 * result + opacity
            result = 31 * result + weight
            result = 31 * result + zIndex
            return result
        }

        /**
         * 将 PolylineOptions 对象转换为 JSON 字符串
         *
         * 使用多行字符串格式化生成 JSON 结构，方便阅读和调试。
         *
         * @return 返回格式化后的 JSON 字符串
         */
        fun toJson(): String {
            // Strings are quoted and the three numbers are written bare; trimIndent strips the
            // shared indent so the text starts at the opening brace.
            return """
                {
                    "color": "$color",
                    "dashArray": "$dashArray",
                    "lineCap": "$lineCap",
                    "lineJoin": "$lineJoin",
                    "opacity": $opacity,
                    "weight": $weight,
                    "zIndex": $zIndex
                }
            """.trimIndent()
        }
    }

    /**
     * 重写 hashCode 方法
     *
     * 确保当两个 DynamicLine 对象的属性相同时，它们的哈希码也相同。
     *
     * @return 返回对象的哈希码
     */
    override fun hashCode(): Int {
        // Starts at 1 or 0 for active, then folds each nullable field with 0 for null. Example:
        // active with everything else null gives ((1*31)*31)*31 = 29791.
        var result = if (active) 1 else 0
        result = 31 * result + (endPoint?.hashCode() ?: 0)
        result = 31 * result + (startPoint?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    /**
     * 将 DynamicLine 对象转换为 JSON 字符串
     *
     * 使用多行字符串格式化生成 JSON 结构，包含线路的所有属性信息。
     *
     * @return 返回格式化后的 JSON 字符串
     */
    override fun toString(): String {
        // The points use their own toString, and a null point or null options prints the bare word
        // null.
        return """
            {
                "active": $active,
                "endPoint": $endPoint,
                "options": ${options?.toJson()},
                "startPoint": $startPoint
            }
        """.trimIndent()
    }
}
