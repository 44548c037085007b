/*
 * Sits between a voice-bean flow and its collector. For every bean it records the sender's
 * microphone as on when the status is START and off otherwise, then passes on only the beans from
 * the activity's own user.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingVoiceBean
import com.valledor.rtksurvey.bean.LocationSharingVoiceStatus

import kotlinx.coroutines.flow.FlowCollector

class VoiceFilterCollector(
    private val collector: FlowCollector<LocationSharingVoiceBean>,
    private val activity: LocationSharingMapActivity,
) : FlowCollector<LocationSharingVoiceBean> {
    override suspend fun emit(value: LocationSharingVoiceBean) {
        // This runs before the user check, so presence is updated for every sender.
        activity.presenceManager.setMicrophone(value.userId, value.status == LocationSharingVoiceStatus.START)
        if (value.userId == activity.userId) {
            collector.emit(value)
        }
    }
}
