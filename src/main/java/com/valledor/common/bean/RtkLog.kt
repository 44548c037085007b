/*
 * Exposes position 0 of a parsed sentence as the log mode string.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLog(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
