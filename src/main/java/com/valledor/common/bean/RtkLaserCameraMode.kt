/*
 * Exposes position 0 of a parsed device sentence as the laser camera mode.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkLaserCameraMode(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode: String = indexOf(0)
}
