package com.valledor.rtksurvey.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.request.GetRequest
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import com.valledor.network.api.HeartBeatApi
import com.valledor.network.model.HttpData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object HeartbeatManager : LifecycleEventObserver {
    private val log by logManager("HeartbeatManager")
    private const val HEARTBEAT_INTERVAL = 60_000L

    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.Default)
    private val isRunning = AtomicBoolean(false)
    private var heartbeatJob: Job? = null
    private var lifecycleOwner: LifecycleOwner? = null

    // Last session state requested, used to resume the heartbeat after a pause
    private var isSessionActive = false

    /**
     * Initialize the manager with the application's lifecycle owner.
     */
    fun init(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun performHeartbeat() {
        // With no owner from init, each tick sends nothing, but the loop keeps running.
        lifecycleOwner?.let { lifecycleOwner ->
            EasyHttp
                .get(lifecycleOwner)
                .api(HeartBeatApi())
                .request(object : HttpCallbackProxy<HttpData<Any>>(null) {
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        log.d("Heartbeat success")
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        log.e("Heartbeat failed, $throwable")
                    }
                })
        }
    }

    /**
     * Starts the heartbeat mechanism. Ensures it starts only once.
     */
    private fun startHeartbeat() {
        // compareAndSet keeps repeated session updates or resumes from launching a second loop
        // while one is running.
        if (isRunning.compareAndSet(false, true)) {
            heartbeatJob = scope.launch {
                while (isActive) {
                    // The first request goes out at once, then one every 60 s (60_000 ms) until
                    // the job is cancelled.
                    performHeartbeat()
                    delay(HEARTBEAT_INTERVAL)
                }
            }
        }
    }

    /**
     * Stops the heartbeat mechanism and cancels the heartbeat coroutine.
     */
    private fun stopHeartbeat() {
        if (isRunning.compareAndSet(true, false)) {
            heartbeatJob?.cancel()
            heartbeatJob = null
        }
    }

    /**
     * Dynamically updates the heartbeat based on the user's session status.
     */
    fun updateSessionState(isActive: Boolean) {
        // Recorded before starting or stopping so that ON_RESUME restarts the heartbeat only while
        // the session is still active.
        isSessionActive = isActive
        if (isActive) {
            startHeartbeat()
        } else {
            stopHeartbeat()
        }
    }

    /**
     * This is the core of the automatic control. It observes the application's
     * lifecycle to start/stop the heartbeat.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if(isSessionActive){
                    startHeartbeat()
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                // Pausing stops the loop but leaves isSessionActive set, so the next resume
                // restarts it.
                stopHeartbeat()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Only a destroy event from the owner passed to init tears the manager down.
                if (source == lifecycleOwner) {
                    stopHeartbeat()
                    scope.coroutineContext.cancelChildren() // Clean up the manager's own scope
                    lifecycleOwner?.lifecycle?.removeObserver(this)
                    lifecycleOwner = null
                }
            }
            else -> {
                // Other events (ON_CREATE, ON_START, ON_STOP, ANY) are not needed for heartbeat control
            }
        }
    }

}
