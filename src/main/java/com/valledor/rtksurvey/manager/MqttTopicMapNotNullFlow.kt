/*
 * Turns a flow of MQTT messages into a flow of parsed objects: collecting it collects upstream
 * through an MqttTopicMapNotNullCollector, so null results and parse failures are skipped.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.eclipse.paho.mqttv5.common.MqttMessage

class MqttTopicMapNotNullFlow(
    private val upstream: Flow<MqttMessage?>,
    private val parser: (ByteArray?) -> Any?,
    private val clazz: Class<*>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(
            MqttTopicMapNotNullCollector(
                collector,
                parser,
                clazz
            )
        )
    }
}
