/*
 * Reads the language codes from position 0 of a parsed sentence.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLanguageList(sentence: String) : RtkBtSentenceParser(sentence) {
    val languageCodes: String = indexOf(0)
    /**
     * A value of "en|de" gives [en, de], and a value with no pipe gives a one-item list.
     */
    val languageCodeList: List<String> = if (indexOf(0).contains("|")) indexOf(0).split("|") else listOf(indexOf(0))
}
