package com.valledor.common.base

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valledor.common.features.eventbus.EventBusHandler
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.common.utils.ViewBindingUtils

/**
 * 抽象类，封装了 Fragment 的基本生命周期、视图绑定和资源管理逻辑。
 *
 * @param T 表示视图绑定类型的泛型参数，必须继承自 ViewBinding。
 */
abstract class CommonFragment<T : ViewBinding> : Fragment() {

    // 用于标识当前 Fragment 的 TAG
    val TAG: String = javaClass.simpleName

    // 注入 LogManager，用于日志统一管理
    private val logDelegate = logManager(TAG)

    val log: LogManager by logDelegate

    // ViewBinding 包装对象，确保绑定对象不为 null
    private val _binding = NonNullWrapper<T>()

    // 获取当前 ViewBinding
    val binding: T by _binding

    // 当前 Fragment 的上下文
    lateinit var _context: Context

    // 当前 Fragment 所在的 Activity
    lateinit var _activity: FragmentActivity

    // Feature 集合，存储与当前 Fragment 相关联的 Feature
    private val featureList = mutableListOf<ComponentFeature<Any>>()

    val features: List<ComponentFeature<Any>> get() = featureList

    // LifecycleOwner 属性，即当前 Fragment 本身
    val lifecycleOwner: LifecycleOwner by lazy { this }

    // 抽象方法：初始化数据
    abstract fun initData()

    // 抽象方法：初始化视图
    abstract fun initView()

    // 可选：在 Fragment 创建视图时调用，进行预初始化工作
    open fun preInitialize() {}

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

    // 构造 ViewBinding 对象并返回根视图
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 预初始化操作
        preInitialize()

        // Returning null means Fragment skips onViewCreated. No init runs and no features are
        // attached.
        return try {
            // 初始化 ViewBinding
            _binding.set(ViewBindingUtils.inflateBinding(this, layoutInflater, container))
            binding.root  // 返回绑定的根视图
        } catch (e: Exception) {
            e.printStackTrace()
            null  // 如果创建视图失败，返回 null
        }
    }

    // 设置根视图并在其基础上执行逻辑
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here, so _context and _activity are usable from initView and initData but not yet in
        // preInitialize or onCreateView.
        _context = requireContext()
        _activity = requireActivity()

        // 如果启用了 IdleHandler，则延迟初始化视图和数据
        if (useIdleHandler()) {
            // Runs once when the main queue goes idle. Features below are attached before initView
            // and initData run.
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

        // Runs each time a view is created; the list is emptied in onDestroyView before the next
        // view is created.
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

    }

    // 视图销毁时释放 ViewBinding 与 Feature
    override fun onDestroyView() {
        super.onDestroyView()
        _binding.clear()
        for (feature in featureList) {
            feature.onDetach()
        }
        featureList.clear()
    }

    // 清理资源，防止内存泄漏
    override fun onDestroy() {
        super.onDestroy()
        // The binding and features are normally already released in onDestroyView.
        _binding.clear()  // 清空 ViewBinding，避免内存泄漏
        // 遍历 Feature 并调用 onDetach 生命周期方法
        for (feature in featureList) {
            feature.onDetach()
        }
    }

    /**
     * Fragment 开始时的回调
     */
    override fun onStart() {
        super.onStart()
        // Paired with onStop, so EventBus handlers are registered only while the fragment is
        // started.
        registerEventBusHandlers()
    }

    /**
     * Fragment 停止时的回调
     */
    override fun onStop() {
        super.onStop()
        unregisterEventBusHandlers()
    }

    /**
     * 安全地执行 ViewBinding 操作
     * 确保 ViewBinding 在操作时不为空
     */
    fun safeBindingExecute(action: T.() -> Unit) {
        // Does nothing when the binding is unset or cleared. Exceptions from the action are
        // printed and swallowed.
        _binding.safeGet()?.let { binding ->
            try {
                binding.action()  // 在 View 不为空时执行操作
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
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
        featureList.add(feature)
    }

    /**
     * 批量添加多个 Feature
     */
    fun addFeatures(vararg features: ComponentFeature<Any>) {
        featureList.addAll(features)
    }

}
