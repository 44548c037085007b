package com.valledor.common.webview.leaflet.polyline.bean

/**
 * 线连接方式枚举类，用于定义多段线条连接处的样式
 *
 * @property join 对应的连接方式字符串
 */
enum class LineJoin(val join: String) {
    /**
     * "butt" 连接方式
     */
    BUTT("butt"),

    /**
     * "round" 连接方式
     */
    ROUND("round"),

    /**
     * "square" 连接方式
     */
    SQUARE("square")
}
