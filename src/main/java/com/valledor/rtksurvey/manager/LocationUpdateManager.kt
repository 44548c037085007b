package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.StateFlow

/**
 * GPS数据管理器接口
 */
interface LocationUpdateManager {
    // 只暴露只读的StateFlow
    val gpsData: StateFlow<GpsData?>
    /**
     * 开始监听GPS数据
     */
    fun startLocationUpdates()

    /**
     * 停止监听GPS数据
     */
    fun stopLocationUpdates()

    /**
     * 刷新GPS数据
     */
    fun refreshLocationUpdates()
}
