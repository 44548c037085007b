/*
 * Entry point for `by logManager(name)` properties, exposed to Java as LogManagerKt.
 */
@file:JvmName("LogManagerKt")

package com.valledor.common.manager

fun logManager(moduleName: String): LogManagerDelegate {
    return LogManagerDelegate(moduleName)
}
