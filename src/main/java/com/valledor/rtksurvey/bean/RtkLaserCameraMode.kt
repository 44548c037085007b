/*
 * Reads one laser camera mode string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkLaserCameraMode(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * 模式
     */
    val mode:String = indexOf(0)
}
