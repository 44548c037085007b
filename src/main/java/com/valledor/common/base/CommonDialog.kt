/*
 * Base dialog that inflates a view binding of its subclass's type, sizes its window, runs the
 * subclass's init hooks and manages feature objects across the dialog's life. onCreate runs
 * preInitialize, inflates the binding and sets it as content, configures the window, runs initView
 * and initData (at once or at the next idle pass), then loads the features and attaches each one.
 * onStart and onStop register and unregister the features that implement EventBusHandler.
 * onDestroy clears the binding and detaches the features. Touch dispatch uses the first
 * input-method feature to hide the keyboard when a press lands away from the focused field, and it
 * swallows that press.
 */
package com.valledor.common.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.valledor.common.features.eventbus.EventBusHandler
import com.valledor.common.features.inputmethod.DialogInputMethodFeature
import com.valledor.common.features.inputmethod.InputMethodHandler
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.ViewBindingUtils
import java.lang.ref.WeakReference

/**
 * T is the binding type that ViewBindingUtils inflates for this subclass. Reading binding throws
 * until onCreate has set it and again after onDestroy clears it.
 */
abstract class CommonDialog<T : ViewBinding>(context: Context) : Dialog(context) {

    // 用于标识当前 Dialog 的 TAG
    val TAG: String = javaClass.simpleName

    // 注入 LogManager，用于日志统一管理
    private val logDelegate = logManager(TAG)

    /**
     * Set when an ACTION_DOWN hid the keyboard. While it is set, that DOWN is not dispatched; a
     * later ACTION_UP or the next ACTION_DOWN clears it.
     */
    private var interceptTouchEvent = false

    val log: LogManager by logDelegate

    // ViewBinding 包装对象，确保绑定对象不为 null
    private val _binding = NonNullWrapper<T>()

    /**
     * Runs action only when a binding is set, so before inflation or after onDestroy it does
     * nothing. Any Exception thrown by action is printed and swallowed.
     */
    fun safeBindingExecute(action: T.() -> Unit) {
        _binding.safeGet()?.let { binding ->
            try {
                binding.action()
            } catch (e: Exception) {
                e.printStackTrace()  // 捕获异常，避免崩溃
            }
        }
    }

    // 获取当前 ViewBinding
    val binding: T by _binding

    // Feature 集合，存储与当前 Dialog 相关联的 Feature
    private val featureList = mutableListOf<ComponentFeature<Any>>()

    /**
     * A read-only view of the live list, so features added later show up here too.
     * dispatchTouchEvent reads it on every event.
     */
    val features: List<ComponentFeature<Any>> get() = featureList

    // 用于存储白名单视图（如不需要处理键盘收起的视图）
    private val whitelistedViews = mutableSetOf<WeakReference<View>>()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 预初始化操作
     */
    open fun preInitialize() {

    }

    /**
     * 是否使用 IdleHandler 初始化视图与数据，默认为 false。
     *
     * 启用后，视图与数据的初始化会延迟到主线程空闲时执行。
     *
     * @return Boolean 是否启用 IdleHandler 初始化
     */
    open fun useIdleHandler(): Boolean {
        return false
    }

    /**
     * Dialog 创建时调用的方法
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 预初始化执行
        preInitialize()

        // If inflation fails, the exception is only printed and the binding stays unset. Later
        // reads of binding then throw, while safeBindingExecute quietly does nothing.
        try {
            // 使用 ViewBindingUtils 获取并实例化 ViewBinding
            _binding.set(ViewBindingUtils.inflateBinding(this, layoutInflater))  // 动态加载布局
            setContentView(binding.root)  // 设置布局内容
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initWindow()

        // 如果启用了 IdleHandler，则延迟初始化视图和数据
        if (useIdleHandler()) {
            // The handler returns false, so it runs once and is then removed. Features are loaded
            // and attached before it runs, so in this path initView and initData see attached
            // features, unlike in the direct path below.
            Looper.myQueue().addIdleHandler {
                initView()
                initData()
                false
            }
        } else {
            // 如果不使用 IdleHandler，直接执行初始化
            initView()
            initData()
        }

        // Nothing in this class clears featureList, so each onCreate call appends whatever
        // loadFeatures adds.
        loadFeatures()

        // 遍历 Feature 并调用 onAttach 生命周期方法
        for (feature in featureList) {
            feature.onAttach(this)
        }
    }

    /**
     * 加载 Feature (组件化功能)
     */
    open fun loadFeatures() {
        // This is the only feature added by default. An override replaces it unless the override
        // calls super.
        addFeature(DialogInputMethodFeature())
    }

