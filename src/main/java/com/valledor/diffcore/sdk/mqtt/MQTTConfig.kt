package com.valledor.diffcore.sdk.mqtt

import com.valledor.diffcore.base.DiffMarker
import com.valledor.diffcore.bean.StationType

/**
 * Configuration data class for MQTT connection parameters.
 *
 * @property broker The MQTT broker address.
 * @property port The port number for the MQTT broker.
 * @property user The username for MQTT authentication.
 * @property password The password for MQTT authentication.
 * @property subscribeTopics List of topics to subscribe to.
 * @property publishTopics List of topics to publish to.
 * @property clientId The unique client identifier for MQTT connection.
 * @property qos The Quality of Service level for MQTT messages (0, 1, or 2).
 * @property useTls Whether to use TLS encryption for the connection.
 * @property isCleanStart Whether to start with a clean session.
 * @property connectionTimeout The timeout for establishing a connection.
 * @property keepAliveInterval The keep-alive interval.
 * @property stationType The type of station.
 * @property reconnectDelay The delay before attempting to reconnect.
 * @property maxReconnectAttempts The maximum number of reconnection attempts.
 * @property dataCallbackRate The rate at which to receive data callbacks.
 */
data class MQTTConfig(
    val broker: String,
    val port: Int,
    val user: String,
    val password: String,
    val subscribeTopics: List<String>,
    val publishTopics: List<String>,
    var clientId: String = "",
    val qos: Int = 0,
    val useTls: Boolean = false,
    val isCleanStart: Boolean = false,
    val connectionTimeout: Int = 30,
    val keepAliveInterval: Int = 60,
    var stationType: StationType = StationType.SurveyStation,
    val reconnectDelay: Long = 2000L,
    val maxReconnectAttempts: Int = -1,
    val dataCallbackRate: Long = 0L
) : DiffMarker
