/*
 * Exposes the AR mode as the value that the inherited indexOf returns for position 0.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * 获取AR模式
 *
 * [mode]：AR模式
 */
class RtkARCameraMode(sentence: String) : RtkBtSentenceParser(sentence) {
    val mode = indexOf(0)

}
