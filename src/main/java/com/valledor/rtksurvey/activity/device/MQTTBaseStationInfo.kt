/*
 * Base station entry holding host, port, MQTT topic and distance in meters.
 */
package com.valledor.rtksurvey.activity.device

data class MQTTBaseStationInfo(
    override var host: String,
    override var port: Int,
    val topic: String,
    override var distanceInMeters: Double
) : BaseStationInfo
