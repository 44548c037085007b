package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.appmodule.R
import com.valledor.common.uiwidgets.SpinnerPopWindow

/**
 * This differs from BorderStyleSpinnerPopWindow only in the first numeric literal passed to
 * SpinnerPopWindow.
 */
class CardStyleSpinnerPopWindow<T : Any, VH : RecyclerView.ViewHolder>(
    context: Context,
    adapter: BaseQuickAdapter<T, VH>,
    dw: ColorDrawable,
    width: Double = -1.0,
    height: Double = -1.0,
) : SpinnerPopWindow<T, VH>(context, adapter, dw, width, height,
    2131493178, R.id.rv_list, 2131886340) {

    /**
     * These are empty hooks, so nothing extra runs before or after showing.
     */
    override fun afterShow(anchor: View) {

    }

    override fun beforeShow(anchor: View) {

    }


}
