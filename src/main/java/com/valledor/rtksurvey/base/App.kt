package com.valledor.rtksurvey.base

import android.app.Activity
import android.content.pm.PackageManager
import com.tencent.mmkv.MMKV
import com.valledor.appmodule.base.BaseApp
import com.valledor.appmodule.helper.SpinnerConfig
import com.valledor.appmodule.uiwidgets.BorderStyleSpinnerPopWindow
import com.valledor.rtksurvey.R
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.CommonApp
import com.valledor.common.manager.logManager
import com.valledor.common.modules.CrashReportModule
import com.valledor.common.modules.GoogleMobileAdsModule
import com.valledor.rtksurvey.modules.ApmModule
import com.valledor.rtksurvey.modules.CoordSysModule
import com.valledor.rtksurvey.modules.CoordinateSystemModule
import com.valledor.rtksurvey.modules.FeedbackModule
import com.valledor.rtksurvey.modules.FileOperatorModule
import com.valledor.rtksurvey.modules.LocationModule
import com.valledor.rtksurvey.modules.LogUtilsModule
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.modules.MapsforgeModule
import com.valledor.rtksurvey.modules.PersistentDeviceIdModule
import com.valledor.rtksurvey.modules.ProjectModule
import com.valledor.rtksurvey.modules.TerrainMapperModule
import io.objectbox.BoxStore
import kotlinx.coroutines.runBlocking

/**
 * 应用程序类：加载各个模块
 */
class App : BaseApp() {

    companion object {
        private val log by logManager("App")

        // 各SDK的密钥
        private const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
        private const val APM_APP_KEY = "YOUR_APM_APP_KEY"
        private const val APM_APP_SECRET = "YOUR_APM_APP_SECRET"
        private const val APM_RSA_PUBLIC_KEY = "YOUR_APM_RSA_PUBLIC_KEY"
        private const val APM_CHANNEL = "official"
        private const val FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY"
        private const val FEEDBACK_APP_SECRET = "YOUR_FEEDBACK_APP_SECRET"

        /**
         * Throws until onCreate has run, like CommonApp.instance.
         */
        @get:JvmName("instance")
        val instance: App
            get() = CommonApp.instance as App

        @JvmStatic
        fun getInstance(): App = instance
    }

    val mmkv: MMKV
        get() = MMKVModule.kv

    val sensitiveMMKV: MMKV
        get() = MMKVModule.sensitiveKV

    /**
     * Blocks until the store registered by ObjectBoxModule can be read.
     */
    val boxStore: BoxStore
        get() = runBlocking { BoxStoreManager.getInstance().getCurrentBoxStore() }

    @get:JvmName("currentActivity")
    val currentActivity: Activity?
        get() = getCurrentActivity()

    fun getMMKV(): MMKV = mmkv

    override fun loadModules() {
        // ObjectBox comes first (BaseApp): the preset coordinate systems and the default project
        // are put before the saved current project is looked up.
        super.loadModules()
        // The spinners of the receiver setting screens (appmodule SpinnerHelper) take their pop-up and look from here.
        SpinnerConfig.init(SpinnerConfig({ context, adapter, drawable -> BorderStyleSpinnerPopWindow(context, adapter, drawable) },
            R.drawable.ic_spinner_drop_down, R.drawable.ic_spinner_drop_up, R.drawable.shape_spinner_bg_normal, R.drawable.shape_spinner_bg_pressed, R.dimen.dp_1))
        LogUtilsModule.init(this)
        CoordinateSystemModule.init(this)
        ProjectModule.init(this)
        MMKVModule.init(this)
        PersistentDeviceIdModule.init(this)
        LocationModule.init(this)
        FileOperatorModule.init(this)
        MapsforgeModule.init(this)
        TerrainMapperModule.init(this)
        GoogleMobileAdsModule.init(this)
        CrashReportModule.init(this, BUGLY_APP_ID)
        ApmModule.init(this, APM_APP_KEY, APM_APP_SECRET, APM_RSA_PUBLIC_KEY, APM_CHANNEL)
        FeedbackModule.init(this, FEEDBACK_APP_KEY, FEEDBACK_APP_SECRET)
        // The licence checker compares the id with the manifest entry and its own list, once per
        // process. A refused licence is logged and the app still starts; every coordinate
        // conversion then fails.
        try {
            CoordSysModule.init(this, getAdMobAppId())
        } catch (e: RuntimeException) {
            log.e("CoordSys licence refused", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MapsforgeModule.destroy()
        GoogleMobileAdsModule.destroy()
    }

    /**
     * The AdMob app id declared in the manifest meta-data; empty when none is declared.
     */
    private fun getAdMobAppId(): String =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("com.google.android.gms.ads.APPLICATION_ID") ?: ""
}
