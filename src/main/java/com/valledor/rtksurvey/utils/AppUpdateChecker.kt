/*
 * Decides when to look for a newer app version, shows an update dialog when one exists, and runs
 * the permission steps before downloading and installing. Every trigger funnels into checkUpdate:
 * network availability, an immediate check in onCreate, one check after 30 minutes and a check
 * every 2 hours. A check runs on the IO scope, its result is handled on the main thread and
 * published through updateStatus, and only UpdateAvailable opens a dialog. initialize() must run
 * first to register the lifecycle observer and network callback, and onDestroy tears all of it
 * down.
 */
package com.valledor.rtksurvey.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.dialog.UpdateDialog
import com.valledor.rtksurvey.utils.AppUpdater.Result
import com.valledor.rtksurvey.utils.AppUpdater.UpdateStatus
import com.valledor.rtksurvey.utils.AppUpdater.VersionInfo
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Activity must also be a LifecycleOwner, because initialize and cleanup cast it; any other
 * Activity throws ClassCastException there.
 */
class AppUpdateChecker(private val context: Activity) : DefaultLifecycleObserver {
    companion object {
        /**
         * All values are milliseconds, e.g. 2 * 60 * 60 * 1000 = 7,200,000.
         */
        private const val UPDATE_CHECK_INTERVAL = 2 * 60 * 60 * 1000L // 2 hours
        private const val USAGE_TIME_THRESHOLD = 30 * 60 * 1000L // 30 minutes
        /**
         * The cooldown is measured from lastUpdateCheck, which is set only after a check completes
         * without throwing, so a failed check does not start the cooldown.
         */
        private const val UPDATE_CHECK_COOLDOWN = 5 * 1000L // 5 seconds
        private val log by logManager("AppUpdateChecker")
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var updateDialog: UpdateDialog? = null

    /**
     * compareAndSet on this flag lets at most one check run when the network callback thread and
     * coroutines trigger checks at once.
     */
    private val isCheckingUpdate = AtomicBoolean(false)
    private var networkCallback: NetworkCallback? = null
    /**
     * Starts at 0, so the first check is never blocked by the cooldown.
     */
    private val lastUpdateCheck = AtomicLong(0)
    /**
     * Captured when the checker is constructed, not when onCreate runs.
     */
    private val appStartTime = AtomicLong(System.currentTimeMillis())
    private val ioScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())


    // Consolidated state
    private val _updateStatus = MutableStateFlow<UpdateStatus?>(null)
    /**
     * Stays null until the first check result has been handled.
     */
    val updateStatus: StateFlow<UpdateStatus?> = _updateStatus.asStateFlow()

    private fun cancelUpdate() = AppUpdater.cancelUpdate()

    private fun checkUpdate() {
        if (!isCheckingUpdate.compareAndSet(false, true)) {
            log.d("Update check already in progress, skipping...")
            return
        }

        // The flag must be cleared here because this early return happens before the coroutine and
        // its finally block exist.
        if (System.currentTimeMillis() - lastUpdateCheck.get() < UPDATE_CHECK_COOLDOWN) {
            log.d("Update check attempted too soon, skipping...")
            isCheckingUpdate.set(false)
            return
        }

        ioScope.launch {
            try {
                log.d("Checking for updates...")
                val result = AppUpdater.checkUpdateWithResult(context)
                // Results are handled on Main because handling may show a dialog. If handling
                // throws, lastUpdateCheck is not updated.
                withContext(Dispatchers.Main) {
                    handleUpdateResult(result)
                }
                lastUpdateCheck.set(System.currentTimeMillis())
            } catch (e: Exception) {
                log.e("Failed to check for updates, $e")
            } finally {
                // This runs on success, failure or cancellation, so later checks are not locked
                // out.
                isCheckingUpdate.set(false)
            }
        }
    }

    private fun checkUpdateAfterUsageTime() {
        ioScope.launch {
            delay(USAGE_TIME_THRESHOLD)
            // This runs once, 30 minutes after onCreate. Cancelling ioScope during the delay stops
            // it.
            if (System.currentTimeMillis() - appStartTime.get() >= USAGE_TIME_THRESHOLD) {
                checkUpdate()
            }
        }
    }

    /**
     * Callbacks are unregistered before the scopes are cancelled, so no new check is launched.
     * Cancelling ioScope also stops the periodic loop, the delayed check and any check in flight.
     */
    private fun cleanup() {
        cancelUpdate()
        unregisterNetworkCallback()
        updateDialog?.dismiss()
        updateDialog = null
        ioScope.cancel()
        mainScope.cancel()
        (context as LifecycleOwner).lifecycle.removeObserver(this)
    }

    /**
     * The positive button requests the permission and then starts the update. The negative button
     * starts it without the permission. Because the dialog is not cancelable, the user must pick
     * one of the two.
     */
    private fun createNotificationPermissionTipsDialog(activity: Activity): TipsDialog {
        return TipsDialog.Builder(activity)
            .setTitle(activity.getString(R.string.need_permissions))
            .setContent(activity.getString(R.string.sm_notification_permission_tip))
            .setNegativeButton(activity.getString(R.string.cancel))
            .setPositiveButton(activity.getString(R.string.confirm))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    mainScope.launch {
                        requestNotificationPermission()
                    }
                }

