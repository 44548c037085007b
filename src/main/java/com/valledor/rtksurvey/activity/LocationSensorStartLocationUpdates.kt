/*
 * Feeds each non-null GPS reading from the adaptive location manager's flow into a collector bound
 * to the location sensor manager.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.AdaptiveLocationManager
import kotlinx.coroutines.flow.filterNotNull

/**
 * 扩展函数：收集GPS定位数据流中的非空数据，交给位置传感器管理器的收集器处理
 * 使用了suspending函数collect，需要在协程中执行
 */
suspend fun AdaptiveLocationManager.collectGpsDataForLocationSensor(
    sensorManager: MainActivity.LocationSensorManager
) {
    // collect suspends the calling coroutine until the flow ends or the coroutine is cancelled.
    this.gpsData.filterNotNull().collect(
        GpsDataCollector(sensorManager)
    )
}
