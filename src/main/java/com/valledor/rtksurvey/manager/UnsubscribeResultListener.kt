/*
 * Completes a suspended unsubscribe call from Paho's callback, resuming with true on success or
 * with the failure. A generic exception stands in when Paho supplies none.
 */
package com.valledor.rtksurvey.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener

internal class UnsubscribeResultListener(
    private val topic: String,
    private val continuation: Continuation<Result<Boolean>>,
) : MqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        MqttManager.log.i("Unsubscribe success: $topic")
        // Success does not remove the topic from the handler's subscribedTopics or topicFlowMap
        // here.
        continuation.resume(Result.success(true))
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        MqttManager.log.e("Unsubscribe failed: $topic", exception)
        continuation.resume(Result.failure(exception ?: Exception("Unsubscribe failed")))
    }
}
