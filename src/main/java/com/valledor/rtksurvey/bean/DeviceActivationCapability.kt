/*
 * Reports whether the device supports activation, as one flag.
 */
package com.valledor.rtksurvey.bean

data class DeviceActivationCapability(
    val supported: Boolean
)
