/*
 * Attaches long-press listeners to a fixed set of views under a root view, each showing a fixed
 * string resource as a toast; ids missing from the layout are skipped.
 */
package com.valledor.rtksurvey.manager

import android.view.View
import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R

/**
 * 按钮提示管理器
 * 为指定按钮添加长按提示功能
 */
object ButtonTooltipManager {
    
    /**
     * 显示Toast提示
     */
    private fun showTooltip(message: String) {
        Toaster.show(message)
    }
    
    /**
     * 为按钮设置长按提示
     */
    fun setupTooltips(rootView: View) {
        // findViewById returns null when the id is absent, so the safe call skips that view;
        // returning true consumes the long press so no click follows it.
        rootView.findViewById<View>(R.id.btn_dump_truck)?.setOnLongClickListener {
            // The text is looked up from the pressed view's context on every long press.
            showTooltip(it.context.getString(R.string.btn_mileage))
            true
        }
        
        rootView.findViewById<View>(R.id.btn_draw_point)?.setOnLongClickListener {
            showTooltip(it.context.getString(R.string.btn_draw_point))
            true
        }
        
        rootView.findViewById<View>(R.id.iv_signal)?.setOnLongClickListener {
            showTooltip(it.context.getString(R.string.gps_signal))
            true
        }
        
        rootView.findViewById<View>(R.id.btn_snap)?.setOnLongClickListener {
            showTooltip(it.context.getString(R.string.btn_real_point))
            true
        }
        
        rootView.findViewById<View>(R.id.btn_out_pile)?.setOnLongClickListener {
            showTooltip(it.context.getString(R.string.btn_out_pile))
            true
        }
        
        rootView.findViewById<View>(R.id.btn_hdop_statistics)?.setOnLongClickListener {
            showTooltip(it.context.getString(R.string.btn_pole_height))
            true
        }
    }
}
