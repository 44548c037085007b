package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * Maps positions 0 to 3 of a parsed sentence to the version, IMEI, ICCID and device ID strings.
 */
class RtkVer(sentence: String) : RtkBtSentenceParser(sentence) {
    val ver: String = indexOf(0)
    val imei: String = indexOf(1)
    val iccid: String = indexOf(2)
    val deviceId: String = indexOf(3)
}
