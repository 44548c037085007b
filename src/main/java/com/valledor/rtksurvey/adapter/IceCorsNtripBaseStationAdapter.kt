/*
 * Shows NTRIP base stations as a single-choice list, each row giving the mount name and its
 * distance in the user's unit system. The selection is kept as a position index. Row taps and
 * setLastSuccessfulConfigAsSelected both go through setSelected, which redraws every row so only
 * one row shows the check mark. The station held in lastSuccessfulConfig is drawn in green.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.IceCorsNtripConfigBean
import com.valledor.rtksurvey.databinding.ItemBaseStationBinding
import com.valledor.rtksurvey.utils.BaseStationDistanceUtils

class IceCorsNtripBaseStationAdapter :
    BaseDifferAdapter<IceCorsNtripConfigBean, IceCorsNtripBaseStationAdapter.VH>(
        diffCallback = IceCorsNtripBaseStationDiffCallback()
    ) {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Rows equal to this config are drawn green. The setter redraws all rows so the highlight
     * follows each change, including a change to null.
     */
    var lastSuccessfulConfig: IceCorsNtripConfigBean? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged() // 更新UI
        }

    /**
     * Index into items of the checked row, where -1 means no row is checked. Only setSelected
     * changes it.
     */
    var selectedPosition = -1
        private set

    /**
     * 获取当前选中的项
     */
    val selectedItem: IceCorsNtripConfigBean?
        get() = getItem(selectedPosition)


    /**
     * 设置选中状态
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(position: Int) {
        // An unchanged position is skipped to avoid a needless full rebind. A change redraws all
        // rows, which clears the old check mark and shows the new one.
        if (selectedPosition != position) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: VH, position: Int, item: IceCorsNtripConfigBean?) {
        item?.let {
            with(holder.binding) {
                // 将距离（米）转换为当前单位并格式化
                val currentUnitSystem =
                    unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
                // The unit system is read on each bind and falls back to metric when it is unset,
                // so a unit change shows only after rows are rebound.
                val formattedDistance = BaseStationDistanceUtils.convertAndFormatDistance(
                    context, currentUnitSystem, item.distanceInMeters
                )
                // 设置带样式的文本
                tvContent.text = Html.fromHtml(
                    item.mount + "  " + formattedDistance,
                    Html.FROM_HTML_MODE_COMPACT
                )
                // 上次连接成功的基站使用不同的文字颜色
                tvContent.setTextColor(
                    if (item == lastSuccessfulConfig)
                        ContextCompat.getColor(tvContent.context, R.color.green)
                    else ContextCompat.getColor(tvContent.context, R.color.white)
                )

                // 设置对勾图标的可见性
                ivChecked.isVisible = position == selectedPosition
                // 设置点击事件
                root.setOnClickListener {
                    // The position is read at click time, not taken from the bind, because rows
                    // may have moved since then. NO_POSITION means the holder has no item, so the
                    // tap is ignored.
                    val currentPosition = holder.bindingAdapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) setSelected(currentPosition)
                }
            }

        }
    }

    fun setLastSuccessfulConfigAsSelected() {
        lastSuccessfulConfig?.let { config ->
            // 找到LastSuccessfulConfig在列表中的位置
            val position = items.indexOfFirst { it == config }
            // indexOfFirst compares with equals and gives -1 when the config is not in the list,
            // and then the current selection is kept.
            if (position != -1) {
                setSelected(position)
            }
        }
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemBaseStationBinding = ItemBaseStationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
