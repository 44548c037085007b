/*
 * Lists Z-suffixed geometry types; each type string matches its constant name exactly.
 */
package com.valledor.geotools.geodbs.bean

enum class GeoType(val type:String) {
    POINTZ("POINTZ"),
    LINESTRINGZ("LINESTRINGZ"),
    POLYGONZ("POLYGONZ"),
    MULTILINESTRINGZ("MULTILINESTRINGZ"),
    MULTIPOLYGONZ("MULTIPOLYGONZ"),
}
