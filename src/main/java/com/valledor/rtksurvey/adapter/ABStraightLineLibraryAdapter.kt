/*
 * Backs a RecyclerView list of AB straight-line measurements, showing each line's name, length,
 * stakeout status and distance from the current position, with a checkbox shown only in edit mode.
 * submitList carries selection over by uuid and sorts by the current sort option before the differ
 * sees the list. Selection changes are reported through SelectionCallback as selected and total
 * counts. updateDistances converts the position and each line's A/B points to ENU, stores the
 * result in reserved1 and refreshes only the distance views. While scrolling, only the newest
 * position is kept and replayed once scrolling stops.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABStraightLineCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ABStraightLineLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemAbStraightLineLibraryBinding
import java.util.Locale

/**
 * Selection and distance live on the entity objects themselves, not in adapter state, so every
 * method here reads and writes them through items.
 */
class ABStraightLineLibraryAdapter(lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<ABStraightLineMeasurementEntity, ABStraightLineLibraryAdapter.VH>(ABStraightLineLibraryCallback()) {

    // ===== 成员变量 =====

    private var isEditMode = false // 是否为编辑模式
    /**
     * Handed to both unit text views of every view holder in VH's init.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    /**
     * The same instance converts the current position and every A and B point, so each distance is
     * measured between points produced by one helper.
     */
    private val geoHelper = GeoHelper.createInstance()
    private var selectionCallback: SelectionCallback? = null
    /**
     * ALL is the default and orders by createTime, newest first.
     */
    private var currentSortOption: ABStraightLineLibrarySortOption = ABStraightLineLibrarySortOption.ALL
    private var isScrolling = false // 标记是否正在滚动
    /**
     * Holds only the latest position seen while scrolling; earlier ones are overwritten, not
     * queued.
     */
    private var pendingUpdate: PendingUpdate? = null // 待处理的更新请求

    // 待处理的更新请求
    data class PendingUpdate(
        val geodeticCoordinate: GeodeticCoordinate
    )

    // 是否已全部选中
    val isAllSelected: Boolean
        get() = items.all { it.isSelected }

    /**
     * On ON_DESTROY the reset is written onto the shared entity objects and no notify is issued,
     * so the next submitList of those objects starts unselected with distance 0.0.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // 清除所有选中状态和距离
                        items.forEach {
                            it.isSelected = false
                            it.reserved1 = 0.0
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    // ===== 接口定义 =====

    interface SelectionCallback {
        /**
         * totalCount is items.size at the time of the call.
         */
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    /**
     * 更新数据时,按uuid保留原有的选中状态
     */
    override fun submitList(list: List<ABStraightLineMeasurementEntity>?) {
        // 在更新数据前，先保存当前选中状态
        val oldSelectedUuids = items.filter { it.isSelected }.map { it.uuid }.toSet()

        // 更新数据并保持选中状态
        list?.forEach { newItem ->
            if (newItem.uuid in oldSelectedUuids) {
                // The incoming entities are changed before the diff runs. Items whose uuid is not
                // in the old set keep whatever isSelected they arrived with. Example: old
                // selection {u1}, new list [u1, u2], so u1 becomes selected and u2 is left as is.
                newItem.isSelected = true
            }
        }

        // 先排序，再提交列表
        super.submitList(list?.let { sortItems(it) }) {
            // 在列表更新完成后刷新选中数量
            updateSelectionStatus()
        }
    }

    /**
     * A full bind sets every view. reserved1 is read in meters, matching the METER base unit given
     * to utvLineDistance.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: ABStraightLineMeasurementEntity?) {
        item?.let {
            holder.binding.apply {
                // 测量名称
                tvMeasurementName.text = it.name

                // 线段长度
                utvLineLength.setValue(it.spatialStraightDistance)

                // 放样状态
                tvStakeoutStatus.apply {
                    when (it.stakeoutStatus) {
                        StakeoutStatusEnum.UNSTAKED -> {
                            text = context.getString(R.string.stakeout_status_unstaked)
                            setTextColor(context.getColor(R.color.color_text_secondary))
                        }

                        StakeoutStatusEnum.STAKED -> {
                            text = context.getString(R.string.stakeout_status_staked)
                            setTextColor(context.getColor(R.color.color_text_success))
                        }

                        else -> {}
                    }
                }

                // 到直线距离
                utvLineDistance.setValue(it.reserved1)
                
                // 复选框
                cbSelect.isChecked = it.isSelected
                
                // 根据编辑模式显示/隐藏复选框
                cbSelect.visibility = if (isEditMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * A null item shows an unchecked box and a 0.0 distance. Each payload touches one view only,
     * so the other views keep what they showed from the last full bind.
     */
    override fun onBindViewHolder(
        holder: VH, position: Int,
        item: ABStraightLineMeasurementEntity?, payloads: List<Any>
    ) {
        // Every payload is applied in order. Any other payload, or none, goes to super's
        // handling.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) when (payload) {
                is Payload.Selection -> {
                    // 更新选中状态
                    holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                }

                is Payload.Distance -> {
                    // 更新距离显示
                    holder.binding.utvLineDistance.setValue(item?.reserved1 ?: 0.0)
                }

                // 处理其他类型的payload...
                else -> {
                    super.onBindViewHolder(holder, position, item, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }


    /**
     * Each new holder inflates its own binding through VH's default parameter.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * An inner class, so the holder can reach the adapter's context and unitViewModel. The unit
     * views are set up once per holder here; binds only call setValue.
     */
    inner class VH(
        parent: ViewGroup,
        val binding: ItemAbStraightLineLibraryBinding = ItemAbStraightLineLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // 线段长度
            binding.utvLineLength.apply {
                // Each label is its string, then the converted value to two decimals, then the
                // unit symbol, e.g. 12.345 m shows as label plus "12.35 m". The unit is cast to
                // LengthUnit, which matches unitType LENGTH.
                init(
                    context = this@ABStraightLineLibraryAdapter.context, unitViewModel = unitViewModel, valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER
                ) { value, unit ->
                    "%s%.2f %s".format(
                        Locale.CHINA, this@ABStraightLineLibraryAdapter.context.getString(R.string.measurement_length),//线段长度
                        value, (unit as UnitConverter.LengthUnit).symbol
                    )
                }
            }

            // 到直线距离
            binding.utvLineDistance.apply {
                init(
                    context = this@ABStraightLineLibraryAdapter.context, unitViewModel = unitViewModel, valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER
                ) { value, unit ->
                    "%s%.2f %s".format(
                        Locale.CHINA, this@ABStraightLineLibraryAdapter.context.getString(R.string.ab_straight_line_distance),//到直线距离
                        value, (unit as UnitConverter.LengthUnit).symbol
                    )
                }
            }

            // 选择复选框
            binding.cbSelect.setOnClickListener {
                // adapterPosition can be NO_POSITION during a layout change;
                // switchItemSelectionState ignores that case.
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    /**
     * 切换单个项目的选中状态
     */
    fun switchItemSelectionState(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            getItem(position)?.let { item ->
                item.isSelected = !item.isSelected
                // The Selection payload lets the payload bind update only the checkbox instead of
                // rebinding the whole row.
                notifyItemChanged(position, Payload.Selection)
                updateSelectionStatus()
            }
        }
    }

    /**
     * 根据当前排序选项排序数据
     */
    private fun sortItems(items: List<ABStraightLineMeasurementEntity>): List<ABStraightLineMeasurementEntity> {
        // Always returns a new list. Kotlin's sortedBy is stable, so items with equal keys keep
        // their incoming order.
        return when (currentSortOption) {
            ABStraightLineLibrarySortOption.NAME_ASCENDING -> {
                items.sortedBy { it.name }
            }

            ABStraightLineLibrarySortOption.NAME_DESCENDING -> {
                items.sortedByDescending { it.name }
            }

            ABStraightLineLibrarySortOption.PRIORITY_UNSTAKED -> {
                // Enum values compare by declaration order, so this puts the earliest-declared
                // StakeoutStatusEnum first.
                items.sortedBy { it.stakeoutStatus }
            }

            ABStraightLineLibrarySortOption.PRIORITY_STAKED -> {
                items.sortedByDescending { it.stakeoutStatus }
            }

            ABStraightLineLibrarySortOption.DISTANCE_ASCENDING -> {
                // reserved1 holds the last computed distance, and sorting happens only in
                // submitList, so later distance updates do not reorder rows until the next submit
                // or sort change.
                items.sortedBy { it.reserved1 }
            }

            ABStraightLineLibrarySortOption.DISTANCE_DESCENDING -> {
                items.sortedByDescending { it.reserved1 }
            }

            ABStraightLineLibrarySortOption.TIME_ASCENDING -> {
                items.sortedBy { it.updateTime }
            }

            ABStraightLineLibrarySortOption.TIME_DESCENDING -> {
                items.sortedByDescending { it.updateTime }
            }

            ABStraightLineLibrarySortOption.ALL -> {
                items.sortedByDescending { it.createTime }
            }
        }
    }

    /**
     * 更新选中状态
     */
    private fun updateSelectionStatus() {
        // Counts over the adapter's current items, so the callback reflects the list after the
        // differ has applied it.
        val selectedCount = items.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }

    sealed class Payload {
        data object Distance : Payload()
        data object Selection : Payload()
    }

    /**
     * 切换所有选中状态
     * @return 切换后的新状态
     */
    fun toggleAllSelection(): Boolean {
        // Empty list: all{} is true, so newState is false, deselectAll runs and false is returned.
        val newState = !isAllSelected
        if (newState) {
            selectAll()
        } else {
            deselectAll()
        }
        return newState
    }

    /**
     * 全选所有项目
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { it.isSelected = true }
        // Every row changes, so the whole list is rebound rather than using Selection payloads.
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * 取消所有选中
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach { it.isSelected = false }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    fun getEditMode(): Boolean {
        return isEditMode
    }

    /**
     * 设置编辑模式,退出编辑模式时取消所有选中
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        // Leaving edit mode clears the selection first; the notify that follows rebinds every row
        // so checkbox visibility follows isEditMode.
        isEditMode = isEdit
        if (!isEdit) {
            deselectAll()
        }
        notifyDataSetChanged()
    }

    /**
     * 获取选中的项目
     */
    fun getSelectedItems(): List<ABStraightLineMeasurementEntity> {
        // Returns the selected entity objects themselves in list order.
        return items.filter { it.isSelected }
    }

    fun setSelectionCallback(callback: SelectionCallback) {
        this.selectionCallback = callback
    }

    /**
     * 更新当前位置到各AB直线的最短距离
     */
    fun updateDistances(geodeticCoordinate: GeodeticCoordinate) {
        // While scrolling nothing is computed; setScrollState(false) replays this position later.
        if (isScrolling) {
            // 如果正在滚动，保存最新的位置数据
            pendingUpdate = PendingUpdate(geodeticCoordinate)
            return
        }

        // 0, 0不进行更新
        if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) {
            return
        }

        val enuCoordinate = geoHelper.wgs84ToENU(
            geodeticCoordinate.longitude, geodeticCoordinate.latitude,
            geodeticCoordinate.height
        )

        items.forEach {
            // Only the first point of each type is used. A line missing A or B keeps its previous
            // reserved1.
            val enuA1 = it.points.firstOrNull { it.pointType == 'A' } //起点
            val enuA2 = it.points.firstOrNull { it.pointType == 'B' } //终点
            if (enuA1 != null && enuA2 != null) {
                val enuPointA1 = geoHelper.wgs84ToENU(
                    enuA1.currentGeodeticLongitude,
                    enuA1.currentGeodeticLatitude, enuA1.currentGeodeticHeight
                )
                val enuPointA2 = geoHelper.wgs84ToENU(
                    enuA2.currentGeodeticLongitude,
                    enuA2.currentGeodeticLatitude, enuA2.currentGeodeticHeight
                )

                // The distance is taken to the infinite line through A and B, not the segment. A
                // null result is stored as 0.0.
                val distance = ABStraightLineCalculator.distanceToABInfiniteLine(
                    enuCoordinate,
                    enuPointA1, enuPointA2
                ) ?: 0.0

                // 只有当距离发生变化时才更新
                if (it.reserved1 != distance) {
                    // Skipping an equal value saves only the write; every row still gets a
                    // Distance payload afterwards.
                    it.reserved1 = distance
                }
            }
        }
        
        // 使用部分刷新，只更新距离显示
        notifyItemRangeChanged(
            0, items.size,
            Payload.Distance
        )
    }

    /**
     * 设置滚动状态
     */
    fun setScrollState(isScrolling: Boolean) {
        // The flag is cleared before the replay so that updateDistances does not store the
        // position again as pending.
        this.isScrolling = isScrolling
        if (!isScrolling) {
            // 滚动停止时，处理最后一次更新
            pendingUpdate?.let { update ->
                updateDistances(update.geodeticCoordinate)
                // Cleared only after the replay, and only if a position was waiting.
                pendingUpdate = null
            }
        }
    }

    // 更新排序选项并重新提交列表
    fun updateSortOption(option: ABStraightLineLibrarySortOption) {
        // Resubmits the current items so sortItems runs with the new option. Selection survives
        // because it is already set on the same entity objects.
        currentSortOption = option
        submitList(items)
    }


}
