package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * Lists the clients subscribed to one topic on the MQTT broker.
 */
@Description("查询主题订阅")
class GetMqttSubscriptionsApi(private val topic: String) : IRequestApi, IRequestServer {
    override fun getHost(): String = "https://mqtt.vendor.example:18083/"
    override fun getApi(): String = "api/v5/subscriptions"

    class Bean {
        var data: List<Subscription> = emptyList()
        var meta: Meta = Meta()
    }

    class Subscription {
        var clientid = ""
    }

    /**
     * count is the number of subscriptions in all.
     */
    class Meta {
        var count = 0
    }
}
