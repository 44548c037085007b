/*
 * Base activity that inflates a generic ViewBinding, registers itself with the application's
 * activity list, runs subclass setup hooks and drives attached features through the lifecycle.
 * onCreate runs preInitialize, then binding inflation, then registration, then initView and
 * initData (at once or on the first main-looper idle), then loadFeatures and onAttach for each
 * feature. Later callbacks forward to the features that implement NFCHandler or EventBusHandler,
 * and touch dispatch consults the first InputMethodHandler. A list shared by all instances holds
 * activities destroyed for a configuration change, so CommonApp never sees an empty activity list
 * while one is being recreated.
 */
package com.valledor.common.base

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valledor.common.features.eventbus.EventBusHandler
import com.valledor.common.features.inputmethod.InputMethodFeature
import com.valledor.common.features.inputmethod.InputMethodHandler
import com.valledor.common.features.nfc.NFCHandler
import com.valledor.common.helper.FontScaleConfigurationHelper
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.manager.PreferencesManager
import com.valledor.common.modules.MultiLanguagesModule
import com.valledor.common.uiwidgets.ScaledResources
import com.valledor.common.utils.ViewBindingUtils
import java.lang.ref.WeakReference

/**
 * 通用Activity基类
 * 提供标准的Activity生命周期管理、键盘处理、多语言支持等功能
 *
 * @param T ViewBinding类型
 */
abstract class CommonActivity<T : ViewBinding> : AppCompatActivity() {

    // 自定义Resources（用于字体缩放）
    private var scaledResources: Resources? = null

    companion object {
        // Activities destroyed for recreation; kept tracked until a new instance has been added.
        private val recreatingActivities = mutableListOf<Activity>()
    }

    // 日志标签
    val TAG: String = javaClass.simpleName

    // 日志管理器
    val log: LogManager by logManager(javaClass.simpleName)

    // 上下文
    val context: Activity by lazy { this }

    // 生命周期所有者
    val lifecycleOwner: LifecycleOwner by lazy { this }

    // 安全的ViewBinding封装
    private val _binding = NonNullWrapper<T>()

    /**
     * ViewBinding实例
     */
    val binding: T by _binding

    /**
     * 组件特性列表
     * 用于管理NFC、EventBus、InputMethod等功能
     */
    private val featureList = mutableListOf<ComponentFeature<Any>>()

    /**
     * 获取所有特性
     */
    val features: List<ComponentFeature<Any>>
        get() = featureList

    /**
     * 白名单视图集合
     * 用于点击外部自动隐藏键盘功能
     */
    private val whitelistedViewSet: MutableSet<WeakReference<View>> = mutableSetOf()

    /**
     * 获取白名单视图集合
     */
    open val whitelistedViews: Set<WeakReference<View>>
        get() = whitelistedViewSet

    /**
     * 预初始化回调
     * 在setContentView之前调用
     */
    open fun preInitialize() {}

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 加载特性模块
     * 子类可以重写此方法来添加自定义特性
     */
    open fun loadFeatures() {
        // 默认添加输入法特性
        addFeature(InputMethodFeature())
    }

