/*
 * Map view modes, each tagged with an integer code from 0 to 2.
 */
package com.valledor.common.webview.leaflet.map.bean

enum class MapViewMode(val mode: Int) {
    CENTER_NORTH(0),//居中北朝上
    HEAD_FORWARD(1),//航向朝上
    OVERVIEW(2),
}
