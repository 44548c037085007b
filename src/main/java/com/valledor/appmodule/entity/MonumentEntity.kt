package com.valledor.appmodule.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A monument of an AB straight-line measurement, linked to it by measuredABLineId. Only the members the repositories use.
 */
@Entity
data class MonumentEntity(
    @Id var id: Long = 0,
    var measuredABLineId: Long = 0
)
