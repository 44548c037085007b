/*
 * Keeps the most recently parsed RTCM base station record as one observable value.
 * updateBaseStationInfo casts each field out of a string-keyed map, builds an immutable
 * BaseStationInfo and publishes it through a StateFlow, replacing any earlier record.
 * clearBaseStationInfo resets that value to null. getBaseStationGeodeticCoordinate reads the
 * current record and returns its latitude, longitude and height as a GeodeticCoordinate, or null
 * when no record is held.
 */
package com.valledor.rtksurvey.manager

import com.valledor.common.manager.logManager
import com.valledor.coordsys.manager.GeodeticCoordinate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * RTCM基站信息管理器
 *
 * 负责管理从RTCM消息中提取的基站信息
 */
object RTCMBaseStationManager {

    private val log by logManager("RTCMBaseStationManager")

    // 基站信息数据类，包含从RTCM消息中提取的所有基站相关参数
    data class BaseStationInfo(
        val stationId: Int, //基准站ID
        val itrfRealizationYear: Int, //ITRF参考框架实现年份
        val isGpsSupported: Boolean, //是否支持GPS系统
        val isGlonassSupported: Boolean, //是否支持GLONASS系统
        val isGalileoSupported: Boolean, //是否支持Galileo系统
        val isVirtualReferenceStation: Boolean, //是否为虚拟参考站
        val ecefX: Double, //ECEF坐标系的X坐标（米）
        val ecefY: Double, //ECEF坐标系的Y坐标（米）
        val ecefZ: Double, //ECEF坐标系的Z坐标（米）
        val latitude: Double,  // 纬度（度）
        val longitude: Double, // 经度（度）
        val height: Double, // 椭球高度（米）
        val isSingleReceiverOscillator: Boolean, //是否使用单接收机振荡器
        val quarterCycleIndicator: Int, //四分之一周指示器
        val antennaHeight: Double? //天线高度（米），可能为null
    )

    private val _baseStationInfo = MutableStateFlow<BaseStationInfo?>(null)
    /**
     * Exposed under the read-only StateFlow type so only this object can assign it; it holds null
     * until the first update.
     */
    val baseStationInfo: StateFlow<BaseStationInfo?> = _baseStationInfo

    /**
     * 更新基站信息
     * @param rtcmMessage 解析后的RTCM消息字段表
     */
    fun updateBaseStationInfo(rtcmMessage: Map<String, Any>) {
        // 从消息中提取所有字段
        val stationId = rtcmMessage["stationId"] as Int
        // These fields use hard casts, so a missing key or a value boxed as another type (for
        // example 5 stored as Int under ecefX) throws, and the method exits before the published
        // state changes.
        val itrfRealizationYear = rtcmMessage["itrfRealizationYear"] as Int
        val isGpsSupported = rtcmMessage["gpsSupported"] as Boolean
        val isGlonassSupported = rtcmMessage["glonassSupported"] as Boolean
        val isGalileoSupported = rtcmMessage["galileoSupported"] as Boolean
        val isVirtualReferenceStation = rtcmMessage["isVirtualReferenceStation"] as Boolean
        val ecefX = rtcmMessage["ecefX"] as Double
        val ecefY = rtcmMessage["ecefY"] as Double
        val ecefZ = rtcmMessage["ecefZ"] as Double
        val latitude = rtcmMessage["latitude"] as Double
        val longitude = rtcmMessage["longitude"] as Double
        val height = rtcmMessage["height"] as Double
        val isSingleReceiverOscillator = rtcmMessage["singleReceiverOscillator"] as Boolean
        val quarterCycleIndicator = rtcmMessage["quarterCycleIndicator"] as Int
        // This is a safe cast, so a missing key or a non-Double value gives null instead of
        // throwing, which matches the nullable field.
        val antennaHeight = rtcmMessage["antennaHeight"] as? Double
        // 构建并更新基站信息
        val newInfo = BaseStationInfo(
            stationId = stationId,
            itrfRealizationYear = itrfRealizationYear,
            isGpsSupported = isGpsSupported,
            isGlonassSupported = isGlonassSupported,
            isGalileoSupported = isGalileoSupported,
            isVirtualReferenceStation = isVirtualReferenceStation,
            ecefX = ecefX,
            ecefY = ecefY,
            ecefZ = ecefZ,
            latitude = latitude,
            longitude = longitude,
            height = height,
            isSingleReceiverOscillator = isSingleReceiverOscillator,
            quarterCycleIndicator = quarterCycleIndicator,
            antennaHeight = antennaHeight
        )
        // Data class equality compares every field, so assigning a record equal to the current one
        // does not make the StateFlow emit again.
        _baseStationInfo.value = newInfo
        log.i("Updated base station info: $newInfo")
    }

    /**
     * 从当前基站信息获取大地坐标
     * @return 大地坐标（纬度、经度、高度），可能为null
     */
    fun getBaseStationGeodeticCoordinate(): GeodeticCoordinate? {
        // The value is read once, so all three coordinates come from the same record even if an
        // update replaces it meanwhile.
        return _baseStationInfo.value?.let {
            GeodeticCoordinate(it.latitude, it.longitude, it.height)
        }
    }

    /**
     * 清除当前基站信息
     */
    fun clearBaseStationInfo() {
        // After this, getBaseStationGeodeticCoordinate returns null until the next update.
        _baseStationInfo.value = null
        log.i("Base station info cleared")
    }
}
