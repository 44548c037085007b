/*
 * Reads the running app's version code and name from its own package info.
 */
package com.aliyun.emas.apm.util

import android.content.Context

object AppUtils {
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return info.longVersionCode.toInt()
    }

    fun getVersionName(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Falls back to "0.0" when the package has no version name.
        return info.versionName ?: "0.0"
    }
}
