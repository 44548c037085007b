package com.valledor.rtksurvey.bean

/**
 * 倾斜测量硬件能力。
 *
 * @param supported 设备是否支持倾斜测量开关。
 * @param supportedTiltMeasurementModules 支持的倾斜测量模块。
 */
data class TiltMeasurementCapability(
    val supported: Boolean,
    val supportedTiltMeasurementModules: List<String>
)
