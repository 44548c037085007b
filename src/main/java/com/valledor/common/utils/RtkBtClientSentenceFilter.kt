/*
 * Tests a sentence against one compiled regex per RtkBtClientReceivedPrefix entry and calls back
 * only for the first entry, in enum order, whose pattern is found anywhere in it.
 */
package com.valledor.common.utils

import com.valledor.common.bean.RtkBtClientReceivedPrefix
import java.util.regex.Pattern

object RtkBtClientSentenceFilter {

    private val compiledPatterns = RtkBtClientReceivedPrefix.entries.mapNotNull { prefixEnum ->
        prefixEnum to Pattern.compile(prefixEnum.pattern)
    }.toMap()

    fun filter(
        sentence: String,
        result: (RtkBtClientReceivedPrefix, String) -> Unit,
    ) {
        for ((prefix, pattern) in compiledPatterns) {
            if (pattern.matcher(sentence).find()) {
                result(prefix, sentence)
                break
            }
        }
    }
}
