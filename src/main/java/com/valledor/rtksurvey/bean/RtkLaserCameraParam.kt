/*
 * Keeps the laser camera parameter data as one string from index 0.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkLaserCameraParam(sentence: String) : RtkBtSentenceParser(sentence) {

    //数据
    val data:String = indexOf(0)

}
