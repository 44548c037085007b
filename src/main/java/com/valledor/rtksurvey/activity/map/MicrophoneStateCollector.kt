/*
 * Hands each voice bean emitted by a flow to the map activity's microphone-state handler,
 * unfiltered and unchanged.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingVoiceBean

import kotlinx.coroutines.flow.FlowCollector

internal class MicrophoneStateCollector(
    private val activity: LocationSharingMapActivity,
) : FlowCollector<LocationSharingVoiceBean> {
    override suspend fun emit(value: LocationSharingVoiceBean) {
        activity.microphoneStateChange(value)
    }
}
