/*
 * Exposes the debug mode reply as field 0, kept as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+DEBUGMODE="XXX"，调试模式*/
class RtkDebugMode(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
