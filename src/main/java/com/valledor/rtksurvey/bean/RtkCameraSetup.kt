/*
 * Exposes the camera setup reply as field 0, kept as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+CAMERASETUP="XXX"，摄像头设置*/
class RtkCameraSetup(sentence: String) : RtkBtSentenceParser(sentence) {
    val setup: String = indexOf(0)
}
