package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Exposes position 0 of a parsed sentence as the tilt module string.
 */
class RtkTiltModule(sentence: String) : RtkBtSentenceParser(sentence) {
    val module: String = indexOf(0)
}
