package com.valledor.appmodule.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A stake-out way of a grid measurement point, linked to it by gridMeasurementPointId. Only the members the repositories use.
 */
@Entity
data class StakeOutWayEntity(
    @Id var id: Long = 0,
    var gridMeasurementPointId: Long = 0
)
