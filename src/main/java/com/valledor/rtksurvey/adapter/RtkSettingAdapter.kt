/*
 * Lists RTK setting entries as a label with a leading icon and a right arrow; each RtkSettingsItem
 * supplies the title and the drawable id, and the arrow is the same on every row.
 */
package com.valledor.rtksurvey.adapter

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.RtkSettingsItem
import com.valledor.rtksurvey.databinding.ItemRtkSettingBinding

class RtkSettingAdapter : BaseQuickAdapter<RtkSettingsItem, RtkSettingAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: RtkSettingsItem?) {
        item?.let {
            holder.binding.tvLabel.apply {
                // The icon goes in the start (left) drawable slot of tvLabel, using the label's
                // own context to resolve item.src.
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, item.src),
                    null,
                    null,
                    null
                )
                text = item.title
            }

            // Set on every bind, so each row shows the arrow whatever the item holds.
            holder.binding.ivArrow.setImageResource(R.drawable.icon_arrow_right)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(parent: ViewGroup, val binding: ItemRtkSettingBinding = ItemRtkSettingBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
    ) : RecyclerView.ViewHolder(binding.root)
}
