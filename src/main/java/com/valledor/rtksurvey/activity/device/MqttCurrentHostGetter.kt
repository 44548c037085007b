/*
 * Function object that returns the current host of an RtkIceCorsMQTT.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.common.bean.RtkIceCorsMQTT

internal object MqttCurrentHostGetter : (RtkIceCorsMQTT) -> String {
    override fun invoke(iceCorsMQTT: RtkIceCorsMQTT): String = iceCorsMQTT.currentHost
}
