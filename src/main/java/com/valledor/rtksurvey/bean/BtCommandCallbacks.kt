/*
 * Optional handlers for a command's success, error and timeout outcomes.
 */
package com.valledor.rtksurvey.bean

data class BtCommandCallbacks(
    val onSuccess: ((String) -> Unit)? = null,
    val onError: ((String) -> Unit)? = null,
    val onTimeout: (() -> Unit)? = null
)
