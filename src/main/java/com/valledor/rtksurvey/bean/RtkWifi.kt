/*
 * Reads the Wi-Fi SSID at index 0 and the password at index 1, both as strings.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkWifi(sentence: String) : RtkBtSentenceParser(sentence) {
    //wifi-ssid
    val ssid: String = indexOf(0)
    //wifi——pwd
    val password: String = indexOf(1)
}
