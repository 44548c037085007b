/*
 * Holds the current tilt-measurement status in a StateFlow so collectors see each change, with
 * synchronous helpers that read the present value. Each update wraps the given status, which may
 * be null, in a new UM981TiltMeasurementStatus and logs it. Clearing stores a wrapper whose status
 * is null.
 */
package com.valledor.rtksurvey.manager

import com.valledor.common.bean.RtkCmd.RTKTiltMeasurementStatusEnum
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.UM981TiltMeasurementStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object UM981TiltMeasurementManager {
    private val log by logManager("UM981TiltMeasurementManager")

    private val _tiltMeasurementStatus =
        MutableStateFlow(UM981TiltMeasurementStatus(null))
    val tiltMeasurementStatus: StateFlow<UM981TiltMeasurementStatus> = _tiltMeasurementStatus

    // 清除当前状态
    fun clearStatus() {
        _tiltMeasurementStatus.value = UM981TiltMeasurementStatus(null)
        log.i("Tilt measurement status cleared")
    }

    fun getActiveStatus(): RTKTiltMeasurementStatusEnum? =
        _tiltMeasurementStatus.value.status

    fun isStatusActive(status: RTKTiltMeasurementStatusEnum): Boolean {
        // Returns false whenever no status is set, because the argument cannot be null.
        return _tiltMeasurementStatus.value.status == status
    }

    // 更新状态
    fun updateTiltMeasurementStatus(status: RTKTiltMeasurementStatusEnum?) {
        val newStatus = UM981TiltMeasurementStatus(status)
        _tiltMeasurementStatus.value = newStatus
        log.i("Updated tilt measurement status: ${newStatus.status?.name ?: "null"}")
    }
}
