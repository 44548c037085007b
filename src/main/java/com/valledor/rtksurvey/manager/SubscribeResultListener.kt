/*
 * Completes a suspended subscribe call and, on success, registers the topic with the handler
 * before resuming. Its QoS is stored in subscribedTopics, and a topic flow is created if none
 * exists yet.
 */
package com.valledor.rtksurvey.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableStateFlow

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener
import org.eclipse.paho.mqttv5.common.MqttMessage

internal class SubscribeResultListener(
    private val topic: String,
    private val handler: MqttManager.MqttHandler,
    private val qos: Int,
    private val continuation: Continuation<Result<Boolean>>,
) : MqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        MqttManager.log.i("Subscribe success: $topic")
        handler.subscribedTopics[topic] = qos
        // getOrPut keeps any existing flow, so observers already attached stay connected. A new
        // flow starts with an empty MqttMessage as its initial value.
        handler.topicFlowMap.getOrPut(topic) { MutableStateFlow(MqttMessage()) }
        continuation.resume(Result.success(true))
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        MqttManager.log.e("Subscribe failed: $topic", exception)
        // On failure nothing is recorded in the handler's maps.
        continuation.resume(Result.failure(exception ?: Exception("Subscribe failed")))
    }
}
