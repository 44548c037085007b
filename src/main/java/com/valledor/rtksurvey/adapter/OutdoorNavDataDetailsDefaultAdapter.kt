/*
 * Supplies the default detail-row layout to BaseDetailsAdapter. createBinding inflates the row
 * without attaching it to the parent, and the three getters return the title, value and unit views
 * from that binding.
 */
package com.valledor.rtksurvey.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.rtksurvey.databinding.ItemOutdoorNavDataDetailsDefaultBinding

class OutdoorNavDataDetailsDefaultAdapter : BaseDetailsAdapter<ItemOutdoorNavDataDetailsDefaultBinding>() {
    override fun createBinding(parent: ViewGroup): ItemOutdoorNavDataDetailsDefaultBinding {
        // Passing false with the parent applies the parent's layout params but leaves the row
        // unattached.
        return ItemOutdoorNavDataDetailsDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getTitleTextView(binding: ItemOutdoorNavDataDetailsDefaultBinding): TextView {
        return binding.tvTitle
    }

    override fun getValueTextView(binding: ItemOutdoorNavDataDetailsDefaultBinding): TextView {
        return binding.tvValue
    }

    /**
     * The unit is shown in its own UnitTextView, separate from the plain value text.
     */
    override fun getUnitTextView(binding: ItemOutdoorNavDataDetailsDefaultBinding): UnitTextView {
        return binding.utvValue
    }
}
