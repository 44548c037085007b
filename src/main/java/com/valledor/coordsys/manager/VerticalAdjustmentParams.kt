/*
 * Holds one adjustment value, two slopes and two origins, north and east.
 */
package com.valledor.coordsys.manager

data class VerticalAdjustmentParams(
    val adjustmentParam: Double,
    val northSlope: Double,
    val eastSlope: Double,
    val northOrigin: Double,
    val eastOrigin: Double
)
