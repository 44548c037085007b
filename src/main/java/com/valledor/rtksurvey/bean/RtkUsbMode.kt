/*
 * Reads the USB mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkUsbMode(sentence: String) : RtkBtSentenceParser(sentence) {
    //USB模式
    val mode: String = indexOf(0)
}
