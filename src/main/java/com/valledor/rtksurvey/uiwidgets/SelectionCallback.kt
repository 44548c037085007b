/*
 * Lets an interceptor approve or reject a pending switch selection change.
 */
package com.valledor.rtksurvey.uiwidgets

interface SelectionCallback {
    fun onSelectionConfirmed()
    fun onSelectionCancelled()
}
