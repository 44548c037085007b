/*
 * Parses each incoming MQTT message payload with the supplied parser and forwards only non-null
 * results downstream; a parse exception is logged with the target class name and that message is
 * dropped.
 */
package com.valledor.rtksurvey.manager

import org.eclipse.paho.mqttv5.common.MqttMessage
import kotlinx.coroutines.flow.FlowCollector

class MqttTopicMapNotNullCollector(
    private val downstream: FlowCollector<Any>,
    private val parser: (ByteArray?) -> Any?,
    private val clazz: Class<*>
) : FlowCollector<MqttMessage?> {
    override suspend fun emit(value: MqttMessage?) {
        val parsed = try {
            // A null message hands a null payload to the parser.
            parser(value?.payload)
        } catch (e: Exception) {
            MqttManager.log.e("Failed to parse message to ${clazz.simpleName}: ${e.message}")
            null
        }

        if (parsed != null) downstream.emit(parsed)
    }
}
