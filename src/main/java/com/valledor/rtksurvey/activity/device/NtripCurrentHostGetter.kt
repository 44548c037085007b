/*
 * Function object that returns the current host string of an RtkIceCorsNtrip settings object.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsNtrip

internal object NtripCurrentHostGetter : (RtkIceCorsNtrip) -> String {
    override fun invoke(iceCorsNtrip: RtkIceCorsNtrip): String = iceCorsNtrip.currentHost
}
