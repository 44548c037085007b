/*
 * Exposes position 0 of a parsed sentence as a distance, left as unconverted text.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkSingleMeasurement(sentence: String) : RtkBtSentenceParser(sentence) {
    val distance: String = indexOf(0)
}
