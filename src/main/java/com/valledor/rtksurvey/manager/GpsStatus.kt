/*
 * A closed set of GPS states, so a when over GpsStatus can be exhaustive without an else branch.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.GpsErrorCodeEnum

sealed class GpsStatus {
    data object Available : GpsStatus()
    data object TemporarilyUnavailable : GpsStatus()
    data object OutOfService : GpsStatus()
    data object Unavailable : GpsStatus()
    data object PermissionDenied : GpsStatus()
    data object Disabled : GpsStatus()
    data object Enabled : GpsStatus()
    data object Started : GpsStatus()
    data object Stopped : GpsStatus()
    /**
     * The only state carrying data; equality compares both the code and the message.
     */
    data class Error(val errorCode: GpsErrorCodeEnum, val message: String? = null) : GpsStatus()
}