    private fun initWindow() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when the window first gains focus.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // The first value is the width and the second is the height. By default both are
            // WRAP_CONTENT.
            val (lp, hp) = getLayoutParams()
            val p = it.attributes
            p.width = lp
            p.height = hp
            // Assigning attributes back is what applies the new width and height to the window;
            // editing p alone does not.
            it.attributes = p
        }
    }

    /**
     * 查找屏幕坐标 (x, y) 处的视图
     * 从内容视图开始查找，未找到时返回 null
     */
    private fun findViewAtPoint(x: Int, y: Int): View? {
        // Returns null when the dialog has no window or no content frame.
        val contentView = window?.decorView?.findViewById<View>(android.R.id.content) ?: return null
        return findViewAtPointRecursive(contentView, x, y)
    }

    private fun findViewAtPointRecursive(view: View, x: Int, y: Int): View? {
        // 仅处理可见的视图
        if (view.visibility != View.VISIBLE) {
            return null
        }

        // Bounds are taken in screen coordinates so they compare directly with the event's rawX
        // and rawY.
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val viewLeft = location[0]
        val viewTop = location[1]
        val viewRight = viewLeft + view.width
        val viewBottom = viewTop + view.height

        // 检查点是否在视图的范围内
        if (x in viewLeft..viewRight && y in viewTop..viewBottom) {
            // 递归检查子视图
            if (view is ViewGroup) {
                // 从后往前遍历子视图，这样可以找到最上层的视图
                for (i in view.childCount - 1 downTo 0) {
                    val child = view.getChildAt(i)
                    // Views that are not VISIBLE return null and are skipped, so the search moves
                    // on to the next sibling beneath.
                    val found = findViewAtPointRecursive(child, x, y)
                    if (found != null) {
                        return found
                    }
                }
            }
            // No child contains the point, so this view is the deepest hit.
            return view
        }

        return null
    }

    /**
     * Dialog 销毁时调用的方法
     */
    open fun onDestroy() {
        // This is not a Dialog callback, so it runs only when a subclass or owner calls it.
        // featureList is left intact afterwards.
        _binding.clear()  // 清空 ViewBinding，避免内存泄漏
        // 遍历 Feature 并调用 onDetach 生命周期方法
        for (feature in featureList) {
            feature.onDetach()
        }
    }

    /**
     * Dialog 开始时的回调
     */
    public override fun onStart() {
        super.onStart()
        // Event-bus registration is tied to start and stop, so those features are registered only
        // while the dialog is started.
        registerEventBusHandlers()
    }

    /**
     * Dialog 停止时的回调
     */
    public override fun onStop() {
        super.onStop()
        unregisterEventBusHandlers()
    }

    open fun getLayoutParams(): Pair<Int, Int> {
        return Pair(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 注册所有支持 EventBus 的 Feature
     */
    private fun registerEventBusHandlers() {
        // 遍历 Feature 列表并注册所有实现 EventBusHandler 的 Feature
        featureList.filterIsInstance<EventBusHandler>().forEach { feature ->
            feature.registerEventBus()
        }
    }

    /**
     * 取消注册所有支持 EventBus 的 Feature
     */
    private fun unregisterEventBusHandlers() {
        // 遍历 Feature 列表并取消注册所有实现 EventBusHandler 的 Feature
        featureList.filterIsInstance<EventBusHandler>().forEach { feature ->
            feature.unregisterEventBus()
        }
    }

    /**
     * 添加一个 Feature 到列表中
     */
    fun addFeature(feature: ComponentFeature<Any>) {
        // A feature added after onCreate is never attached by this class, but it still takes part
        // in event-bus registration and in onDetach.
        featureList.add(feature)
    }

    /**
     * 批量添加多个 Feature
     */
    fun addFeatures(vararg features: ComponentFeature<Any>) {
        featureList.addAll(features)
    }

    /**
     * Walks the ContextWrapper chain to the first Activity and returns null if the chain ends
     * without one.
     */
    fun Context.getActivity(): Activity? {
        return when (this) {
            is Activity -> this
            is ContextWrapper -> baseContext.getActivity()
            else -> null
        }
    }

    /**
     * When true, a press only needs to fall outside the binding root's bounds. When false, the
     * view under the finger is found and compared with the focused view.
     */
    open fun detectEntireArea() = false

    /**
     * 获取不触发软键盘隐藏的view
     * @return 默认返回一个LinkedHashSet
     *   可重写，然后把不想要处理的view添加进去
     */
    open fun getWhitelistedViews(): Set<WeakReference<View>> = whitelistedViews

    /**
     * 清除一个 ViewGroup 内的所有 EditText 焦点
     * @param root 父View
     */
    fun clearAllEditTextFocus(root: ViewGroup) {
        // Recurses into nested groups; only EditText children have their focus cleared.
        for (i in 0 until root.childCount) {
            when (val child = root.getChildAt(i)) {
                is EditText -> child.clearFocus()
                is ViewGroup -> clearAllEditTextFocus(child)
            }
        }
    }

    /**
     * 按下时若点击了输入框以外的区域，则隐藏软键盘并清除焦点，
     * 此时拦截本次触摸事件，直到抬起事件为止
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The first InputMethodHandler among the features. When there is none, neither branch can
        // hide the keyboard or intercept a press.
        val delegate = features.filterIsInstance(InputMethodHandler::class.java).firstOrNull()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts without any interception left from the previous one.
                interceptTouchEvent = false
                // 检测范围
                val detectEntireArea = detectEntireArea()
                if (detectEntireArea) {
                    val rootView = binding.root
                    // ev.x and ev.y are window-relative and are checked against the root's size as
                    // if the root began at the window origin. With a root 600 wide, x = -5 or 610
                    // counts as outside, while 0 and 600 count as inside.
                    if (ev.x < 0 || ev.x > rootView.width || ev.y < 0 || ev.y > rootView.height) {
                        // 不在视图范围内，隐藏软键盘
                        if (delegate?.isSoftShowing() == true) {
                            // The press is intercepted only when the keyboard is actually showing;
                            // otherwise it is dispatched as usual.
                            delegate.hideSoftKeyboard()
                            // 清除焦点
                            (currentFocus as? EditText)?.clearFocus()
                            // 拦截后续事件
                            interceptTouchEvent = true
                        }
                    }
                } else {
                    // 当前焦点的View
                    val focusedView = currentFocus
                    // Needs a focused view and the delegate's agreement, given the whitelisted
                    // views. A null delegate makes this condition false.
                    if (focusedView != null && delegate?.shouldHideSoftKeyboard(ev, getWhitelistedViews()) == true) {
                        // 获取当前事件的坐标
                        val (x, y) = ev.rawX.toInt() to ev.rawY.toInt()
                        // 查找点击位置的视图
                        val pointedView = findViewAtPoint(x, y)
                        // 判断点击的视图是否是焦点View，或者是否是EditText
                        if (pointedView != focusedView && pointedView !is EditText) {
                            // 点击位置是其他视图，则隐藏软键盘
                            if (delegate.isSoftShowing() == true) {
                                delegate.hideSoftKeyboard()
                                // 清除焦点
                                (currentFocus as? EditText)?.clearFocus()
                                // 拦截后续事件
                                interceptTouchEvent = true
                            }
                        }
                    }
                }
                // 如果不拦截事件，继续向下分发
                return if (!interceptTouchEvent) {
                    super.dispatchTouchEvent(ev)
                } else {
                    // Returning false without dispatching means no view receives this DOWN.
                    false
                }
            }
            else -> {
                // 调用 Window 的 superDispatchTouchEvent
                // 让其子视图继续处理事件，如果子视图拦截了事件，直接返回
                val window = window
                // Non-DOWN events go to the view hierarchy first, even while interceptTouchEvent
                // is set. If a view consumes an UP, the method returns before the flag check, and
                // the flag stays set until the next DOWN resets it.
                if (window?.superDispatchTouchEvent(ev) == true) {
                    return true
                }
                // 如果当前事件被拦截，直接返回 false，不执行后续操作
                // 检查事件是否为抬起事件
                if (ev.action == MotionEvent.ACTION_UP && interceptTouchEvent) {
                    // An unhandled UP ends the intercepted press. The flag is cleared, and the UP
                    // is kept from Dialog.onTouchEvent.
                    interceptTouchEvent = false
                    return false
                }
                // Other unhandled events, including the UP of a press that was not intercepted,
                // fall through to Dialog.onTouchEvent.
                return onTouchEvent(ev)
            }
        }
    }
}
