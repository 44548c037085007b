/*
 * Binds a list of plain strings into option rows, each inflated from ItemOptionBinding. The
 * quick-adapter base keeps the list and calls these two hooks to create and bind rows.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.databinding.ItemOptionBinding

class OptionAdapter : BaseQuickAdapter<String, OptionAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: String?) {
        // A null item sets null text. An empty string stays empty, so the shown text always equals
        // the item.
        holder.binding.tvContent.text = item?.ifEmpty { "" }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOptionBinding = ItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)
}
