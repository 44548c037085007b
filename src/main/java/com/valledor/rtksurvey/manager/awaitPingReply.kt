/*
 * Suspends until the ping topic carries a payload equal to pingId, then reports the elapsed time
 * as a successful PingResult. For example, a sentAt of 1000 and a reply at 1250 give an rtt of
 * 250.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.first

internal suspend fun awaitPingReply(handler: MqttManager.MqttHandler, pingId: String, sentAt: Long): PingResult {
    val flow = MqttManager.observeTopicState(handler.pingTopic)
    val response = MqttPingFilterFlow(flow, pingId).first()
    val rtt = System.currentTimeMillis() - sentAt
    return PingResult(rtt, true)
}
