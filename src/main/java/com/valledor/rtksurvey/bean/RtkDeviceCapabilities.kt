/*
 * Holds one device's capabilities, one value per area such as work mode, data link, network
 * protocol, installation angle calibration and activation, plus a command sending timeout in
 * milliseconds.
 */
package com.valledor.rtksurvey.bean

data class RtkDeviceCapabilities(
    val workMode: WorkModeCapability,
    val dataLink: DataLinkCapability,
    val networkProtocol: NetworkProtocolCapability,
    val otherSettings: OtherSettingsCapability,
    val aboutThisMachine: AboutThisMachineCapability,
    val im23InstallationAngleCalibrationCapability: IM23InstallationAngleCalibrationCapability,
    val ep614InstallationAngleCalibrationCapability: EP614InstallationAngleCalibrationCapability,
    val deviceActivationCapability: DeviceActivationCapability,
    val commandSendingTimeoutMs: Long,
)
