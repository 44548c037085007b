/*
 * Lists base stations by topic and distance, marks one row as selected with a check icon, and
 * colors the row equal to lastSuccessfulConfig in the highlight color. Row clicks go through
 * companion functions into setSelected, which stores the position and rebinds every row; setting
 * lastSuccessfulConfig also rebinds every row. Selection is kept by position and the highlight by
 * equality, so the two can point at different rows until setLastSuccessfulConfigAsSelected copies
 * the highlighted item's position into the selection.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.bean.IceCorsMQTTConfigBean
import com.valledor.rtksurvey.databinding.ItemBaseStationBinding
import com.valledor.rtksurvey.utils.BaseStationDistanceUtils

class IceCorsMQTTBaseStationAdapter : BaseDifferAdapter<IceCorsMQTTConfigBean, IceCorsMQTTBaseStationAdapter.VH>(IceCorsMQTTBaseStationDiffCallback()) {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    class VH(parent: ViewGroup, val binding: ItemBaseStationBinding= ItemBaseStationBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: VH, position: Int, item: IceCorsMQTTConfigBean?) {
        item ?: return

        holder.binding.apply {
            val context: Context = this@IceCorsMQTTBaseStationAdapter.context
            // Falls back to metric when the unit system has no value yet.
            val unitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC

            val distanceText = BaseStationDistanceUtils.convertAndFormatDistance(context, unitSystem, item.distanceInMeters)

            // The text is parsed as HTML, so any markup in the formatted distance is rendered.
            tvContent.text = Html.fromHtml("${item.topic}  $distanceText", Html.FROM_HTML_MODE_COMPACT)

            tvContent.setTextColor(
                if (item == lastSuccessfulConfig) {
                    ContextCompat.getColor(tvContent.context, com.valledor.appmodule.R.color.grid_option_text_select)
                } else {
                    ContextCompat.getColor(tvContent.context, com.valledor.appmodule.R.color.grid_option_text_default_2)
                }
            )

            ivChecked.isVisible = position == selectedPosition

            root.setOnClickListener {
                // The position is read at click time because the bound position can be stale after
                // items move; NO_POSITION, as during removal, makes the click do nothing.
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    onPositionClick(this@IceCorsMQTTBaseStationAdapter, clickedPosition, it)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    var lastSuccessfulConfig: IceCorsMQTTConfigBean? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * -1 means nothing is selected, and only setSelected can change it.
     */
    var selectedPosition: Int = -1
        private set

    val selectedItem: IceCorsMQTTConfigBean?
        get() = getItem(selectedPosition)

    /** 将 lastSuccessfulConfig 设置为选中项 */
    fun setLastSuccessfulConfigAsSelected() {
        lastSuccessfulConfig?.let { config ->
            val position = items.indexOfFirst { it == config }
            if (position != -1) setSelected(position)
        }
    }

    /** 设置选中位置 */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(position: Int) {
        // Selecting the same position again skips the full rebind.
        if (selectedPosition != position) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    companion object {

        /**
         * 处理位置点击事件
         */
        private fun onPositionClick(adapter: IceCorsMQTTBaseStationAdapter, position: Int, view: View) {
            selectPosition(adapter, position, view)
        }

        /**
         * 处理位置点击
         */
        private fun selectPosition(adapter: IceCorsMQTTBaseStationAdapter, position: Int, view: View) {
            adapter.setSelected(position)
        }
    }
}
