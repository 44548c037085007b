/*
 * Reads the tilt module string from index 0 of a sentence.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkTiltModule(sentence: String) : RtkBtSentenceParser(sentence){
    //倾斜模块
    val module:String =indexOf(0)
}
