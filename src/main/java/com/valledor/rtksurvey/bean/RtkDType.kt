/*
 * Exposes the device name reply as field 0, kept as a string.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+DTYPE，查询某设备名称

第一个参数：字符串，设备名称*/
class RtkDType(sentence: String) : RtkBtSentenceParser(sentence) {
    val deviceName: String = indexOf(0)
}
