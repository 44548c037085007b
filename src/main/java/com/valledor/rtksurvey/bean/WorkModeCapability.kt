package com.valledor.rtksurvey.bean

/**
 * 工作模式硬件能力；supportedWorkModes 是 RtkCmd.WorkModeParam 的枚举名。
 */
data class WorkModeCapability(
    val supported: Boolean,
    val supportedWorkModes: List<String>
)
