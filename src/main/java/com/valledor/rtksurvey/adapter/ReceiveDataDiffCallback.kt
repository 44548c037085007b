/*
 * Diff rules for ReceivedData: entries match by timestamp, so two arriving in the same millisecond
 * count as one item, and a matched entry rebinds only when cleanedData differs.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.rtksurvey.bean.ReceivedData

class ReceiveDataDiffCallback: DiffUtil.ItemCallback<ReceivedData>() {

    override fun areItemsTheSame(oldItem: ReceivedData, newItem: ReceivedData): Boolean {
        return oldItem.timestamp == newItem.timestamp
    }

    override fun areContentsTheSame(oldItem: ReceivedData, newItem: ReceivedData): Boolean {
        return oldItem.cleanedData == newItem.cleanedData
    }

}
