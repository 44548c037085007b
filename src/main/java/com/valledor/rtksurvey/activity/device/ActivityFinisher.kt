/*
 * Wraps the activity's finish call as a no-argument function object.
 */
package com.valledor.rtksurvey.activity.device

internal class ActivityFinisher(private val activity: RtkNetworkProtocolActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
