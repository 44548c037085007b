/*
 * Keeps the app-wide settings in one immutable GlobalSettingBean behind a LiveData and persists it
 * to MMKV on request. Each setter copies the current bean with one field changed and publishes the
 * copy, so observers always receive a whole new object. Nothing is written to storage until a
 * saveGlobalSetting overload is called. setGlobalSetting replaces the bean wholesale.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valledor.common.webview.leaflet.map.bean.MapSource
import com.valledor.rtksurvey.bean.BtModeEnum
import com.valledor.rtksurvey.bean.GlobalSettingBean
import com.valledor.rtksurvey.bean.GpsModeEnum
import com.tencent.mmkv.MMKV

/**
 * 全局设置 ViewModel
 *
 * 统一管理底图偏好与其他全局设置，
 * 支持通过 MMKV 进行持久化。
 */
class GlobalSettingViewModel : ViewModel() {

    /**
     * Seeded with a default bean, and the code here only ever assigns non-null beans, so the `?:
     * return` guards in the setters do not trip.
     */
    private val _globalSetting = MutableLiveData(GlobalSettingBean())
    val globalSetting: LiveData<GlobalSettingBean> = _globalSetting

    /**
     * 设置当前使用的地图底图
     */
    fun setTileMapSource(source: MapSource) {
        // Every setter below follows this copy-then-assign pattern. Assigning value must happen on
        // the main thread, and observers are notified even if the field already held that value.
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(tileMapSource = source)
    }

    /**
     * 设置测量地图镜头是否已锁定
     */
    fun setMapLensLocked(locked: Boolean) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(isMapLensLocked = locked)
    }

    /**
     * 设置测量单价
     */
    fun setUnitPrice(unitPrice: Double) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(unitPrice = unitPrice)
    }

    /**
     * 设置天线高度
     */
    fun setAntennaHeight(antennaHeight: Double) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(antennaHeight = antennaHeight)
    }

    /**
     * 设置高程统计图范围
     */
    fun setElevationGraphRange(fixedRange: Double) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(elevationGraphRange = fixedRange)
    }

    /**
     * 设置 NTRIP 服务开关
     */
    fun setNtripServerEnabled(enabled: Boolean) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(isNtripServerEnabled = enabled)
    }

    /**
     * 设置 GPS 模式
     */
    fun setGpsMode(gpsMode: GpsModeEnum) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(gpsMode = gpsMode)
    }

    /**
     * 设置蓝牙工作模式
     */
    fun setBtMode(btMode: BtModeEnum) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(btMode = btMode)
    }

    /**
     * 设置是否启用模拟定位数据
     */
    fun setMockLocationEnabled(enabled: Boolean) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(isMockLocationEnabled = enabled)
    }

    /** 过滤 BT 帧 */
    fun setFilterBt(value: Boolean) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(isFilterBt = value)
    }

    /** 过滤 TCP 帧 */
    fun setFilterTcp(value: Boolean) {
        val current = _globalSetting.value ?: return
        _globalSetting.value = current.copy(isFilterTcp = value)
    }

    /**
     * 将 GlobalSettingBean 保存到MMKV
     */
    fun saveGlobalSetting(kv: MMKV) {
        // Writes the bean's toJson output under the key "global_setting". The other overload uses
        // the same key, so each call overwrites whatever either overload saved before.
        val globalSetting = _globalSetting.value ?: return
        val json = globalSetting.toJson()
        kv.encode("global_setting", json)
    }

    /**
     * Persists the given bean rather than the live one and leaves globalSetting untouched, so
     * observers keep the old value unless setGlobalSetting is also called.
     */
    fun saveGlobalSetting(globalSetting: GlobalSettingBean, kv: MMKV) {
        val json = globalSetting.toJson()
        kv.encode("global_setting", json)
    }

    /**
     * 设置全局设置
     */
    fun setGlobalSetting(globalSetting: GlobalSettingBean) {
        _globalSetting.value = globalSetting
    }
}
