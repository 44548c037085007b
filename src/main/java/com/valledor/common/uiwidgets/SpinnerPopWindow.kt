/*
 * Shows a dropdown popup. It inflates a given layout, finds a RecyclerView in it by id, and binds
 * the supplied adapter with a vertical LinearLayoutManager. The requested width and height are
 * resolved once in the constructor, then applied in init along with focus, outside-touch,
 * animation and background settings.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.common.utils.ScreenUtils

open class SpinnerPopWindow<T : Any, VH : RecyclerView.ViewHolder> : ImmersivePopupWindow {
    private var inflater // 用于加载布局
            : LayoutInflater
    private var adapter // 下拉的内容
            : BaseQuickAdapter<T, VH>
    private var dw: ColorDrawable
    private var width = 0
    private var height = 0

    /**
     * Passes -1.0 for both sizes, so the popup wraps its content.
     */
    constructor(context: Context, adapter: BaseQuickAdapter<T,VH>, dw: ColorDrawable,
                spinnerLayout: Int, recyclerView: Int, animStyle: Int
    ) : this(context, adapter, dw, -1.0, -1.0, spinnerLayout, recyclerView, animStyle)

    /**
     * 外部传入的宽高为分辨率比例，若大于1，则直接设置为宽高值，若小于1，则根据屏幕尺寸获取实际宽高
     * 若设置为值小于0，则宽高为WRAP_CONTENT
     */
    constructor(context: Context, adapter: BaseQuickAdapter<T, VH>, dw: ColorDrawable,
                width: Double, height: Double, spinnerLayout: Int, recyclerView: Int,
                animStyle: Int
    ) : super(context) {
        inflater = LayoutInflater.from(context)
        this.adapter = adapter
        this.dw = dw
        // Values above 1 are pixels and values below 0 mean WRAP_CONTENT. Values from 0 to 1
        // inclusive are fractions of the screen size: 0.5 on a 1080 px wide screen gives 540, and
        // exactly 1.0 gives the full width.
        this.width =
            if (width > 1) width.toInt() else if (width < 0) ViewGroup.LayoutParams.WRAP_CONTENT else (ScreenUtils.getScreenWidth(
                context) * width).toInt()
        this.height =
            if (height > 1) height.toInt() else if (height < 0) ViewGroup.LayoutParams.WRAP_CONTENT else (ScreenUtils.getScreenHeight(
                context) * height).toInt()
        // init reads width, height and dw, so it must run after they are assigned.
        init(context, adapter, spinnerLayout, recyclerView, animStyle)
    }

    private fun init(context: Context, adapter: RecyclerView.Adapter<*>, spinnerLayout: Int, recyclerView: Int,
                     animStyle: Int
    ) {
        val view = inflater.inflate(spinnerLayout, null)
        contentView = view
        setWidth(width)
        setHeight(height)

        setTouchable(true)
        // Focusable lets the popup take key and touch focus, and with outside touch enabled a tap
        // outside it dismisses the popup.
        setFocusable(true)
        setOutsideTouchable(true)
        setAnimationStyle(animStyle)

        setBackgroundDrawable(dw)

        // The local shadows the id parameter; a layout without that id makes the !! below throw a
        // NullPointerException.
        val recyclerView = contentView.findViewById<RecyclerView>(recyclerView)
        configRecyclerView(recyclerView!!, LinearLayoutManager(context), adapter)
    }

    companion object {
        fun configRecyclerView(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
            // 配置RecyclerView
            recyclerView.setLayoutManager(layoutManager)
            // Fixed size lets RecyclerView skip relayout of itself when item changes occur, and
            // the null animator makes updates appear without animation.
            recyclerView.setHasFixedSize(true)
            recyclerView.setAdapter(adapter)
            recyclerView.setItemAnimator(null)
        }
    }
}
