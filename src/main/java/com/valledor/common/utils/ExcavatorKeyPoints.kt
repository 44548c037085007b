/*
 * Groups ten Vector3 positions for an excavator, three joints and the points A to E2, as one
 * immutable value.
 */
package com.valledor.common.utils

data class ExcavatorKeyPoints(
    val joint1: Vector3,
    val joint2: Vector3,
    val joint3: Vector3,
    val A: Vector3,
    val B: Vector3,
    val C: Vector3,
    val D: Vector3,
    val E: Vector3,
    val E1: Vector3,
    val E2: Vector3
) {
    override fun toString(): String {
        return "ExcavatorKeyPoints(joint1=$joint1, joint2=$joint2, joint3=$joint3, A=$A, B=$B, C=$C, D=$D, E=$E, E1=$E1, E2=$E2)"
    }
}
