/*
 * Exposes position 0 of a parsed sentence as the link mode string.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLink(sentence: String) : RtkBtSentenceParser(sentence) {
    val linkMode: String = indexOf(0)
}
