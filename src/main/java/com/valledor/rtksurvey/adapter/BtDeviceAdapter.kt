/*
 * Shows Bluetooth devices sorted by signal strength and marks the one that matches the connected
 * device. submitList sorts the entries with the strongest RSSI first before handing them to the
 * base adapter. onBindViewHolder then fills in the name, the address, a three-level signal label
 * and icon, and the connection state. setConnectedDevice stores the device whose address every
 * bind compares against.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.databinding.ItemBtDeviceBinding

class BtDeviceAdapter : BaseQuickAdapter<BtDeviceItem, BtDeviceAdapter.VH>() {

    /**
     * Only its address is read. When it is null, no row shows as connected.
     */
    private var connectedDevice: BluetoothDevice? = null

    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: BtDeviceItem?
    ) {
        item ?: return
        holder.binding.apply {
            item.bluetoothDevice.let {
                // A device that reports no name shows a blank name rather than null.
                tvDeviceName.text = it.name ?: ""
                tvAddress.text = it.address
            }
            // Rows without an RSSI value leave the signal text and icon as they are.
            item.rssi?.let {
                val dBm = it.toInt()
                dBmParse(dBm, tvRssi, ivRssi)
            }
            // Matching is by address, so a different BluetoothDevice object for the same hardware
            // still counts as connected.
            val target = item.bluetoothDevice.address == connectedDevice?.address
            tvConnectionState.apply {
                text = context.getString(if (target) R.string.connected else R.string.unconnected)
                setTextColor(context.getColor(if (target) R.color.icon_tint else R.color.danger_tint))
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    private fun dBmParse(
        rssi: Int,
        tvRssi: TextView,
        ivRssi: ImageView
    ) {
        // An RSSI of -60 or higher is good (level 2), -61 to -90 is fair (level 1), and anything
        // lower is unsatisfactory (level 0). For example, -75 gives fair and level 1.
        if (rssi >= -60) {
            tvRssi.text = context.getString(R.string.good)
            ivRssi.apply {
                drawable.level = 2
            }
        } else if (rssi >= -90) {
            tvRssi.text = context.getString(R.string.fair)
            ivRssi.apply {
                drawable.level = 1
            }
        } else {
            tvRssi.text = context.getString(R.string.unsatisfactory)
            ivRssi.apply {
                drawable.level = 0
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setConnectedDevice(device: BluetoothDevice?) {
        connectedDevice = device
        // Every row is rebound, because both the old and the new connected rows may change.
        notifyDataSetChanged()
    }

    override fun submitList(list: List<BtDeviceItem>?) {
        // A missing RSSI sorts as Int.MIN_VALUE, so those devices go last. For example, -50, null,
        // -80 becomes -50, -80, null. A null list passes through as null.
        val sortedList = list?.sortedByDescending { it.rssi?.toInt() ?: Int.MIN_VALUE }
            ?.toMutableList()
        super.submitList(sortedList)
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemBtDeviceBinding = ItemBtDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
