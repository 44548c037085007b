/*
 * Passes the application context, not the Application itself, and the given app id to
 * CoordSysLicenseChecker.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.coordsys.utils.CoordSysLicenseChecker

/**
 * 坐标系统模块 - CoordSys SDK
 * 负责初始化坐标系统授权检查器
 */
object CoordSysModule {

    fun init(application: Application, appId: String) {
        CoordSysLicenseChecker.init(application.applicationContext, appId)
    }
}
