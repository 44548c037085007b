/*
 * Starts Bugly crash reporting for the application context with the given app id.
 */
package com.valledor.common.modules

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport

object CrashReportModule {

    fun init(application: Application, appId:String){
        CrashReport.initCrashReport(application.applicationContext, appId, false)
    }

}
