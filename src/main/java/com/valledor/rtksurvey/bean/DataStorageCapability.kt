/*
 * Storage support flag together with the names of the supported locations.
 */
package com.valledor.rtksurvey.bean

data class DataStorageCapability(
    val supported: Boolean,
    val supportedDataStorageLocations: List<String>,
)
