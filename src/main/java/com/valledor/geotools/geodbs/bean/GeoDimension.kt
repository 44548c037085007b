/*
 * Maps each geometry dimension to its integer count, with -1 for unknown.
 */
package com.valledor.geotools.geodbs.bean

enum class GeoDimension(val dimension:Int) {
    ONE(1),
    TWO(2),
    THREE(3),
    UNKNOWN(-1)
}
