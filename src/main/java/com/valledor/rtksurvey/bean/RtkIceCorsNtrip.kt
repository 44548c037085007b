/*
 * Reads a long sentence of NTRIP host entries into named string properties: a current entry
 * followed by ten numbered ones. Each entry takes four consecutive indexes, in the order host,
 * port, mount point and distance in meters. Every value is read once, when the object is built.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/**
 * Entry k starts at index 4k, with the current entry as k = 0. So host3 reads index 12, port3
 * reads 13, mount3 reads 14 and distanceInMeters3 reads 15, and the last index used is 43, for
 * distanceInMeters10. Values stay strings, so the caller must convert ports and distances, and any
 * added entry has to continue the 4k pattern.
 */
class RtkIceCorsNtrip(sentence: String) : RtkBtSentenceParser(sentence) {
    //当前ntrip主机地址
    val currentHost: String = indexOf(0)
    //当前ntrip主机端口
    val currentPort: String = indexOf(1)
    //当前ntrip主机挂载点
    val currentMount: String = indexOf(2)
    //距离当前设备距离（米）
    val currentDistanceInMeters: String = indexOf(3)
    //主机地址 1
    val host1: String = indexOf(4)
    //主机端口 1
    val port1: String = indexOf(5)
    //主机挂载点 1
    val mount1: String = indexOf(6)
    //距离当前设备距离（米）1
    val distanceInMeters1: String = indexOf(7)
    //主机地址 2
    val host2: String = indexOf(8)
    //主机端口 2
    val port2: String = indexOf(9)
    //主机挂载点 2
    val mount2: String = indexOf(10)
    //距离当前设备距离（米）2
    val distanceInMeters2: String = indexOf(11)
    //主机地址 3
    val host3: String = indexOf(12)
    //主机端口 3
    val port3: String = indexOf(13)
    //主机挂载点 3
    val mount3: String = indexOf(14)
    //距离当前设备距离（米）3
    val distanceInMeters3: String = indexOf(15)
    //主机地址 4
    val host4: String = indexOf(16)
    //主机端口 4
    val port4: String = indexOf(17)
    //主机挂载点 4
    val mount4: String = indexOf(18)
    //距离当前设备距离（米）4
    val distanceInMeters4: String = indexOf(19)
    //主机地址 5
    val host5: String = indexOf(20)
    //主机端口 5
    val port5: String = indexOf(21)
    //主机挂载点 5
    val mount5: String = indexOf(22)
    //距离当前设备距离（米）5
    val distanceInMeters5: String = indexOf(23)
    //主机地址 6
    val host6: String = indexOf(24)
    //主机端口 6
    val port6: String = indexOf(25)
    //主机挂载点 6
    val mount6: String = indexOf(26)
    //距离当前设备距离（米）6
    val distanceInMeters6: String = indexOf(27)
    //主机地址 7
    val host7: String = indexOf(28)
    //主机端口 7
    val port7: String = indexOf(29)
    //主机挂载点 7
    val mount7: String = indexOf(30)
    //距离当前设备距离（米）7
    val distanceInMeters7: String = indexOf(31)
    //主机地址 8
    val host8: String = indexOf(32)
    //主机端口 8
    val port8: String = indexOf(33)
    //主机挂载点 8
    val mount8: String = indexOf(34)
    //距离当前设备距离（米）8
    val distanceInMeters8: String = indexOf(35)
    //主机地址 9
    val host9: String = indexOf(36)
    //主机端口 9
    val port9: String = indexOf(37)
    //主机挂载点 9
    val mount9: String = indexOf(38)
    //距离当前设备距离（米）9
    val distanceInMeters9: String = indexOf(39)
    //主机地址 10
    val host10: String = indexOf(40)
    //主机端口 10
    val port10: String = indexOf(41)
    //主机挂载点 10
    val mount10: String = indexOf(42)
    //距离当前设备距离（米）10
    val distanceInMeters10: String = indexOf(43)
}
