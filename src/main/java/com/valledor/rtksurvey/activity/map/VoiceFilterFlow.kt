/*
 * Wraps a voice-bean flow so each collect call runs the upstream through a new
 * VoiceFilterCollector, which updates microphone presence and keeps only the local user's beans.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingVoiceBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceFilterFlow(
    private val upstream: Flow<LocationSharingVoiceBean>,
    private val activity: LocationSharingMapActivity,
) : Flow<LocationSharingVoiceBean> {
    override suspend fun collect(collector: FlowCollector<LocationSharingVoiceBean>) {
        upstream.collect(VoiceFilterCollector(collector, activity))
    }
}
