/*
 * Builds a custom toolbar from LayoutToolBarBinding, configures it from the constructor arguments
 * and places it at the top of the current activity's layout when the feature is attached. onAttach
 * calls initToolbar, which inflates the layout and runs the setup steps for visibility, text, icon
 * and colors. It then hands the view to addToolbarToParent, which picks the parent, builds layout
 * params for that parent's type, adds the view and moves siblings below it in a ConstraintLayout
 * or RelativeLayout. Everything depends on the activity inherited from ComponentFeature: when it
 * is null nothing is built and binding stays uninitialized.
 */
package com.valledor.appmodule.features.toolbar

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.valledor.appmodule.R
import com.valledor.appmodule.databinding.LayoutToolBarBinding
import com.valledor.common.base.ComponentFeature

/**
 * 工具栏功能模块，用于在应用中显示和管理工具栏（Toolbar）组件
 * 
 * 该类负责：
 * 1. 初始化并配置自定义工具栏布局
 * 2. 处理工具栏的各种交互（如返回按钮点击）
 * 3. 根据不同类型的根视图（如 ConstraintLayout、LinearLayout 等）适配布局
 * 4. 提供灵活的配置选项（如标题、副标题、返回按钮可见性等）
 */
class ToolbarFeature(
    private val rootView: View,                           // 根视图
    private val showBackButton: Boolean = true,           // 是否显示返回按钮
    private val showBottomLine: Boolean = false,          // 是否显示底部分隔线
    private val title: String = "",                       // 标题文本
    private val subtitle: String = "",                    // 副标题文本
    private val subtitleIcon: Drawable? = null,           // 副标题图标 Drawable
    private val subtitleIconWidth: Int? = null,           // 副标题图标宽度
    private val subtitleIconHeight: Int? = null,          // 副标题图标高度
    private val subtitleIconMarginEnd: Int? = null,       // 副标题图标右侧边距
    private val toolbarHeight: Int? = null,               // 工具栏高度
    private val backButtonColor: Int? = null,             // 返回按钮颜色资源 ID
    private val titleColor: Int? = null,                  // 标题颜色资源 ID
    private val subTitleColor: Int? = null,               // 副标题颜色资源 ID
    private val toolbarBackgroundColor: Int? = null,      // 工具栏背景颜色资源 ID
    private val onSubtitleClick: ((View) -> Unit)? = null,    // 副标题点击事件回调
    private val onBindingReady: ((View) -> Unit)? = null      // 绑定视图就绪回调
) : ComponentFeature<Any>(), ToolbarHandler {

    // 数据绑定实例
    lateinit var binding: LayoutToolBarBinding
        /**
         * Written only at the end of initToolbar, so reading binding earlier, or after a call with
         * a null activity, throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * 工具栏初始化方法
     * 
     * 步骤：
     * 1. 检查 Activity 实例是否存在
     * 2. 使用 DataBinding 加载工具栏布局
     * 3. 配置各种工具栏组件
     * 4. 将工具栏添加到合适的父容器
     * 5. 触发绑定就绪回调
     */
    override fun initToolbar() {
        // A null activity skips the whole setup silently. Each call inflates and adds a new
        // toolbar view.
        activity?.let { activity ->
            val binding = LayoutToolBarBinding.inflate(activity.layoutInflater)
            // Every setup step only configures the detached view, so the toolbar enters the
            // hierarchy fully configured.
            setupBackButton(binding)
            setupBottomLine(binding)
            setupTitle(binding)
            setupSubtitle(binding)
            // The activity is passed here so the default icon margin can be read from its
            // resources.
            setupSubtitleIcon(binding, activity)
            setupBackButtonColor(binding)
            setupTitleColor(binding)
            setupSubTitleColor(binding)
            setupBackgroundColor(binding)

            // The view is added after configuration, so onBindingReady receives a root that
            // already has a parent and an ID.
            addToolbarToParent(binding, activity)
            // The callback gets the root view, not the binding, because binding is assigned on the
            // next line.
            onBindingReady?.invoke(binding.root)
            this.binding = binding
        }
    }

    /**
     * 将工具栏添加到合适的父容器中
     * 
     * @param binding 工具栏数据绑定实例
     * @param activity 当前 Activity
     */
    private fun addToolbarToParent(binding: LayoutToolBarBinding, activity: Activity) {
        // The order matters: addViewToParent gives the root its ID, and both adjust steps use that
        // ID as an anchor and skip the root when walking the children.
        val parentView = findAppropriateParentView(activity)
        val heightInPx = getToolbarHeight(activity)
        val layoutParams = createLayoutParams(parentView, heightInPx)
        addViewToParent(binding, parentView, layoutParams)
        adjustConstraintsIfNeeded(binding, parentView)
        adjustChildrenInRelativeLayout(binding, parentView)
    }

    /**
     * 根据不同类型的父容器创建合适的布局参数
     * 
     * @param parentView 父容器视图
     * @param heightInPx 工具栏高度（像素）
     * @return 适当的布局参数
     */
    private fun createLayoutParams(parentView: ViewGroup, heightInPx: Int): ViewGroup.LayoutParams {
        return when (parentView) {
            is ConstraintLayout -> {
                // Only the top is constrained to the parent. Siblings are re-anchored afterwards
                // by adjustConstraintsIfNeeded.
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPx).apply {
                    this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }

            is LinearLayout -> {
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
                )
            }

            is RelativeLayout -> {
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
                ).apply {
                    // Pinned to the top, start and end, so the toolbar spans the parent's top
                    // edge.
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }

            is FrameLayout -> {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
                ).apply {
                    // FrameLayout siblings are not moved, so the toolbar overlays the top of
                    // whatever sits there.
                    gravity = Gravity.TOP
                }
            }

            else -> {
                // Any other parent type gets plain params, and its children are not adjusted.
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInPx
                )
            }
        }
    }

    /**
     * 将工具栏 rootView 添加到父视图中，并设置唯一 ID
     * 
     * @param binding 工具栏数据绑定实例
     * @param parentView 父容器视图
     * @param layoutParams 布局参数
     */
    private fun addViewToParent(binding: LayoutToolBarBinding, parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // 确保 rootView 有 ID
        if (binding.root.id == View.NO_ID) {
            // An ID is required because siblings refer to the toolbar through topToBottom or
            // BELOW.
            binding.root.id = View.generateViewId()
        }

        // 如果是 LinearLayout，添加到最前面
        if (parentView is LinearLayout) {
            // Index 0 places the toolbar first in the LinearLayout's order. The cast holds because
            // createLayoutParams returns LinearLayout.LayoutParams for this parent type.
            parentView.addView(binding.root, 0, layoutParams as LinearLayout.LayoutParams)
        } else {
            // Appended as the last child, so in overlapping parents it is drawn above the earlier
            // children.
            parentView.addView(binding.root, layoutParams)
        }
    }

    /**
     * 调整 ConstraintLayout 中的子视图约束关系
     * 确保其他视图不会覆盖工具栏
     * 
     * @param binding 工具栏数据绑定实例
     * @param parentView 父容器视图
     */
    private fun adjustConstraintsIfNeeded(binding: LayoutToolBarBinding, parentView: ViewGroup) {
        if (parentView is ConstraintLayout) {
            for (i in 0 until parentView.childCount) {
                val child = parentView.getChildAt(i)
                if (child == binding.root) continue

                val childLayoutParams = child.layoutParams as? ConstraintLayout.LayoutParams
                // Only children attached to the parent's top are re-anchored. For example, a list
                // with topToTop = PARENT_ID becomes topToBottom = toolbar ID. Children chained to
                // other views keep their anchors and follow those views.
                if (childLayoutParams != null && childLayoutParams.topToTop == ConstraintLayout.LayoutParams.PARENT_ID) {
                    childLayoutParams.topToBottom = binding.root.id
                    // Clearing topToTop leaves the toolbar's bottom as the child's only top
                    // anchor.
                    childLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                    // Reassigning the params makes the view request a new layout with the changed
                    // constraints.
                    child.layoutParams = childLayoutParams
                }
            }
        }
    }

    /**
     * 调整 RelativeLayout 中的子视图位置关系
     * 确保其他视图不会覆盖工具栏
     * 
     * @param binding 工具栏数据绑定实例
     * @param parentView 父容器视图
     */
    private fun adjustChildrenInRelativeLayout(
        binding: LayoutToolBarBinding,
        parentView: ViewGroup
    ) {
        if (parentView is RelativeLayout) {
            for (i in 0 until parentView.childCount) {
                val child = parentView.getChildAt(i)
                if (child == binding.root) continue

                val childLayoutParams = child.layoutParams as? RelativeLayout.LayoutParams
                childLayoutParams?.let { lp ->
                    // 检查子视图是否有对齐到父容器顶部的约束
                    if (lp.rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE) {
                        // 如果有，将其改为 BELOW 工具栏
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        // For example, a header with ALIGN_PARENT_TOP = TRUE becomes BELOW =
                        // toolbar ID.
                        lp.addRule(RelativeLayout.BELOW, binding.root.id)
                    }

                    // 检查是否有任何垂直位置约束
                    val hasVerticalPositioning = hasVerticalPositionRule(lp)

                    // 如果没有明确的垂直位置约束，添加一个
                    if (!hasVerticalPositioning) {
                        // A child with no vertical rule would default to the parent's top and sit
                        // under the toolbar, so it is pushed below as well.
                        lp.addRule(RelativeLayout.BELOW, binding.root.id)
                    }

                    // The params are reassigned for every RelativeLayout child, including those
                    // whose rules did not change.
                    child.layoutParams = lp
                }
            }
        }
    }

    /**
     * 检查 RelativeLayout 布局参数是否有垂直位置约束
     * 
     * @param lp 相对布局参数
     * @return 是否有垂直位置约束
     */
    private fun hasVerticalPositionRule(lp: RelativeLayout.LayoutParams): Boolean {
        // In the rules array, 0 means unset. Any other value is RelativeLayout.TRUE or the ID of
        // an anchor view.
        val verticalRules = arrayOf(
            RelativeLayout.ALIGN_PARENT_TOP,
            RelativeLayout.ALIGN_PARENT_BOTTOM,
            RelativeLayout.CENTER_VERTICAL,
            RelativeLayout.BELOW,
            RelativeLayout.ABOVE,
            RelativeLayout.ALIGN_TOP,
            RelativeLayout.ALIGN_BOTTOM
        )

        // 指向该固定资源 ID 的规则不算作垂直位置约束
        return verticalRules.any {
            lp.rules[it] != 0 && lp.rules[it] != R.id.toolbar_excluded_anchor
        }
    }

    /**
     * 查找最适合放置工具栏的父容器视图
     * 
     * @param activity 当前 Activity
     * @return 适合的父容器视图
     */
    private fun findAppropriateParentView(activity: Activity): ViewGroup {
        // 查找基础容器
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The first child of the content frame is taken as the activity's layout root. Inside a
        // DrawerLayout, its first child is used instead. The activity must already have set a
        // content view whose root, or the drawer's first child, is a ViewGroup, or the casts fail.
        return if (contentView.getChildAt(0) is DrawerLayout) {
            (contentView.getChildAt(0) as DrawerLayout).getChildAt(0) as ViewGroup
        } else {
            contentView.getChildAt(0) as ViewGroup
        }
    }

    /**
     * 获取工具栏高度
     * 
     * @param activity 当前 Activity
     * @return 工具栏高度（像素）
     */
    private fun getToolbarHeight(activity: Activity): Int {
        // toolbarHeight is used as pixels with no conversion. Without it, the 56dp resource
        // applies, for example 168px at a density of 3.
        val heightInPx = activity.resources.getDimensionPixelSize(R.dimen.dp_56)
        return toolbarHeight ?: heightInPx
    }

    /**
     * 设置返回按钮，点击时关闭当前 Activity
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupBackButton(binding: LayoutToolBarBinding) {
        binding.flBack.apply {
            visibility = if (showBackButton) View.VISIBLE else View.GONE
            // The listener is set even when the button is GONE. It reads activity at click time
            // and finishes that activity.
            setOnClickListener { activity?.finish() }
        }
    }

    /**
     * 设置工具栏底部分隔线
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupBottomLine(binding: LayoutToolBarBinding) {
        binding.viewLine.apply {
            visibility = if (showBottomLine) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置工具栏标题
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupTitle(binding: LayoutToolBarBinding) {
        binding.tvTitle.text = title
    }

    /**
     * 设置工具栏副标题
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupSubtitle(binding: LayoutToolBarBinding) {
        binding.tvSubtitle.text = subtitle
        binding.rlSubtitle.apply {
            // The container shows when there is text or an icon. With an empty subtitle and a null
            // icon it is GONE.
            visibility = if (subtitle.isNotEmpty() || subtitleIcon != null) View.VISIBLE else View.GONE
            // The listener is always attached. With a null onSubtitleClick, a click does nothing.
            setOnClickListener { view -> onSubtitleClick?.invoke(view) }
        }
    }

    /**
     * 设置副标题图标
     * 
     * @param binding 工具栏数据绑定实例
     * @param activity 当前 Activity
     */
    private fun setupSubtitleIcon(binding: LayoutToolBarBinding, activity: Activity) {
        subtitleIcon?.let { icon ->
            binding.ivSubtitleIcon.setImageDrawable(icon)
            // Width and height are in pixels and replace the layout's size only when both are
            // given.
            setupSubtitleIconSize(binding)
            setupSubtitleIconMargin(binding, activity)
        } ?: run {
            // Only the icon is hidden here. rlSubtitle's visibility was already decided from the
            // text in setupSubtitle.
            binding.ivSubtitleIcon.visibility = View.GONE
        }
    }

    /**
     * 设置副标题图标的大小
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupSubtitleIconSize(binding: LayoutToolBarBinding) {
        // If only one of width or height is supplied, both are ignored and the layout's size
        // stays.
        subtitleIconWidth?.let { width ->
            subtitleIconHeight?.let { height ->
                binding.ivSubtitleIcon.apply {
                    // Reassigning the params makes the view pick up the new size.
                    layoutParams = layoutParams.apply {
                        this.width = width
                        this.height = height
                    }
                }
            }
        }
    }

    /**
     * 设置副标题图标的右侧边距
     * 
     * @param binding 工具栏数据绑定实例
     * @param activity 当前 Activity
     */
    private fun setupSubtitleIconMargin(binding: LayoutToolBarBinding, activity: Activity) {
        // The 5dp resource is the default end margin unless subtitleIconMarginEnd gives pixels.
        val marginEndDefault = activity.resources.getDimensionPixelSize(R.dimen.dp_5)
        val marginEnd = subtitleIconMarginEnd ?: marginEndDefault

        (binding.ivSubtitleIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The params are changed in place without reassignment. The view is not yet attached,
            // so the first layout uses the new margin. Non-margin params are left alone.
            setMarginEnd(marginEnd)
        }
    }

    /**
     * 设置返回按钮颜色
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupBackButtonColor(binding: LayoutToolBarBinding) {
        // The color arguments are passed to ContextCompat.getColor together with the
        // activity. Null leaves the layout's own color unchanged.
        backButtonColor?.let { color ->
            activity?.let { act ->
                ImageViewCompat.setImageTintList(
                    binding.ivBack,
                    ColorStateList.valueOf(ContextCompat.getColor(act, color))
                )
            }
        }
    }

    /**
     * 设置标题颜色
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupTitleColor(binding: LayoutToolBarBinding) {
        // titleColor is a color resource ID resolved through the activity. Null keeps the layout's
        // text color.
        titleColor?.let { color ->
            activity?.let { act ->
                binding.tvTitle.setTextColor(ContextCompat.getColor(act, color))
            }
        }
    }

    /**
     * 设置副标题颜色
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupSubTitleColor(binding: LayoutToolBarBinding) {
        // Like the title, a null subTitleColor keeps the subtitle color from the layout.
        subTitleColor?.let { color ->
            activity?.let { act ->
                binding.tvSubtitle.setTextColor(ContextCompat.getColor(act, color))
            }
        }
    }

    /**
     * 设置工具栏背景颜色
     * 
     * @param binding 工具栏数据绑定实例
     */
    private fun setupBackgroundColor(binding: LayoutToolBarBinding) {
        // setBackgroundColor replaces the root's background from the layout with a plain color.
        toolbarBackgroundColor?.let { color ->
            activity?.let { act ->
                binding.root.setBackgroundColor(ContextCompat.getColor(act, color))
            }
        }
    }

    /**
     * 组件附加到宿主时的生命周期回调
     * 
     * @param component 宿主组件
     */
    override fun onAttach(component: Any) {
        // super.onAttach runs first, so initToolbar sees whatever the base class sets up on attach
        // before activity is read.
        super.onAttach(component)
        initToolbar()
    }
}
