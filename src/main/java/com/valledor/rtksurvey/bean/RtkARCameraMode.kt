/*
 * Exposes the AR camera mode reply as field 0, kept as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+ARCAMERAMODE，AR 摄像头模式*/

class RtkARCameraMode(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
