/*
 * Maps positions 0 to 2 of a parsed sentence to the tilt mode, len and compensation strings.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkTilt(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
    val len: String = indexOf(1)
    val compensation: String = indexOf(2)
}
