/*
 * Shows AB curve measurements in a list with each row's name, curve length, stakeout status,
 * shortest distance from the current position and, in edit mode, a selection checkbox. Selection
 * and distance are stored on the entity objects themselves, in isSelected and reserved1, so they
 * survive rebinding. updateDistances converts the current coordinate and each item's points to ENU
 * and writes the result of distanceToABCurve into reserved1, then refreshes only the distance
 * views through the Distance payload. While the list scrolls, only the latest coordinate is kept
 * and is replayed when setScrollState(false) arrives. submitList carries selection over by uuid
 * and re-sorts by the current sort option, and every selection change reports counts through
 * SelectionCallback.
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
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.ABCurveCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ABCurveLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemAbCurveLibraryBinding
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate")
class ABCurveLibraryAdapter(
    lifecycleOwner: LifecycleOwner
) : BaseDifferAdapter<ABCurveMeasurementEntity, ABCurveLibraryAdapter.VH>(ABCurveLibraryCallback()) {

    /**
     * Passed to both unit text views of every row when its holder is created, so all rows format
     * lengths with the same unit source.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Read only in the full bind, so any change needs a whole-list refresh, as setEditMode does.
     */
    private var isEditMode: Boolean = false

    fun getEditMode(): Boolean = isEditMode

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        // Leaving edit mode clears every selection; deselectAll also reports the new count, so the
        // callback sees zero selected.
        if (!isEdit) {
            deselectAll()
        }
        notifyDataSetChanged()
    }

    /**
     * Set by setScrollState and checked at the top of updateDistances.
     */
    private var isScrolling = false // 是否处于滚动状态标志
    /**
     * Holds one coordinate only: each new request made during a scroll replaces the previous one.
     */
    private var pendingUpdate: PendingUpdate? = null // 记录滚动期间积压的最后一次更新请求

    private val geoHelper: GeoHelper = GeoHelper.createInstance()
    private var currentSortOption = ABCurveLibrarySortOption.ALL // 当前排序选项

    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    private var selectionCallback: SelectionCallback? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Selection and distance are held on the entities rather than in the adapter, so
                // they are reset here when the owner is destroyed.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    items.forEach {
                        it.isSelected = false
                        it.reserved1 = 0.0
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: ABCurveMeasurementEntity?) {
        if (item != null) {
            holder.binding.apply {
                tvMeasurementName.text = item.name
                utvLineLength.setValue(item.horizontalCurveDistance)

                tvStakeoutStatus.apply {
                    when (item.stakeoutStatus) {
                        StakeoutStatusEnum.UNSTAKED -> {
                            setText(R.string.text_stakeout_status_unstaked)
                            setTextColor(context.getColor(R.color.textSecondary))
                        }

                        StakeoutStatusEnum.STAKED -> {
                            setText(R.string.text_stakeout_status_staked)
                            setTextColor(context.getColor(R.color.green))
                        }

                        else -> {}
                    }
                }

                // reserved1 holds the last computed shortest distance; it stays 0.0 until
                // updateDistances has a valid position and at least two points for the item.
                utvLineDistance.setValue(item.reserved1)

                cbSelect.apply {
                    isChecked = item.isSelected
                    visibility = if (isEditMode) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: ABCurveMeasurementEntity?,
        payloads: List<Any>
    ) {
        // Selection and Distance payloads come from switchItemSelectionState and updateDistances
        // and update a single view without rebinding the rest of the row; an empty payload list
        // means a full bind.
        if (payloads.isNotEmpty()) {
            // Every payload is applied in order. An unrecognised one falls back to the default
            // bind.
            for (payload in payloads) when (payload) {
                is Payload.Selection -> holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                is Payload.Distance -> holder.binding.utvLineDistance.setValue(item?.reserved1 ?: 0.0)
                else -> super.onBindViewHolder(holder, position, item, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    /**
     * Marker objects used as notify payloads, so a partial rebind can tell which single view to
     * refresh.
     */
    sealed class Payload {
        data object Selection : Payload()
        data object Distance : Payload()
    }

    // 排序逻辑
    private fun sortItems(items: List<ABCurveMeasurementEntity>): List<ABCurveMeasurementEntity> {
        // Kotlin's sortedBy is stable, so ties keep their input order. Stakeout priority follows
        // the enum's declaration order, names compare case-sensitively, and ALL puts the newest
        // createTime first. In DISTANCE_ASCENDING, items with no computed distance (0.0) come
        // first.
        return when (currentSortOption) {
            ABCurveLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.reserved1 }
            ABCurveLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.reserved1 }
            ABCurveLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
            ABCurveLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }
            ABCurveLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
            ABCurveLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
            ABCurveLibrarySortOption.PRIORITY_UNSTAKED -> items.sortedBy { it.stakeoutStatus }
            ABCurveLibrarySortOption.PRIORITY_STAKED -> items.sortedByDescending { it.stakeoutStatus }
            ABCurveLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
        }
    }

    /**
     * 更新选择状态信息
     */
    private fun updateSelectionStatus() {
        // For example, 2 of 5 rows selected reports (2, 5).
        val selectedCount = items.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }

    /**
     * 取消选择测量项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        // Every row's checkbox may change, hence the full refresh before the count is reported.
        items.forEach { item -> item.isSelected = false }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * 获取所有选择测量项
     */
    val selectedItems: List<ABCurveMeasurementEntity>
        get() = items.filter { it.isSelected }

    /**
     * 全选按钮状态
     */
    val isAllSelected: Boolean
        get() = items.all { it.isSelected }

    /**
     * 选择所有测量项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { item -> item.isSelected = true; }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * 设置列表的滚动状态
     * @param isScrolling true 表示列表正在滚动，false 表示列表已停止滚动
     */
    fun setScrollState(isScrolling: Boolean) {
        // The flag must be cleared before the replay below, otherwise updateDistances would just
        // store the coordinate again instead of computing.
        this.isScrolling = isScrolling
        // 如果是从滚动变为停止
        if (!isScrolling) {
            pendingUpdate?.let {
                updateDistances(it.geodeticCoordinate)
                pendingUpdate = null // 处理完后清空
            }
        }
    }

    /**
     * 设置选择监听回调
     */
    fun setSelectionCallback(callback: SelectionCallback) {
        selectionCallback = callback
    }

    /**
     * Selection is only restored to true here, never cleared, so a flag already set on an incoming
     * entity stays set. The call below uses the overload with a commit callback, so the count is
     * reported after the differ has applied the sorted list.
     */
    override fun submitList(list: List<ABCurveMeasurementEntity>?) {
        // 保存当前选中状态
        val selectedIds = items.filter { it.isSelected }.map { it.uuid }.toSet()
        // 在新列表中恢复选中状态
        list?.forEach { item ->
            if (selectedIds.contains(item.uuid)) {
                item.isSelected = true
            }
        }
        val sortedList = list?.let { sortItems(it) }
        submitList(sortedList) { updateSelectionStatus() }
    }

    fun switchItemSelectionState(position: Int) {
        // A click on a holder that is no longer bound to a position yields NO_POSITION and is
        // ignored.
        if (position == RecyclerView.NO_POSITION) return
        getItem(position)?.also {
            it.isSelected = !it.isSelected
            // The Selection payload rebinds only the checkbox of this row.
            notifyItemChanged(position, Payload.Selection)
            updateSelectionStatus()
        }
    }

    /**
     * Returns the new state: true when every row is now selected. On an empty list isAllSelected
     * is true, so this deselects and returns false.
     */
    fun toggleAllSelection(): Boolean {
        return if (isAllSelected) {
            deselectAll()
            false
        } else {
            selectAll()
            true
        }
    }

    data class PendingUpdate(val geodeticCoordinate: GeodeticCoordinate)

    /**
     * 更新所有item的距离
     */
    fun updateDistances(geodeticCoordinate: GeodeticCoordinate) {
        // 如果正在滚动，则记录最后一次更新参数，待滚动停止后执行
        if (isScrolling) {
            // For example, three updates during a fling leave only the third, which runs once
            // scrolling stops.
            pendingUpdate = PendingUpdate(geodeticCoordinate)
            return
        }

        // 直接跳过无意义的计算
        if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) return

        // 预计算当前位置的 ENU 坐标
        val currentENU = geoHelper.wgs84ToENU(
            geodeticCoordinate.longitude,
            geodeticCoordinate.latitude,
            geodeticCoordinate.height
        )

        /**
         * Each item's points are converted to ENU on every call, so the cost grows with the total
         * number of points in the library.
         */
        for (item in items) {
            val pointsENU = item.points.map(
                transform = {
                    geoHelper.wgs84ToENU(
                        it.currentGeodeticLongitude,
                        it.currentGeodeticLatitude,
                        it.currentGeodeticHeight
                    )
                }
            )

            // With fewer than two points no curve can be measured, and reserved1 keeps its
            // previous value.
            if (pointsENU.size >= 2) {
                val distance = ABCurveCalculator.distanceToABCurve(currentENU, pointsENU)
                // 值未变化则跳过
                if (item.reserved1 == distance) continue
                // 更新item的距离
                item.reserved1 = distance
            }
        }

        /**
         * The whole range is notified with the Distance payload even if no value changed, which
         * refreshes only the distance views.
         */
        notifyItemRangeChanged(0, items.size, Payload.Distance)
    }

    /**
     * 更新排序选项
     */
    fun updateSortOption(option: ABCurveLibrarySortOption) {
        currentSortOption = option
        // Sends the current items back through the override, which re-sorts them with the new
        // option and keeps their selection by uuid.
        submitList(items)
    }

    /**
     * Inner class so holders can reach unitViewModel and switchItemSelectionState on the adapter.
     */
    inner class VH(
        parent: ViewGroup,
        val binding: ItemAbCurveLibraryBinding = ItemAbCurveLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.apply {
                // Both views start at 0.0 in meters. The formatter puts the label first, rounds to
                // two decimals and appends the unit symbol, so 12.345 shows as the label followed
                // by 12.35 and the symbol. Locale.CHINA uses a dot as the decimal separator.
                utvLineLength.init(
                    context,
                    unitViewModel,
                    0.0,
                    UnitConverter.UnitType.LENGTH,
                    UnitConverter.LengthUnit.METER,
                    formatter = { value, unit ->
                        String.format(
                            Locale.CHINA,
                            "%s%.2f %s",
                            context.getString(R.string.text_horizontal_curve_distance),
                            value,
                            (unit as UnitConverter.LengthUnit).symbol
                        )
                    }
                )

                utvLineDistance.init(
                    context,
                    unitViewModel,
                    0.0,
                    UnitConverter.UnitType.LENGTH,
                    UnitConverter.LengthUnit.METER,
                    formatter = { value, unit ->
                        String.format(
                            Locale.CHINA,
                            "%s%.2f %s",
                            context.getString(R.string.text_shortest_distance),
                            value,
                            (unit as UnitConverter.LengthUnit).symbol
                        )
                    }
                )

                cbSelect.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects the row's current
                    // position rather than its position at creation.
                    switchItemSelectionState(adapterPosition)
                }
            }
        }
    }

}
