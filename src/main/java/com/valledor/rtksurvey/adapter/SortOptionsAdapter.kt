/*
 * Shows a list of sort option strings with exactly one selected entry, and diffs updates by text
 * through SortOptionDiffCallback. A row tap calls setSelected, which moves selectedPosition,
 * rebinds the old and new rows so their selected state swaps, and then passes the new index to the
 * listener.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.rtksurvey.databinding.ItemSortOptionBinding

class SortOptionsAdapter : BaseDifferAdapter<String, SortOptionsAdapter.VH>(SortOptionDiffCallback()) {

    /**
     * Starts at 0, so the first option is shown selected before any tap, and it is not adjusted
     * when the list changes.
     */
    private var selectedPosition: Int = 0

    /**
     * 选中项变化监听，参数为选中项的索引
     */
    private var onSelectedChangeListener: ((Int) -> Unit)? = null

    fun setOnSelectedChangeListener(listener: (Int) -> Unit) {
        onSelectedChangeListener = listener
    }

    /**
     * Example: moving from 0 to 2 rebinds rows 0 and 2, and selecting the current position again
     * still calls the listener.
     */
    fun setSelected(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        onSelectedChangeListener?.invoke(position)
    }

    class VH(parent: ViewGroup, val binding: ItemSortOptionBinding = ItemSortOptionBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: String?) {
        item?.also {
            with(holder.binding) {
                tvContent.text = item
                // Only the row whose bound position equals selectedPosition is marked selected.
                tvContent.isSelected = position == selectedPosition
                root.setOnClickListener {
                    // Uses the position captured at bind time, which a later rebind refreshes.
                    setSelected(position)
                }
            }
        }
    }
}
