/*
 * Creates a new NTRIP base station adapter with its state view enabled on each call.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.adapter.IceCorsNtripBaseStationAdapter

object IceCorsNtripAdapterFactory : () -> IceCorsNtripBaseStationAdapter {
    override fun invoke() = IceCorsNtripBaseStationAdapter().apply {
        isStateViewEnable = true
    }
}
