/*
 * Bridges a Paho publish callback to a suspended coroutine. Success resumes it with
 * Result.success(true). Failure resumes it with the reported exception, or with a generic one when
 * Paho passes null.
 */
package com.valledor.rtksurvey.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener

internal class PublishResultListener(
    private val topic: String,
    private val continuation: Continuation<Result<Boolean>>,
) : MqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        MqttManager.log.d("Publish success: $topic")
        continuation.resume(Result.success(true))
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        MqttManager.log.e("Publish failed: $topic", exception)
        // The failure comes back as a value rather than being thrown, so the caller must inspect
        // the Result.
        continuation.resume(Result.failure(exception ?: Exception("Publish failed")))
    }
}
