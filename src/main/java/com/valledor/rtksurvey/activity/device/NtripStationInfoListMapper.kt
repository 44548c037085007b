/*
 * Turns the ten numbered host, port, mount and distance slots of an RtkIceCorsNtrip into a list of
 * NtripBaseStationInfo records. The mapper never returns null and never filters, so empty slots
 * still produce entries with blank text and zero numbers.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsNtrip

/**
 * A stateless singleton, so one instance serves every call.
 */
internal object NtripStationInfoListMapper :
    (RtkIceCorsNtrip) -> List<NtripBaseStationInfo> {
    /**
     * The list always has ten entries, and index i holds slot i+1, so a list position maps
     * straight back to the numbered fields. A port that is not a whole number becomes 0, and a
     * distance that is not a number becomes 0.0; for example, a port of "2101x" and a distance of
     * "" give 0 and 0.0.
     */
    override fun invoke(ntrip: RtkIceCorsNtrip): List<NtripBaseStationInfo> =
        listOf(
            NtripBaseStationInfo(
                ntrip.host1,
                ntrip.port1.toIntOrNull() ?: 0,
                ntrip.mount1,
                ntrip.distanceInMeters1.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host2,
                ntrip.port2.toIntOrNull() ?: 0,
                ntrip.mount2,
                ntrip.distanceInMeters2.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host3,
                ntrip.port3.toIntOrNull() ?: 0,
                ntrip.mount3,
                ntrip.distanceInMeters3.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host4,
                ntrip.port4.toIntOrNull() ?: 0,
                ntrip.mount4,
                ntrip.distanceInMeters4.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host5,
                ntrip.port5.toIntOrNull() ?: 0,
                ntrip.mount5,
                ntrip.distanceInMeters5.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host6,
                ntrip.port6.toIntOrNull() ?: 0,
                ntrip.mount6,
                ntrip.distanceInMeters6.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host7,
                ntrip.port7.toIntOrNull() ?: 0,
                ntrip.mount7,
                ntrip.distanceInMeters7.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host8,
                ntrip.port8.toIntOrNull() ?: 0,
                ntrip.mount8,
                ntrip.distanceInMeters8.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host9,
                ntrip.port9.toIntOrNull() ?: 0,
                ntrip.mount9,
                ntrip.distanceInMeters9.toDoubleOrNull() ?: 0.0,
            ),
            NtripBaseStationInfo(
                ntrip.host10,
                ntrip.port10.toIntOrNull() ?: 0,
                ntrip.mount10,
                ntrip.distanceInMeters10.toDoubleOrNull() ?: 0.0,
            ),
        )
}
