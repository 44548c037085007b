/*
 * Binds a row of tabs, each with an icon, a title and a status dot, and marks one tab as selected.
 * Every tab is given an equal share of the screen width. setSelected rebinds the previous and new
 * tabs so their icon and title selection states swap. No listener is called here.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.bean.TabItem
import com.valledor.rtksurvey.databinding.ItemTabBinding

class TabAdapter : BaseQuickAdapter<TabItem, TabAdapter.VH>() {

    class VH(parent: ViewGroup, val binding: ItemTabBinding = ItemTabBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * 当前选中项的索引
     */
    var selectedPosition: Int = 0
        /**
         * Readable by callers but changed only through setSelected.
         */
        private set

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: TabItem?) {
        item?.also {
            with(holder.binding) {
                val params = root.layoutParams
                // Example: a 1080px-wide screen with 4 tabs gives each tab 270px. The share is
                // taken from the full screen width rather than the parent's, and integer division
                // drops any remainder.
                params.width = (root.context.resources.displayMetrics.widthPixels / itemCount)
                root.layoutParams = params

                ivIcon.setImageResource(item.src)
                ivIcon.isSelected = position == selectedPosition
                // The green dot shows only for tabs whose item has a status.
                viewGreenPoint.isVisible = item.hasStatus
                tvTitle.text = item.title
                tvTitle.isSelected = position == selectedPosition
            }
        }
    }

    /**
     * Only redraws the two affected tabs, and repeating the current position just rebinds that one
     * tab twice.
     */
    fun setSelected(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }
}
