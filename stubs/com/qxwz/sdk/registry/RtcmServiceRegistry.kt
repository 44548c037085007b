// Stand-in for the QXWZ RTCM SDK (native, not served): the service thread and the requests sent to it.
package com.qxwz.sdk.registry

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.qxwz.sdk.callback.ResultCallback
import com.qxwz.sdk.core.JNIWrapper
import com.qxwz.sdk.service.ServiceHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object RtcmServiceRegistry {
    @JvmField
    val worker = Worker()

    class Worker {
        @Volatile
        var handler: Handler? = null

        @Volatile
        var handlerThread: HandlerThread? = null

        /** Every request's result code is also reported as a status. */
        private val statusCallback = ResultCallback { code -> JNIWrapper.callback?.onStatus(code) }
        val initCallback: ResultCallback = statusCallback
        val authCallback: ResultCallback = statusCallback
        val startCallback: ResultCallback = statusCallback
        val stopCallback: ResultCallback = statusCallback
        val nmeaCallback: ResultCallback = statusCallback
        val destroyCallback: ResultCallback = statusCallback

        /**
         * Runs the request on the service thread and waits for its result code (0 = done,
         * -4 = no service thread, -1 = failed or no answer within 10 s).
         */
        fun sendRequest(message: Message, callback: ResultCallback?): Int {
            val target = message.target as? ServiceHandler ?: return -4
            val code = if (Looper.myLooper() == target.looper) {
                target.handle(message)
            } else {
                val result = AtomicInteger(-1)
                val done = CountDownLatch(1)
                val posted = target.post {
                    result.set(target.handle(message))
                    done.countDown()
                }
                if (posted && done.await(10, TimeUnit.SECONDS)) result.get() else -1
            }
            callback?.onResult(code)
            return code
        }
    }
}
