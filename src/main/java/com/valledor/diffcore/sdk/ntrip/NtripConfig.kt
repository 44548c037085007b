/*
 * Holds the host, credentials, mount point, and reconnect and re-authentication delays and limits
 * for an NTRIP connection as one value.
 */
package com.valledor.diffcore.sdk.ntrip

import com.valledor.diffcore.base.DiffMarker
import com.valledor.diffcore.bean.StationType

/**
 * imei and stationType are var, so they can be assigned after construction, and they still count
 * in data-class equality and hashCode.
 */
data class NtripConfig(
    val host: String,
    val port: Int,
    val user: String,
    val password: String,
    val mount: String,
    var imei: String = "",
    var stationType: StationType = StationType.SurveyStation,
    val reAuthenticationsDelay: Long = 2000,
    val maxReAuthenticationsAttempts: Int = -1,
    val reconnectDelay: Long = 2000,
    val maxReconnectAttempts: Int = -1,
    val dataCallbackRate: Long = 0
) : DiffMarker
