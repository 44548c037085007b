/*
 * Exposes parsed fields 0, 1 and 2 as status, version and update content.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkCheckUpdate(sentence: String) : RtkBtSentenceParser(sentence) {
    val status = indexOf(0)
    val version  = indexOf(1)
    val updateContent  = indexOf(2)
}
