/*
 * Reads the hotspot mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkWifiAp(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * 热点模式
     */
    val mode:String=indexOf(0)
}
