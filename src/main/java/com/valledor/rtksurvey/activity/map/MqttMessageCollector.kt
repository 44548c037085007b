/*
 * Passes the payload bytes of each non-null MQTT message from a flow to the activity, and drops
 * null emissions.
 */
package com.valledor.rtksurvey.activity.map

import org.eclipse.paho.mqttv5.common.MqttMessage

import kotlinx.coroutines.flow.FlowCollector

internal class MqttMessageCollector(
    private val activity: LocationSharingMapActivity,
) : FlowCollector<MqttMessage?> {
    override suspend fun emit(value: MqttMessage?) {
        value?.let { activity.onProcessMessage(it.payload) }
    }
}
