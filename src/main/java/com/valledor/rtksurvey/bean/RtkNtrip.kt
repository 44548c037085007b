/*
 * Reads one NTRIP host setting from a sentence: host, port, user, password and mount point at
 * indexes 0 to 4, all as strings.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkNtrip(sentence: String) : RtkBtSentenceParser(sentence) {
    //ntrip主机地址
    val host: String = indexOf(0)
    //ntrip主机端口
    val port: String = indexOf(1)
    //ntrip主机用户名
    val user: String = indexOf(2)
    //ntrip主机密码
    val password: String = indexOf(3)
    //ntrip主机挂载点
    val mount: String = indexOf(4)
}
