/*
 * Application base that keeps a process-wide singleton reference, initializes the ViewModel store
 * and language modules, wraps its base context for language and font scaling, and fronts
 * ActivityManager for the activity list. onCreate calls init and then loadModules, so instance
 * throws until init has run. removeActivity and removeAndFinishActivity end the app through
 * onDestroy and ActivityManager.exitApp once the list is empty.
 */
package com.valledor.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import com.valledor.common.helper.FontScaleConfigurationHelper
import com.valledor.common.listener.LanguageChangeListener
import com.valledor.common.manager.ActivityManager
import com.valledor.common.manager.PreferencesManager
import com.valledor.common.modules.MultiLanguagesModule
import com.valledor.common.modules.ViewModelStoreModule
import com.valledor.common.uiwidgets.ScaledResources
import java.util.Locale

/**
 * 通用Application基类
 * 提供模块加载、Activity管理、多语言支持等功能
 */
abstract class CommonApp : Application() {

    /**
     * 自定义Resources（用于字体缩放）
     */
    private var scaledResources: Resources? = null

    companion object {
        private var mInstance: CommonApp? = null

        /**
         * 获取应用实例
         * @throws IllegalStateException 如果应用未初始化
         */
        val instance: CommonApp
            get() {
                // Reading instance before init has run throws IllegalStateException, for example
                // from code that runs during this class's attachBaseContext, which precedes
                // onCreate.
                if (null == mInstance) {
                    throw IllegalStateException("You must initialize the CommonApp first")
                }
                return mInstance ?: throw IllegalStateException("You must initialize the CommonApp first")
            }
    }

    /**
     * 基础最小屏幕宽度（dp）
     * 用于计算字体缩放，子类可以重写
     */
    open val baseSmallestScreenWidthDp: Int
        get() = 360

    /**
     * 是否启用字体缩放
     * 子类可以重写此方法来禁用全局字体缩放
     */
    open fun enableFontScaling(): Boolean = true

    /**
     * 初始化应用
     * 设置单例实例
     */
    @CallSuper
    open fun init() {
        // Overrides must call super, otherwise instance stays null and every
        // CommonActivity.onCreate throws when it registers itself.
        mInstance = this
    }

    /**
     * 加载模块
     * 初始化ViewModel和多语言模块
     */
    @CallSuper
    open fun loadModules() {
        ViewModelStoreModule.init(this)
        MultiLanguagesModule.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        init() // 初始化应用实例
        loadModules() // 加载各类模块
    }

    /**
     * Not an Application lifecycle callback: here it is called only from removeActivity,
     * removeAndFinishActivity and exitApp, and it drops the scaled resources so getResources
     * returns super's.
     */
    @CallSuper
    open fun onDestroy() {
        // 清理缩放后的Resources
        scaledResources = null
    }

    /**
     * Runs before onCreate, so it reads enableFontScaling and baseSmallestScreenWidthDp on this
     * object directly; a subclass returning 411 for the width passes 411 to the helper instead of
     * the default 360.
     */
    override fun attachBaseContext(newBase: Context) {
        val multiLangContext = MultiLanguagesModule.attachBaseContext(newBase)

        val context = if (enableFontScaling()) {
            try {
                val fontScaleFactor = PreferencesManager.getFontScaleFactor(multiLangContext)
                FontScaleConfigurationHelper.createFontScaledContext(
                    multiLangContext,
                    fontScaleFactor,
                    baseSmallestScreenWidthDp
                ).also { scaledContext ->
                    if (scaledContext != multiLangContext) {
                        scaledResources = scaledContext.resources as? ScaledResources
                    }
                }
            } catch (e: Exception) {
                multiLangContext
            }
        } else {
            multiLangContext
        }

        super.attachBaseContext(context)
    }

    override fun getResources(): Resources {
        return scaledResources ?: super.getResources()
    }

    /**
     * 获取ViewModel提供者
     */
    fun getViewModelProvider(): ViewModelProvider {
        return ViewModelStoreModule.viewModelProvider
    }

    /**
     * 添加Activity
     */
    fun addActivity(activity: Activity, isMainActivity: Boolean = false) {
        // CommonActivity.onCreate registers every activity with the default false.
        ActivityManager.addActivity(activity, isMainActivity)
    }

    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity) {
        // When the last activity finishes normally the list becomes empty and the app exits;
        // during a configuration change CommonActivity defers removal, so the list does not empty
        // at that point.
        ActivityManager.removeActivity(activity)
        if (ActivityManager.getActivities().isEmpty()) {
            onDestroy()
            ActivityManager.exitApp()
        }
    }

    /**
     * 获取当前Activity
     */
    fun getCurrentActivity(): Activity? = ActivityManager.getCurrentActivity()

    /**
     * 退出应用
     */
    fun exitApp() {
        // All activities are finished before the cleanup and exit calls.
        ActivityManager.finishAllActivities()
        onDestroy()
        ActivityManager.exitApp()
    }

    /**
     * 移除并结束Activity
     */
    fun removeAndFinishActivity(activity: Activity) {
        // The same empty-list check as removeActivity applies after the activity is removed and
        // finished.
        ActivityManager.removeAndFinishActivity(activity)
        if (ActivityManager.getActivities().isEmpty()) {
            onDestroy()  // 清理资源
            ActivityManager.exitApp()
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivities() {
        // Unlike exitApp, this neither calls onDestroy nor exits the app.
        ActivityManager.finishAllActivities()
    }

    /**
     * 获取所有Activity
     */
    fun getActivities(): Map<Activity, Boolean> = ActivityManager.getActivities()

    /**
     * 重启所有Activity
     */
    fun restartAllActivities() {
        ActivityManager.restartAllActivities()
    }

    /**
     * 清除主Activity之上的所有Activity
     */
    fun clearActivitiesAboveMain() {
        ActivityManager.clearActivitiesAboveMain()
    }

    /**
     * 清除所有Activity，除了主Activity
     */
    fun removeAllExceptMainActivity() {
        ActivityManager.removeAllExceptMainActivity()
    }

    /**
     * 检查Activity是否正在运行
     * @param activityClass 要检查的Activity类
     * @return 如果Activity正在运行则返回true，否则返回false
     */
    fun isActivityRunning(activityClass: Class<*>): Boolean {
        return ActivityManager.isActivityRunning(activityClass)
    }

    /**
     * 清除应用语言设置
     */
    fun clearAppLanguage(oldLocale: Locale, newLocale: Locale) {
        MultiLanguagesModule.clearAppLanguage(oldLocale, newLocale)
    }

    /**
     * 添加语言变化监听器
     */
    fun addLanguageChangeListener(listener: LanguageChangeListener) {
        MultiLanguagesModule.addLanguageChangeListener(listener)
    }

    /**
     * 移除语言变化监听器
     */
    fun removeLanguageChangeListener(listener: LanguageChangeListener) {
        MultiLanguagesModule.removeLanguageChangeListener(listener)
    }
}
