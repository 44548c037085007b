/*
 * Parses an elevation-type string by exact, case-sensitive match, so unmatched input such as
 * "ellipsoid" yields ELLIPSOID.
 */
package com.valledor.appmodule.bean

enum class ElevationTypeEnum(val mode:String) {
    ELLIPSOID("ELLIPSOID"),
    ALTITUDE("ALTITUDE");

    companion object{
        fun fromMode(mode: String):ElevationTypeEnum{
           return entries.firstOrNull { it.mode == mode }?:ELLIPSOID
        }
    }
}
