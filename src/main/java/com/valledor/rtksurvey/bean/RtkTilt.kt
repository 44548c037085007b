/*
 * Reads the tilt switch at index 0 and len at index 1.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkTilt(sentence: String) : RtkBtSentenceParser(sentence) {
    //开关
    val mode: String = indexOf(0)
    val len: String = indexOf(1)
}
