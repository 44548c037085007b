package com.valledor.rtksurvey.viewmodel

/**
 * 差分服务连接状态
 */
sealed class DiffConnectState {
    /** 已连接 / 已启动 */
    data object Connected : DiffConnectState()
    /** 已断开 / 未启动 */
    data object Disconnected : DiffConnectState()
}
