/*
 * Keeps the app-wide settings in one mutable data class that is saved as JSON text and rebuilt
 * from it with Gson.
 */
package com.valledor.rtksurvey.bean

import com.valledor.common.webview.leaflet.map.bean.MapSource

import com.google.gson.Gson

/**
 * 系统设置的配置信息
 */
data class GlobalSettingBean(
    /** 地图锁定方向 */
    var isMapLensLocked: Boolean = true,
    /** RTK天线高 */
    var antennaHeight: Double = 0.0,
    /** 高程分析 */
    var elevationGraphRange: Double = 10.0,
    /** 成本单价（每亩成本） */
    var unitPrice: Double = 0.0,
    /** 开启NtripServer */
    var isNtripServerEnabled: Boolean = true,
    /** 过滤Tcp数据*/
    var isFilterTcp: Boolean = true,
    /** 过滤BT数据*/
    var isFilterBt: Boolean = false,
    /** 瓦片资源 */
    var tileMapSource: MapSource = MapSource.TIANDITU_SATELLITE,
    /** 蓝牙连接方式 */
    var btMode: BtModeEnum = BtModeEnum.BLE,
    /** GPS定位显示模式 */
    var gpsMode: GpsModeEnum = GpsModeEnum.STANDARD,
    /** 是否开启模拟定位 */
    var isMockLocationEnabled: Boolean = false
) {
    companion object {
        /**
         * A null string or any parse failure gives a default instance, so the result is never
         * null.
         */
        fun fromJson(json: String?) =
            runCatching {
                // The map source and Bluetooth mode are looked up again through fromSource and
                // fromMode, using the keys Gson read.
                json?.let { Gson().fromJson(it, GlobalSettingBean::class.java).let { it.copy(tileMapSource = MapSource.fromSource(it.tileMapSource.source), btMode = BtModeEnum.fromMode(it.btMode.mode)) }
                } ?: GlobalSettingBean()
            }.getOrDefault(
                GlobalSettingBean()
            )
    }

    /**
     * fromJson reads this same form back.
     */
    fun toJson(): String = Gson().toJson(this)
}
