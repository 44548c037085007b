/*
 * Supplies the Style1 detail-row layout to BaseDetailsAdapter, in the same form as the default
 * adapter. Only the inflated binding class differs; the title, value and unit views are looked up
 * by the same names.
 */
package com.valledor.rtksurvey.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.rtksurvey.databinding.ItemOutdoorNavDataDetailsStyle1Binding

class OutdoorNavDataDetailsStyle1Adapter : BaseDetailsAdapter<ItemOutdoorNavDataDetailsStyle1Binding>() {
    override fun createBinding(parent: ViewGroup): ItemOutdoorNavDataDetailsStyle1Binding {
        // The row is inflated with its parent's layout params and is not attached to the parent.
        return ItemOutdoorNavDataDetailsStyle1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getTitleTextView(binding: ItemOutdoorNavDataDetailsStyle1Binding): TextView {
        return binding.tvTitle
    }

    override fun getValueTextView(binding: ItemOutdoorNavDataDetailsStyle1Binding): TextView {
        return binding.tvValue
    }

    override fun getUnitTextView(binding: ItemOutdoorNavDataDetailsStyle1Binding): UnitTextView {
        // The unit comes from its own UnitTextView in this layout.
        return binding.utvValue
    }
}
