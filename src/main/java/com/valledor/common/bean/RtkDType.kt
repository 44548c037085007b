/*
 * Exposes the first parsed field of the sentence as deviceName.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkDType(sentence: String) : RtkBtSentenceParser(sentence) {
    val deviceName = indexOf(0)
}
