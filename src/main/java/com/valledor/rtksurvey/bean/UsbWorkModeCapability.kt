package com.valledor.rtksurvey.bean

/**
 * USB 工作模式硬件能力。
 *
 * @param supported 设备是否支持 USB 工作模式设置。
 * @param supportedUsbWorkModes 支持的 USB 工作模式。
 */
data class UsbWorkModeCapability(
    val supported: Boolean,
    val supportedUsbWorkModes: List<String>
)
