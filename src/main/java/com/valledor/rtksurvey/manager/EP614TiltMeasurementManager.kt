/*
 * Holds the latest tilt reading, its DOP and its calibration progress in one process-wide
 * StateFlow, and derives a precision grade and a calibration state on each update.
 * updateTiltMeasurementStatus replaces the whole value, so collectors of tiltMeasurementStatus
 * receive each new snapshot. clearStatus puts back the default-constructed status. The getters and
 * the needs checks only read the current value and never change it.
 */
package com.valledor.rtksurvey.manager

import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.EP614CalibrationStatus
import com.valledor.rtksurvey.base.EP614PrecisionStatus
import com.valledor.rtksurvey.base.EP614TiltMeasurementStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * EP614倾斜测量管理器
 * 提供EP614倾斜测量的全局状态管理
 * 支持更新和查询倾斜测量状态信息
 */
object EP614TiltMeasurementManager {

    private val log: LogManager by logManager("EP614TiltMeasurementManager")

    // 倾斜测量状态
    private val _tiltMeasurementStatus = MutableStateFlow(
        EP614TiltMeasurementStatus()
    )
    /**
     * Read-only view for collectors; only this object writes through _tiltMeasurementStatus.
     */
    val tiltMeasurementStatus: StateFlow<EP614TiltMeasurementStatus> = _tiltMeasurementStatus

    // DOP阈值常量
    private const val DOP_EXCELLENT = 1.0
    private const val DOP_ABNORMAL = 99.0

    // 标定状态常量
    private const val CALIBRATION_NOT_PERFORMED = -99.0

    /**
     * 更新倾斜测量状态
     * @param tilt 倾斜角度
     * @param dop 精度因子
     * @param calibrationProgress 标定进度
     */
    fun updateTiltMeasurementStatus(tilt: Double, dop: Double, calibrationProgress: Double) {
        // 根据DOP计算精度状态
        val precisionStatus = when {
            // ABNORMAL is tested first, so 99.0 and above is abnormal. For example, 0.8 gives
            // EXCELLENT, 2.5 gives GOOD and 120 gives ABNORMAL. A NaN DOP fails both comparisons
            // and becomes GOOD.
            dop >= DOP_ABNORMAL -> EP614PrecisionStatus.ABNORMAL
            dop <= DOP_EXCELLENT -> EP614PrecisionStatus.EXCELLENT
            else -> EP614PrecisionStatus.GOOD
        }

        // 根据标定进度计算标定状态
        val calibrationStatus = if (calibrationProgress == CALIBRATION_NOT_PERFORMED) {
            // Only the exact value -99.0 means not calibrated; every other progress value,
            // including 0 or other negatives, counts as calibrated.
            EP614CalibrationStatus.NOT_CALIBRATED
        } else {
            EP614CalibrationStatus.CALIBRATED
        }

        // A new object is assigned rather than mutated so that StateFlow emits it; an update equal
        // to the current value is not re-emitted.
        _tiltMeasurementStatus.value = EP614TiltMeasurementStatus(
            tilt = tilt,
            dop = dop,
            calibrationProgress = calibrationProgress,
            precisionStatus = precisionStatus,
            calibrationStatus = calibrationStatus
        )

        log.i("Updated tilt measurement status: Tilt=$tilt, Dop=$dop, CalibrationProgress=$calibrationProgress, Precision=${precisionStatus.name}, Calibration=${calibrationStatus.name}")
    }

    /**
     * 清除倾斜测量状态
     */
    fun clearStatus() {
        // The getters then return the defaults of EP614TiltMeasurementStatus's no-argument
        // constructor.
        _tiltMeasurementStatus.value = EP614TiltMeasurementStatus()
        log.i("Tilt measurement status cleared")
    }

    /**
     * 获取当前倾斜测量精度状态
     * @return 当前精度状态，null表示无测量数据
     */
    fun getCurrentPrecisionStatus(): EP614PrecisionStatus? {
        return _tiltMeasurementStatus.value.precisionStatus
    }

    /**
     * 获取当前标定状态
     * @return 当前标定状态，null表示无标定信息
     */
    fun getCurrentCalibrationStatus(): EP614CalibrationStatus? {
        return _tiltMeasurementStatus.value.calibrationStatus
    }

    /**
     * 获取当前倾斜角度
     * @return 当前倾斜角度
     */
    fun getCurrentTilt(): Double {
        return _tiltMeasurementStatus.value.tilt
    }

    /**
     * 获取当前DOP值
     * @return 当前DOP值
     */
    fun getCurrentDop(): Double {
        return _tiltMeasurementStatus.value.dop
    }

    /**
     * 获取当前标定进度
     * @return 当前标定进度
     */
    fun getCurrentCalibrationProgress(): Double {
        return _tiltMeasurementStatus.value.calibrationProgress
    }

    /**
     * 判断设备是否需要标定
     * @return 是否需要标定（true表示未标定）
     */
    fun needsCalibration(): Boolean {
        // Compares only the derived status, so a null calibration status also yields false.
        return _tiltMeasurementStatus.value.calibrationStatus == EP614CalibrationStatus.NOT_CALIBRATED
    }

    /**
     * 判断设备是否需要初始化
     * @return 是否需要初始化（true表示精度异常）
     */
    fun needsInitialization(): Boolean {
        // True only when the last DOP given was 99.0 or higher.
        return _tiltMeasurementStatus.value.precisionStatus == EP614PrecisionStatus.ABNORMAL
    }
}
