/*
 * Function object that returns the mount field of an NtripBaseStationInfo.
 */
package com.valledor.rtksurvey.activity.device

internal object NtripMountGetter : (NtripBaseStationInfo) -> String {
    override fun invoke(ntripBaseStationInfo: NtripBaseStationInfo): String = ntripBaseStationInfo.mount
}
