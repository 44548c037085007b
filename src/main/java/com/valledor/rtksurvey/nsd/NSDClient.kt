/*
 * Finds one named HTTP service on the local network over DNS-SD and reports the result to an
 * IDiscoveryState on the main thread. startNSDClient begins discovery on an IO coroutine, and each
 * found instance whose name matches serviceName is resolved. Each resolved service is recorded and
 * posted to the main-looper handler, which forwards it to the callback. If a finite
 * discoveryDuration passes with nothing resolved, discovery is stopped and a failure is reported.
 * The listeners, the timeout and the stop path share isDiscovering and the handler's message
 * queue.
 */
package com.valledor.rtksurvey.nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Handler
import android.os.Looper
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * discoveryDuration is in milliseconds; the default Long.MAX_VALUE means no timeout is ever armed.
 */
class NSDClient(
    context: Context,
    private val serviceName: String,
    private val discoveryState: IDiscoveryState,
    private val discoveryDuration: Long = Long.MAX_VALUE
) {
    private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    private val coroutineScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    /**
     * The timeout checks this flag, so a session that was already stopped does not report a
     * failure.
     */
    private var isDiscovering = false

    /**
     * Only its emptiness is read, by the timeout; one resolved service before the deadline
     * suppresses the failure report.
     */
    private val resolvedServices = mutableListOf<NsdServiceInfo>()
    private val unresolvedServices = mutableListOf<NsdServiceInfo>()

    /**
     * Because this handler runs on the main looper, both IDiscoveryState callbacks run on the main
     * thread. Returning true marks the message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_SERVICE_RESOLVED -> {
                val serviceInfo = msg.obj as NsdServiceInfo
                discoveryState.onServiceResolved(serviceInfo)
                true
            }

            MSG_SERVICE_DISCOVERY_FAILED -> {
                discoveryState.onDiscoveryFailed()
                true
            }

            else -> false
        }
    }

    private val discoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {
            log.i("onDiscoveryStarted - serviceType: $serviceType")
            isDiscovering = true

            // 如果设置了有效的时间，则开始定时检测服务
            if (discoveryDuration != Long.MAX_VALUE) {
                // With discoveryDuration = 5000, this runs 5 s after discovery starts.
                // stopNSDClient clears queued messages first, so the failure message sent
                // afterward survives.
                handler.postDelayed({
                    if (isDiscovering && resolvedServices.isEmpty()) {
                        // 如果在超时时间内没有发现服务，则停止服务发现
                        stopNSDClient()
                        // 通知搜索失败
                        handler.sendEmptyMessage(MSG_SERVICE_DISCOVERY_FAILED)
                    }
                }, discoveryDuration)
            }
        }

        override fun onDiscoveryStopped(serviceType: String) {
            log.i("onDiscoveryStopped - serviceType: $serviceType")
            isDiscovering = false
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            log.i("onServiceFound - serviceInfo: $serviceInfo")
            try {
                // The name must match exactly; other instances are only logged.
                if (serviceInfo.serviceName == serviceName) {
                    nsdManager.resolveService(serviceInfo, resolveListener)
                }
            } catch (e: Exception) {
                // A failed resolve request is logged and discovery continues.
                MiscUtils.logExceptionToManager(e, StringBuilder("onServiceFound error: "), log)
            }

            // 将发现的服务加入未解析列表
            unresolvedServices.add(serviceInfo)
        }

        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            log.i("onServiceLost - serviceInfo: $serviceInfo")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            log.e("onStartDiscoveryFailed - serviceType: $serviceType, errorCode: $errorCode")
            // The stop clears the handler queue before the failure message is queued, so that
            // message is still delivered.
            stopServiceDiscovery()
            handler.sendEmptyMessage(MSG_SERVICE_DISCOVERY_FAILED)
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            log.e("onStopDiscoveryFailed - serviceType: $serviceType, errorCode: $errorCode")
            stopServiceDiscovery()
        }
    }

    private val resolveListener = object : NsdManager.ResolveListener {

        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            log.e("onResolveFailed - serviceInfo: $serviceInfo, errorCode: $errorCode")
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            log.i(
                "onServiceResolved - host: ${serviceInfo.host.hostAddress}:${serviceInfo.port}, " +
                        "serviceName: ${serviceInfo.serviceName}"
            )
            // A service resolved more than once is added once per resolve.
            resolvedServices.add(serviceInfo)

            // 通知解析成功
            handler.sendMessage(handler.obtainMessage(MSG_SERVICE_RESOLVED, serviceInfo))
        }
    }

    /**
     * 停止服务发现
     */
    private fun stopServiceDiscovery() {
        // Only the NsdManager call is deferred to the IO coroutine. The queue clearing and the
        // flag reset below happen at once on the caller's thread, which drops a pending timeout
        // and any resolve messages not yet delivered.
        coroutineScope.launch {
            try {
                nsdManager.stopServiceDiscovery(discoveryListener)
            } catch (e: Exception) {
                MiscUtils.logExceptionToManager(e, StringBuilder("stopServiceDiscovery error: "), log)
            }
        }
        // 清空解析队列中的消息
        handler.removeCallbacksAndMessages(null)
        isDiscovering = false
    }

    /**
     * 启动NSD客户端
     */
    fun startNSDClient() {
        coroutineScope.launch {
            // Results arrive only through discoveryListener; its onDiscoveryStarted sets
            // isDiscovering.
            nsdManager.discoverServices(SERVER_TYPE, PROTOCOL_TYPE, discoveryListener)
        }
    }

    /**
     * 停止NSD客户端
     */
    fun stopNSDClient() {
        stopServiceDiscovery()
    }

    /**
     * 发现服务的回调
     */
    interface IDiscoveryState {
        /**
         * 发现服务失败
         */
        fun onDiscoveryFailed()

        /**
         * 发现服务
         */
        fun onServiceResolved(serviceInfo: NsdServiceInfo)
    }

    companion object {
        private val log by logManager("NSDClient")

        /**
         * This is the DNS-SD service type passed to discoverServices; serviceName then narrows the
         * results to one instance.
         */
        private const val SERVER_TYPE = "_http._tcp."
        private const val PROTOCOL_TYPE = NsdManager.PROTOCOL_DNS_SD

        /**
         * These are the message codes the main-thread handler dispatches on.
         */
        private const val MSG_SERVICE_RESOLVED = 1001
        private const val MSG_SERVICE_DISCOVERY_FAILED = 1002
    }
}