                override fun onNegativeAction() {
                    startUpdate()
                }
            })
            .build().apply {
                setCancelable(false)
            }
    }

    private fun createUpdateClickListener() = object : UpdateDialog.OnUpdateClickListener {
        override fun onUpdateConfirmed() {
            // The dialog attaches to whichever activity is in front, not to the constructor's
            // Activity.
            val activity = App.instance.currentActivity ?: run {
                log.e("Failed to get current activity for permission tips dialog")
                return
            }
            // If notification permission is already granted, the update starts without the tips
            // dialog.
            if (XXPermissions.isGrantedPermission(
                    activity,
                    PermissionLists.getNotificationServicePermission()
                )
            ) {
                startUpdate()
            } else {
                createNotificationPermissionTipsDialog(activity).show()
            }
        }

        // Installation starts in the permission callback whatever the grant result is.
        override fun onInstallNow() {
            mainScope.launch {
                requestRequestInstallInstallPackagesPermission()
            }
        }

    }

    private fun createUpdateDialog(activity: Activity) =
        UpdateDialog(activity, true, createUpdateClickListener())

    /**
     * Success publishes the status and then reacts to it. Error publishes UnknownError but skips
     * handleUpdateStatus, so no dialog appears.
     */
    private fun handleUpdateResult(result: Result<out UpdateStatus>) {
        when (result) {
            is Result.Success -> {
                _updateStatus.value = result.value
                handleUpdateStatus(result.value)
            }

            is Result.Error -> {
                log.e(context.getString(R.string.update_check_failed))
                _updateStatus.value = UpdateStatus.UnknownError
            }
        }
    }

    private fun handleUpdateStatus(status: UpdateStatus) {
        when (status) {
            is UpdateStatus.NoNetwork -> log.e(context.getString(R.string.update_error_no_network))
            is UpdateStatus.LatestVersion -> log.i(context.getString(R.string.update_no_update_required))
            is UpdateStatus.UpdateAvailable -> showUpdateDialog(status.versionInfo)
            is UpdateStatus.ServerError -> log.e(context.getString(R.string.update_error_server))
            is UpdateStatus.UnknownError -> log.e(context.getString(R.string.update_error_unknown))
        }
    }

    /**
     * Each onAvailable runs on ConnectivityManager's callback thread and calls checkUpdate. The
     * in-progress flag and the 5-second cooldown absorb bursts of network events.
     */
    private fun registerNetworkCallback() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                log.d("Network available, scheduling update check...")
                checkUpdate()
            }
        }.also {
            connectivityManager.registerNetworkCallback(request, it)
        }
    }

    private suspend fun requestNotificationPermission() {
        withContext(Dispatchers.Main) {
            val activity = App.instance.currentActivity ?: run {
                log.e("Failed to get current activity for notification permission request")
                return@withContext
            }
            // The update starts whatever the user decided
            XXPermissions.with(activity)
                .permission(PermissionLists.getNotificationServicePermission())
                .request { _, _ -> startUpdate() }
        }
    }

    private suspend fun requestRequestInstallInstallPackagesPermission() {
        withContext(Dispatchers.Main) {
            val activity = App.instance.currentActivity ?: run {
                log.e("Failed to get current activity for request install packages permission request")
                return@withContext
            }
            // The grant result is ignored. installImmediately runs either way, using the
            // constructor's Activity and ioScope.
            XXPermissions.with(activity)
                .permission(PermissionLists.getRequestInstallPackagesPermission())
                .request { _, _ -> AppUpdater.installImmediately(context, ioScope) }
        }
    }

    /**
     * The first periodic check comes one full interval after onCreate. The delay ends and the loop
     * exits once ioScope is cancelled.
     */
    private fun schedulePeriodicUpdateCheck() {
        ioScope.launch {
            while (isActive) {
                delay(UPDATE_CHECK_INTERVAL)
                checkUpdate()
            }
        }
    }

    private fun showUpdateDialog(versionInfo: VersionInfo) {
        val activity = App.instance.currentActivity ?: run {
            log.e("Failed to get current activity for showing update dialog")
            return
        }

        // Don't show dialog if update is in progress
        if (AppUpdater.isUpdateInProgress()) {
            return
        }

        // Any earlier dialog is dismissed first, so at most one update dialog is referenced.
        updateDialog?.dismiss()
        updateDialog = createUpdateDialog(activity).apply {
            setUpdateInfo(
                version = "${versionInfo.versionName}-${versionInfo.versionCode}",
                content = versionInfo.description
            )
            setForceUpdate(versionInfo.force)
            show()
        }
    }

    private fun startUpdate() {
        // A download starts only when none is running, but the listener is always reattached. A
        // repeated call therefore rebinds progress to the current dialog without restarting the
        // download.
        if (!AppUpdater.isUpdateInProgress()) {
            updateDialog?.setProgress(0)
            AppUpdater.startUpdate(context, ioScope)
        }
        updateDialogProgress()
    }

    private fun unregisterNetworkCallback() {
        networkCallback?.let { callback ->
            connectivityManager.unregisterNetworkCallback(callback)
        }
        networkCallback = null
    }

    private fun updateDialogProgress() {
        AppUpdater.setUpdateListener(object : AppUpdater.UpdateListener {
            override fun onUpdateProgress(downloaded: Int, total: Int) {
                // For example, 512 of 2048 gives 0.25 * 100 = 25. With total 0, the division gives
                // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0, and coerceIn then
                // clamps to 100 or 0.
                val progress = ((downloaded.toDouble() / total) * 100).toInt().coerceIn(0, 100)
                // Progress may arrive off the main thread, so the dialog is updated through
                // mainScope. The dialog is dismissed when progress reaches 100.
                mainScope.launch {
                    updateDialog?.setProgress(progress)
                    if (progress == 100) {
                        updateDialog?.dismiss()
                    }
                }
            }
        })
    }

    fun initialize() {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        registerNetworkCallback()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // This starts the three timed triggers: an immediate check, the 30-minute check and the
        // 2-hour loop.
        checkUpdate()
        checkUpdateAfterUsageTime()
        schedulePeriodicUpdateCheck()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Destroying the host activity releases the callback, the scopes, the dialog and the
        // observer.
        cleanup()
    }
}
