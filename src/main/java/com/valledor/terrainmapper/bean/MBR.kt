/*
 * Holds mutable minimum and maximum X and Y bounds, each defaulting to 0.0.
 */
package com.valledor.terrainmapper.bean

data class MBR(
    var minX: Double =0.0,
    var minY: Double =0.0,
    var maxX: Double =0.0,
    var maxY: Double =0.0
)
