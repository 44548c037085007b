/*
 * Reads a flat list of 44 parsed fields as the current MQTT server plus ten numbered alternatives.
 * Every group has the same four fields: host, port, subscribe topic and distance in meters. Values
 * are kept as the base parser's indexOf returns them, with no conversion here.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkIceCorsMQTT(sentence: String) : RtkBtSentenceParser(sentence){
    /**
     * Fields 0 to 3 describe the current server, in the same order as each numbered group.
     */
    val currentHost = indexOf(0)
    val currentPort = indexOf(1)
    val currentSubscribeTopic = indexOf(2)
    val currentDistanceInMeters = indexOf(3)
    /**
     * Numbered group N starts at field 4N with a stride of four: host at 4N, port at 4N+1, topic
     * at 4N+2, distance at 4N+3. For N = 3 that gives fields 12, 13, 14 and 15.
     */
    val host1 = indexOf(4)
    val port1 = indexOf(5)
    val subscribeTopic1 = indexOf(6)
    val distanceInMeters1 = indexOf(7)
    val host2 = indexOf(8)
    val port2 = indexOf(9)
    val subscribeTopic2 = indexOf(10)
    val distanceInMeters2 = indexOf(11)
    val host3 = indexOf(12)
    val port3 = indexOf(13)
    val subscribeTopic3 = indexOf(14)
    val distanceInMeters3 = indexOf(15)
    val host4 = indexOf(16)
    val port4 = indexOf(17)
    val subscribeTopic4 = indexOf(18)
    val distanceInMeters4 = indexOf(19)
    val host5 = indexOf(20)
    val port5 = indexOf(21)
    val subscribeTopic5 = indexOf(22)
    val distanceInMeters5 = indexOf(23)
    val host6 = indexOf(24)
    val port6 = indexOf(25)
    val subscribeTopic6 = indexOf(26)
    val distanceInMeters6 = indexOf(27)
    val host7 = indexOf(28)
    val port7 = indexOf(29)
    val subscribeTopic7 = indexOf(30)
    val distanceInMeters7 = indexOf(31)
    val host8 = indexOf(32)
    val port8 = indexOf(33)
    val subscribeTopic8 = indexOf(34)
    val distanceInMeters8 = indexOf(35)
    val host9 = indexOf(36)
    val port9 = indexOf(37)
    val subscribeTopic9 = indexOf(38)
    val distanceInMeters9 = indexOf(39)
    val host10 = indexOf(40)
    val port10 = indexOf(41)
    val subscribeTopic10 = indexOf(42)
    val distanceInMeters10 = indexOf(43)
}
