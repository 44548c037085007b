/*
 * Exposes the base station latitude, longitude and height as fields 0 to 2, all kept as strings.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+BASEPOS，基准站位置

第一个参数：纬度
第二个参数：经度
第三个参数：高度*/
class RtkBasePos(sentence: String) : RtkBtSentenceParser(sentence) {
    val latitude: String = indexOf(0)
    val longitude: String = indexOf(1)
    val height: String = indexOf(2)
}
