/*
 * Pairs a contour elevation z with its data as byte arrays.
 */
package com.valledor.geotools.android.tri.bean

data class InsertContourData (
    val z: Double,
    val data:Array<ByteArray>
)
