/*
 * Shows water outlet pile measurement records in a RecyclerView, with multi-selection in edit
 * mode, sorting, and each record's distance from the current position. Incoming lists go through
 * the submitList override: selection is carried over by uuid, the list is sorted by the current
 * option, and it is then handed to the differ. Selection and distance are stored on the entity
 * objects themselves (isSelected and reserved1). Each selection change ends in
 * updateSelectionStatus, which reports counts to the registered callback. Distance updates
 * requested while scrolling are held back, and only the latest one is replayed once
 * setScrollState(false) arrives.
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
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.WaterOutletPileCalculator
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.WaterOutletPileLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemWaterOutletPileLibraryBinding
import java.util.Locale

/**
 * 描述　　: 进出水口桩测量项目库Adapter */
class WaterOutletPileLibraryAdapter(
    lifecycleOwner: LifecycleOwner,
) : BaseDifferAdapter<WaterOutletPileMeasurementEntity, WaterOutletPileLibraryAdapter.VH>(WaterOutletPileLibraryCallback()) {

    // 用于单位格式化的 ViewModel
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 几何计算工具
    private val geoHelper: GeoHelper = GeoHelper.createInstance()

    // 判断是否处于编辑模式
    private var isEditMode: Boolean = false
    // 判断列表是否正在滚动
    private var isScrolling: Boolean = false
    // 缓存滚动时被中断的更新请求
    private var pendingUpdate: PendingUpdate? = null

    // 回调接口：用于通知选择数量的变化
    fun interface SelectionCallback {
        /**
         * Receives the selected count and the list size after every selection change and after
         * every list submission completes.
         */
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    // 专门用于缓存一个待更新的距离计算请求
    data class PendingUpdate(val geodeticCoordinate: GeodeticCoordinate)

    // 回调引用
    private var selectionCallback: SelectionCallback? = null
    // 定义静默更新的标志
    sealed class Payload {
        // 专门用于勾选框状态更新的标志
        data object Selection : Payload()
        /**
         * Payload sent by updateDistances so that a partial bind refreshes only the distance text.
         */
        data object Distance : Payload()
    }

    /**
     * The flags live on the entity instances rather than in the adapter, so they are reset here
     * when the owner is destroyed.
     */
    init {
        // 页面销毁时清空选中状态与距离
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                items.forEach {
                    it.isSelected = false
                    // reserved1 acts as the cached distance to the nearest pile, and 0.0 is its
                    // value before any computation.
                    it.reserved1 = 0.0
                }
            }
        })
    }

    /**
     * Unless a binding is passed in, the holder inflates its own, unattached to the parent.
     */
    inner class VH(
        parent: ViewGroup,
        val binding: ItemWaterOutletPileLibraryBinding = ItemWaterOutletPileLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Widgets are configured once per holder, and binds then only call setValue. For example,
         * a count of 12.0 renders as the title followed by "12", and 3.456 m renders as the label
         * followed by "3.46 m". Locale.CHINA keeps the decimal separator a dot.
         */
        init {
            // 初始化控件，使用 UnitTextView 的方法来设置单位和样式
            binding.utvPointCount.init(
                context, unitViewModel, 0.0,
                UnitConverter.UnitType.COUNT,
                UnitConverter.CountUnit.PIECE, // 默认单位
                UnitConverter.CountUnit.PIECE, // 附加单位（这里不用）
                UnitConverter.CountUnit.PIECE  // 附加单位（这里不用）
            ) { value, _ ->
                String.format(Locale.CHINA, "%s%.0f", context.getString(R.string.point_count_title_text), value)
            }

            // 初始化控件，使用 UnitTextView 的方法来设置单位和样式
            binding.utvPointDistance.init(
                context,
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER
            ) { value, unit ->
                String.format(Locale.CHINA, "%s%.2f %s", context.getString(R.string.interval_label_text), value, (unit as UnitConverter.LengthUnit).symbol)
            }

            binding.cbSelect.setOnClickListener {
                // adapterPosition can be NO_POSITION while the item is being laid out or removed,
                // and switchItemSelectionState ignores that value.
                val position = adapterPosition
                // 调用切换方法
                switchItemSelectionState(position)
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

    // 核心绑定方法
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: WaterOutletPileMeasurementEntity?
    ) {
        // A null item leaves the holder exactly as it was last bound.
        if (item == null) return

        val binding = holder.binding

        binding.tvMeasurementName.text = item.name
        binding.utvPointCount.setValue(item.totalPoints.toDouble())

        val tv = binding.tvStakeoutStatus
        // Only the UNSTAKED and STAKED states set text and color.
        when (item.stakeoutStatus) {
            StakeoutStatusEnum.UNSTAKED -> {
                tv.text = tv.context.getString(R.string.stakeout_status_unstaked)
                tv.setTextColor(tv.context.getColor(R.color.accentText))
            }
            StakeoutStatusEnum.STAKED -> {
                tv.text = tv.context.getString(R.string.stakeout_status_staked)
                tv.setTextColor(tv.context.getColor(R.color.green))
            }
            else -> {}
        }

        // Shows the cached distance, which stays 0.0 until updateDistances has produced a value
        // for this item.
        binding.utvPointDistance.setValue(item.reserved1)

        // --- 编辑模式 UI 控制 ---
        binding.cbSelect.isChecked = item.isSelected
        // Visibility comes from an adapter-wide flag, so a change to editMode needs the full
        // rebind that its setter triggers.
        binding.cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    // 【静默刷新重写方法】
    override fun onBindViewHolder(holder: VH, position: Int, item: WaterOutletPileMeasurementEntity?, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Every payload is applied in order. Unknown payloads go to the base handling.
            for (payload in payloads) when (payload) {
                is Payload.Selection -> {
                    // A null item shows as unchecked.
                    holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                }
                is Payload.Distance -> {
                    // 只替换距离值
                    holder.binding.utvPointDistance.setValue(item?.reserved1 ?: 0.0)
                }
                else -> {
                    super.onBindViewHolder(holder, position, item, payloads)
                }
            }
        } else {
            // With no payloads, the base class performs the full bind.
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    // 默认排序方式为按创建时间降序
    private var currentSortOption: WaterOutletPileLibrarySortOption = WaterOutletPileLibrarySortOption.ALL

    // 提取出排序逻辑
    private fun sortItems(items: List<WaterOutletPileMeasurementEntity>): List<WaterOutletPileMeasurementEntity> {
        // Returns a new sorted list and leaves the input untouched. Enum statuses compare by
        // declaration order. Distance sorts use reserved1, so records that were never measured
        // (0.0) come first in ascending order.
        return when (currentSortOption) {
            // 默认：按创建时间降序（新建的在上面）
            WaterOutletPileLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
            WaterOutletPileLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
            WaterOutletPileLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
            WaterOutletPileLibrarySortOption.PRIORITY_UNSTAKED -> items.sortedBy { it.stakeoutStatus }
            WaterOutletPileLibrarySortOption.PRIORITY_STAKED -> items.sortedByDescending { it.stakeoutStatus }
            WaterOutletPileLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.reserved1 }
            WaterOutletPileLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.reserved1 }
            WaterOutletPileLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
            WaterOutletPileLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }
        }
    }

    /**
     * Counts over the differ's current items, so it must run after a submission has been applied.
     */
    private fun updateSelectionStatus() {
        // 选中数量变化，通过回调通知外层
        val selectedCount = items.count { it.isSelected }
        val totalCount = items.size
        // 使用回调
        selectionCallback?.onSelectionChanged(selectedCount, totalCount)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach { it.isSelected = false }
        notifyDataSetChanged() // 视为全量更新
        updateSelectionStatus()
    }

    var editMode: Boolean
        get() = isEditMode
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            isEditMode = value
            // Leaving edit mode clears every selection, and the callback then reports a selected
            // count of 0.
            if (!value) {
                // 退出编辑模式时，清空所有勾选状态
                deselectAll()
            }
            notifyDataSetChanged() // 确保 Checkbox 的可见性更新
        }

    /**
     * Recomputed on every access by filtering the current items.
     */
    val selectedItems: List<WaterOutletPileMeasurementEntity>
        get() = items.filter { it.isSelected }

    // 判断当前列表是否已经全选
    val isAllSelected: Boolean
        get() = items.all { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { it.isSelected = true }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    // 暴露滚动状态给外层，滚动时暂缓距离更新
    fun setScrollState(scrolling: Boolean) {
        // Scrolling only sets the flag. The replay happens on the transition to not scrolling.
        isScrolling = scrolling

        // 如果滚动刚刚结束
        if (!scrolling) {
            // 取出缓存的更新请求并执行
            pendingUpdate?.let { update ->
                updateDistances(update.geodeticCoordinate) // 执行大计算
                // Clearing the request is safe at this point because isScrolling is already false,
                // so updateDistances cannot cache it again.
                pendingUpdate = null // 清空缓存
            }
        }
    }

    // 对外提供回调注册方法
    fun setSelectionCallback(callback: SelectionCallback) {
        this.selectionCallback = callback
    }

    /**
     * An entity in the new list is marked selected if an entity with the same uuid was selected
     * before. For example, old selection {A, B} and new list [A, C] leaves A selected. Flags that
     * are already true on incoming items are never cleared.
     */
    override fun submitList(list: List<WaterOutletPileMeasurementEntity>?) {
        // 保留已有的选中状态
        val oldSelectedUuids = items.filter { it.isSelected }.map { it.uuid }.toSet()
        // Runs before sorting, so the flags are set on the same instances the differ receives.
        list?.forEach { item ->
            if (oldSelectedUuids.contains(item.uuid)) {
                item.isSelected = true
            }
        }
        // 数据提交前，进行当前排序选项的排序
        val sortedList = list?.let { sortItems(it) }

        // 全量提交，使用 DiffUtil 进行优化
        submitList(sortedList) {
            // 提交完成后，更新选中数量统计 (必须在数据提交后执行)
            updateSelectionStatus()
        }
    }

    /**
     * <pre>
     * @description 对外提供的核心切换选中方法
     * - 只关注最终的 View Adapter 位置
     * - 支持点击事件直接回调
     */
    fun switchItemSelectionState(position: Int) {
        // Stale clicks with no position are dropped before getItem is called.
        if (position == RecyclerView.NO_POSITION) return

        // 1. 获取当前项
        val currentItem = getItem(position) ?: return
        currentItem.isSelected = !currentItem.isSelected
        // The Selection payload rebinds only the checkbox, which avoids a full rebind of the row.
        notifyItemChanged(position, Payload.Selection)
        // 2. 更新列表选中状态统计回调
        updateSelectionStatus()
    }

    /**
     * <pre>
     * @description 对外暴露的方法：切换全选状态
     * @return 切换后的最终全选状态 (true: 已全选, false: 已取消全选)
     */
    fun toggleAllSelection(): Boolean {
        // all() returns true on an empty list, so with no items this calls deselectAll and returns
        // false.
        return if (isAllSelected) {
            deselectAll()
            false // 现在是未选中
        } else {
            selectAll()
            true // 现在是全选中
        }
    }

    // 使用 payload 进行增量更新
    fun updateDistances(geodeticCoordinate: GeodeticCoordinate) {
        // 如果在滚动中，缓存请求并退出
        if (isScrolling) {
            // Each call made while scrolling overwrites the previous request, so only the newest
            // coordinate is computed afterwards.
            pendingUpdate = PendingUpdate(geodeticCoordinate)
            return
        }

        // A position of exactly 0,0 is treated as having no fix. In that case distances are left
        // unchanged and no refresh is sent.
        if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) return

        // The current position and each pile point are converted by the same geoHelper, so the
        // distance is measured in one local frame.
        val currentENU = geoHelper.wgs84ToENU(geodeticCoordinate.longitude, geodeticCoordinate.latitude, geodeticCoordinate.height)
        // Distances are written in place and the list is not re-sorted. Every row is then
        // refreshed with the Distance payload, across 0 to items.size.
        for (item in items) {
            val measuredENUs = item.points.map { point ->
                geoHelper.wgs84ToENU(point.currentGeodeticLongitude, point.currentGeodeticLatitude, point.currentGeodeticHeight)
            }

            // Records without points keep their previous reserved1.
            if (measuredENUs.isNotEmpty()) {
                // 计算当前位置到最近桩点的距离
                val calculatedDistance = WaterOutletPileCalculator.distanceToNearestPileEnu(currentENU, measuredENUs)

                // A null result also leaves the earlier value unchanged.
                if (calculatedDistance != null && item.reserved1 != calculatedDistance) {
                    item.reserved1 = calculatedDistance
                }
            }
        }

        // 使用 payload 刷新所有项的距离显示
        notifyItemRangeChanged(0, items.size, Payload.Distance)
    }

    // 对外提供排序更新方法
    fun updateSortOption(option: WaterOutletPileLibrarySortOption) {
        // A distance-based order reflects new distances only when a list is resubmitted, either
        // here or through submitList.
        currentSortOption = option
        // Resubmits the current instances through the override, which re-sorts them with the new
        // option while their selection flags stay in place.
        submitList(items)
    }
}
