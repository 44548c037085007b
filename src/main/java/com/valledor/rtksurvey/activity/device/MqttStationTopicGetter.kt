/*
 * Function object that returns the topic field of an MQTTBaseStationInfo.
 */
package com.valledor.rtksurvey.activity.device

internal object MqttStationTopicGetter :
    (MQTTBaseStationInfo) -> String {
    override fun invoke(mqttBaseStationInfo: MQTTBaseStationInfo): String = mqttBaseStationInfo.topic
}
