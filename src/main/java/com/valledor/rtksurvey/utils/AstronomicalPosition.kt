/*
 * Holds one sky direction, azimuth and elevation in degrees, returned by AstronomicalCalculator.
 */
package com.valledor.rtksurvey.utils

data class AstronomicalPosition(
        val azimuth: Double,
        val elevation: Double,
) {
    override fun toString(): String {
        return "AstronomicalPosition(azimuth=" + azimuth +
                ", elevation=" + elevation +
                ")"
    }
}
