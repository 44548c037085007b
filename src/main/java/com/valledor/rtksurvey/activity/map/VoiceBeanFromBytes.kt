/*
 * Decodes a voice bean from raw bytes, and yields null whenever the bean's own decoder returns
 * null.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingVoiceBean

private object VoiceBeanFromBytes : Function1<ByteArray, LocationSharingVoiceBean?> {
    override fun invoke(
        bytes: ByteArray,
    ) = LocationSharingVoiceBean.fromByteArray(bytes)
}
