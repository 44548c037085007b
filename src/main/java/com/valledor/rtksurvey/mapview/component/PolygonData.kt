/*
 * Holds a shape's type string and its coordinates, nested three lists deep.
 */
package com.valledor.rtksurvey.mapview.component

data class PolygonData(
    val type: String,
    val coordinates: List<List<List<Double>>>
)
