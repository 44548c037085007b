/*
 * Exposes position 0 of a parsed sentence as the protocol mode string.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkProtocol(sentence: String) : RtkBtSentenceParser(sentence) {
    val protocolMode: String = indexOf(0)
}
