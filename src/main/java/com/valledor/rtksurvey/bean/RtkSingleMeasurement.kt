/*
 * Reads the single measurement distance, as a string, from index 0.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkSingleMeasurement(sentence: String) : RtkBtSentenceParser(sentence) {
    //距离
    val distance: String = indexOf(0)
}
