// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport; its native part is Android-only): crash reporting is a service that is not rebuilt, so crashes are only logged.
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    private const val TAG = "CrashReport"

    /** Logs uncaught exceptions, then hands them on to the handler that was there before. */
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Log.e(TAG, "Uncaught exception in ${thread.name} (app $appId)", e)
            previous?.uncaughtException(thread, e)
        }
        if (isDebug) Log.d(TAG, "Crash reporting for app $appId: local log only")
    }
}
