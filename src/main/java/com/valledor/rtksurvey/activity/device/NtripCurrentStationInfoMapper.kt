/*
 * Builds an NtripBaseStationInfo for the mount point in current use. It returns null when no mount
 * is set.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsNtrip

internal object NtripCurrentStationInfoMapper : (RtkIceCorsNtrip) -> NtripBaseStationInfo? {
    override fun invoke(ntrip: RtkIceCorsNtrip): NtripBaseStationInfo? =
        if (ntrip.currentMount.isNotEmpty()) {
            NtripBaseStationInfo(
                ntrip.currentHost,
                ntrip.currentPort.toIntOrNull() ?: 0,
                ntrip.currentMount,
                when (ntrip.currentMount) {
                    // In every branch, text that does not parse as a number gives 0.0.
                    ntrip.mount1 -> ntrip.distanceInMeters1.toDoubleOrNull() ?: 0.0
                    ntrip.mount2 -> ntrip.distanceInMeters2.toDoubleOrNull() ?: 0.0
                    ntrip.mount3 -> ntrip.distanceInMeters3.toDoubleOrNull() ?: 0.0
                    ntrip.mount4 -> ntrip.distanceInMeters4.toDoubleOrNull() ?: 0.0
                    ntrip.mount5 -> ntrip.distanceInMeters5.toDoubleOrNull() ?: 0.0
                    ntrip.mount6 -> ntrip.distanceInMeters6.toDoubleOrNull() ?: 0.0
                    ntrip.mount7 -> ntrip.distanceInMeters7.toDoubleOrNull() ?: 0.0
                    ntrip.mount8 -> ntrip.distanceInMeters8.toDoubleOrNull() ?: 0.0
                    ntrip.mount9 -> ntrip.distanceInMeters9.toDoubleOrNull() ?: 0.0
                    ntrip.mount10 -> ntrip.distanceInMeters10.toDoubleOrNull() ?: 0.0
                    else -> ntrip.currentDistanceInMeters.toDoubleOrNull() ?: 0.0
                },
            )
        } else {
            null
        }
}
