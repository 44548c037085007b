/*
 * Launches an installed navigation app toward a coordinate. navigate checks that the app's package
 * is installed, converts WGS-84 input to GCJ-02 when the app type asks for it, formats the type's
 * scheme into a VIEW intent pinned to its package, and starts it. Failures return in the Result:
 * AppNotInstalled is passed on unchanged, and anything else is logged and replaced by
 * LaunchFailed.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valledor.common.manager.logManager
import com.valledor.common.utils.MapCoordinateConverter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.NavigationAppType
import com.valledor.rtksurvey.bean.NavigationError
import java.util.Locale

/**
 * 导航应用管理器
 */
class NavigationAppManager(private val context: Context) {

    companion object {
        private val log by logManager("NavigationAppManager")
    }

    private fun createNavigationIntent(
        appType: NavigationAppType,
        latitude: Double,
        longitude: Double
    ): Intent {
        // When the app needs a destination name, the scheme template takes the app name before
        // latitude and longitude; otherwise it takes just the two coordinates.
        val uriString = if (appType.needsDestinationName()) {
            // A fixed locale keeps number formatting independent of the device locale.
            String.format(
                Locale.CHINA,
                appType.scheme,
                context.getString(R.string.app_name),
                latitude,
                longitude
            )
        } else {
            String.format(
                Locale.CHINA,
                appType.scheme,
                latitude,
                longitude
            )
        }

        return Intent(Intent.ACTION_VIEW, Uri.parse(uriString)).apply {
            // setPackage limits the intent to that one app, and FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work from a non-Activity context.
            setPackage(appType.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, so any throwable is treated as not
            // installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun getInstalledNavigationApps(): List<NavigationAppType> {
        return NavigationAppType.entries.filter { isAppInstalled(it.packageName) }
    }

    fun navigate(
        appType: NavigationAppType,
        latitude: Double,
        longitude: Double
    ): Result<Unit> = runCatching {
        if (!isAppInstalled(appType.packageName)) {
            throw NavigationError.AppNotInstalled()
        }

        // Input is taken as WGS-84, and apps that need conversion receive GCJ-02 values instead.
        val (finalLat, finalLng) = if (appType.needsCoordinateConversion()) {
            MapCoordinateConverter.wgs84ToGcj02(latitude, longitude)
        } else {
            latitude to longitude
        }

        createNavigationIntent(appType, finalLat, finalLng).also { intent ->
            context.startActivity(intent)
            "Navigation intent created: ${intent.data}".also { log.d(it) }
        }
        Unit
    }.recoverCatching { throwable ->
        when (throwable) {
            is NavigationError.AppNotInstalled -> throw throwable
            else -> {
                "Failed to launch navigation".also { log.e(it, throwable) }
                throw NavigationError.LaunchFailed()
            }
        }
    }
}
