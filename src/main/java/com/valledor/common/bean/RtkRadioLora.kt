/*
 * Maps positions 0 and 1 of a parsed sentence to the radio frequency and network ID.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkRadioLora(sentence: String) : RtkBtSentenceParser(sentence) {
    val frequency: String = indexOf(0)
    val networkId: String = indexOf(1)
}
