/*
 * Holds six coefficients, a0 to a5, plus north and east origin values.
 */
package com.valledor.coordsys.manager

data class SurfaceFittingParams(
    val a0: Double,
    val a1: Double,
    val a2: Double,
    val a3: Double,
    val a4: Double,
    val a5: Double,
    val northOrigin: Double,
    val eastOrigin: Double
)
