/*
 * Names the two Bluetooth events watched: connection success and send success.
 */
package com.valledor.rtksurvey.features.btstate

enum class ObserveState {
    ConnectState, //监听蓝牙连接成功状态
    SendState //监听状态发送成功状态
}
