package com.valledor.common.webview.leaflet.bean

/**
 * 经纬度
 */
data class LatLonBean(val lat: Double, val lng: Double)
