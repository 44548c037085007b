/*
 * RecyclerView adapter for a spinner-style list that tracks one selected row and can collapse
 * chosen items. setSelected records the new position, refreshes the old and new rows, and can
 * report the change to the listener. Binding marks the row at selectedPosition as selected. Hidden
 * items get zero height rather than being removed, so positions stay stable.
 */
package com.valledor.appmodule.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.appmodule.databinding.ItemSpinnerBinding

class SpinnerItemAdapter :
    BaseQuickAdapter<SpinnerItemAdapter.SpinnerItem, SpinnerItemAdapter.VH>() {

    var selectedPosition = 0

    var invisibleItems: Set<SpinnerItem> = emptySet()

    var onSelectedChangeListener: ((Int)->Unit)? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: SpinnerItem?
    ) {
        if (item != null){
            holder.binding.apply {
                root.isSelected = position == selectedPosition
                tvContent.text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)
                tvAdditionalInfo.text = item.additionalInfo?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }
                tvAdditionalInfo.isVisible = !item.additionalInfo.isNullOrEmpty()

                //更改条目显示高度
                if (invisibleItems.contains(item)){
                    // Rows are recycled, so both branches must set the height, or a collapsed row
                    // could stay collapsed for a visible item.
                    root.layoutParams = root.layoutParams.apply {
                        height = 0
                    }
                }else{
                    root.layoutParams = root.layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }
    }

    fun setSelected(position: Int, notify: Boolean = true) {
        val oldPosition = this.selectedPosition
        this.selectedPosition = position
        // Rebinding both rows clears the old highlight, so moving from 2 to 5 refreshes rows 2 and
        // 5.
        notifyItemChanged(oldPosition)  //刷新旧条目
        notifyItemChanged(this.selectedPosition)    //刷新新条目
        // With notify false, the highlight changes without calling the listener.
        if(notify){
            onSelectedChangeListener?.invoke(position)
        }
    }

    /**
     * JvmName avoids a JVM clash with the property's generated setter of the same signature.
     */
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("setInvisibleItemsAndNotify")
    fun setInvisibleItems(items: Set<SpinnerItem>){
        this.invisibleItems = items
        notifyDataSetChanged()
    }

    @JvmName("setOnSelectedChangeListenerFunction")
    fun setOnSelectedChangeListener(listener: (Int) -> Unit) {
        onSelectedChangeListener = listener
    }

    /**
     * Data class equality lets invisibleItems match any item with equal content and additional
     * info.
     */
    data class SpinnerItem(val content: String,val additionalInfo:String? = null)

    class VH(
        parent: ViewGroup,
        val binding:ItemSpinnerBinding = ItemSpinnerBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    ): RecyclerView.ViewHolder(binding.root)
}
