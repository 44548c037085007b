/*
 * Exposes the authorization status, device code, activation time and expiration time as the values
 * that indexOf returns for positions 0 to 3, read at construction.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * 授权管理指令
 *
 * [activationStatus]：授权状态
 * [deviceId]：设备码
 * [activationTime]：授权生效时间
 * [expirationTime]：授权到期时间
 */
class RtkAuth(sentence: String) : RtkBtSentenceParser(sentence) {
    val activationStatus = indexOf(0)
    val deviceId = indexOf(1)
    val activationTime = indexOf(2)
    val expirationTime = indexOf(3)

}
