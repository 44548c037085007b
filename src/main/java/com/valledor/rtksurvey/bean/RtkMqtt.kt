/*
 * Reads MQTT server settings from a sentence: host, port, user, password and topic at indexes 0 to
 * 4, all as strings.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkMqtt(sentence: String) : RtkBtSentenceParser(sentence) {
    //服务器地址
    val host: String = indexOf(0)
    //服务器端口
    val port: String = indexOf(1)
    //服务器用户名
    val user: String = indexOf(2)
    //服务器密码
    val password: String = indexOf(3)
    //服务器消息主题
    val topic: String = indexOf(4)

}
