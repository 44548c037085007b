package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.common.utils.LocationUtils

/**
 * LocationModule - 位置服务模块初始化管理类
 *
 * 作用：
 * 处理位置服务相关模块的初始化，包括 LocationUtils 的初始化逻辑
 */
object LocationModule {
    /**
     * 初始化位置服务模块
     */
    fun init(application: Application) {
        // Only the Application is passed. This module takes no other settings.
        LocationUtils.initialize(application)
    }
}
