/*
 * Configures SpinnerPopWindow with the card-style layout, list id R.id.rv_list and
 * SpinnerPopupAnimation, and forwards context, adapter, drawable, width and height as given, with
 * -1.0 as the default size.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.appmodule.R
import com.valledor.common.uiwidgets.SpinnerPopWindow

/**
 * This differs from BorderStyleSpinnerPopWindow only in the layout passed to SpinnerPopWindow.
 */
class CardStyleSpinnerPopWindow<T : Any, VH : RecyclerView.ViewHolder>(
    context: Context,
    adapter: BaseQuickAdapter<T, VH>,
    dw: ColorDrawable,
    width: Double = -1.0,
    height: Double = -1.0,
) : SpinnerPopWindow<T, VH>(context, adapter, dw, width, height,
    R.layout.spinner_pop_window_card_style, R.id.rv_list, R.style.SpinnerPopupAnimation) {

    /**
     * The empty overrides leave this class with no extra steps before or after the popup shows.
     */
    override fun afterShow(anchor: View) {

    }

    override fun beforeShow(anchor: View) {

    }


}
