/*
 * Makes DiffUtil match base stations by mount name alone, so a station whose other fields change
 * is updated in place, and equals decides whether its row is rebound.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.rtksurvey.bean.IceCorsNtripConfigBean

class IceCorsNtripBaseStationDiffCallback : DiffUtil.ItemCallback<IceCorsNtripConfigBean>() {
    override fun areItemsTheSame(
        oldItem: IceCorsNtripConfigBean,
        newItem: IceCorsNtripConfigBean
    ): Boolean {
       return oldItem.mount == newItem.mount
    }

    override fun areContentsTheSame(
        oldItem: IceCorsNtripConfigBean,
        newItem: IceCorsNtripConfigBean
    ): Boolean {
        return oldItem == newItem
    }




}
