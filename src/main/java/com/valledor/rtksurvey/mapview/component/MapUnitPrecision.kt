/*
 * Two precision levels, COARSE and FINE, for map unit values.
 */
package com.valledor.rtksurvey.mapview.component

enum class MapUnitPrecision {
    COARSE,
    FINE
}
