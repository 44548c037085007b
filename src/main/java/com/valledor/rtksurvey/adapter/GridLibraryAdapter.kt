/*
 * Shows grid measurement records in a RecyclerView through a diffing base adapter; each row shows
 * a name, an area, a stakeout status, a distance from the current position and a checkbox used in
 * edit mode. Selection is stored on each entity's isSelected flag and is carried across submitList
 * by uuid. Every change to selection ends in updateSelectionStatus, which reports the counts to
 * the callback. updateDistances writes each record's nearest-point distance into reserved1 and
 * rebinds rows with the Distance payload. During scrolling it keeps only the latest coordinate,
 * and setScrollState(false) then applies it.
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
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.GridCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.GridLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemGridLibraryBinding
import java.util.Locale

class GridLibraryAdapter(lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<GridMeasurementEntity, GridLibraryAdapter.VH>(GridLibraryCallback()) {
    /**
     * A single unit view model, handed to both UnitTextViews of every row when its VH is built.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Used only in updateDistances, to put the device position and every measurement point into
     * ENU before distances are measured.
     */
    private val geoHelper: GeoHelper = GeoHelper.createInstance()

    /**
     * Read by sortItems on every submitList; the default ALL puts records with the newest
     * createTime first.
     */
    private var currentSortOption = GridLibrarySortOption.ALL

    /**
     * Only the full bind reads this, to show or hide the checkbox, so setEditMode rebinds every
     * row after it changes.
     */
    private var isEditMode = false

    /**
     * 选择状态回调：通知选中数量变化
     */
    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    /**
     * Stays null until setSelectionCallback is called; until then updateSelectionStatus reports
     * nothing.
     */
    private var selectionCallback: SelectionCallback? = null

    init {
        // On ON_DESTROY the selection flag and the distance are cleared on the entity objects the
        // adapter holds, so that state written onto them does not remain after the owner is gone.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                items.forEach {
                    it.isSelected = false
                    it.reserved1 = 0.0
                }
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        VH(parent)

    /**
     * Full bind; a null item leaves the row as it was, and a stakeout status outside the two
     * branches keeps the text and colour the recycled view already had.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: GridMeasurementEntity?) {
        if (item == null) return
        with(holder.binding) {
            tvMeasurementName.text = item.name
            utvArea.setValue(item.area)
            item.apply {
                tvStakeoutStatus.apply {
                    when (stakeoutStatus) {
                        StakeoutStatusEnum.UNSTAKED -> {
                            text = context.getString(R.string.unstaked)
                            setTextColor(context.getColor(R.color.grass_green))
                        }

                        StakeoutStatusEnum.STAKED -> {
                            text = context.getString(R.string.staked)
                            setTextColor(context.getColor(R.color.bg_hollow))
                        }
                    }
                }
            }
            // reserved1 holds the distance in metres set by updateDistances, which the formatter
            // converts to the chosen length unit; it reads 0.0 until the first update.
            utvPointDistance.setValue(item.reserved1)

            cbSelect.isChecked = item.isSelected
            cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: GridMeasurementEntity?,
        payloads: List<Any>
    ) {
        // Every payload is applied in order. Any payload other than `Distance` or `Selection`
        // falls back to the default bind.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) when (payload) {
                is Payload.Distance -> {
                    // A null item shows a distance of 0.0 and an unchecked box.
                    holder.binding.utvPointDistance.setValue(item?.reserved1 ?: 0.0)
                }

                is Payload.Selection -> {
                    holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                }
                else -> super.onBindViewHolder(holder, position, item, payloads)
            }
        } else super.onBindViewHolder(holder, position, item, payloads)
    }

    /**
     * While this is true, updateDistances only caches the coordinate; pendingUpdate keeps just the
     * latest one, because each call overwrites it.
     */
    private var isScrolling = false
    private var pendingUpdate: PendingUpdate? = null

    data class PendingUpdate(
        val geodeticCoordinate: GeodeticCoordinate,
    )

    /**
     * 提交列表
     */
    override fun submitList(list: List<GridMeasurementEntity>?) {
        // 保留选中状态
        val selectedIds = items.filter { it.isSelected }.map { it.uuid }.toSet()
        /**
         * Flags are only set, never cleared: if A was selected and the new list holds new objects
         * A', B', C, then A' becomes selected and an incoming entity already flagged stays
         * flagged.
         */
        list?.forEach {
            if (it.uuid in selectedIds) it.isSelected = true
        }
        /**
         * The commit callback runs after the differ has applied the new list, so the counts
         * reported describe the new items; a null list is passed on unsorted.
         */
        submitList(list?.let { sortItems(it) }) { updateSelectionStatus() }
    }

    /**
     * Returns a sorted copy; sortedBy is stable, so ties keep the order they arrived in.
     */
    private fun sortItems(items: List<GridMeasurementEntity>): List<GridMeasurementEntity> {
        return when (currentSortOption) {
            GridLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
            GridLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
            GridLibrarySortOption.PRIORITY_UNSTAKED -> items.sortedBy { it.stakeoutStatus }

            GridLibrarySortOption.PRIORITY_STAKED -> items.sortedByDescending { it.stakeoutStatus }
            // Before the first distance update every reserved1 is 0.0, so both distance orders
            // leave the incoming order unchanged.
            GridLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.reserved1 }

            GridLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.reserved1 }

            GridLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
            GridLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }

            GridLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
        }
    }

    /**
     * 更新当前排序选项
     */
    fun updateSortOption(option: GridLibrarySortOption) {
        currentSortOption = option
        // Resubmitting the same entity objects re-sorts them by the new option, and their
        // selection survives because the flags sit on the objects themselves.
        submitList(items)
    }

    /**
     * 设置多选模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        // Leaving edit mode clears every selection and reports a count of 0.
        if (!isEditMode) deselectAll()
        notifyDataSetChanged()
    }

    /**
     * 获取当前是否为多选模式
     */
    fun getEditMode(): Boolean = isEditMode

    /**
     * 设置选择状态回调
     */
    fun setSelectionCallback(callback: SelectionCallback) {
        this.selectionCallback = callback
    }

    /**
     * 切换单个条目的选中状态
     */
    fun switchItemSelectionState(position: Int) {
        // adapterPosition is NO_POSITION when the holder is no longer bound to a row or layout is
        // still pending.
        if (position == RecyclerView.NO_POSITION) return
        getItem(position)?.let {
            it.isSelected = !it.isSelected
            notifyItemChanged(position, Payload.Selection)
            updateSelectionStatus()
        }
    }

    /**
     * 全选按钮逻辑
     * @return true=全选操作，false=取消全选操作
     */
    fun toggleAllSelection(): Boolean {
        // On an empty list all() returns true, so the call deselects and returns false.
        return if (isAllSelected()) {
            deselectAll()
            false
        } else {
            selectAll()
            true
        }
    }

    /**
     * 判断是否全选
     */
    fun isAllSelected(): Boolean = items.all { it.isSelected }

    /**
     * 取消全选
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach { it.isSelected = false }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * 全选
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { it.isSelected = true }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * 获取选中的条目列表
     */
    fun getSelectedItems(): List<GridMeasurementEntity> = items.filter { it.isSelected }

    /**
     * 更新选中状态并回调
     */
    private fun updateSelectionStatus() {
        // Counted over the whole current list, which the differ replaces on each submit.
        val selectedCount = items.count { it.isSelected }
        val totalCount = items.size
        selectionCallback?.onSelectionChanged(selectedCount, totalCount)
    }

    /**
     * Inner class, so that rows can reach unitViewModel and switchItemSelectionState.
     */
    inner class VH(
        parent: ViewGroup,
        val binding: ItemGridLibraryBinding = ItemGridLibraryBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The formatter puts the area label before the value with two decimals, so 1234.567
            // square metres shows as 1234.57 followed by the unit symbol; Locale.CHINA fixes the
            // decimal point.
            binding.utvArea.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.AREA,
                baseUnit = UnitConverter.AreaUnit.SQUARE_METER,
                formatter = { value, unit ->
                    "${context.getString(R.string.area)}${
                        String.format(
                            Locale.CHINA, "%.2f %s", value, (unit as UnitConverter.AreaUnit).symbol
                        )
                    }"
                }
            )

            // Distances get the same two-decimal format with the from-me label; the base unit is
            // metres, matching how reserved1 is read.
            binding.utvPointDistance.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    "${context.getString(R.string.from_me)}${
                        String.format(
                            Locale.CHINA, "%.2f %s", value, (unit as UnitConverter.LengthUnit).symbol
                        )
                    }"
                }
            )

            binding.cbSelect.setOnClickListener {
                // The position is read at click time; NO_POSITION is ignored by
                // switchItemSelectionState.
                switchItemSelectionState(adapterPosition)
            }
        }
    }


    /**
     * Lets a row redraw only its distance or its checkbox in place of a full rebind.
     */
    sealed class Payload {
        data object Distance : Payload()

        data object Selection : Payload()
    }

    fun updateDistances(geodeticCoordinate: GeodeticCoordinate) {
        // 如果处于滚动状态，缓存更新数据
        if (isScrolling) {
            pendingUpdate = PendingUpdate(geodeticCoordinate)
            return
        }

        val latitude = geodeticCoordinate.latitude
        val longitude = geodeticCoordinate.longitude
        val height = geodeticCoordinate.height

        // A position of exactly (0, 0) is treated as having no fix, and nothing changes.
        if (longitude == 0.0 && latitude == 0.0) return

        // The current position and every point are converted by the same helper, so all distances
        // are taken in one frame.
        val commonCurrent = geoHelper.wgs84ToENU(longitude, latitude, height)

        items.forEach { measurement ->
            val pointEnuList = measurement.points.map { p ->
                geoHelper.wgs84ToENU(
                    p.currentGeodeticLongitude,
                    p.currentGeodeticLatitude,
                    p.currentGeodeticHeight
                )
            }
            // A measurement with no points keeps its previous distance.
            if (pointEnuList.isNotEmpty()) {
                val distance =
                    GridCalculator.distanceToNearestPointEnu(commonCurrent, pointEnuList)
                // A null result from the calculator leaves the old distance in place.
                if (distance != null && measurement.reserved1 != distance) {
                    measurement.reserved1 = distance
                }
            }
        }
        // Every row is rebound with the Distance payload, whether its value changed or not.
        notifyItemRangeChanged(0, items.size, Payload.Distance)
    }

    /**
     * 设置滚动状态，用于在滚动时暂停距离更新
     */
    fun setScrollState(isScrolling: Boolean) {
        // The flag is set before the pending update runs, so that updateDistances does not cache
        // the coordinate again.
        this.isScrolling = isScrolling
        // 滚动结束时，如果有待处理的更新，立即应用
        if (!isScrolling && pendingUpdate != null) {
            pendingUpdate?.let { updateDistances(it.geodeticCoordinate) }
            // Cleared after it is applied, so a later stop of scrolling does not apply the same
            // coordinate twice.
            pendingUpdate = null
        }
    }
}
