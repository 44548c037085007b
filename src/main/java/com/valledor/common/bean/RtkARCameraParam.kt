/*
 * Exposes the AR camera parameters as the value that indexOf returns for position 0.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * 获取AR相机参数
 *
 *[data]：   相机参数
 */
class RtkARCameraParam(sentence: String) : RtkBtSentenceParser(sentence) {
    val data = indexOf(0)

}
