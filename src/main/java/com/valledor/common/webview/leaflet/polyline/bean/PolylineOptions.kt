package com.valledor.common.webview.leaflet.polyline.bean

/**
 *  折线样式配置
 *  @property color 颜色代码。
 *  @property weight 线宽。
 *  @property dashArray 虚线样式（格式：[实线长度, 空白长度]）。
 *  @property opacity 透明度。
 *  @property lineCap 线端样式枚举。
 *  @property lineJoin 线连接处样式枚举。
 *  @property zIndex 渲染层级。
 */
data class PolylineOptions(
    var color: String? = null, //颜色代码。
    var weight: Int? = null, //线宽。
    var dashArray: Pair<Int, Int>? = null, //虚线样式（格式：[实线长度, 空白长度]）。
    var opacity: Float? = null, //透明度。
    var lineCap: LineCap? = null, //线端样式枚举。
    var lineJoin: LineJoin? = null, //线连接处样式枚举。
    var zIndex: Int? = null, //渲染层级
) {
    /**
     * Only non-null fields are written, in a fixed order. dashArray becomes one string, e.g.
     * Pair(5, 10) gives "dashArray":"5,10". Enums write their cap or join value, not their name.
     * All fields null gives "{}".
     */
    fun toJson(): String {
        val sb = StringBuilder()
        sb.append("{")
        color?.let { sb.append("\"color\":\"$it\",") }
        weight?.let { sb.append("\"weight\":$it,") }
        dashArray?.let { sb.append("\"dashArray\":\"${it.first},${it.second}\",") }
        opacity?.let { sb.append("\"opacity\":$it,") }
        lineCap?.let { sb.append("\"lineCap\":\"${it.cap}\",") }
        lineJoin?.let { sb.append("\"lineJoin\":\"${it.join}\",") }
        zIndex?.let { sb.append("\"zIndex\":$it,") }
        if (sb.endsWith(",")) sb.setLength(sb.length - 1)
        sb.append("}")
        return sb.toString()
    }
}
