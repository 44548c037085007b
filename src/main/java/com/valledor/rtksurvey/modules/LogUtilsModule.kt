/*
 * Sets up LogUtils at startup in one fixed order: the global switch goes off first, then sixteen
 * module switches are set by name, twelve on and four off.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.common.utils.LogUtils

/**
 * LogUtilsModule - 日志工具模块初始化管理类
 *
 * 作用：
 * 处理 LogUtils 的初始化逻辑，包括全局和各模块日志开关配置
 */
object LogUtilsModule {
    /**
     * 初始化 LogUtils 模块
     *
     * 配置全局日志开关和各模块日志开关
     */
    fun init(application: Application) {
        // 设置全局日志开关
        LogUtils.setGlobalLogEnabled(false)

        // 设置各模块日志开关
        LogUtils.setModuleLogEnabled("AppUpdateChecker", true)
        // Four names are switched off: GlobalCoordinateManager, RTCMBaseStationManager,
        // StandardLocationProvider and NettyClientHandler. Every other name in this list is on.
        LogUtils.setModuleLogEnabled("GlobalCoordinateManager", false)
        LogUtils.setModuleLogEnabled("RTCMBaseStationManager", false)
        LogUtils.setModuleLogEnabled("IM23TiltMeasurementManager", true)
        LogUtils.setModuleLogEnabled("StandardLocationProvider", false)
        LogUtils.setModuleLogEnabled("MockLocationManager", true)
        LogUtils.setModuleLogEnabled("NettyClientManager", true)
        LogUtils.setModuleLogEnabled("NSDClient", true)
        LogUtils.setModuleLogEnabled("NettyClient", true)
        // NettyClientHandler is set off while NettyClient, NettyClientManager and NSDClient are
        // on, so each related name is set by its own call.
        LogUtils.setModuleLogEnabled("NettyClientHandler", false)
        LogUtils.setModuleLogEnabled("BleBluetoothHelper", true)
        LogUtils.setModuleLogEnabled("ClassicBluetoothHelper", true)
        LogUtils.setModuleLogEnabled("RtkCameraPreviewActivity", true)
        LogUtils.setModuleLogEnabled("SdkDiffAccountHelper", true)
        LogUtils.setModuleLogEnabled("SdkDiffAccountViewModel", true)
        LogUtils.setModuleLogEnabled("WebViewControllerImpl", true)
    }
}
