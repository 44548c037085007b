/*
 * Subscribes topic at qos on the handler mapped to serverUri in MqttManager, and does nothing if
 * no handler is mapped.
 */
package com.valledor.rtksurvey.manager

class MqttSubscribeTask(
    private val serverUri: String,
    private val topic: String,
    private val qos: Int
) {
    suspend fun run() {
        MqttManager.mqttHandlerMap[serverUri]?.subscribe(
            topic,
            qos
        )
    }
}
