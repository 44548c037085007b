/*
 * Holds whether network protocols are supported and which protocol names apply.
 */
package com.valledor.rtksurvey.bean

data class NetworkProtocolCapability(
    val supported: Boolean,
    val supportedNetworkProtocols: List<String>  // 支持的网络协议列表
)
