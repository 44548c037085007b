/*
 * Keeps one shared set of active tilt-measurement statuses in a StateFlow. Each update replaces
 * the whole set and clearing resets it to empty. The query methods read the current value without
 * suspending, so they reflect only the latest update.
 */
package com.valledor.rtksurvey.manager

import com.valledor.common.bean.RtkCmd
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.IM23TiltMeasurementStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 管理IM23设备倾斜测量状态的单例对象
 * 提供全局共享的IM23倾斜测量状态
 */
object IM23TiltMeasurementManager {
    private val log by logManager("IM23TiltMeasurementManager")

    /**
     * Starts empty, so queries made before any update report nothing active.
     */
    private val _tiltMeasurementStatus = MutableStateFlow<IM23TiltMeasurementStatus>(IM23TiltMeasurementStatus(emptySet()))
    val tiltMeasurementStatus: StateFlow<IM23TiltMeasurementStatus> = _tiltMeasurementStatus

    /**
     * 更新倾斜测量状态
     * @param statusList 状态列表
     */
    fun updateTiltMeasurementStatus(statusList: List<RtkCmd.FMITiltMeasurementStatusEnum>) {
        // toSet drops duplicates and ignores order, e.g. [A, A, B] becomes {A, B}.
        val status = IM23TiltMeasurementStatus(statusList.toSet())
        _tiltMeasurementStatus.value = status

        log.i("Updated tilt measurement status: ${status.statuses.joinToString(", ") { it.name }}")
    }

    /**
     * 检查指定状态是否激活
     */
    fun isStatusActive(status: RtkCmd.FMITiltMeasurementStatusEnum): Boolean {
        return _tiltMeasurementStatus.value.statuses.contains(status)
    }

    /**
     * 检查多个状态是否同时激活
     */
    fun areStatusesActive(statuses: List<RtkCmd.FMITiltMeasurementStatusEnum>): Boolean {
        // An empty list returns true, since containsAll of nothing always holds.
        return _tiltMeasurementStatus.value.statuses.containsAll(statuses)
    }

    /**
     * 获取所有激活的状态
     */
    fun getActiveStatuses(): Set<RtkCmd.FMITiltMeasurementStatusEnum> {
        return _tiltMeasurementStatus.value.statuses
    }

    /**
     * 清除所有状态
     */
    fun clearStatus() {
        _tiltMeasurementStatus.value = IM23TiltMeasurementStatus(emptySet())
        log.i("Tilt measurement status cleared")
    }
}
