/*
 * Supplies MQTT base station adapters with their state view turned on.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.adapter.IceCorsMQTTBaseStationAdapter

object IceCorsMqttAdapterFactory : () -> IceCorsMQTTBaseStationAdapter {
    override fun invoke(): IceCorsMQTTBaseStationAdapter {
        // Each call builds a new adapter rather than returning a shared one.
        return IceCorsMQTTBaseStationAdapter().apply {
            isStateViewEnable = true
        }
    }
}
