/*
 * Turns a nullable message flow into a flow of ping replies. Each collection collects the source
 * again through a fresh MqttPingFilterCollector bound to this ping id.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.eclipse.paho.mqttv5.common.MqttMessage

internal class MqttPingFilterFlow(
    private val source: Flow<MqttMessage?>,
    private val pingId: String,
) : Flow<MqttMessage> {
    override suspend fun collect(collector: FlowCollector<MqttMessage>) {
        source.collect(MqttPingFilterCollector(collector, pingId))
    }
}
