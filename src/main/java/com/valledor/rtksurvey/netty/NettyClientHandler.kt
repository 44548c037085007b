/*
 * Last inbound handler of the client pipeline. It maps channel activation and deactivation onto
 * the manager's connected flag and forwards each decoded byte[] to the listeners. It answers
 * writer-idle events with a heartbeat line. Messages of any other type are logged and dropped.
 */
package com.valledor.rtksurvey.netty

import com.valledor.common.manager.logManager
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent

/**
 * 客户端通道处理器
 */
@ChannelHandler.Sharable
class NettyClientHandler(private val connectionManager: NettyClientConnectionManager) :
    SimpleChannelInboundHandler<Any>() {
    companion object {
        private val log by logManager("NettyClientHandler")
    }



    override fun channelActive(ctx: ChannelHandlerContext) {
        log.i("Channel active")
        connectionManager.setConnected(true)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        log.i("Channel inactive")
        connectionManager.setConnected(false)
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        if (msg is ByteArray){
            log.i("Message received: ${msg.contentToString()}")
            connectionManager.onMessageReceived(msg)
        }else{
            log.i("Received message of unexpected type: ${msg::class.java.simpleName}")
        }
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        log.e("Exception caught in channel: ${ctx.channel()}, ${cause.message}")
        connectionManager.onError(cause)
        // Closing the channel fires channelInactive and completes the close future that
        // NettyClient waits on, so its cleanup and any reconnect follow.
        ctx.close()
    }


    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        // The heartbeat starts at this handler and flows back through StringEncoder. Other events
        // are not passed on to later handlers.
        if (evt is IdleStateEvent && evt.state() == IdleState.WRITER_IDLE) {
            // 发送心跳包
            ctx.writeAndFlush("Heartbeat" + System.lineSeparator())
        }
    }
}
