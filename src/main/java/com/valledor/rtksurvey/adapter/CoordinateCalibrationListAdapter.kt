/*
 * Lists calibration coordinates, each with a 1-based sequence label, the latitude, longitude and
 * height, and a delete icon. Delete taps go to the listener set through setOnDeleteClickListener,
 * together with the coordinate and its row position.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ItemCoordinateCalibrationListBinding
import java.text.DecimalFormat

class CoordinateCalibrationListAdapter :
    BaseQuickAdapter<GeodeticCoordinate, CoordinateCalibrationListAdapter.VH>() {

    /**
     * Stays null until setOnDeleteClickListener is called, and until then delete taps do nothing.
     */
    private var onDeleteClickListener: OnDeleteClickListener? = null
    interface OnDeleteClickListener {
        fun onDeleteClick(geodeticCoordinate: GeodeticCoordinate, position: Int)
    }

    /**
     * Latitude and longitude get eight decimals and height gets three. For example, 31.2 becomes
     * "31.20000000" and 12.5 becomes "12.500".
     */
    private val geodeticFormatter = DecimalFormat("0.00000000")
    private val geodeticHeightFormatter = DecimalFormat("0.000")

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: GeodeticCoordinate?
    ) {
        item ?: return
        holder.binding.apply {
            // The row number is the position plus one, so the first row shows the sequence label
            // followed by 1.
            tvSequenceNumber.text = "${context.getString(R.string.sequence_number)} ${position.plus(1)}"
            tvCoordinate.text = "${geodeticFormatter.format(item.latitude)}, ${geodeticFormatter.format(item.longitude)}, ${geodeticHeightFormatter.format(item.height)}"
            // The click handler keeps the item and position from this bind and passes both to the
            // listener.
            ivDelete.setOnClickListener {
                onDeleteClickListener?.onDeleteClick(item,position)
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
    fun setOnDeleteClickListener(listener: OnDeleteClickListener) {
        this.onDeleteClickListener = listener
    }
    inner class VH(
        parent: ViewGroup,
        val binding: ItemCoordinateCalibrationListBinding = ItemCoordinateCalibrationListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
