/*
 * Rows with the same topic are treated as the same station, and a row is redrawn only when the old
 * and new beans are unequal.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.rtksurvey.bean.IceCorsMQTTConfigBean

class IceCorsMQTTBaseStationDiffCallback : DiffUtil.ItemCallback<IceCorsMQTTConfigBean>() {

    override fun areItemsTheSame(oldItem: IceCorsMQTTConfigBean, newItem: IceCorsMQTTConfigBean): Boolean {
        return oldItem.topic == newItem.topic
    }

    override fun areContentsTheSame(oldItem: IceCorsMQTTConfigBean, newItem: IceCorsMQTTConfigBean): Boolean {
        return oldItem == newItem
    }
}
