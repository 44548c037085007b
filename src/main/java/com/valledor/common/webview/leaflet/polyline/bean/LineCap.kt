package com.valledor.common.webview.leaflet.polyline.bean

/**
 * 线帽枚举类，定义线条端点的样式
 *
 * @property cap 线帽类型的字符串表示
 */
enum class LineCap(val cap: String) {
    /** 平头线帽 */
    BUTT("butt"),

    /** 圆形线帽 */
    ROUND("round"),

    /** 方形线帽 */
    SQUARE("square")
}
