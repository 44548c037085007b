package com.valledor.rtksurvey.fragment

/**
 * 位置选择动作处理器
 *
 * 负责处理用户在地图上选择位置后的后续操作。
 */
class LocationSelectedAction(
    /** 地图管理器实例 */
    private val manager: MapFragment.MapManager,

    /** 用户选择位置的纬度（十进制度数） */
    private val latitude: Double,

    /** 用户选择位置的经度（十进制度数） */
    private val longitude: Double
) {
    /**
     * 执行位置选择后的回调操作
     * 触发外部注册的位置选择回调函数
     */
    suspend fun invoke() {
        // 调用管理器中注册的位置选择回调
        manager.onLocationSelected?.invoke(latitude, longitude)
    }
}
