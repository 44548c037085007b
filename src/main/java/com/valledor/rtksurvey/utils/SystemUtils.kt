package com.valledor.rtksurvey.utils

import android.app.AppOpsManager
import android.content.Context
import android.location.LocationManager
import android.os.Process
import android.provider.Settings
import android.util.Log

/**
 * System-level utilities for the application
 */
object SystemUtils {
    private const val TAG = "SystemUtils"

    /**
     * Enable developer mode in the system settings
     *
     * @param context The application context
     */
    fun enableDeveloperMode(context: Context) {
        // Writing Settings.Global needs WRITE_SECURE_SETTINGS. Without it the call throws, and the
        // exception is only logged, so the caller gets no signal of success or failure.
        try {
            Settings.Global.putInt(
                context.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                1
            )
            Log.d(TAG, "Successfully enabled developer mode")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to enable developer mode: ${e.message}")
        }
    }

    /**
     * Check if the application is set as the mock location app
     *
     * @param context The application context
     * @return true if the app has mock location permission, false otherwise
     */
    fun hasAppMockLocationPermission(context: Context): Boolean {
        // Tests access by registering a throwaway test provider and removing it again.
        // addTestProvider throws SecurityException unless this app is the selected mock location
        // app.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        try {
            // Try to create a test provider
            // This will throw a SecurityException if we don't have mock location permission
            locationManager.addTestProvider(
                "TEST_PROVIDER", // Provider name
                false, // requiresNetwork
                false, // requiresSatellite
                false, // requiresCell
                false, // hasMonetaryCost
                false, // supportsAltitude
                false, // supportsSpeed
                false, // supportsBearing
                1, // powerRequirement
                1 // accuracy
            )

            // If we get here, we have permission - clean up by removing the test provider
            locationManager.removeTestProvider("TEST_PROVIDER")
            return true

        } catch (e: SecurityException) {
            // If we get a SecurityException, we don't have mock location permission
            Log.d(TAG, "App does not have mock location permission: ${e.message}")
            return false
        } catch (e: IllegalArgumentException) {
            // If a test provider already exists, we might have permission
            // (it would fail to add another one with the same name)
            Log.d(TAG, "Provider already exists, which means we have permission: ${e.message}")
            // An IllegalArgumentException is also reported as true, on the reading that the
            // provider name is already registered.
            return true
        }
    }

    /**
     * Set the application as the mock location app in the system settings
     *
     * @param context The application context
     */
    fun setMockLocationApp(context: Context) {
        // Needs the permission to change app-op modes, and failure is only logged, as in
        // enableDeveloperMode. Call hasAppMockLocationPermission afterwards to learn the outcome.
        try {
            val packageName = context.packageName

            // Set this app as the mock location app
            context.getSystemService(AppOpsManager::class.java).setMode(
                AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(),
                packageName,
                AppOpsManager.MODE_ALLOWED
            )

            Log.d(TAG, "Successfully set mock location app to $packageName")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to set mock location app: ${e.message}")
        }
    }
}
