/*
 * Models the SDK lifecycle as a sealed set of singleton states plus one Error case, so a `when`
 * over SdkState can be exhaustive without an else branch.
 */
package com.valledor.diffcore.base

sealed class SdkState {
    data object Starting : SdkState()
    data object Initialized : SdkState()
    data object Preparing : SdkState()
    data object Prepared : SdkState()
    data object Authenticating : SdkState()
    data object Authenticated : SdkState()
    data object Connecting : SdkState()
    data object Reconnecting : SdkState()
    data object Started : SdkState()
    data object Stopping : SdkState()
    data object Stopped : SdkState()
    data object Destroyed : SdkState()
    /**
     * Error is the only state carrying data; exception defaults to null, so a message alone builds
     * it.
     */
    data class Error(val errorMessage: String, val exception: Exception? = null) :
        SdkState()
}
