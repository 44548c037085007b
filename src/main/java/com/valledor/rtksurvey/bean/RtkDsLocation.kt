/*
 * Exposes the DSLOCATION mode reply as field 0, kept as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+DSLOCATION="XXX"，DSLOCATION 模式*/
class RtkDsLocation(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
