// Stand-in for Aliyun EMAS APM's ApmOptions (com.aliyun.ams:alicloud-apm, not served): the settings handed to Apm.preStart.
package com.aliyun.emas.apm

import android.app.Application

class ApmOptions private constructor(builder: Builder) {
    val application: Application? = builder.application
    val appKey: String? = builder.appKey
    val appSecret: String? = builder.appSecret
    val appRsaSecret: String? = builder.appRsaSecret
    val channel: String? = builder.channel
    val components: List<Class<*>> = builder.components.toList()
    val isDebug: Boolean = builder.debug

    class Builder {
        internal var application: Application? = null
        internal var appKey: String? = null
        internal var appSecret: String? = null
        internal var appRsaSecret: String? = null
        internal var channel: String? = null
        internal val components = mutableListOf<Class<*>>()
        internal var debug = false

        fun setApplication(application: Application) = also { it.application = application }
        fun setAppKey(appKey: String) = also { it.appKey = appKey }
        fun setAppSecret(appSecret: String) = also { it.appSecret = appSecret }
        fun setAppRsaSecret(appRsaSecret: String) = also { it.appRsaSecret = appRsaSecret }
        fun setChannel(channel: String) = also { it.channel = channel }
        fun addComponent(component: Class<*>) = also { components.add(component) }
        fun openDebug(debug: Boolean) = also { it.debug = debug }
        fun build(): ApmOptions = ApmOptions(this)
    }
}
