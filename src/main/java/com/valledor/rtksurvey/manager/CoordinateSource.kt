/*
 * Names two position sources: GPS or an external device.
 */
package com.valledor.rtksurvey.manager

enum class CoordinateSource {
    GPS, EXTERNAL_DEVICE
}
