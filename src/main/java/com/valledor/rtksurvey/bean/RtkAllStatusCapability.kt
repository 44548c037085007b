/*
 * Groups eight boolean flags: an overall supported flag plus seven flags for individual status
 * items.
 */
package com.valledor.rtksurvey.bean

data class RtkAllStatusCapability(
    val supported: Boolean,
    val deviceRtkStatus: Boolean,
    val deviceNumberOfSatellites: Boolean,
    val deviceQoe: Boolean,
    val deviceCsq: Boolean,
    val requiresSpecialCsq: Boolean,
    val deviceSdCardCapacity: Boolean,
    val deviceNtripStatus: Boolean,
)
