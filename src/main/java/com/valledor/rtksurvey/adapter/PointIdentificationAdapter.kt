/*
 * Shows each PointIdentificationItem as a single icon: every holder inflates its own
 * ItemPointIdentificationBinding, and a bind sets only the item's src drawable into ivIcon.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.bean.PointIdentificationItem
import com.valledor.rtksurvey.databinding.ItemPointIdentificationBinding

class PointIdentificationAdapter : BaseQuickAdapter<PointIdentificationItem, PointIdentificationAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: PointIdentificationItem?) {
        // A null item falls back to resource id 0, which leaves ivIcon with no image instead of a
        // stale one kept from a recycled row.
        holder.binding.ivIcon.setImageResource(item?.src ?: 0)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(parent: ViewGroup, val binding: ItemPointIdentificationBinding = ItemPointIdentificationBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
    ) : RecyclerView.ViewHolder(binding.root)
}
