/*
 * Reads the link mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkLink(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * 连接模式
     */
    val linkMode:String = indexOf(0)
}
