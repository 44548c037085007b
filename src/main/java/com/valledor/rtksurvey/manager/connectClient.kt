/*
 * Turns Paho's callback-based connect into a suspending call that returns a Result. The listener
 * resumes the coroutine with success or with the reported error. An exception thrown by connect
 * itself is caught and returned as a failure instead of propagating.
 */
package com.valledor.rtksurvey.manager

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttActionListener
import org.eclipse.paho.mqttv5.client.MqttAsyncClient
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions

internal suspend fun connectClient(
    client: MqttAsyncClient,
    options: MqttConnectionOptions
): Result<Boolean> = suspendCoroutine { continuation ->
    try {
        client.connect(
            options,
            null,
            object : MqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    MqttManager.log.i("Connect success")
                    continuation.resume(Result.success(true))
                }

                override fun onFailure(
                    asyncActionToken: IMqttToken?,
                    error: Throwable?
                ) {
                    MqttManager.log.e("Connect failed", error)
                    // A null error is replaced, so the failure always carries an exception.
                    continuation.resume(Result.failure(error ?: Exception("Connect failed")))
                }
            }
        )
    } catch (e: Throwable) {
        MqttManager.log.e("Connect exception", e)
        continuation.resume(Result.failure(e))
    }
}
