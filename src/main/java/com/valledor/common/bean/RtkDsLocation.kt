/*
 * Exposes the first parsed field of the sentence as mode.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkDsLocation(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode = indexOf(0)
}
