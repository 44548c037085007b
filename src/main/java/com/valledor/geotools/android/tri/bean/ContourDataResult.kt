/*
 * Holds a raw result array together with the contour records computed alongside it.
 */
package com.valledor.geotools.android.tri.bean

data class ContourDataResult(
    val retArray: Array<Any>,
    val contours:List<InsertContourData>
)
