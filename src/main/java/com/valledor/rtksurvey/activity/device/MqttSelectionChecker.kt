/*
 * Exposes the activity's MQTT-selected check as a no-argument boolean function.
 */
package com.valledor.rtksurvey.activity.device

internal class MqttSelectionChecker(private val activity: RtkNetworkProtocolActivity) : () -> Boolean {
    override fun invoke(): Boolean = activity.isIceCorsMQTTSelected()
}
