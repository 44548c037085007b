/*
 * Shows strings as option rows. BaseDifferAdapter compares old and new lists through
 * OutdoorNavDataItemOptionDiffCallback, so list updates go through that callback's comparisons.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.rtksurvey.databinding.ItemOutdoorNavDataItemOptionBinding

class OutdoorNavDataItemOptionAdapter : BaseDifferAdapter<String, OutdoorNavDataItemOptionAdapter.VH>(OutdoorNavDataItemOptionDiffCallback()) {
    override fun onBindViewHolder(holder: VH, position: Int, item: String?) {
        // A null item skips binding, leaving a recycled row's earlier text in place.
        item?.let {
            holder.binding.tvContent.text = it
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOutdoorNavDataItemOptionBinding = ItemOutdoorNavDataItemOptionBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
}
