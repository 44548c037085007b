/*
 * Pairs a version string with capability sets keyed by string.
 */
package com.valledor.rtksurvey.bean

data class RtkDeviceCapabilitiesWrapper(
    val version: String,
    val rtkDeviceCapabilities: Map<String, RtkDeviceCapabilities>
)
