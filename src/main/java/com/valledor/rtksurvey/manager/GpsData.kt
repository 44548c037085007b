/*
 * Immutable GPS snapshot; defaults mean no fix, Unavailable status, zero satellites.
 */
package com.valledor.rtksurvey.manager

import android.location.Location

data class GpsData(
    val location: Location? = null,
    val status: GpsStatus = GpsStatus.Unavailable,
    val satelliteCount: Int = 0,
)
