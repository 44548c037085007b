/*
 * Builds detail rows from the ItemDetailsBinding layout. It inflates one binding per row and hands
 * BaseDetailsAdapter the title, unit and value views, and the base adapter uses those to fill each
 * row.
 */
package com.valledor.rtksurvey.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.rtksurvey.databinding.ItemDetailsBinding

/**
 * Define items' style (layout and binding) here
 */
class DetailsAdapter : BaseDetailsAdapter<ItemDetailsBinding>() {

    /**
     * Uses attachToRoot false so that RecyclerView itself attaches the inflated row.
     */
    override fun createBinding(parent: ViewGroup): ItemDetailsBinding {
        return ItemDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    // Views of the item layout
    override fun getTitleTextView(binding: ItemDetailsBinding): TextView = binding.tvTitle
    /**
     * This is the utvValue widget, which is separate from the plain tvValue below.
     */
    override fun getUnitTextView(binding: ItemDetailsBinding): UnitTextView = binding.utvValue
    override fun getValueTextView(binding: ItemDetailsBinding): TextView = binding.tvValue

}
