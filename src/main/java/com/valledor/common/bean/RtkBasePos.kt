package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * 获取基站坐标
 *
 * [latitude]：  纬度
 * [longitude]： 经度
 * [height]：    高度
 */
class RtkBasePos(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * Latitude, longitude and height are read from positions 0, 1 and 2 at construction.
     */
    val latitude = indexOf(0)
    val longitude = indexOf(1)
    val height = indexOf(2)

}
