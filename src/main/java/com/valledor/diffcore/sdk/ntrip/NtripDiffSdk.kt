/*
 * Connects to an NTRIP caster over a plain TCP socket, sends an HTTP-style request with Basic
 * credentials, and then moves correction data both ways through a socket reader and writer. The
 * lifecycle has three steps. prepare validates the config and opens the socket with retries. start
 * authenticates and builds the reader and writer. startCapability then starts them, the outgoing
 * sender and the data processor. stop, destroy and onDisconnected tear this down or go back to
 * prepare. The socket, reader and writer live in atomic references so coroutines on the inherited
 * scope always see the current ones, while the state checks through updateState decide which entry
 * point may run next.
 */
package com.valledor.diffcore.sdk.ntrip

import android.util.Base64
import android.util.Log

import com.valledor.diffcore.base.BaseDiffSdk
import com.valledor.diffcore.base.DataSenderImpl
import com.valledor.diffcore.base.DiffSdkAbility
import com.valledor.diffcore.base.DiffSdkRspCallback
import com.valledor.diffcore.base.SdkState
import com.valledor.diffcore.base.SdkStateChangeListener
import com.valledor.diffcore.bean.StationType
import com.valledor.diffcore.sdk.ntrip.socket.SocketCallback
import com.valledor.diffcore.sdk.ntrip.socket.SocketReader
import com.valledor.diffcore.sdk.ntrip.socket.SocketWriter

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class NtripDiffSdk(private val ntripConfig: NtripConfig) : BaseDiffSdk(), DiffSdkAbility, SocketCallback {

    /**
     * Counts consecutive failed socket openings in initializeSocket and is set back to zero by
     * resetReconnectAttempts after a successful connect.
     */
    private var reConnectAttempts = 0 // 当前重连尝试次数

    /**
     * Swapped by createNewSocket, which closes the previous socket, and cleared by
     * destroyInternal.
     */
    private val socket = AtomicReference<Socket>()
    /**
     * Null until authentication succeeds and again after destroy, so every use goes through get()
     * with a null-safe call.
     */
    private val reader = AtomicReference<SocketReader?>()
    private val writer = AtomicReference<SocketWriter?>()

    /**
     * Set while an onDisconnected recovery coroutine runs, so a second disconnect report during
     * recovery is ignored.
     */
    private val isReconnecting = AtomicBoolean(false)
    /**
     * Flipped once by destroyInternal; every retry loop and public entry point checks it before
     * doing work.
     */
    private val isDestroyed = AtomicBoolean(false)

    private val ntripDataSender: DataSenderImpl

    init {
        dataCallbackRate = ntripConfig.dataCallbackRate

        // The lambda reads writer.get() on every send, so after re-authentication it writes to the
        // new writer; when no writer exists the data is dropped through the null-safe call.
        ntripDataSender = DataSenderImpl { sendData ->
            when (sendData) {
                is DataSenderImpl.SendData.RTCMData -> {
                    writer.get()?.write(sendData.data)
                }
                is DataSenderImpl.SendData.NMEAData -> {
                    writer.get()?.write(sendData.data.toByteArray())
                }
            }
        }
    }



    override fun getSdkState(): SdkState = state.get()


    /**
     * Unauthorized counts toward the re-authentication limit in authenticate, while OtherError
     * retries without counting.
     */
    sealed class AuthResult {
        data object Success : AuthResult()
        data object Unauthorized : AuthResult()
        data class OtherError(val errorMessage: String, val exception: Exception? = null) : AuthResult()
    }
    /**
     * Retries the handshake until it succeeds, the 401 limit is hit or the SDK is destroyed. For
     * example, with maxReAuthenticationsAttempts = 3, three 401 replies break the loop after the
     * third and end in the final Error state. A value of -1 means unlimited. Exceptions thrown
     * while creating a new socket land in the catch, wait the same delay, and loop again.
     */
    private suspend fun authenticate() {
        var authAttempts = 0

        while (!isDestroyed.get()) {
            try {
                setState(SdkState.Authenticating)

                when (val result = setNtripAccount(ntripConfig)) {
                    is AuthResult.Success -> {
                        // Both wrap the socket that just carried the handshake, so reading
                        // continues right after the reply headers.
                        reader.set(SocketReader(socket.get(), receiverDataChannel, this@NtripDiffSdk))
                        writer.set(SocketWriter(socket.get(), this@NtripDiffSdk))

                        // startCapability only proceeds from Authenticated, so this state must be
                        // set first.
                        setState(SdkState.Authenticated)
                        startCapability()
                        return
                    }

                    is AuthResult.Unauthorized -> {
                        Log.e(TAG, "401 Unauthorized")
                        setState(SdkState.Error("401 Unauthorized"))
                        authAttempts++

                        if (ntripConfig.maxReAuthenticationsAttempts != -1 && authAttempts >= ntripConfig.maxReAuthenticationsAttempts) {
                            break
                        }
                    }

                    is AuthResult.OtherError -> {
                        Log.e(TAG, result.errorMessage, result.exception)
                        setState(SdkState.Error(result.errorMessage, result.exception))
                    }
                }

                // Each failed attempt gets a fresh connection, so the next request is written to a
                // new socket.
                setState(SdkState.Reconnecting)
                createNewSocket(ntripConfig)

                // Skips the wait once destroyed so the loop can exit at once.
                if (!isDestroyed.get()) {
                    delay(ntripConfig.reAuthenticationsDelay)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to authenticate", e)
                setState(SdkState.Error("Failed to authenticate", e))
                if (!isDestroyed.get()) {
                    delay(ntripConfig.reAuthenticationsDelay)
                }
            }
        }

        // Reached after the 401 limit breaks the loop, or when isDestroyed turns true between
        // attempts.
        Log.e(TAG, "Failed to authenticate after $authAttempts attempts")
        setState(SdkState.Error("Failed to authenticate after $authAttempts attempts"))
    }


    /**
     * Connects before swapping, so if the connect throws the old socket stays in place. Errors
     * from closing the old socket are swallowed by runCatching. The call blocks, so callers run it
     * on the IO dispatcher.
     */
    private fun createNewSocket(ntripConfig: NtripConfig): Socket {
        Log.d(TAG, "Creating new socket")
        val socket = Socket(ntripConfig.host, ntripConfig.port)

        runCatching { this.socket.getAndSet(socket)?.close() }
        return socket
    }


    private suspend fun destroyInternal() {
        // compareAndSet makes destroy run once, even if destroy and destroyAsync are both called.
        if (!isDestroyed.compareAndSet(false, true)) {
            Log.w(TAG, "SDK is already destroyed or being destroyed")
            return
        }

        try {
            // The sender is shut down first so nothing new is queued for a writer that is about to
            // stop.
            ntripDataSender.destroy()

            withContext(Dispatchers.IO) {
                receiverDataChannel.close()

                reader.get()?.stopRead()
                writer.get()?.stopWrite()
                // Closing the socket also ends any read blocked on its stream.
                socket.get()?.close()

                // 清空所有引用
                reader.set(null)
                writer.set(null)
                socket.set(null)
            }

            setState(SdkState.Destroyed)

            diffSdkRspCallback?.onDestroy()
            Log.i(TAG, "SDK destroyed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error destroying SDK", e)
            setState(SdkState.Error("Error destroying SDK", e))
        }
    }
    
    /**
     * 尝试初始化 Socket 连接。
     */
    private suspend fun initializeSocket() {
        // Loops until connected or the limit is reached. With maxReconnectAttempts = 5, five
        // failed connects set the Error state, report onPrepare(false) and return. A value of -1
        // retries until destroyed.
        while (!isDestroyed.get()) {
            try {
                setState(SdkState.Connecting)

                createNewSocket(ntripConfig)

                setState(SdkState.Prepared)

                // Tells the caller the socket is open; authentication waits for start().
                diffSdkRspCallback?.onPrepare(true)
                
                resetReconnectAttempts() // 重置重连计数

                return // 成功连接后退出函数
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize socket. Retrying...", e)

                reConnectAttempts++

                if (ntripConfig.maxReconnectAttempts != -1 && reConnectAttempts >= ntripConfig.maxReconnectAttempts) {
                    Log.e(TAG, "Max reconnection attempts reached")
                    setState(SdkState.Error("Max reconnection attempts reached", e))

                    diffSdkRspCallback?.onPrepare(false)

                    return
                }

                if (!isDestroyed.get()) {
                    setState(SdkState.Reconnecting)

                    delay(ntripConfig.reconnectDelay)
                }
            }
        }
    }

    private fun resetReconnectAttempts() {
        reConnectAttempts = 0
    }

    /**
     * Reuses the current socket if it is still open, otherwise opens one. It then writes the
     * request and classifies the first reply line. Any exception becomes OtherError, so
     * authenticate retries it without counting toward the 401 limit.
     */
    private suspend fun setNtripAccount(ntripConfig: NtripConfig): AuthResult {
        return withContext(Dispatchers.IO) {
            try {
                val currentSocket = socket.get()?.takeIf { !it.isClosed }
                    ?: createNewSocket(ntripConfig)

                val auth = "${ntripConfig.user}:${ntripConfig.password}"
                // NO_WRAP keeps the Base64 text free of line breaks, so the Authorization header
                // stays on one line.
                val encodedAuth = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
                val request = buildString {
                    // The verb comes from stationType, so a change made by changeStationType takes
                    // effect on the next handshake. For example, GET with mount M1 gives "GET /M1
                    // HTTP/1.1".
                    append("${ntripConfig.stationType.requestMethod} /${ntripConfig.mount} HTTP/1.1\r\n")
                    append("Host: ${ntripConfig.host}:${ntripConfig.port}\r\n")
                    append("Ntrip-Version: Ntrip/2.0\r\n")
                    append("User-Agent: NTRIP App Client")
                    // The IMEI suffix is added to the User-Agent only when an IMEI is set.
                    if (ntripConfig.imei.isNotEmpty()) {
                        append(",BHDH-${ntripConfig.imei}")
                    }
                    append("\r\n")
                    append("Authorization: Basic $encodedAuth\r\n")
                    append("Connection: close\r\n\r\n")
                }

                // The encoded credentials are masked before logging.
                Log.d(TAG, "ntrip request: ${request.replace(encodedAuth, "***")}")

                currentSocket.getOutputStream().apply {
                    write(request.toByteArray())
                    flush()
                }

                // The reply is read byte by byte, so the RTCM that follows it stays in the stream for the reader.
                val input = currentSocket.getInputStream()
                // Reads bytes until a newline or end of stream (-1) and drops a trailing carriage
                // return. Each byte becomes one char, with no charset decoding.
                fun readLine() = generateSequence { input.read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("").trimEnd('\r')
                // Immediate end of stream gives an empty line, which becomes null here.
                val response = readLine().takeIf { it.isNotEmpty() }
                // For an HTTP status line, the header lines are consumed up to the blank line. An
                // ICY reply gets no header skipping, so data follows its status line directly.
                if (response?.startsWith("HTTP") == true) while (readLine().isNotEmpty()) Unit

                Log.d(TAG, "ntrip response: $response")
                // Plain substring checks on the status line: "HTTP/1.1 401 Unauthorized" gives
                // Unauthorized, and "HTTP/1.1 404 Not Found" gives OtherError with that line as
                // its message. A null response makes the non-null assertion throw, and the catch
                // below turns that into the generic OtherError.
                when {
                    response?.contains("ICY 200 OK") == true -> AuthResult.Success
                    response?.contains("HTTP/1.1 200 OK") == true -> AuthResult.Success
                    response?.contains("401 Unauthorized") == true -> AuthResult.Unauthorized
                    else -> AuthResult.OtherError(errorMessage = response!!)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error setting ntrip account: ${e.message}")
                AuthResult.OtherError(errorMessage = "Error setting ntrip account", exception = e)
            }
        }
    }

    /**
     * Runs only as the transition from Authenticated to Starting. The SDK counts as Started only
     * when both the reader and the writer report running. If either is missing or stopped, the
     * state becomes Error and the sender is never started.
     */
    private fun startCapability() {
        if (isDestroyed.get() || !updateState(SdkState.Authenticated, SdkState.Starting)) {
            Log.w(TAG, "Cannot start capability. SDK has been destroyed or is in an invalid state: ${state.get()}")
            return
        }

        try {
            reader.get()?.startRead()
            writer.get()?.startWrite()

            val readerStarted = reader.get()?.isRunning() ?: false
            val writerStarted = writer.get()?.isRunning() ?: false

            if (readerStarted && writerStarted) {
                setState(SdkState.Started)
                diffSdkRspCallback?.onStart()

                // The sender starts after the state is Started, so the writes it queues reach a
                // running writer.
                ntripDataSender.startSend()
                launchDataProcessor()
            } else {
                Log.e(TAG, "Failed to start reader or writer")
                setState(SdkState.Error("Failed to start reader or writer"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error starting capability", e)
            setState(SdkState.Error("Error starting capability", e))
        }
    }


    /**
     * Runs only from Started. Sending is closed before the writer stops, so no write is attempted
     * after the stream work ends.
     */
    private suspend fun stopInternal() {
        if (isDestroyed.get() || !updateState(SdkState.Started, SdkState.Stopping)) {
            Log.w(TAG, "Cannot stop SDK. It has been destroyed or is in an invalid state: ${state.get()}")
            return
        }

        try {
            ntripDataSender.closeSend()

            withContext(Dispatchers.IO) {
                reader.get()?.stopRead()
                writer.get()?.stopWrite()
            }

            // A missing reader or writer counts as not stopped: null falls back to true, which
            // negates to false and leads to the Error branch.
            val readerStopped = !(reader.get()?.isRunning() ?: true)
            val writerStopped = !(writer.get()?.isRunning() ?: true)

            if (readerStopped && writerStopped) {
                setState(SdkState.Stopped)

                diffSdkRspCallback?.onStop()
            } else {
                Log.e(TAG, "Failed to stop reader or writer")
                setState(SdkState.Error("Failed to stop reader or writer"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping SDK", e)
            setState(SdkState.Error("Error stopping SDK", e))
        }
    }

    override fun addStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.add(listener)
    }

    override fun changeStationType(stationType: StationType) {
        // Only mutates the config; the running connection keeps its old request until the next
        // handshake.
        ntripConfig.stationType = stationType
    }

    override fun destroy() {
        scope.launch {
            destroyInternal()
        }
    }

    /**
     * Same teardown as destroy, but returns the Deferred so the caller can wait for it to finish.
     */
    override fun destroyAsync(): Deferred<Unit> {
        return scope.async {
            destroyInternal()
        }
    }

    /**
     * Triggered by the socket layer. The recovery stops the SDK, waits reconnectDelay, resets to
     * Initialized so prepare's state check passes, and reopens the socket. The path ends at
     * Prepared; it does not call start itself.
     */
    override fun onDisconnected() {
        if (isDestroyed.get() || !isReconnecting.compareAndSet(false, true)) {
            Log.w(TAG, "Ignoring disconnection as SDK has been destroyed or reconnection is already in progress.")
            return
        }

        scope.launch {
            try {
                // If the SDK was not Started, stopInternal only logs and returns, and recovery
                // goes on anyway.
                stopAsync().await()

                setState(SdkState.Reconnecting)

                delay(ntripConfig.reconnectDelay)

                if (!isDestroyed.get()) {
                    setState(SdkState.Initialized)

                    prepare()
                }
            } finally {
                // Cleared in finally so a failed or cancelled recovery does not block later
                // disconnect handling.
                isReconnecting.set(false)
            }
        }
    }

    /**
     * Runs only from Initialized. An invalid config leaves the SDK in Error. For example, an empty
     * host and port 70000 give "Invalid configuration: host is empty; port is out of range
     * (1-65535)" once trimEnd drops the trailing separator.
     */
    override fun prepare() {
        if (isDestroyed.get() || !updateState(SdkState.Initialized, SdkState.Preparing)) {
            Log.w(TAG, "Cannot prepare SDK. It has been destroyed or is in an invalid state: ${state.get()}")
            return
        }

        //校验参数
        val isValid = ntripConfig.host.isNotEmpty() &&
                ntripConfig.port in 1..65535 &&
                ntripConfig.mount.isNotEmpty()

        if (!isValid) {
            val errorMessage = buildString {
                append("Invalid configuration: ")
                if (ntripConfig.host.isEmpty()) append("host is empty; ")
                if (ntripConfig.port !in 1..65535) append("port is out of range (1-65535); ")
                if (ntripConfig.mount.isEmpty()) append("mount is empty; ")
            }.trimEnd(';', ' ')

            setState(SdkState.Error(errorMessage))

            diffSdkRspCallback?.onPrepare(false)

            Log.e(TAG, errorMessage)

            return
        }

        // Socket connects block, so the retry loop runs on the IO dispatcher.
        scope.launch(Dispatchers.IO) {
            initializeSocket()
        }
    }

    override fun removeStateChangeListener(listener: SdkStateChangeListener) {
        stateChangeListeners.remove(listener)
    }

    /**
     * The state is checked inside the launched coroutine, so data is dropped with a warning unless
     * the SDK is Started when that coroutine runs.
     */
    override fun sendData(data: String) {
        if (isDestroyed.get()) {
            Log.w(TAG, "Cannot send data. SDK is destroyed.")
            return
        }

        scope.launch {
            val currentState = state.get()
            if (currentState == SdkState.Started) {
                ntripDataSender.sendData(data)
            } else {
                Log.w(TAG, "Cannot send data. SDK is not in STARTED state. Current state: $currentState")
            }
        }
    }

    override fun sendData(data: ByteArray) {
        if (isDestroyed.get()) {
            Log.w(TAG, "Cannot send data. SDK is destroyed.")
            return
        }

        scope.launch {
            val currentState = state.get()
            if (currentState == SdkState.Started) {
                ntripDataSender.sendData(data)
            } else {
                Log.w(TAG, "Cannot send data. SDK is not in STARTED state. Current state: $currentState")
            }
        }
    }

    /**
     * Runs only from Prepared. The state moves straight to Authenticating and the blocking
     * handshake runs on IO.
     */
    override fun start() {
        if (isDestroyed.get() || !updateState(SdkState.Prepared, SdkState.Authenticating)) {
            Log.w(TAG, "Cannot start SDK. It has been destroyed or is in an invalid state: ${state.get()}")
            return
        }

        scope.launch(Dispatchers.IO) {
            authenticate()
        }
    }

    override fun stop() {
        scope.launch {
            stopInternal()
        }
    }


    /**
     * Same as stop, but returns the Deferred, which onDisconnected awaits before reconnecting.
     */
    override fun stopAsync(): Deferred<Unit> {
        return scope.async {
            stopInternal()
        }
    }

    companion object {
        private const val TAG = "NtripDiffDiffSdk"
    }
}
