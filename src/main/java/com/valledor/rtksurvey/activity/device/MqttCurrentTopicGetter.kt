/*
 * Function object that returns the topic an RtkIceCorsMQTT currently subscribes to.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsMQTT

internal object MqttCurrentTopicGetter : (RtkIceCorsMQTT) -> String {
    override fun invoke(iceCorsMQTT: RtkIceCorsMQTT): String = iceCorsMQTT.currentSubscribeTopic
}
