package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Exposes position 0 of a parsed sentence as the Wi-Fi access point mode.
 */
class RtkWifiAp(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
