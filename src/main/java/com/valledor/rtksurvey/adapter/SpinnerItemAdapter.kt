/*
 * Shows a single-selection list of HTML-formatted rows in a RecyclerView. selectedPosition marks
 * the highlighted row, and setSelected rebinds the old and new rows and may tell the listener.
 * Items in invisibleItems are kept in the list but drawn with zero height, so every position,
 * including the selected one, keeps its index.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.databinding.ItemSpinnerBinding

class SpinnerItemAdapter : BaseQuickAdapter<SpinnerItemAdapter.SpinnerItem, SpinnerItemAdapter.VH>() {

    private var onSelectedChangeListener: ((Int) -> Unit)? = null
    /**
     * Starts at 0, so the first row is highlighted before any setSelected call.
     */
    var selectedPosition = 0

    private var invisibleItems = setOf<SpinnerItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setInvisibleItems(items: Set<SpinnerItem>) {
        invisibleItems = items
        notifyDataSetChanged()
    }

    fun setOnSelectedChangeListener(listener: (Int) -> Unit) {
        onSelectedChangeListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: SpinnerItem?) {
        holder.binding.apply {
            root.isSelected = position == selectedPosition
            tvContent.text = Html.fromHtml(item?.content, Html.FROM_HTML_MODE_COMPACT)
            tvAdditionalInfo.apply {
                text = item?.additionalInfo?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }
                // Hidden when additionalInfo is null or empty, so the row holds only the main
                // text.
                visibility = if (item?.additionalInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            val layoutParams = root.layoutParams
            // Membership uses data class equality, so every item with the same content and
            // additionalInfo is hidden, duplicates included.
            if (item in invisibleItems) {
                layoutParams.height = 0
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Assigning the params back makes the row lay out again with its new height.
            root.layoutParams = layoutParams
        }
    }

    /**
     * With notify false the highlight moves without calling the listener; if the position is
     * unchanged, the same row is simply rebound twice.
     */
    fun setSelected(position: Int, notify: Boolean = true) {
        val prePosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(prePosition)
        notifyItemChanged(selectedPosition)
        if (notify) {
            onSelectedChangeListener?.invoke(position)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        VH(parent)

    /**
     * By default the row layout is inflated against parent but not attached, since RecyclerView
     * attaches it itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemSpinnerBinding = ItemSpinnerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)

    data class SpinnerItem(val content: String, val additionalInfo: String? = null)
}
