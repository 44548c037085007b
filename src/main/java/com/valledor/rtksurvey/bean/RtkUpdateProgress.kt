/*
 * Reads the upgrade progress, kept as a string, from index 0.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkUpdateProgress(sentence: String) : RtkBtSentenceParser(sentence) {
    //升级进度
    val progress: String = indexOf(0)
}
