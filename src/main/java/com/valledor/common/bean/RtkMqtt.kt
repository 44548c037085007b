/*
 * Maps positions 0 to 5 of a parsed sentence to MQTT connection settings and keeps them all as
 * strings. The two topic fields are also offered split into lists.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkMqtt(sentence: String) : RtkBtSentenceParser(sentence) {
    val host: String =  indexOf(0)
    val port: String =  indexOf(1)
    val user: String =  indexOf(2)
    val password: String =  indexOf(3)
    val subscribeTopics: String =  indexOf(4)
    /**
     * Topics are separated by pipes, so "a|b" gives [a, b]. A value with no pipe becomes a single
     * entry.
     */
    val subscribeTopicsList: List<String> =  if (indexOf(4).contains("|")) indexOf(4).split("|") else listOf(indexOf(4))
    val publishTopics: String = indexOf(5)
    val publishTopicsList: List<String> =  if (indexOf(5).contains("|")) indexOf(5).split("|") else listOf(indexOf(5))
}
