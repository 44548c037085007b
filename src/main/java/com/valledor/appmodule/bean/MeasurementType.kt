/*
 * Names the two measurement kinds, TRACK and ROUTE, with no extra data.
 */
package com.valledor.appmodule.bean

enum class MeasurementType {
    TRACK,
    ROUTE
}
