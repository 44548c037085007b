/*
 * Routes a received sentence to the first prefix whose regex matches anywhere in it. Each pattern
 * is compiled once, when the object initialises.
 */
package com.valledor.rtksurvey.utils

import com.valledor.rtksurvey.bean.RtkBtClientReceivedPrefix
import java.util.regex.Pattern

object RtkBtSentenceFilter {

    private val compiledPatterns = RtkBtClientReceivedPrefix.entries.associateWith {
        // 直接使用预处理好的pattern
        Pattern.compile(it.pattern)
    }

    fun filter(
        sentence: String,
        result: (RtkBtClientReceivedPrefix, String) -> Unit
    ) {
        compiledPatterns.forEach { (pub, pattern) ->
            if (pattern.matcher(sentence).find()) {
                result.invoke(pub, sentence)
                // This non-local return from the inline forEach ends filter, so the callback fires
                // at most once. If nothing matches, it never fires.
                return
            }
        }
    }
}
