/*
 * Forwards each log level to LogUtils under the given tag, but only when LogUtils reports logging
 * enabled for moduleName. The check runs on every call, so a change to a module's setting takes
 * effect on the next message.
 */
package com.valledor.common.manager

import com.valledor.common.utils.LogUtils

class DefaultLogManager(override val tag: String, override val moduleName: String) : LogManager {
    override fun d(message: String) {
        if (isLogEnabled()) {
            LogUtils.d(tag, message)
        }
    }

    override fun e(message: String, tr: Throwable?) {
        if (isLogEnabled()) {
            // A null throwable goes to the two-argument overload instead of being passed on.
            if (tr != null) LogUtils.e(tag, message, tr) else LogUtils.e(tag, message)
        }
    }

    override fun e(message: String) {
        if (isLogEnabled()) {
            LogUtils.e(tag, message)
        }
    }

    override fun i(message: String) {
        if (isLogEnabled()) {
            LogUtils.i(tag, message)
        }
    }

    override fun isLogEnabled(): Boolean {
        return LogUtils.isLogEnabledForModule(moduleName)
    }

    override fun v(message: String) {
        if (isLogEnabled()) {
            LogUtils.v(tag, message)
        }
    }

    override fun w(message: String, tr: Throwable?) {
        if (isLogEnabled()) {
            if (tr != null) LogUtils.w(tag, message, tr) else LogUtils.w(tag, message)
        }
    }

    override fun w(message: String) {
        if (isLogEnabled()) {
            LogUtils.w(tag, message)
        }
    }
}
