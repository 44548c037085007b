package com.valledor.rtksurvey.netty

/**
 * Netty客户端连接监听接口
 */
interface NettyClientConnectionListener {
    /**
     * 连接成功
     */
    fun onConnected() {}

    /**
     * 断开连接
     */
    fun onDisconnected() {}

    /**
     * 发生错误
     * @param error 错误信息
     */
    fun onError(error: Throwable) {}

    /**
     * 收到消息
     * @param msg 消息
     */
    fun onMessageReceived(msg: ByteArray) {}

}
