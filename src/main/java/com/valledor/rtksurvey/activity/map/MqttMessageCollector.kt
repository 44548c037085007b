package com.valledor.rtksurvey.activity.map

import org.eclipse.paho.mqttv5.common.MqttMessage

import kotlinx.coroutines.flow.FlowCollector

internal class MqttMessageCollector(
    private val activity: LocationSharingMapActivity,
) : FlowCollector<MqttMessage?> {
    override suspend fun emit(value: MqttMessage?) {
        // A null message is forwarded as a null payload, not skipped.
        activity.onProcessMessage(value?.payload)
    }
}
