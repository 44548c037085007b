/*
 * Function object that returns the current mount point of an RtkIceCorsNtrip settings object.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsNtrip

internal object NtripCurrentMountGetter : (RtkIceCorsNtrip) -> String {
    override fun invoke(iceCorsNtrip: RtkIceCorsNtrip): String = iceCorsNtrip.currentMount
}
