/*
 * Index and label of a newly selected option, passed to the selection listener.
 */
package com.valledor.rtksurvey.uiwidgets

data class SelectionInfo(
    val index: Int,
    val text: String
)
