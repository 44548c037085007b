package com.valledor.rtksurvey.bean

/**
 * “关于本机”页面的硬件能力，每一项对应页面上的一组行。
 */
data class AboutThisMachineCapability(
    val supported: Boolean,
    val requiresSpecialCheckUpdate: Boolean,
    val rtkAllStatus: RtkAllStatusCapability,
    val checkForUpdates: CheckForUpdatesCapability,
    val cameraPreview: CameraPreviewCapability,
    val debug: DebugCapability,
    val restoreFactorySettings: RestoreFactorySettingsCapability
)
