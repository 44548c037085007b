/*
 * Combines an overall supported flag with per-feature capabilities for tilt, Wi-Fi AP, storage,
 * USB mode and language.
 */
package com.valledor.rtksurvey.bean

data class OtherSettingsCapability(
    val supported: Boolean,
    val tiltMeasurement: TiltMeasurementCapability,
    val wifiAp: WifiApCapability,
    val dataStorage: DataStorageCapability,
    val usbWorkMode: UsbWorkModeCapability,
    val deviceLanguage: DeviceLanguageCapability
)
