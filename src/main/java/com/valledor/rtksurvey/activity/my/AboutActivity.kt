/*
 * Runs the About screen, which shows the app and Android versions, checks for app updates, and
 * opens a feedback page whose entry is shown only for a Chinese UI. Clicking the update field
 * shows a state dialog in its checking state and runs AppUpdater.checkUpdateWithResult on
 * lifecycleScope. The result becomes either a status text in that field or the update dialog.
 * Confirming in the update dialog goes through a notification permission request to a download
 * with a progress listener, and install-now goes through the install-packages permission. A
 * callback registered on the Application restyles the feedback SDK's activity, and onDestroy
 * cancels the update, its scope and that callback.
 */
package com.valledor.rtksurvey.activity.my

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.feedback.R as FeedbackR
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.AppInfoUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityAboutBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateConfig
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.UpdateDialog
import com.valledor.rtksurvey.utils.AppUpdater
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    /**
     * Dialogs are registered under string keys in initDialogs, and every later getDialog casts by
     * key, so each key must stay paired with the dialog type registered for it.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    /**
     * 更新任务的协程作用域
     */
    private val updateScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Kept in a field so onDestroy unregisters the same instance that initImmersionBar registered.
     */
    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun checkForUpdates() {
        // Clears the previous status text so an old result is not left showing while a new check
        // runs.
        binding.lfvCheckForUpdates.setFieldText("")
        dialogManager.showDialog(CHECK_FOR_UPDATE_STATE_DIALOG)
        val stateDialog = dialogManager.getDialog(CHECK_FOR_UPDATE_STATE_DIALOG) as StateDialog
        stateDialog.setCurrentState(DialogState.CHECK_FOR_UPDATE_CHECKING, false)

        // lifecycleScope resumes on the main thread, so handleUpdateResult can touch views. The
        // finally block dismisses the state dialog on success, on error and on cancellation alike.
        lifecycleScope.launch {
            try {
                val result = AppUpdater.checkUpdateWithResult(context)
                handleUpdateResult(result)
            } finally {
                dialogManager.dismissDialog(CHECK_FOR_UPDATE_STATE_DIALOG)
            }
        }
    }

    /**
     * Both callbacks launch on lifecycleScope, so each permission request runs while this activity
     * is alive.
     */
    private fun createUpdateClickListener() = object : UpdateDialog.OnUpdateClickListener {
        override fun onUpdateConfirmed() {
            lifecycleScope.launch { requestNotificationPermission() }
        }

        override fun onInstallNow() {
            lifecycleScope.launch { requestRequestInstallInstallPackagesPermission() }
        }
    }

    /**
     * The request callback ignores both the granted list and the outcome, so the download starts
     * whether or not notification permission was granted.
     */
    private suspend fun requestNotificationPermission() {
        withContext(Dispatchers.Main) {
            XXPermissions.with(this@AboutActivity)
                .permission(PermissionLists.getNotificationServicePermission())
                .request { _, _ ->
                    onUpdateConfirmed()
                }
        }
    }

    /**
     * Installation is attempted in the callback regardless of the grant result, and it runs in
     * updateScope so onDestroy can cancel it.
     */
    private suspend fun requestRequestInstallInstallPackagesPermission() {
        withContext(Dispatchers.Main) {
            XXPermissions.with(this@AboutActivity)
                .permission(PermissionLists.getRequestInstallPackagesPermission())
                .request { _, _ ->
                    AppUpdater.installImmediately(context, updateScope)
                }
        }
    }

    private fun handleUpdateResult(result: AppUpdater.Result<AppUpdater.UpdateStatus>) {
        when (result) {
            is AppUpdater.Result.Success -> handleUpdateStatus(result.value)
            is AppUpdater.Result.Error -> setUpdateFieldText(R.string.app_update_status_error)
        }
    }

    private fun handleUpdateStatus(status: AppUpdater.UpdateStatus) {
        // Only UpdateAvailable opens a dialog, and every other status just writes a text into the
        // update field.
        when (status) {
            is AppUpdater.UpdateStatus.NoNetwork -> setUpdateFieldText(R.string.app_update_status_no_network)
            is AppUpdater.UpdateStatus.LatestVersion -> setUpdateFieldText(R.string.app_update_status_latest)
            is AppUpdater.UpdateStatus.UpdateAvailable -> showUpdateDialog(status.versionInfo)
            is AppUpdater.UpdateStatus.ServerError -> setUpdateFieldText(R.string.app_update_status_server_error)
            is AppUpdater.UpdateStatus.UnknownError -> setUpdateFieldText(R.string.app_update_status_unknown)
        }
    }

    @MainThread
    private fun setUpdateFieldText(@StringRes resId: Int) {
        binding.lfvCheckForUpdates.setFieldText(getString(resId))
    }

    @MainThread
    private fun showUpdateDialog(versionInfo: AppUpdater.VersionInfo) {
        val updateDialog = dialogManager.getDialog(APP_UPDATE_DIALOG) as UpdateDialog
        // For example, versionName "2.1.0" with versionCode 35 is shown as "2.1.0-35", the same
        // format initVersion uses for the installed app.
        updateDialog.setUpdateInfo("${versionInfo.versionName}-${versionInfo.versionCode}", versionInfo.description)
        updateDialog.setForceUpdate(versionInfo.force)
        dialogManager.showDialog(APP_UPDATE_DIALOG)
    }

    override fun initView() {
        initFeedback()
        initVersion()
        initDialogs()
        initListeners()
        initImmersionBar()
    }

    /**
     * Nothing is loaded here, because all setup happens in initView.
     */
    override fun initData() {
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // Once the toolbar binding is ready, ImmersionBarFeature is applied to that toolbar root
        // view.
        val toolbarFeature = ToolbarFeature(
            rootView = binding.root,
            showBackButton = true,
            title = getString(R.string.about),
            onBindingReady = { rootView ->
                ImmersionBarFeature(rootView).onAttach(this)
            })
        addFeature(toolbarFeature)
    }

    private fun initDialogs() {
        val stateDialog = StateDialog(context, 0L)
        // Pairs the checking state with the 5000 ms timeout constant and the time-out state it
        // should move to.
        stateDialog.addStateConfig(
            StateConfig(
                DialogState.CHECK_FOR_UPDATE_CHECKING,
                CHECK_FOR_UPDATE_CHECKING_TIMEOUT_MS,
                DialogState.CHECK_FOR_UPDATE_TIME_OUT
            )
        )
        dialogManager.addDialog(CHECK_FOR_UPDATE_STATE_DIALOG, stateDialog)

        val updateDialog = UpdateDialog(context, true, createUpdateClickListener())
        dialogManager.addDialog(APP_UPDATE_DIALOG, updateDialog)
    }

    private fun initFeedback() {
        // refreshFeedbackUnreadCount reads this visibility and skips the SDK call while the entry
        // is hidden.
        binding.lfvFeedback.visibility =
            if (MultiLanguagesUtils.isChinese(this)) View.VISIBLE else View.GONE
    }

    private fun initImmersionBar() {
        // Because it is registered on the Application, this callback sees every activity created
        // in the process. It acts only on the one whose runtime class name equals
        // FEEDBACK_ACTIVITY.
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity::class.java.name == FEEDBACK_ACTIVITY) {
                    // Waits until the feedback activity's views are laid out before changing them.
                    // It removes itself first, so the styling runs only once per created activity.
                    activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val immersionBar = ImmersionBar.with(activity)
                            // Sets a transparent status bar (colour 0) with dark icons, a
                            // primary-coloured navigation bar and no full-screen layout on the
                            // feedback activity.
                            immersionBar.statusBarColorInt(0)
                            val navigationBarColor =
                                ContextCompat.getColor(activity, R.color.colorPrimary)
                            immersionBar.navigationBarColorInt(navigationBarColor)
                            immersionBar.fullScreen(false)
                            immersionBar.statusBarDarkFont(true)
                            immersionBar.init()

                            // getField throws if a name is absent, and getInt(null) reads the
                            // static id value. Any failure is only logged, so the page keeps the
                            // SDK's own styling.
                            try {
                                // The feedback SDK's view ids are resolved by name at runtime
                                val titleBackId =
                                    FeedbackR.id::class.java.getField("title_back").getInt(null)
                                val titleTextId =
                                    FeedbackR.id::class.java.getField("title_text").getInt(null)
                                val titleButtonId =
                                    FeedbackR.id::class.java.getField("title_button").getInt(null)

                                // Each lookup is nullable, so a missing view is skipped. Margins
                                // change only when the view's params are MarginLayoutParams.
                                activity.findViewById<View?>(titleBackId)?.run {
                                    setPadding(0, 0, 0, 0)
                                    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                        // Dimensions come from this activity's resources, not from
                                        // the feedback activity's resources.
                                        marginStart =
                                            this@AboutActivity.resources.getDimensionPixelSize(R.dimen.margin_normal)
                                    }
                                }

                                activity.findViewById<TextView?>(titleTextId)?.run {
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        this@AboutActivity.resources.getDimension(R.dimen.title_text_size)
                                    )
                                    // Keeps the view's current typeface family and adds bold to
                                    // it.
                                    setTypeface(typeface, Typeface.BOLD)
                                }

                                activity.findViewById<TextView?>(titleButtonId)?.run {
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        this@AboutActivity.resources.getDimension(R.dimen.title_button_size)
                                    )
                                    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                        marginEnd =
                                            this@AboutActivity.resources.getDimensionPixelSize(R.dimen.margin_small)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }
        App.instance.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun initListeners() {
        binding.lfvCheckForUpdates.setOnClickListener {
            checkForUpdates()
        }

        binding.lfvFeedback.setOnClickListener {
            FeedbackAPI.setBackIcon(R.drawable.return_indicator)
            // Divides pixels by the screen density. For example, 48 px at density 3.0 is passed as
            // 16.
            FeedbackAPI.setHistoryTextSize(resources.getDimension(R.dimen.title_button_size) / resources.displayMetrics.density)
            FeedbackAPI.setTitleBarHeight(resources.getDimensionPixelSize(R.dimen.toolbar_height))
            FeedbackAPI.setTranslucent(true)
            // When no user is logged in, an empty contact string is passed.
            FeedbackAPI.setDefaultUserContactInfo(loginViewModel.userInfo.value?.userName ?: "")
            FeedbackAPI.openFeedbackActivity()
        }
    }

    private fun initVersion() {
        binding.lfvAppVersion.setFieldText(
            AppInfoUtils.getAppVersionName(context) + "-" + AppInfoUtils.getAppVersionCode(
                context
            )
        )
        binding.lfvSystemVersion.setFieldText("Android " + AppInfoUtils.getAndroidVersion())
    }

    private fun onUpdateConfirmed() {
        // A second confirm while a download is running does not start another download, and the
        // progress bar is reset to 0 only for a fresh start.
        if (!AppUpdater.isUpdateInProgress()) {
            (dialogManager.getDialog(APP_UPDATE_DIALOG) as UpdateDialog).setProgress(0)
            AppUpdater.startUpdate(context, updateScope)
        }
        // Runs in both cases, so the dialog is re-attached to progress reports from an update that
        // is already running.
        updateDialogProgress()
    }

    private fun refreshFeedbackUnreadCount() {
        if (binding.lfvFeedback.visibility == View.VISIBLE) {
            FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
                override fun onSuccess(unreadCount: Int) {
                    // The result is posted with runOnUiThread, so the binding is touched on the
                    // main thread whatever thread the SDK calls back on.
                    runOnUiThread {
                        // For example, a count of 3 shows the formatted count string, while 0
                        // clears the text.
                        binding.lfvFeedback.setFieldText(
                            if (unreadCount > 0) getString(
                                R.string.about_feedback_count,
                                unreadCount
                            ) else ""
                        )
                    }
                }

                // Errors are ignored, so the field keeps whatever text it showed before.
                override fun onError(errCode: Int, msg: String?) {
                }
            })
        }
    }

    private fun updateDialogProgress() {
        AppUpdater.setUpdateListener(object : AppUpdater.UpdateListener {
            override fun onUpdateProgress(downloaded: Int, total: Int) {
                // Converting to Double avoids integer division. For example, 2,500,000 of
                // 10,000,000 gives 25. If total is 0, the result is NaN when downloaded is also 0,
                // giving 0, and infinity otherwise, giving Int.MAX_VALUE, which coerceIn clamps to
                // 100.
                val progress = (downloaded.toDouble() / total * 100)
                    .toInt()
                    .coerceIn(0, 100)

                val updateDialog = dialogManager.getDialog(APP_UPDATE_DIALOG) as UpdateDialog
                updateDialog.setProgress(progress)
                // The dialog is closed once the reported progress reaches 100.
                if (progress == 100) {
                    dialogManager.dismissDialog(APP_UPDATE_DIALOG)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so coming back from the feedback page updates the unread
        // count.
        refreshFeedbackUnreadCount()
    }

    /**
     * 清理资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the running update and then cancels updateScope, so IO work started from this
        // screen does not outlive it.
        AppUpdater.cancelUpdate()
        updateScope.cancel()

        // Without this, the Application would keep a callback that holds a reference to this
        // destroyed activity.
        App.instance.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    companion object {
        private const val CHECK_FOR_UPDATE_STATE_DIALOG = "CHECK_FOR_UPDATE_STATE_DIALOG"
        /**
         * The checking state's timeout is 5 seconds.
         */
        private const val CHECK_FOR_UPDATE_CHECKING_TIMEOUT_MS = 5000L

        private const val APP_UPDATE_DIALOG = "APP_UPDATE_DIALOG"

        /**
         * Compared exactly against the runtime class name in onActivityCreated.
         */
        private const val FEEDBACK_ACTIVITY =
            "com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity"
    }
}
