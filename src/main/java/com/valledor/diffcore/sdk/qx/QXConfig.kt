package com.valledor.diffcore.sdk.qx

import com.valledor.diffcore.base.DiffMarker

/**
 * 网络差分 sdk 的配置
 * @param key : 差分服务的key
 * @param secret : 差分服务的secret
 * @param deviceId : 设备ID
 * @param deviceType : 设备类型
 * @param dataCallbackRate : 数据 Callback 的频率, 默认0
 * */

data class QXConfig(val key: String, val secret: String, val deviceId: String, val deviceType:String,val dataCallbackRate: Long = 0) : DiffMarker
