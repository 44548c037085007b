/*
 * Wraps a parsed device sentence and exposes its position-0 value as languageCode.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLanguage(sentence: String) : RtkBtSentenceParser(sentence) {
    val languageCode: String = indexOf(0)
}
