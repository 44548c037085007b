package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Exposes position 0 of a parsed sentence as the update progress, kept as text.
 */
class RtkUpdateProgress(sentence: String) : RtkBtSentenceParser(sentence) {
    val progress: String = indexOf(0)
}
