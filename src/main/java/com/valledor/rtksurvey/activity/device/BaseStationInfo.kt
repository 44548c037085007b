package com.valledor.rtksurvey.activity.device

/**
 * A base station the receiver can take corrections from, with its distance.
 */
interface BaseStationInfo {
    var host: String
    var port: Int
    var distanceInMeters: Double
}
