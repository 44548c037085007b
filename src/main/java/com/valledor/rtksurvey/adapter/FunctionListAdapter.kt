/*
 * Binds a plain list of function rows, each showing its icon to the left of its title and a
 * right-pointing arrow.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.FunctionListItem
import com.valledor.rtksurvey.databinding.ItemFunctionListBinding

class FunctionListAdapter :
    BaseQuickAdapter<FunctionListItem, FunctionListAdapter.VH>() {

    /**
     * The binding is inflated from the parent by default, so onCreateViewHolder only has to pass
     * the parent.
     */
    class VH(parent: ViewGroup, val binding: ItemFunctionListBinding = ItemFunctionListBinding.inflate(LayoutInflater.from(parent.context), parent, false),) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: FunctionListItem?) {
        item?.let {
            holder.binding.apply {
                // The icon is drawn as the label's left compound drawable at its own intrinsic
                // size, so no separate image view is needed.
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(tvLabel.context, it.src),
                    null, null, null)
                tvLabel.text = it.title
                ivArrow.setImageResource(R.drawable.ic_chevron_right_fill)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

}
