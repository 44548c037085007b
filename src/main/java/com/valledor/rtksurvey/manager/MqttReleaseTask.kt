/*
 * Wraps one MqttHandler so releasing it runs as a suspending task.
 */
package com.valledor.rtksurvey.manager

class MqttReleaseTask(
    private val handler: MqttManager.MqttHandler
) {
    suspend fun run() {
        handler.release()
    }
}
