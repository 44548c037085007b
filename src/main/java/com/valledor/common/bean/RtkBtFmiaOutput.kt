package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Wraps a parsed sentence. Field 0 is exposed as mode.
 */
class RtkBtFmiaOutput(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode = indexOf(0)
}
