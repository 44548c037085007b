/*
 * Keeps one TCP connection to host:port with Netty. Each connection attempt runs in a coroutine on
 * the IO dispatcher and blocks there until the channel closes. Connection state and events go
 * through a shared NettyClientConnectionManager, whose connected flag is set by the connect-future
 * listener, by NettyClientHandler and by the cleanup path. With autoReconnect, each attempt that
 * ends schedules another one 5 seconds later while the retry budget lasts.
 */
package com.valledor.rtksurvey.netty

import com.valledor.common.manager.logManager
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.PooledByteBufAllocator
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.bytes.ByteArrayDecoder
import io.netty.handler.codec.bytes.ByteArrayEncoder
import io.netty.handler.codec.string.StringEncoder
import io.netty.handler.timeout.IdleStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Netty客户端
 * @param host 主机名
 * @param port 端口号
 * @param decodedFrameMaxLength 解码帧最大长度
 * @param autoReconnect 是否自动重连
 */
class NettyClient(
    private val host: String,
    private val port: Int,
    private val decodedFrameMaxLength: Int = 8192,
    private val autoReconnect: Boolean = false,
) : NettyClientConnectionListener {
    /**
     * Times are in milliseconds and buffer sizes in bytes, so each socket buffer is 128 * 1024 =
     * 131072 bytes.
     */
    companion object {
        private val log by logManager("NettyClient")

        private const val CONNECT_TIMEOUT_MILLIS = 5000
        private const val RECEIVE_BUFFER_SIZE = 128 * 1024
        private const val SEND_BUFFER_SIZE = 128 * 1024
        private const val RECONNECT_INTERVAL_TIME = 5 * 1000L
    }

    /**
     * 当前通道
     */
    private var channel: Channel? = null

    /**
     * 连接管理器
     */
    private val connectionManager = NettyClientConnectionManager()

    /**
     * 事件循环组
     */
    private var group: EventLoopGroup? = null

    /**
     * 重连次数
     */
    private var reconnectCount = if (autoReconnect) Int.MAX_VALUE else 0

    /**
     * 定时重连任务
     */
    private var reconnectJob: Job? = null

    /**
     * 协程作用域
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 初始化
     */
    init {
        // The client registers itself as a listener, so its own callbacks log every event
        // alongside any external listeners.
        connectionManager.addListener(this)
    }

    /**
     * 实际连接实现
     */
    private fun connectInternal() {
        // A new attempt first cancels any pending reconnect and shuts down the previous event loop
        // group, so only the group made here backs the channel.
        reconnectJob?.cancel()
        group?.shutdownGracefully()
        group = NioEventLoopGroup()
        // The attempt runs on the IO dispatcher because both sync() calls block the thread for the
        // whole life of the connection.
        reconnectJob = coroutineScope.launch {
            try {

                /**
                 * 创建启动引导
                 */
                val future = Bootstrap()
                    .group(group)
                    .option(ChannelOption.TCP_NODELAY, true)       // 禁用Nagle算法，减少延迟
                    .option(ChannelOption.SO_KEEPALIVE, true)      // 长连接
                    .option(ChannelOption.SO_REUSEADDR, true)      // 重用地址
                    .option(ChannelOption.SO_RCVBUF, RECEIVE_BUFFER_SIZE) // 增大接收缓冲区
                    .option(ChannelOption.SO_SNDBUF, SEND_BUFFER_SIZE) // 增大发送缓冲区
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS) // 连接超时时间
                    .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT) // 池化内存分配器
                    .channel(NioSocketChannel::class.java)
                    .handler(object : ChannelInitializer<SocketChannel>() {
                        @Throws(Exception::class)
                        override fun initChannel(ch: SocketChannel) {
                            // Outbound writes pass these handlers from last to first, so a String
                            // is encoded by StringEncoder and a byte[] by ByteArrayEncoder. A
                            // ByteBuf from sendMessage matches neither encoder and passes through
                            // unchanged. Inbound bytes go the other way, through ByteArrayDecoder
                            // into NettyClientHandler.
                            ch.pipeline().apply {
                                // Raises WRITER_IDLE after 20 seconds without a write, and
                                // NettyClientHandler answers it with a heartbeat; the zeros turn
                                // off the reader and all-idle checks.
                                addLast("ping", IdleStateHandler(0, 20, 0, TimeUnit.SECONDS))
                                addLast(ByteArrayEncoder())
                                // Strings (sendMessage, heartbeat) go out as UTF-8 bytes.
                                addLast(StringEncoder(Charsets.UTF_8))
                                // Binary frames (H264FRME/ARMFRAME) arrive as raw chunks; the frame parsers reassemble them.
                                addLast(ByteArrayDecoder())
                                addLast(NettyClientHandler(connectionManager))
                            }
                        }
                    })
                    .connect(host, port)
                    .addListener { future ->
                        if (future.isSuccess) {
                            log.i("Connection successful")
                            //将通道赋值给实例变量
                            channel = (future as ChannelFuture).channel()
                            connectionManager.setConnected(true)
                        } else {
                            log.e("Connection failed")
                            connectionManager.setConnected(false)
                        }
                    }
                    .sync()
                // The first sync() throws when the connect fails, which sends control to the catch
                // block. After a successful connect, this sync() blocks until the channel closes,
                // whether from the server side, from exceptionCaught or from stopNettyClient.
                future.channel().closeFuture().sync()
            } catch (e: Exception) {
                log.e("Error in connection: ${e.message}")
                connectionManager.onError(e)
            } finally {
                //确保每次结束时都重置状态
                connectionManager.setConnected(false)
                // This cleanup runs after every attempt. Clearing group here is what lets
                // startNettyClient accept a new start later.
                channel = null
                group?.shutdownGracefully()
                group = null
                if (autoReconnect) reconnect()
            }
        }
    }

    /**
     * 重新连接
     */
    private fun reconnect() {
        // Each scheduled attempt uses one unit of the budget. With autoReconnect the budget starts
        // at Int.MAX_VALUE, so in practice it does not run out, while a budget of 0 schedules
        // nothing.
        if (reconnectCount > 0 && !connectionManager.isConnected) {
            reconnectCount--
            reconnectJob?.cancel() // 取消已存在的重连任务
            reconnectJob = coroutineScope.launch {
                delay(RECONNECT_INTERVAL_TIME) // (5秒)
                // Both conditions are checked again after the delay, so a connection made during
                // the wait skips this attempt.
                if (reconnectCount > 0 && !connectionManager.isConnected) {
                    log.e("Reconnecting")
                    connectInternal()
                }
            }
        }
    }

    /**
     * 添加连接监听器
     * @param listener 监听器
     */
    fun addConnectionListener(listener: NettyClientConnectionListener) {
        connectionManager.addListener(listener)
    }

    /**
     * 判断当前连接状态
     * @return 是否连接
     */
    fun isConnected(): Boolean {
        return connectionManager.isConnected
    }

    /**
     * 连接成功回调
     */
    override fun onConnected() {
        log.i("Connected to server")
    }

    /**
     * 断开连接回调
     */
    override fun onDisconnected() {
        log.i("Disconnected from server")
    }

    /**
     * 发生错误回调
     * @param error 错误
     */
    override fun onError(error: Throwable) {
        log.e("Error occurred: ${error.message}")
    }

    /**
     * 接收消息回调
     * @param msg 消息
     */
    override fun onMessageReceived(msg: ByteArray) {
        log.i("Message received from server: $msg")
    }

    /**
     * 移除连接监听器
     * @param listener 监听器
     */
    fun removeConnectionListener(listener: NettyClientConnectionListener) {
        connectionManager.removeListener(listener)
    }

    /**
     * 发送消息
     */
    fun sendMessage(data: Any, listener: ChannelFutureListener? = null): Boolean {
        val ch = channel
        // Sending needs a live channel and the manager's flag. Otherwise the message is dropped,
        // false is returned and the listener is never called.
        if (ch?.isActive == true && connectionManager.isConnected) {
            val future = when (data) {
                is String -> {
                    // Each String goes out as one line ending in the platform line separator,
                    // encoded as UTF-8.
                    ch.writeAndFlush(data + System.lineSeparator())
                }

                is ByteArray -> {
                    // byte[] 需要转为 ByteBuf
                    ch.writeAndFlush(Unpooled.copiedBuffer(data))
                }

                else -> {
                    ch.writeAndFlush(data) // 发送其他格式数据
                }
            }
            // This runs when the write completes, after the method has already returned true. A
            // failed write reaches every connection listener before the caller's listener.
            future.addListener { result ->
                if (result.isSuccess) {
                    log.i("Message sent to server successfully: $data")
                } else {
                    //打印异常信息
                    log.e("Failed to send message: ${result.cause()?.message}")
                    //发送错误通知
                    connectionManager.onError(result.cause() ?: Exception("Unknown error"))
                }
                listener?.operationComplete(future) // 调用回调函数
            }
            return true
        }
        log.w("Failed to send message: channel inactive or not connected")
        return false
    }

    /**
     * 设置重连次数
     * @param reconnectCount 重连次数
     */
    fun setReconnectCount(reconnectCount: Int) {
        // startNettyClient resets the budget from autoReconnect, so a value set before the start
        // is overwritten. Without autoReconnect, the finally block never calls reconnect().
        this.reconnectCount = reconnectCount
    }

    /**
     * 开始连接
     */
    @Synchronized
    fun startNettyClient() {
        // group stays non-null from connectInternal until its cleanup, so a start is also refused
        // while an attempt is still connecting.
        if (connectionManager.isConnected || group != null) {
            log.w("Client already connected")
            return
        }
        reconnectCount = if (autoReconnect) Int.MAX_VALUE else 0
        connectInternal()
    }

    /**
     * 停止连接
     */
    fun stopNettyClient() {
        log.i("Stopping client")
        // The budget is zeroed before the channel closes, so the running attempt's finally block
        // schedules no reconnect.
        reconnectCount = 0
        reconnectJob?.cancel()
        channel?.close()
        channel = null      // 释放引用
        group?.shutdownGracefully()
        group = null
        connectionManager.setConnected(false)
    }
}
