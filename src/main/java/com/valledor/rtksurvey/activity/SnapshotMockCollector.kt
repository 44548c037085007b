/*
 * Feeds each snapshot from an external device into the mock location manager when the observer
 * allows mocking; snapshots from other sources are dropped.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.rtksurvey.manager.CoordinateSnapshot

import kotlinx.coroutines.flow.FlowCollector

/**
 * 坐标快照Mock收集器
 *
 * 收集坐标快照,如果是外部设备源则更新Mock位置
 */
internal class SnapshotMockCollector(
    private val observer: MainActivity.ViewModelObserver,
    private val activity: MainActivity
) : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        // The source is tested first, so shouldMockLocation is not called for non-external
        // snapshots.
        if (value.source == CoordinateSourceEnum.EXTERNAL_DEVICE && observer.shouldMockLocation()) {
            // This uses the converted current coordinate rather than the original one; speed,
            // azimuth and accuracy are converted to Float.
            activity.mockLocationManager.updateMockLocation(
                value.currentGeodetic.latitude,
                value.currentGeodetic.longitude,
                value.currentGeodetic.height,
                value.speed.toFloat(),
                value.azimuth.toFloat(),
                value.accuracy.toFloat()
            )
        }
    }
}
