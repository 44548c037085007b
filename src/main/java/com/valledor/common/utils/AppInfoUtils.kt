/*
 * Reads this app's version name and version code from the package manager, and the device's
 * Android release and API level from Build.VERSION. The two package queries return a fixed
 * fallback value instead of throwing.
 */
package com.valledor.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AppInfoUtils {

    /**
     * 获取应用的版本名称 (Version Name)
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageManager = context.packageManager
            // Flags 0 requests only the basic package record, and the lookup uses the calling
            // app's own package name.
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "Unknown"
        }
    }

    /**
     * 获取应用的版本号 (Version Code)
     */
    fun getAppVersionCode(context: Context): Int {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * 获取 Android 版本
     */
    fun getAndroidVersion(): String {
        // RELEASE is a human-readable string, while SDK_INT below is the integer level suited to
        // numeric comparisons.
        return Build.VERSION.RELEASE ?: "Unknown"
    }

    /**
     * 获取 API 级别
     */
    fun getAndroidApiLevel(): Int {
        return Build.VERSION.SDK_INT
    }
}
