/*
 * Exposes position 0 of a parsed sentence as the radio network ID.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkRadioP900(sentence: String) : RtkBtSentenceParser(sentence) {
    val networkId: String = indexOf(0)
}
