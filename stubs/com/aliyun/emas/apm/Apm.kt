// Stand-in for Aliyun EMAS APM's Apm (com.aliyun.ams:alicloud-apm, not served): performance monitoring is a remote service that is not rebuilt; this keeps the options and the user and reports nothing.
package com.aliyun.emas.apm

import android.util.Log

object Apm {
    private const val TAG = "Apm"

    private var options: ApmOptions? = null
    private var userId = ""
    private var userNick = ""

    @JvmStatic
    fun preStart(options: ApmOptions) {
        this.options = options
    }

    @JvmStatic
    fun start() {
        val o = checkNotNull(options) { "Apm.preStart(options) must be called before Apm.start()" }
        if (o.isDebug) Log.d(TAG, "APM stand-in started with ${o.components.map { it.simpleName }}: nothing is reported")
    }

    @JvmStatic
    fun setUserId(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun setUserNick(userNick: String) {
        this.userNick = userNick
    }
}
