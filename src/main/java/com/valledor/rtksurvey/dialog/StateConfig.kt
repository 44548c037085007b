/*
 * Pairs a state with its timeout and the state entered afterward.
 */
package com.valledor.rtksurvey.dialog

data class StateConfig(
    val state: DialogState,
    val timeOut: Long,
    val timeOutState: DialogState,
    val timeoutListener: TimeOutListener? = null,
)
