/*
 * Reports language support, the supported codes, and whether a slave-machine disconnect is
 * required.
 */
package com.valledor.rtksurvey.bean

data class DeviceLanguageCapability(
    val supported: Boolean,
    val supportedLanguageCodes: List<String>,
    val requiresSlaveMachineDisconnect: Boolean
)
