/*
 * Shows a list of sort options in a full-width PopupWindow just under an anchor view, with a
 * separate mask view fading to half opacity behind it. getInstance builds the window once per
 * Context and keeps the manager only weakly. The Context and the mask are also held through weak
 * references. Showing and dismissing both run 200 ms alpha animations and share the
 * isPopupAnimating flag, so a show or dismiss that arrives during another animation is dropped.
 * Choosing an option starts the dismissal and then passes that option's text to the callback.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.SortOptionsAdapter
import java.lang.ref.WeakReference

/**
 * 排序弹窗管理器
 */
class SortPopupManager private constructor(
    context: Context,
    private val sortOptions: List<String>,
    private val onSortOptionSelected: (String) -> Unit,
) {
    // 弹窗视图
    private var popupWindow: PopupWindow? = null
    private var popupContentView: View? = null

    // 遮罩视图 (弱引用)
    private var maskRef: WeakReference<View>? = null

    /**
     * Set at the start of a show or dismiss and cleared in the content view's end action. While it
     * is true, both showPopupWithAnimation and dismissPopupWithAnimation return immediately.
     */
    private var isPopupAnimating: Boolean = false

    private val contextRef = WeakReference(context)


    /**
     * 遮罩显示/隐藏动画
     */
    private fun animateMaskVisibility(mask: View, show: Boolean) {
        // Visibility and clickability change on the transparent side of the fade. The mask becomes
        // visible and clickable before fading in, and becomes gone and unclickable only after
        // fading out.
        mask.animate()
            .alpha(if (show) 0.5f else 0f)
            .setDuration(ANIMATION_DURATION)
            .withStartAction {
                if (show) {
                    mask.visibility = View.VISIBLE
                    mask.isClickable = true
                }
            }
            .withEndAction {
                if (!show) {
                    mask.visibility = View.GONE
                    mask.isClickable = false
                }
            }
            .start()
    }

    /**
     * 隐藏弹窗
     */
    fun dismissPopupWithAnimation() {
        if (isPopupAnimating) return
        if (popupWindow?.isShowing == true) {
            isPopupAnimating = true
            // 隐藏遮罩

            maskRef?.get()?.let { animateMaskVisibility(it, false) }

            // The window itself is dismissed in the end action, after the content reaches alpha 0,
            // and the flag is cleared at the same point.
            popupContentView?.animate()
                ?.alpha(
                    0.0f
                )?.setDuration(ANIMATION_DURATION)
                ?.withEndAction {
                    popupWindow?.dismiss()
                    isPopupAnimating = false
                }
                ?.start()

        }
    }


    /**
     * 初始化弹窗
     */
    fun init() {
        // If the Context has been collected, nothing is built and popupWindow stays null.
        val context = contextRef.get() ?: return

        // 初始化弹窗内容
        popupContentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_sort_options_popup, null)
        val sortOptionsRv = popupContentView!!.findViewById<RecyclerView>(R.id.sortOptionsRv)


        sortOptionsRv?.apply {
            adapter = SortOptionsAdapter().apply {
                submitList(sortOptions)
                setOnSelectedChangeListener {
                    dismissPopupWithAnimation()
                    // The callback receives the selected position, which indexes the list this
                    // instance was created with.
                    onSortOptionSelected(sortOptions[it])
                }
            }
            layoutManager = LinearLayoutManager(context)
        }

        // 初始化弹窗窗口
        popupWindow =
            PopupWindow(
                popupContentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
                .apply {
                    isOutsideTouchable = false

                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    elevation = context.resources.getDimension(R.dimen.elevation_8)
                    // 设置隐藏时的动画
                    setOnDismissListener {
                        // Fades the mask for any dismissal, including ones not started by
                        // dismissPopupWithAnimation. After that method, the mask gets a second
                        // fade-out request to the same target.
                        maskRef?.get()?.let { animateMaskVisibility(it, false) }
                    }
                }
    }


    /**
     * 显示弹窗（带动画）
     */
    fun showPopupWithAnimation(
        anchorView: View,
        mask: View,
        extraOffset: Pair<Int, Int> = 0 to 0
    ) {
        if (isPopupAnimating) return
        isPopupAnimating = true


        maskRef = WeakReference(mask)
        // 显示遮罩
        animateMaskVisibility(mask, true)


        // 计算弹窗位置 (相对于anchorView的偏移+自定义扩展偏移)
        val location = IntArray(2)
        // Coordinates are relative to the window. For an anchor at (0, 200) with measured height
        // 48 and extraOffset (0, 8), the popup's top-left is placed at (0, 256), directly under
        // the anchor.
        anchorView.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]

        // 显示弹窗（相对于anchorView下方）
        popupWindow?.showAtLocation(
            anchorView.rootView,
            Gravity.NO_GRAVITY,
            x + extraOffset.first,
            y + anchorView.measuredHeight + extraOffset.second
        )

        // The content starts transparent so it fades in from 0 rather than appearing at full
        // opacity for a frame.
        popupContentView?.alpha = 0f
        popupContentView?.animate()
            ?.alpha(
                1.0f
            )?.setDuration(ANIMATION_DURATION)
            ?.withStartAction {
                popupContentView?.alpha = 0f
            }
            ?.withEndAction {
                isPopupAnimating = false
            }
            ?.start()

    }

    /**
     * 检查是否正在显示
     */
    fun isShowing(): Boolean = popupWindow?.isShowing == true

    /**
     * 检查动画是否正在进行
     */
    fun isAnimating(): Boolean = isPopupAnimating


    companion object {
        private const val ANIMATION_DURATION = 200L

        @Volatile
        private var instance: WeakReference<SortPopupManager>? = null

        /**
         * 获取单例实例
         */
        fun getInstance(
            context: Context,
            sortOptions: List<String>,
            onSortOptionSelected: (String) -> Unit
        ): SortPopupManager {
            val currentInstance = instance?.get()
            // A new manager is built when none is alive or when a different Context object is
            // passed. Otherwise the existing one is returned, and the sortOptions and callback
            // given in this call are not used.
            return if (currentInstance == null || currentInstance.contextRef.get() !== context) {
                SortPopupManager(context, sortOptions, onSortOptionSelected).also {
                    it.init()
                    instance = WeakReference(it)
                }
            } else {
                currentInstance
            }
        }
    }
}
