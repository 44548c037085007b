package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Exposes position 0 of a parsed sentence as the work mode string.
 */
class RtkWorkMode(sentence: String) : RtkBtSentenceParser(sentence) {
    val workMode: String = indexOf(0)
}
