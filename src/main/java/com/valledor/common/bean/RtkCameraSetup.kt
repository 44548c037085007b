/*
 * Exposes the first parsed field of the sentence as setup.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkCameraSetup(sentence: String) : RtkBtSentenceParser(sentence) {
    val setup = indexOf(0)
}
