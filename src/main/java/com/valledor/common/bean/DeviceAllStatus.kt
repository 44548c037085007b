/*
 * Passes the sentence to the inherited parser, then reads positions 0 through 5 through indexOf
 * into nullable named status fields at construction.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class DeviceAllStatus(sentence: String): RtkBtSentenceParser(sentence) {
    val battery: String? = indexOf(0)
    val signalStrength: String? = indexOf(1)
    val satellitesCount: String? = indexOf(2)
    val rtkStatus: String? = indexOf(3)
    val capacity: String? = indexOf(4)
    val ntripStatus: String? = indexOf(5)
}
