package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Maps positions 0 and 1 of a parsed sentence to the Wi-Fi SSID and password.
 */
class RtkWifi(sentence: String) : RtkBtSentenceParser(sentence) {
    val ssid: String = indexOf(0)
    val password: String = indexOf(1)
}
