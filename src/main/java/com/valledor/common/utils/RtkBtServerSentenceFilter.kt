/*
 * Routes a sentence to the first RtkBtServerReceivePrefix whose pattern find() locates anywhere in
 * it. The patterns are compiled once, when the object loads.
 */
package com.valledor.common.utils

import com.valledor.common.bean.RtkBtServerReceivePrefix
import java.util.regex.Pattern

object RtkBtServerSentenceFilter {

    private val compiledPatterns: Map<RtkBtServerReceivePrefix, Pattern> =
        RtkBtServerReceivePrefix.entries.associateWith { prefix -> Pattern.compile(prefix.pattern) }

    fun filter(sentence: String, result: (RtkBtServerReceivePrefix, String) -> Unit) {
        // Iteration follows enum declaration order, because associateWith keeps insertion order.
        // At most one callback fires, and none fires if nothing matches.
        for ((prefix, pattern) in compiledPatterns) {
            val matcher = pattern.matcher(sentence)
            if (matcher.find()) {
                result(prefix, sentence)
                break
            }
        }
    }
}
