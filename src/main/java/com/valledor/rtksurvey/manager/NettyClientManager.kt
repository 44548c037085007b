/*
 * Keeps one shared manager, held through a weak reference, that opens a Netty client either to a
 * given host and port or to a server found by network service discovery. It passes the client's
 * events on to one outside listener. An atomic flag lets only one connect attempt run at a time.
 * The flag is cleared on connect, disconnect, any error or an explicit disconnect. When the
 * lifecycle owner it observes is destroyed, the manager shuts its clients down, drops the listener
 * and the stored instance, and unregisters itself.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.net.nsd.NsdServiceInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.netty.NettyClient
import com.valledor.rtksurvey.netty.NettyClientConnectionListener
import com.valledor.rtksurvey.nsd.NSDClient
import io.netty.channel.ChannelFutureListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Only the application context is stored, because getInstance always passes
 * context.applicationContext.
 */
class NettyClientManager private constructor(private val context: Context) :
    LifecycleEventObserver {

    // 连接状态标志
    private val isConnecting = AtomicBoolean(false)

    companion object {
        private val log by logManager("NettyClientManager")

        // The reference is weak, so once the manager is collected the next getInstance call builds
        // a new one and registers it with that caller's lifecycle.
        @Volatile
        private var instance: WeakReference<NettyClientManager>? = null

        // 配置参数
        private const val DISCOVERY_DURATION = 5000L
        fun getInstance(
            context: Context,
            lifecycleOwner: LifecycleOwner
        ): NettyClientManager {
            val instanceValue = instance?.get()
            // This is double-checked creation: the fast path reads without locking, and the lock
            // re-reads so two threads cannot each build a manager. A later call with a different
            // owner returns the existing instance and adds no observer.
            return instanceValue ?: synchronized(this) {
                instance?.get() ?: NettyClientManager(context.applicationContext).also { targetInstance ->
                    lifecycleOwner.lifecycle.addObserver(targetInstance)
                    instance =
                        WeakReference(targetInstance)
                }
            }
        }
    }

    // 客户端组件
    private var nsdClient: NSDClient? = null

    // 统一错误处理
    private fun handleError(message: String, error: Throwable? = null) {
        log.e(message)
        // Clearing the flag lets the caller retry connect after any failure, including bad
        // arguments.
        isConnecting.set(false)
        clientConnectionListener?.onError(error ?: Exception(message))
    }

    // 初始化Netty客户端
    private fun initNettyClient(host: String, port: Int) {
        // The old client is unhooked before it is stopped, so its shutdown events do not reach the
        // outside listener or reset the flag.
        nettyClient?.removeConnectionListener(innerClientConnectionListener)
        nettyClient?.stopNettyClient()

        nettyClient = NettyClient(host, port).apply {
            addConnectionListener(innerClientConnectionListener)
            startNettyClient()
        }
    }

    // 初始化NSD客户端
    private fun initNsdClient(nsdServiceName: String) {
        nsdClient?.stopNSDClient()
        nsdClient = NSDClient(
            context = context,
            serviceName = nsdServiceName,
            discoveryState = object : NSDClient.IDiscoveryState {
                override fun onDiscoveryFailed() {
                    handleError("NSD server search failed")
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    val host = serviceInfo.host?.hostAddress
                    val port = serviceInfo.port

                    // A resolved service with no address, or a port outside 0..65535 such as
                    // 70000, is reported as an error and no client is started.
                    if (host != null && port >= 0 && port < 65536) {
                        log.i("NSD found specified server: $serviceInfo")
                        initNettyClient(host, port)
                        // Discovery is stopped once a valid server has been handed to the Netty
                        // client.
                        nsdClient?.stopNSDClient()
                    } else {
                        handleError("Invalid host address or port from NSD")
                    }
                }
            },
            DISCOVERY_DURATION
        ).also {
            it.startNSDClient()
        }
    }

    fun connect(
        useNSD: Boolean,
        nsdServiceName: String? = null,
        host: String? = null,
        port: Int? = null
    ) {
        // If an attempt is already running, for example after two quick taps, the second call only
        // logs a warning and leaves the current clients untouched.
        if (!isConnecting.compareAndSet(false, true)) {
            log.w("Connection attempt already in progress")
            return
        }

        // Stops any earlier NSD search or client before the new attempt starts. The old client is
        // unhooked first, so its shutdown callbacks cannot reset the connecting flag.
        nsdClient?.stopNSDClient()
        nettyClient?.removeConnectionListener(innerClientConnectionListener)
        nettyClient?.stopNettyClient()
        nsdClient = null
        nettyClient = null

        // Each argument check below returns through handleError, which also clears the flag taken
        // above.
        if (useNSD) {
            // NSD模式连接
            if (nsdServiceName.isNullOrBlank()) {
                handleError("NSD server name is required for NSD connection")
                return
            }
            initNsdClient(nsdServiceName)
        } else {
            if (host.isNullOrBlank()) {
                handleError("Host is required for manual connection")
                return
            }

            // A null port, or one such as -1 or 65536, is rejected before any client is created.
            if (port == null || port !in 0..65535) {
                handleError("Invalid port number. Must be between 0 and 65535")
                return
            }

            initNettyClient(host, port)
        }
    }

    // 统一断开连接
    fun disconnect() {
        // Every step is null-guarded, so with no clients this only clears the flag.
        nsdClient?.stopNSDClient()
        nettyClient?.stopNettyClient()

        nsdClient = null
        nettyClient = null
        isConnecting.set(false)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disconnect()

            clientConnectionListener = null

            // Clearing the instance makes the next getInstance call create a fresh manager.
            instance = null

            source.lifecycle.removeObserver(this)
        }
    }

    private var nettyClient: NettyClient? = null
    // 客户端监听器
    private var clientConnectionListener: NettyClientConnectionListener? = null

    // 内部连接监听器
    private var innerClientConnectionListener = object : NettyClientConnectionListener {
        // Both the connected and disconnected events end the current attempt, so connect can be
        // called again.
        override fun onConnected() {
            isConnecting.set(false)
            clientConnectionListener?.onConnected()
        }

        override fun onDisconnected() {
            isConnecting.set(false)
            clientConnectionListener?.onDisconnected()
        }

        override fun onError(error: Throwable) {
            handleError(error.message ?: "Unknown error occurred", error)
        }

        override fun onMessageReceived(msg: ByteArray) {
            clientConnectionListener?.onMessageReceived(msg)
        }
    }

    /**
     * Returns false without sending when there is no client or it reports not connected; otherwise
     * it returns the client's own result.
     */
    fun sendMessage(message: Any, listener: ChannelFutureListener? = null): Boolean {
        val client = nettyClient
        return if (client != null && client.isConnected()) {
            client.sendMessage(message, listener)
        } else {
            log.e("Not connected. Please connect first.")
            false
        }
    }

    // 设置监听器方法
    fun setClientConnectionListener(listener: NettyClientConnectionListener) {
        // Only one outside listener is kept, so a new one replaces the previous one.
        clientConnectionListener = listener
    }
}
