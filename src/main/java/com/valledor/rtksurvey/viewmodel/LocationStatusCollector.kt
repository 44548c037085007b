/*
 * Handles each location report from the external receiver: it derives status, accuracy,
 * differential type and corrected height, and pushes the status figures to the status bar through
 * the connection view model. It then publishes coordinate, speed, heading and accuracy to the
 * global coordinate manager. Settings are read from the model's settings view models on every
 * emission, so a change takes effect from the next report.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.common.bean.LocationStatus
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.calculateAccuracy
import com.valledor.common.utils.RtkDataUtils
import com.valledor.diffcore.DiffManager
import com.valledor.diffcore.base.SdkState
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 位置状态收集器
 * 
 * 收集蓝牙设备的位置状态，更新状态栏和全局坐标
 * 
 * @param model 蓝牙连接视图模型
 */
internal class LocationStatusCollector(
    private val model: BluetoothConnectionViewModel
) : FlowCollector<LocationStatus> {
    override suspend fun emit(value: LocationStatus) {
        // EXTERNAL Bluetooth
        val rse = RtkCmd.RtkStatusEnum.fromStatus(value.rtkStatus.toString())
        val accuracy = value.calculateAccuracy()

        // Extract diff type if diff service is started
        val diffType: String? = if (DiffManager.getSdkState() == SdkState.Started) {
            // Diff type is reported only while the differential SDK is started, and is null
            // otherwise or when no settings or preferred type exist.
            model.diffServicesSettingsViewModel.diffServiceSettings.value?.preferredDiffType?.type
        } else {
            null
        }

        val elevationType = model.globalSettingsViewModel.elevationType
        // Height follows the elevation setting, ellipsoidal by default, and subtracts antenna
        // height unless tilt-measurement coordinates are used; for example, altitude 52.30 with
        // antenna 1.80 gives 50.50.
        val height = when (elevationType) {
            ElevationTypeEnum.ELLIPSOID -> value.ellipsoidalHeight
            ElevationTypeEnum.ALTITUDE -> value.altitude
            else -> value.ellipsoidalHeight
        } - if (model.globalSettingsViewModel.useTiltMeasurementCoordinateData) 0.0 else model.globalSettingsViewModel.antennaHeight

        model.updateStatusBarViewModel(
            rse,
            value.speed,
            value.heading,
            accuracy,
            value.pDop,
            value.hRms,
            value.vRms,
            value.satellitesCount,
            value.diffAge,
            diffType
        )
        // 解析UTC时间并分别处理有UTC时间和没有UTC时间的情况
        val locationTimestamp = value.utcTime.let { utcTimeStr ->
            kotlin.runCatching { RtkDataUtils.parseUtcTimeToTimestamp(utcTimeStr) }
                .onFailure { e ->
                    // 解析UTC时间失败时记录日志
                    BluetoothConnectionViewModel.log.w("Failed to parse UTC time: ${e.message}")
                }
                .getOrNull()
        }
        
        // 根据是否有UTC时间调用不同的更新方法
        if (locationTimestamp != null) {
            // A UTC time that fails to parse is logged, and the coordinate is still sent, without
            // a timestamp, rather than dropped.
            GlobalCoordinateManager.updateExternalDeviceCoordinate(value.longitude, value.latitude, height, locationTimestamp)
        } else {
            // 没有UTC时间时不传递时间戳
            GlobalCoordinateManager.updateExternalDeviceCoordinate(value.longitude, value.latitude, height)
        }
        GlobalCoordinateManager.updateExternalDeviceSpeed(value.speed)
        GlobalCoordinateManager.updateExternalDeviceAzimuth(value.heading)
        GlobalCoordinateManager.updateExternalDeviceAccuracy(accuracy)
    }
}
