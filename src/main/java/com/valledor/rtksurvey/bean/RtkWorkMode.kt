/*
 * Reads the work mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkWorkMode(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * 工作模式
     */
    val workMode:String=indexOf(0)
}
