/*
 * Treats two voice beans as equal when their status matches, ignoring every other field.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingVoiceBean

private object VoiceBeanStatusEquality : Function2<LocationSharingVoiceBean, LocationSharingVoiceBean, Boolean> {
    override fun invoke(
        old: LocationSharingVoiceBean,
        bean: LocationSharingVoiceBean,
    ) = old.status == bean.status
}
