package com.valledor.appmodule.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A device location, linked to a measurement point by measurementNumPointUUID. Only the members the repositories use.
 */
@Entity
data class DeviceLocationEntity(
    @Id var id: Long = 0,
    var measurementNumPointUUID: String? = ""
)
