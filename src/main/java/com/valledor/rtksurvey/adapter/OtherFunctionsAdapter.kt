/*
 * Shows function rows. Each row has a leading icon and title taken from an OtherFunctionsItem,
 * followed by a fixed right-arrow image.
 */
package com.valledor.rtksurvey.adapter

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.OtherFunctionsItem
import com.valledor.rtksurvey.databinding.ItemOtherFunctionsBinding

class OtherFunctionsAdapter : BaseQuickAdapter<OtherFunctionsItem, OtherFunctionsAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: OtherFunctionsItem?) {
        // A null item returns early, so a recycled holder keeps whatever it showed before.
        item ?: return
        val binding = holder.binding

        binding.tvLabel.apply {
            // The item's src resource goes in the left drawable slot at its intrinsic size. apply
            // returns the same TextView, so the title is set on it as well.
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, item.src), null, null, null)
        }.text = item.title
        // The arrow is the same for every row and is reset on each bind.
        binding.ivArrow.setImageResource(R.drawable.icon_right_arrow)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOtherFunctionsBinding = ItemOtherFunctionsBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
}
