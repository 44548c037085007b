package com.valledor.rtksurvey.activity.tool

/**
 * BaseStationInfo data class to hold information about a base station.
 *
 * @property host The host address of the base station.
 * @property port The port number of the base station.
 * @property mount The mount point identifier for the base station.
 * @property distanceInMeters The distance to the base station in meters.
 */
data class BaseStationInfo(
    val host: String,
    val port: Int,
    val mount: String,
    val distanceInMeters: Double
)
