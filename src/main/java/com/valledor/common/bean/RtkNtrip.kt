/*
 * Maps positions 0 to 4 of a parsed sentence to NTRIP connection fields, in this fixed order, kept
 * as raw strings.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkNtrip(sentence: String) : RtkBtSentenceParser(sentence) {
    val host: String = indexOf(0)
    val port: String = indexOf(1)
    val user: String = indexOf(2)
    val password: String = indexOf(3)
    val mount: String = indexOf(4)
}
