/*
 * Maps positions 0 to 4 of a parsed sentence to network address fields as raw strings. Neither the
 * port nor the addresses are converted or checked.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkNetInfo(sentence: String) : RtkBtSentenceParser(sentence) {
    val ip: String = indexOf(0)
    val port: String = indexOf(1)
    val mac: String = indexOf(2)
    val subnet: String = indexOf(3)
    val gateway: String = indexOf(4)
}
