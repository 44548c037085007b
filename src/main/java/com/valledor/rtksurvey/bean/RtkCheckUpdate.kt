package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*AT+CHECKUPDATE，获取版本更新情况

返回：第 1 个参数，有无更新
第 2 个参数，最新版本号
第 3 个参数，更新内容*/
class RtkCheckUpdate(sentence: String) : RtkBtSentenceParser(sentence) {
    /**
     * The field order is status, latest version, then update content.
     */
    val status: String = indexOf(0)
    val version: String = indexOf(1)
    val updateContent: String = indexOf(2)
}
