/*
 * Fire-and-forget listener for publish tokens. Success does nothing, and failure logs the topic.
 * If the error text contains Paho code 32109, the handler is marked disconnected.
 */
package com.valledor.rtksurvey.manager

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener

internal class MqttPublishListener(
    private val topic: String,
    private val handler: MqttManager.MqttHandler,
) : MqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        MqttManager.log.e("Publish failed: $topic", exception)
        val ex = exception as? Throwable
        // Paho reason code 32109: connection lost
        if (ex?.message?.contains("32109") == true) {
            // Any other failure leaves the connection state as it was; only the connection-lost
            // code changes it.
            handler.setConnectionState(ConnectionState.Disconnected(null))
        }
    }
}
