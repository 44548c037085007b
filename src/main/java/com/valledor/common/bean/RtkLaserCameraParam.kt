/*
 * Exposes position 0 of a parsed sentence as the laser camera data, left unconverted.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLaserCameraParam(sentence: String) : RtkBtSentenceParser(sentence) {
    val data: String = indexOf(0)
}
