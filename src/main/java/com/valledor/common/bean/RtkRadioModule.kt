/*
 * Exposes position 0 of a parsed sentence as the radio module string.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkRadioModule(sentence: String) : RtkBtSentenceParser(sentence) {
    val module: String = indexOf(0)
}
