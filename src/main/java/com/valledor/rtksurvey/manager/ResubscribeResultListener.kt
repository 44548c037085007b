/*
 * Completes a suspended resubscribe request from Paho's callback. The coroutine is resumed with
 * true on success, or with the error on failure, substituting a generic exception when none is
 * given.
 */
package com.valledor.rtksurvey.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener

internal class ResubscribeResultListener(
    private val topic: String,
    private val continuation: Continuation<Result<Boolean>>,
) : MqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken?) {
        MqttManager.log.i("Resubscribe success: $topic")
        continuation.resume(Result.success(true))
    }

    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        MqttManager.log.e("Resubscribe failed: $topic", exception)
        // Nothing is thrown into the coroutine, and the handler's state is not touched on either
        // path.
        continuation.resume(Result.failure(exception ?: Exception("Resubscribe failed")))
    }
}
