/*
 * Base station entry holding host, port, NTRIP mount and distance in meters.
 */
package com.valledor.rtksurvey.activity.device

data class NtripBaseStationInfo(
    override var host: String,
    override var port: Int,
    val mount: String,
    override var distanceInMeters: Double
) : BaseStationInfo
