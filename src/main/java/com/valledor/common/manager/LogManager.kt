/*
 * Defines the logging contract: an enable switch, module name and tag, and one method per level,
 * with optional Throwable.
 */
package com.valledor.common.manager

interface LogManager{
    
    /**
     * 是否开启日志
     */
    fun isLogEnabled() : Boolean

    /**
     * 模块名
     */
    val moduleName: String
    /**
     * 标志位
     */
    val tag: String

    fun i(message: String)
    fun d(message: String)
    fun w(message: String, tr: Throwable?)
    fun w(message: String)
    fun e(message: String, tr: Throwable?)
    fun e(message: String)
    fun v(message: String)
}
