/*
 * Starts the EMAS APM SDK for the given application in two calls, passing in the credentials, the
 * RSA key and the channel, with debug mode turned off.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.aliyun.emas.apm.Apm
import com.aliyun.emas.apm.ApmOptions
import com.aliyun.emas.apm.crash.ApmCrashAnalysisComponent
import com.aliyun.emas.apm.mem.monitor.ApmMemMonitorComponent
import com.aliyun.emas.apm.performance.ApmPerformanceComponent
import com.aliyun.emas.apm.remote.log.ApmRemoteLogComponent

/**
 * ApmModule - 应用崩溃和性能监控SDK模块
 */
object ApmModule {
    fun init(application: Application, appKey: String, appSecret: String, rsaPublicKey: String, channel: String) {
        // preStart runs first so the options, including the four component classes for crash,
        // memory, remote log and performance, are registered before the argument-free start call.
        Apm.preStart(
            ApmOptions.Builder()
                .setApplication(application)
                .setAppKey(appKey)
                .setAppSecret(appSecret)
                .setAppRsaSecret(rsaPublicKey)
                .setChannel(channel)
                .addComponent(ApmCrashAnalysisComponent::class.java)
                .addComponent(ApmMemMonitorComponent::class.java)
                .addComponent(ApmRemoteLogComponent::class.java)
                .addComponent(ApmPerformanceComponent::class.java)
                .openDebug(false)
                .build()
        )
        Apm.start()
    }
}
