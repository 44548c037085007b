package com.valledor.common.base

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * T is whatever onAttach receives. activity, fragment and dialog return null when the component is
 * another type or is gone.
 */
abstract class ComponentFeature<T> {

    // 使用弱引用来避免内存泄漏
    private var componentRef: WeakReference<T>? = null

    /**
     * 当前 Component (Activity、Fragment 或 Dialog) 对象。
     *
     * 未 attach 或已 detach 时为 null。
     */
    val component: T?
        get() = componentRef?.get()

    /**
     * 获取 AppCompatActivity 实例（适用于 Activity 类型的 Component）
     */
    val activity: AppCompatActivity?
        get() = component as? AppCompatActivity

    /**
     * 获取 Fragment 实例（适用于 Fragment 类型的 Component）
     */
    val fragment: Fragment?
        get() = component as? Fragment

    /**
     * 获取 Dialog 实例（适用于 Dialog 类型的 Component）
     */
    val dialog: Dialog?
        get() = component as? Dialog

    /**
     * Attach 时初始化所需的资源
     * 在 Component 创建后调用该方法。
     *
     * @param component 传入的 Component 对象
     */
    open fun onAttach(component: T) {
        // Held weakly so the feature never keeps its component alive. component can turn null once
        // the component is collected, even before onDetach.
        this.componentRef = WeakReference(component) // 初始化 弱引用
    }

    /**
     * Detach 时清理所需的资源，防止内存泄漏。
     * 在 Component 销毁或不再需要时调用该方法。
     */
    open fun onDetach() {
        // Subclasses overriding onDetach need to call super, or the reference stays set.
        this.componentRef?.clear()
        this.componentRef = null
    }
}
