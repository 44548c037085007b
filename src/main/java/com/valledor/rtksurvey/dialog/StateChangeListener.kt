/*
 * Callback that is handed the DialogState a dialog moves into.
 */
package com.valledor.rtksurvey.dialog

interface StateChangeListener {
    fun onStateChanged(newState: DialogState)
}
