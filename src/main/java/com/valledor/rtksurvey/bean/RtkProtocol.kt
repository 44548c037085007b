/*
 * Reads the protocol mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkProtocol(sentence: String) : RtkBtSentenceParser(sentence) {
    //协议模式
    val protocolMode: String = indexOf(0)
}
