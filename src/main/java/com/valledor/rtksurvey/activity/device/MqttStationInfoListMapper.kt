/*
 * Turns the ten numbered host, port, topic and distance slots of an RtkIceCorsMQTT into a list of
 * MQTTBaseStationInfo records. The mapper never returns null and never filters, so empty slots
 * still produce entries with blank text and zero numbers.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsMQTT

/**
 * A stateless singleton, so one instance serves every call.
 */
internal object MqttStationInfoListMapper :
    (RtkIceCorsMQTT) -> List<MQTTBaseStationInfo> {
    /**
     * The list always has ten entries, and index i holds slot i+1, so a list position maps
     * straight back to the numbered fields. A port that is not a whole number becomes 0, and a
     * distance that is not a number becomes 0.0; for example, a port of "abc" and a distance of ""
     * give 0 and 0.0.
     */
    override fun invoke(mqtt: RtkIceCorsMQTT): List<MQTTBaseStationInfo> =
        listOf(
            MQTTBaseStationInfo(
                mqtt.host1,
                mqtt.port1.toIntOrNull() ?: 0,
                mqtt.subscribeTopic1,
                mqtt.distanceInMeters1.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host2,
                mqtt.port2.toIntOrNull() ?: 0,
                mqtt.subscribeTopic2,
                mqtt.distanceInMeters2.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host3,
                mqtt.port3.toIntOrNull() ?: 0,
                mqtt.subscribeTopic3,
                mqtt.distanceInMeters3.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host4,
                mqtt.port4.toIntOrNull() ?: 0,
                mqtt.subscribeTopic4,
                mqtt.distanceInMeters4.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host5,
                mqtt.port5.toIntOrNull() ?: 0,
                mqtt.subscribeTopic5,
                mqtt.distanceInMeters5.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host6,
                mqtt.port6.toIntOrNull() ?: 0,
                mqtt.subscribeTopic6,
                mqtt.distanceInMeters6.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host7,
                mqtt.port7.toIntOrNull() ?: 0,
                mqtt.subscribeTopic7,
                mqtt.distanceInMeters7.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host8,
                mqtt.port8.toIntOrNull() ?: 0,
                mqtt.subscribeTopic8,
                mqtt.distanceInMeters8.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host9,
                mqtt.port9.toIntOrNull() ?: 0,
                mqtt.subscribeTopic9,
                mqtt.distanceInMeters9.toDoubleOrNull() ?: 0.0,
            ),
            MQTTBaseStationInfo(
                mqtt.host10,
                mqtt.port10.toIntOrNull() ?: 0,
                mqtt.subscribeTopic10,
                mqtt.distanceInMeters10.toDoubleOrNull() ?: 0.0,
            ),
        )
}
