/*
 * Exposes fields 0 to 5 of one device status sentence, from battery to ntripStatus, under readable
 * names.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class DeviceAllStatus(sentence: String) :
    RtkBtSentenceParser(sentence) {

    val battery = indexOf(0)
    val signalStrength = indexOf(1)
    val satellitesCount = indexOf(2)
    val rtkStatus = indexOf(3)

    val capacity = indexOf(4)
    val ntripStatus = indexOf(5)
}
