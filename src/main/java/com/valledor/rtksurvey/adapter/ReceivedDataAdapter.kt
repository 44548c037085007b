/*
 * Renders each ReceivedData as one text block holding the receive time, the length of the cleaned
 * payload and the payload itself, while ReceiveDataDiffCallback chooses which rows change.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.rtksurvey.bean.ReceivedData
import com.valledor.rtksurvey.databinding.ItemReceivedDataBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReceivedDataAdapter : BaseDifferAdapter<ReceivedData, ReceivedDataAdapter.VH>(ReceiveDataDiffCallback()) {
    override fun onBindViewHolder(holder: VH, position: Int, item: ReceivedData?) {
        item?.let {
            holder.binding.run {
                // The timestamp is read as epoch milliseconds in the device's default zone; for
                // example a 5-character payload "abcde" received at 12:03:45.120 gives
                // "12:03:45.120 - (5)", then a CRLF line break and "abcde".
                tvData.text = String.format(
                    Locale.CHINA, "%s - (%s)\r\n%s",
                    SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date(it.timestamp)),
                    it.cleanedData.length,
                    it.cleanedData
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(parent: ViewGroup, val binding: ItemReceivedDataBinding = ItemReceivedDataBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
    ) : RecyclerView.ViewHolder(binding.root)
}
