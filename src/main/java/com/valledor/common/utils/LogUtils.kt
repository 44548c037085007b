/*
 * Thin wrapper over android.util.Log that supplies a default tag and holds a global switch and
 * per-module on/off switches in shared object state. The switches are read only through
 * isLogEnabledForModule, and each output method forwards directly to Log.
 */
package com.valledor.common.utils

import android.util.Log

object LogUtils {
    private const val DEFAULT_TAG = "AppLog"

    /** 全局日志开关（默认关闭） */
    private var globalLogEnabled = false

    /** 模块级别的日志开关配置，key为模块名，value为开关状态 */
    private val moduleLogSettings = mutableMapOf<String, Boolean>()

    /**
     * 设置全局日志开关
     */
    fun setGlobalLogEnabled(enabled: Boolean) {
        globalLogEnabled = enabled
    }

    /**
     * 设置特定模块的日志开关
     */
    fun setModuleLogEnabled(moduleName: String, enabled: Boolean) {
        moduleLogSettings[moduleName] = enabled
    }

    /**
     * 检查指定模块是否允许输出日志
     */
    fun isLogEnabledForModule(moduleName: String): Boolean {
        // A module with no entry counts as enabled, so only an explicit false mutes it. The global
        // switch, off by default, must also be on. Example: global on and "map" never set gives
        // true; "map" set to false gives false.
        return globalLogEnabled && (moduleLogSettings[moduleName] != false)
    }

    /**
     * The tag has a default but comes before message, so a call that omits it must pass message by
     * name.
     */
    fun e(tag: String = DEFAULT_TAG, message: String) {
        Log.e(tag, message)
    }
    fun w(tag: String = DEFAULT_TAG, message: String) {
        Log.w(tag, message)
    }
    fun e(tag: String = DEFAULT_TAG, message: String, tr: Throwable) {
        Log.e(tag, message, tr)
    }
    fun w(tag: String = DEFAULT_TAG, message: String, tr: Throwable) {
        Log.w(tag, message, tr)
    }
    fun d(tag: String = DEFAULT_TAG, message: String) {
        Log.d(tag, message)
    }
    fun i(tag: String = DEFAULT_TAG, message: String) {
        Log.i(tag, message)
    }
    fun v(tag: String = DEFAULT_TAG, message: String) {
        Log.v(tag, message)
    }
}
