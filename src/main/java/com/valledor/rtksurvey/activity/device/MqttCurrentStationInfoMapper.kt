/*
 * Builds an MQTTBaseStationInfo for the topic that is currently subscribed. It returns null when
 * no topic is set.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsMQTT

internal object MqttCurrentStationInfoMapper : (RtkIceCorsMQTT) -> MQTTBaseStationInfo? {
    override fun invoke(mqtt: RtkIceCorsMQTT): MQTTBaseStationInfo? =
        if (mqtt.currentSubscribeTopic.isNotEmpty()) {
            MQTTBaseStationInfo(
                mqtt.currentHost,
                mqtt.currentPort.toIntOrNull() ?: 0,
                mqtt.currentSubscribeTopic,
                when (mqtt.currentSubscribeTopic) {
                    // In every branch, text that does not parse as a number gives 0.0.
                    mqtt.subscribeTopic1 -> mqtt.distanceInMeters1.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic2 -> mqtt.distanceInMeters2.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic3 -> mqtt.distanceInMeters3.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic4 -> mqtt.distanceInMeters4.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic5 -> mqtt.distanceInMeters5.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic6 -> mqtt.distanceInMeters6.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic7 -> mqtt.distanceInMeters7.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic8 -> mqtt.distanceInMeters8.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic9 -> mqtt.distanceInMeters9.toDoubleOrNull() ?: 0.0
                    mqtt.subscribeTopic10 -> mqtt.distanceInMeters10.toDoubleOrNull() ?: 0.0
                    else -> mqtt.currentDistanceInMeters.toDoubleOrNull() ?: 0.0
                },
            )
        } else {
            null
        }
}
