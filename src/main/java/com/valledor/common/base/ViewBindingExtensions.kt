/*
 * Runs action on the binding and prints and swallows any Exception it throws.
 */
package com.valledor.common.base

import androidx.viewbinding.ViewBinding

// 安全执行 ViewBinding 操作，捕获并打印异常
fun <T : ViewBinding> T.safeExecute(action: T.() -> Unit) {
    try {
        this.action()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
