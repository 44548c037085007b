package com.valledor.diffcore.base

import com.valledor.diffcore.bean.StationType
import kotlinx.coroutines.Deferred

/**
 * The data and station-type methods default to no-ops; the rest must be implemented.
 */
interface DiffSdkAbility {

    fun addStateChangeListener(listener: SdkStateChangeListener)

    fun removeStateChangeListener(listener: SdkStateChangeListener)

    /**
     * Start collecting the station RTK difference information.
     */
    fun start()

    /**
     * Send binary data. Does nothing by default.
     */
    fun sendData(data: ByteArray) {}

    /**
     * Send an NMEA sentence. Does nothing by default.
     */
    fun sendData(data: String) {}

    /**
     * Change the station type. Does nothing by default.
     */
    fun changeStationType(stationType: StationType) {}

    /**
     * Stop collecting station difference information.
     */
    fun stop()

    /**
     * Initialize SDK resources.
     */
    fun prepare()

    /**
     * Unload SDK resources.
     */
    fun destroy()

    /**
     * Deferred counterparts of destroy and stop that callers can await.
     */
    fun destroyAsync(): Deferred<Unit>

    fun stopAsync(): Deferred<Unit>

    fun getSdkState(): SdkState
}
