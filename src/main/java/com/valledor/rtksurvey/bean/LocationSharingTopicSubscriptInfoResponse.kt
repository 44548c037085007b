/*
 * Result of fetching MQTT subscription info: the parsed bean on success, or an optional error
 * message marking a parse or a network failure.
 */
package com.valledor.rtksurvey.bean

import com.valledor.network.api.GetMqttSubscriptionsApi

sealed class LocationSharingTopicSubscriptInfoResponse {
    data class Success(val result: GetMqttSubscriptionsApi.Bean) : LocationSharingTopicSubscriptInfoResponse()
    data class FailedFromParse(val error: String?) : LocationSharingTopicSubscriptInfoResponse()
    data class FailedFromNetwork(val error: String?) : LocationSharingTopicSubscriptInfoResponse()
}
