package com.valledor.common.bean

/**
 * 经纬度点数据
 */
data class LatLonBean(val lat: Double, val lng: Double)
