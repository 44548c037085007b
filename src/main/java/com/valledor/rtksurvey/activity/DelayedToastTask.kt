/*
 * Coroutine block that shows the token-expired toast after a one-second delay.
 */
package com.valledor.rtksurvey.activity

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedToastTask : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during this delay, the toast is not shown.
        delay(1000L)
        Toaster.show(R.string.toast_token_expired)
    }
}
