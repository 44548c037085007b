/*
 * Exposes the first parsed field of the sentence as deviceTime.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkDTime(sentence: String) : RtkBtSentenceParser(sentence) {
    val deviceTime = indexOf(0)
}
