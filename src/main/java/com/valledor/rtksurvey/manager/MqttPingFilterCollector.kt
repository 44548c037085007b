/*
 * Wraps a downstream collector and passes on only non-null messages whose payload, decoded as
 * UTF-8, equals the ping id. Null messages, empty payloads and non-matching payloads are dropped
 * without any signal, so the downstream collector sees ping replies only.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.FlowCollector

import org.eclipse.paho.mqttv5.common.MqttMessage

import kotlin.text.Charsets

internal class MqttPingFilterCollector(
    private val collector: FlowCollector<MqttMessage>,
    private val pingId: String,
) : FlowCollector<MqttMessage?> {
    override suspend fun emit(value: MqttMessage?) {
        if (value != null) {
            val payload = value.payload
            if (payload != null && payload.isNotEmpty()) {
                val decoded = value.payload.toString(Charsets.UTF_8)
                if (decoded == pingId) {
                    collector.emit(value)
                }
            }
        }
    }
}
