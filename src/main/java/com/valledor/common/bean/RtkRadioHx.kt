/*
 * Maps positions 0 to 3 of a parsed sentence to the work mode, frequency, network ID and air rate
 * strings.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkRadioHx(sentence: String) : RtkBtSentenceParser(sentence) {
    val workMode: String = indexOf(0)
    val frequency: String = indexOf(1)
    val networkId: String = indexOf(2)
    val airRate: String = indexOf(3)
}