    /**
     * 是否使用IdleHandler异步初始化
     *
     * 默认返回 false。
     */
    open fun useIdleHandler(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 预初始化
        preInitialize()

        // 设置ViewBinding
        try {
            // If inflation or setContentView throws, the exception is only printed and the wrapper
            // stays unset; safeBindingExecute copes with that because safeGet returns a nullable
            // value.
            _binding.set(ViewBindingUtils.inflateBinding(this, layoutInflater))
            setContentView(binding.root)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 添加到Activity管理器
        CommonApp.instance.addActivity(this)
        // The new instance is registered before the old, recreating instances are removed, so the
        // manager's list never drops to empty in between; removing first could make
        // CommonApp.removeActivity see an empty list and exit the app.
        recreatingActivities.forEach { CommonApp.instance.removeActivity(it) }
        recreatingActivities.clear()

        // 初始化视图和数据
        if (useIdleHandler()) {
            // Returning false unregisters the idle handler after one run, so initView and initData
            // run once, after the queue goes idle, and therefore after loadFeatures and the
            // onAttach calls below rather than before them.
            Looper.myQueue().addIdleHandler {
                initView()
                initData()
                false
            }
        } else {
            initView()
            initData()
        }

        // 加载并添加特性
        loadFeatures()
        // Only features present at this point get onAttach from here; a feature added later
        // through addFeature is not attached by this method.
        features.forEach { it.onAttach(this) }
    }

    // The compile class path (android-all) exposes the hidden Context.destroy(); this is the
    // activity's own hook, not an override of it.
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    open fun destroy() {

    }

    /**
     * The binding is cleared before features detach, so a feature's onDetach should not rely on
     * binding still being available.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 清理ViewBinding
        _binding.clear()

        // 移除所有特性
        features.forEach { it.onDetach() }

        // 清理资源
        scaledResources = null

        // 从Activity管理器移除
        if (isChangingConfigurations) {
            // During a configuration change the instance is parked instead of removed; the next
            // instance's onCreate removes it after registering itself.
            recreatingActivities.add(context)
        } else {
            CommonApp.instance.removeActivity(context)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        enableForegroundDispatch()
    }

    /**
     * The destroy hook runs from onPause only when the activity is finishing, so it runs before
     * onDestroy and never for a configuration-change recreation.
     */
    override fun onPause() {
        super.onPause()
        disableForegroundDispatch()

        if (isFinishing) {
            destroy()
        }
    }

    /**
     * The keyboard check runs for every touch event before any view sees it; when it hides the
     * keyboard, an EditText that holds focus also loses it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 处理输入法特性的点击事件
        val inputMethodHandler = features
            .filterIsInstance<InputMethodHandler>()
            .firstOrNull()

        inputMethodHandler?.let { handler ->
            if (handler.shouldHideSoftKeyboard(ev, whitelistedViews)) {
                handler.hideSoftKeyboard()
                (currentFocus as? EditText)?.clearFocus()
            }
        }

        // Dispatch goes to the window first and falls back to onTouchEvent only when no view
        // consumed the event.
        return if (window.superDispatchTouchEvent(ev)) true else onTouchEvent(ev)
    }

    /**
     * Runs before onCreate: the language wrapper is applied first and font scaling is layered on
     * top; any exception while scaling falls back to the language-only context.
     */
    override fun attachBaseContext(newBase: Context) {
        val multiLangContext = MultiLanguagesModule.attachBaseContext(newBase)

        val context = if (CommonApp.instance.enableFontScaling()) {
            try {
                val fontScaleFactor = PreferencesManager.getFontScaleFactor(multiLangContext)
                FontScaleConfigurationHelper.createFontScaledContext(
                    multiLangContext,
                    fontScaleFactor,
                    CommonApp.instance.baseSmallestScreenWidthDp
                ).also { scaledContext ->
                    if (scaledContext != multiLangContext) {
                        // scaledResources is set only when the helper returned a different context
                        // whose resources are ScaledResources; otherwise it stays null and
                        // getResources falls back to super.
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
     * 添加特性
     */
    fun addFeature(feature: ComponentFeature<Any>) {
        featureList.add(feature)
    }

    /**
     * 添加多个特性
     */
    fun addFeatures(vararg features: ComponentFeature<Any>) {
        featureList.addAll(features)
    }

    /**
     * 启用前台调度（NFC）
     */
    private fun enableForegroundDispatch() {
        // Called on every onResume and undone in onPause, so each NFCHandler feature holds
        // foreground dispatch only while the activity is in the foreground.
        features.filterIsInstance<NFCHandler>().forEach {
            it.enableForegroundDispatch()
        }
    }

    /**
     * 禁用前台调度（NFC）
     */
    private fun disableForegroundDispatch() {
        features.filterIsInstance<NFCHandler>().forEach {
            it.disableForegroundDispatch()
        }
    }

    /**
     * 注册EventBus
     */
    private fun registerEventBus() {
        // Paired with unregisterEventBus in onStop, so EventBusHandler features receive events
        // only between onStart and onStop.
        features.filterIsInstance<EventBusHandler>().forEach {
            it.registerEventBus()
        }
    }

    /**
     * 取消注册EventBus
     */
    private fun unregisterEventBus() {
        features.filterIsInstance<EventBusHandler>().forEach {
            it.unregisterEventBus()
        }
    }

    /**
     * 安全执行binding操作
     */
    fun safeBindingExecute(action: T.() -> Unit) {
        // Does nothing when no binding is set; any exception thrown by the action is printed and
        // swallowed.
        _binding.safeGet()?.let { binding ->
            try {
                binding.action()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
