/*
 * Lists the supported map apps, each with a name resource, a package name and a format-string link
 * template that is filled with destination values.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.R

enum class NavigationAppType(
    val nameResId: Int,
    val packageName: String,
    val scheme: String
) {
    /**
     * The template takes a string and then two floating values, which fits needsDestinationName
     * returning true for this entry.
     */
    GAODE(
        R.string.gaode_map,
        "com.autonavi.minimap",
        "androidamap://navi?sourceApplication=RTK Survey&poiname=%s&lat=%f&lon=%f&dev=1&style=2",
    ),
    BAIDU(
        R.string.baidu_map,
        "com.baidu.BaiduMap",
        "baidumap://map/direction?destination=latlng:%f,%f|name:目的地&coord_type=wgs84&mode=driving",
    ),
    TENCENT(
        R.string.tencent_map,
        "com.tencent.map",
        "qqmap://map/routeplan?type=drive&to=%s&tocoord=%f,%f",
    ),
    /**
     * The template takes only two floating values; needsCoordinateConversion is true and
     * needsDestinationName is false for this entry.
     */
    GOOGLE(
        R.string.google_map,
        "com.google.android.apps.maps",
        "google.navigation:q=%f,%f",
    );

    // 是否需要坐标系转换
    fun needsCoordinateConversion(): Boolean = this in listOf(TENCENT, GOOGLE)

    // 是否需要目的地名称
    fun needsDestinationName(): Boolean = this in listOf(GAODE, TENCENT)
}
