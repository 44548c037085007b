/*
 * Draws a vertical category list where the selected row and its two neighbours get distinct
 * backgrounds. onBindViewHolder picks a row's look from where it sits relative to
 * selectedPosition, and setSelected moves the selection and asks RecyclerView to rebind every row
 * whose look depends on the old or new position.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ShopCategoryBean
import com.valledor.rtksurvey.databinding.ItemShopCategoryBinding

class ShopCategoryAdapter :
    BaseQuickAdapter<ShopCategoryBean, ShopCategoryAdapter.VH>() {
    /**
     * Starts at the first row; only setSelected changes it from outside.
     */
    var selectedPosition = 0
        private set
    override fun onBindViewHolder(holder: VH, position: Int, item: ShopCategoryBean?) {
        if (null != item) {
            holder.binding.run {
                val selected = position == selectedPosition
                val preSelected = position == selectedPosition - 1
                val nextSelected = position == selectedPosition + 1

                // The checks run in this order, so with the selection at 0 no row is preSelected
                // and only row 1 gets the after shape.
                when {
                    selected -> {
                        //当前选中项
                        vBackground.setBackgroundColor(context.getColor(R.color.color_F2F2F2))
                    }
                    preSelected -> {
                        //当前选中项之前一项
                        vBackground.setBackgroundResource(R.drawable.shape_shop_category_before)
                    }
                    nextSelected -> {
                        //当前选中项之后一项
                        vBackground.setBackgroundResource(R.drawable.shape_shop_category_after)
                    }
                    else -> {
                        //其他项
                        vBackground.setBackgroundColor(context.getColor(R.color.color_FAFAFA))
                    }
                }
                tvCategory.let {
                    it.text = item.name
                    // getDimension already returns pixels, so the size is applied as
                    // COMPLEX_UNIT_PX to avoid scaling it twice.
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.context.resources.getDimension(if (position == selectedPosition) R.dimen.sp_16 else R.dimen.sp_14))
                    it.typeface = if (position == selectedPosition) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
                vIndicator.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    /**
     * Refreshes up to three rows around the old position, then up to three around the new one,
     * with the bounds checks keeping notifications inside 0 until itemCount. For example, moving
     * from 2 to 5 in eight rows rebinds 2, 1, 3, then 5, 4, 6; a previous value of -1 skips the
     * first group.
     */
    fun setSelected(position: Int) {
        val before = selectedPosition
        selectedPosition = position

        if (before != -1) {
            notifyItemChanged(before)
            if (before > 0) notifyItemChanged(before - 1)
            if (before < itemCount - 1) notifyItemChanged(before + 1)
        }

        notifyItemChanged(selectedPosition)
        if (selectedPosition > 0) notifyItemChanged(selectedPosition - 1)
        if (selectedPosition < itemCount - 1) notifyItemChanged(selectedPosition + 1)
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemShopCategoryBinding = ItemShopCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
    ): RecyclerView.ViewHolder(binding.root)
}
