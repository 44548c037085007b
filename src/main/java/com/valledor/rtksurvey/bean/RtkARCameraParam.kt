/*
 * Holds the AR camera parameter reply: field 0, kept unparsed as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+ARCAMERAPARAM，AR摄像头参数*/
class RtkARCameraParam(sentence: String) : RtkBtSentenceParser(sentence) {
    val data: String = indexOf(0)
}
