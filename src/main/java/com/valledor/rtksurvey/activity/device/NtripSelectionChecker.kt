/*
 * Exposes the activity's NTRIP-selected check as a no-argument boolean function.
 */
package com.valledor.rtksurvey.activity.device

internal class NtripSelectionChecker(private val activity: RtkNetworkProtocolActivity) : () -> Boolean {
    override fun invoke(): Boolean = activity.isIceCorsNtripSelected()
}
