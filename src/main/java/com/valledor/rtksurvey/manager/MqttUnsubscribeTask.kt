/*
 * Unsubscribes topic on the handler mapped to serverUri in MqttManager, or does nothing without
 * one.
 */
package com.valledor.rtksurvey.manager

class MqttUnsubscribeTask(
    private val serverUri: String,
    private val topic: String
) {
    suspend fun run() {
        MqttManager.mqttHandlerMap[serverUri]?.unsubscribe(topic)
    }
}
