/*
 * Shows stakeout points as RecyclerView rows with a name, a stakeout status, a live direction text
 * and a distance, plus a per-row checkbox used in edit mode. Incoming lists go through submitList,
 * which carries selection over by uuid and sorts by the current option before the differ applies
 * them. Position updates go to updateDirectionsAndDistances, which writes direction text into
 * reserved3 and distance into reserved1 on each entity and then refreshes rows with a partial
 * payload. While scrolling, only the latest update is kept and setScrollState(false) replays it,
 * and selection changes are reported to the SelectionCallback as selected and total counts.
 */
package com.valledor.rtksurvey.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.StakeoutPointLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemStakeoutPointLibraryBinding
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * The LifecycleOwner is used only to register a destroy observer, and the differ callback decides
 * which rows changed when a list is submitted.
 */
class StakeoutPointLibraryAdapter(lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<PointMeasurementEntity, StakeoutPointLibraryAdapter.VH>(StakeoutPointLibraryCallback()) {

    // UI控制
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    /**
     * Converts both the device fix and each point to ENU, so direction and distance are computed
     * in one local frame.
     */
    private val geoHelper: GeoHelper = GeoHelper.createInstance()
    /**
     * Read by sortItems on every submitList, and the default ALL orders by createTime, newest
     * first.
     */
    private var currentSortOption: StakeoutPointLibrarySortOption = StakeoutPointLibrarySortOption.ALL
    private var isEditMode = false
    /**
     * Set through setScrollState, and while it is true updateDirectionsAndDistances only records
     * its arguments.
     */
    private var isScrolling = false
    /**
     * Holds only the most recent deferred position update, since each call during scrolling
     * overwrites it, and it is cleared after being replayed.
     */
    private var pendingUpdate: PendingUpdate? = null
    /**
     * Stays null until setSelectionCallback is called, and until then selection counts are not
     * reported.
     */
    private var selectionCallback: SelectionCallback? = null

    init {
        // Selection, distance and direction are stored on the entity objects themselves, so on
        // destroy they are reset to false, 0.0 and an empty string, and an empty reserved3 makes
        // the next full bind show the default north text.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (item in items) {
                    item.isSelected = false
                    item.reserved1 = 0.0
                    item.reserved3 = ""
                }
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: PointMeasurementEntity?) {
        item?.let { model ->
            holder.binding.run {

                // 2. 设置基本信息
                tvPointName.text = model.name

                // 3. 设置描述（方向）
                tvPointDirection.text = model.reserved3.ifEmpty { getDefaultDirectionDescribed() }

                // 4. 设置放样状态
                tvStakeoutStatus.run {
                    // Only UNSTAKED and STAKED set the text and color, and any other status leaves
                    // this view unchanged.
                    when (model.stakeoutStatus) {
                        StakeoutStatusEnum.UNSTAKED -> {
                            text = context.getString(R.string.unstaked)
                            setTextColor(context.getColor(R.color.grey_600))
                        }

                        StakeoutStatusEnum.STAKED -> {
                            text = context.getString(R.string.staked)
                            setTextColor(context.getColor(R.color.green_500))
                        }

                        else -> {}
                    }
                }

                // 5. 设置位移与误差
                utvPointDistance.setValue(model.reserved1)

                // 6. 设置点选框
                cbSelect.run {
                    isChecked = model.isSelected
                    // The checkbox is hidden outside edit mode, which is why setEditMode rebinds
                    // every row.
                    isVisible = isEditMode
                }
            }
        }
    }

    /**
     * This partial bind touches only the views a payload names, so the frequent position refreshes
     * avoid a full rebind.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: PointMeasurementEntity?, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            // Every payload is applied in order; an unknown payload falls back to the default
            // handling.
            for (payload in payloads) when (payload) {
                is Payload.Selection -> {
                    // A null item unchecks the box.
                    holder.binding.cbSelect.isChecked = item?.isSelected == true
                }

                is Payload.DirectionAndDistance -> {
                    holder.binding.tvPointDirection.text =
                        item?.reserved3 ?: getDefaultDirectionDescribed()
                    // A null item shows 0.0 as its distance.
                    holder.binding.utvPointDistance.setValue(item?.reserved1 ?: 0.0)
                }

                else -> super.onBindViewHolder(holder, position, item, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    /**
     * Holds the arguments of an updateDirectionsAndDistances call made while scrolling, and
     * setScrollState replays them unchanged.
     */
    data class PendingUpdate(
        val azimuth: Double,
        val geodeticCoordinate: GeodeticCoordinate
    )

    /**
     * 计算两点之间的相对方向
     * @param current 当前点
     * @param target  目标点
     * @param azimuth 北向方位角
     * @param useRelativeDirection 是否使用相对方向（默认false）
     * @return 方向描述字符串
     */
    private fun calculateDirection(
        current: GeoHelper.ENU,
        target: GeoHelper.ENU,
        azimuth: Double,
        useRelativeDirection: Boolean = false
    ): String {
        // 计算目标点相对于当前点的角度（0°-360°）
        var directionAngle = normalizeAngle(Math.toDegrees(atan2(target.x - current.x, target.y - current.y)))
        /**
         * The angle above is atan2 of the x difference over the y difference, measured from +y
         * toward +x, so dx=1 and dy=1 gives 45°, and normalizeAngle maps -30° to 330° and 370° to
         * 10°. With the default false, the azimuth has no effect. With true, 45° and azimuth 90°
         * give -45°, which normalizes to 315°.
         */
        if (useRelativeDirection) {
            // 转换为相对于设备正前方的角度
            directionAngle = normalizeAngle(directionAngle - azimuth)
        }

        // 将角度转换为方向描述
        val directionResId = when {
            // The branches split the circle into sixteen 22.5° sectors centred on the compass
            // points. For example, 350° reaches the final else and reads as north, and 359.6°
            // prints as north (360°) after rounding.
            directionAngle < 11.25 -> R.string.north               // 0° ±11.25°
            directionAngle < 33.75 -> R.string.north_by_northeast   // 22.5° ±11.25°
            directionAngle < 56.25 -> R.string.northeast            // 45° ±11.25°
            directionAngle < 78.75 -> R.string.east_by_northeast    // 67.5° ±11.25°
            directionAngle < 101.25 -> R.string.east                // 90° ±11.25°
            directionAngle < 123.75 -> R.string.east_by_southeast    // 112.5° ±11.25°
            directionAngle < 146.25 -> R.string.southeast           // 135° ±11.25°
            directionAngle < 168.75 -> R.string.south_by_southeast   // 157.5° ±11.25°
            directionAngle < 191.25 -> R.string.south               // 180° ±11.25°
            directionAngle < 213.75 -> R.string.south_by_southwest   // 202.5° ±11.25°
            directionAngle < 236.25 -> R.string.southwest          // 225° ±11.25°
            directionAngle < 258.75 -> R.string.west_by_southwest    // 247.5° ±11.25°
            directionAngle < 281.25 -> R.string.west                 // 270° ±11.25°
            directionAngle < 303.75 -> R.string.west_by_northwest    // 292.5° ±11.25°
            directionAngle < 326.25 -> R.string.northwest           // 315° ±11.25°
            directionAngle < 348.75 -> R.string.north_by_northwest  // 337.5° ±11.25°
            else -> R.string.north                                  // 348.75°-360°
        }

        // 返回带角度的方向描述（示例：北(0°)）
        return String.format(
            Locale.CHINA,
            "%s%s (%d°)",
            context.getString(R.string.relative_direction),
            context.getString(directionResId),
            directionAngle.roundToInt()
        )
    }

    /** 获取默认方向描述 */
    private fun getDefaultDirectionDescribed(): String {
        // Uses the same format as calculateDirection with north and 0°, and is shown while no
        // direction has been computed for a point.
        return String.format(
            Locale.CHINA,
            "%s%s (%d°)",
            context.getString(R.string.relative_direction),
            context.getString(R.string.north),
            0
        )
    }

    /**
     * 角度归一化到0°-360°范围
     * @param angle 原始角度（可能为负数）
     * @return 归一化后的角度
     */
    private fun normalizeAngle(angle: Double): Double = (angle % 360 + 360) % 360

    /**
     * Returns a new sorted list, and Kotlin's sortedBy is stable, so equal keys keep their
     * incoming order. Status order follows stakeoutStatus's own comparison, and distance order
     * uses reserved1 as last written by updateDirectionsAndDistances.
     */
    private fun sortItems(items: List<PointMeasurementEntity>): List<PointMeasurementEntity> {
        return when (currentSortOption) {
            StakeoutPointLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
            StakeoutPointLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
            StakeoutPointLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
            StakeoutPointLibrarySortOption.PRIORITY_UNSTAKED -> items.sortedBy { it.stakeoutStatus }
            StakeoutPointLibrarySortOption.PRIORITY_STAKED -> items.sortedByDescending { it.stakeoutStatus }
            StakeoutPointLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.reserved1 }
            StakeoutPointLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.reserved1 }
            StakeoutPointLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
            StakeoutPointLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }
        }
    }

    /**
     * Counts from the current items, so when called from submitList's callback it reflects the
     * list the differ has just committed.
     */
    private fun updateSelectionStatus() {
        val selectedCount = items.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }

    /**
     * These markers are passed to the notify calls so the payload overload updates only the
     * checkbox, or only the direction and distance.
     */
    sealed class Payload {
        data object Selection : Payload()
        data object DirectionAndDistance : Payload()
    }

    /**
     * Receives selected and total counts after every selection change and after each submitted
     * list is committed.
     */
    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    inner class VH(
        parent: ViewGroup,
        val binding: ItemStakeoutPointLibraryBinding =
            ItemStakeoutPointLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per holder, so the unit setup and click listener are not redone on each bind.
         * The formatter adds the deviation label and prints two decimals, so 3.456 becomes 3.46
         * followed by the unit symbol.
         */
        init {
            // 设置单位转换
            binding.utvPointDistance.init(
                context,
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    "${context.getString(R.string.deviation)}${
                        String.format(
                            Locale.CHINA,
                            "%.2f %s",
                            value,
                            (unit as UnitConverter.LengthUnit).symbol
                        )
                    }"
                }
            )

            binding.cbSelect.setOnClickListener {
                // adapterPosition is read at click time, so the toggle targets the row's current
                // position even after items move. It can be NO_POSITION, which
                // switchItemSelectionState ignores.
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    /**
     * Any row's checkbox may change, so all rows are rebound before the callback reports zero
     * selected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        for (item in items) {
            item.isSelected = false
        }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /** 设置编辑选择模式 */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        // Leaving edit mode clears all selections, so nothing stays selected behind hidden
        // checkboxes.
        if (!isEdit) deselectAll()
        notifyDataSetChanged()
    }

    /**是否为编辑选择模式*/
    val editMode: Boolean get() = isEditMode
    val selectedItems: List<PointMeasurementEntity> get() = items.filter { it.isSelected }
    /**
     * This is true for an empty list, because all() over no items is true.
     */
    val isAllSelected: Boolean get() = items.all { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        for (item in items) {
            item.isSelected = true
        }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * The replay happens after isScrolling is stored as false, so the replayed call runs instead
     * of being deferred again.
     */
    fun setScrollState(isScrolling: Boolean) {
        this.isScrolling = isScrolling
        if (!isScrolling && pendingUpdate != null) {
            with(pendingUpdate!!) {
                updateDirectionsAndDistances(azimuth, geodeticCoordinate)
            }
            pendingUpdate = null
        }
    }

    fun setSelectionCallback(callback: SelectionCallback) {
        selectionCallback = callback
    }

    /**
     * New list entries may be different instances from the current ones, so selection is carried
     * over by uuid, and entries only gain selection here, never lose it. The sorted list is then
     * submitted, and counts are reported once the differ has applied it.
     */
    override fun submitList(list: List<PointMeasurementEntity>?) {
        val selectedIds = items.filter { it.isSelected }.map { it.uuid }.toSet()
        list?.forEach {
            if (selectedIds.contains(it.uuid)) {
                it.isSelected = true
            }
        }
        submitList(list?.let { sortItems(it) }, Runnable { updateSelectionStatus() })
    }

    /**
     * Flips the flag on the entity and rebinds only the checkbox through the Selection payload.
     */
    fun switchItemSelectionState(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        item.isSelected = !item.isSelected
        notifyItemChanged(position, Payload.Selection)
        updateSelectionStatus()
    }

    /**
     * Returns the new state, which is true when everything was just selected. On an empty list
     * isAllSelected is true, so it deselects and returns false.
     */
    fun toggleAllSelection(): Boolean {
        val isAllSelected = isAllSelected
        if (isAllSelected) {
            deselectAll()
        } else {
            selectAll()
        }
        return !isAllSelected
    }

    fun updateDirectionsAndDistances(
        azimuth: Double,
        geodeticCoordinate: GeodeticCoordinate
    ) {
        // Only the last call during a scroll survives, so three updates while scrolling leave only
        // the third to apply when scrolling stops. After that, a fix at exactly 0.0 longitude and
        // 0.0 latitude is treated as absent and nothing changes.
        if (isScrolling) {
            pendingUpdate = PendingUpdate(azimuth, geodeticCoordinate)
            return
        }
        // 检查坐标是否有效
        if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) return

        // 获取当前点的ENU坐标
        val currentENU = geoHelper.wgs84ToENU(
            geodeticCoordinate.longitude,
            geodeticCoordinate.latitude,
            geodeticCoordinate.height
        )

        // 批量更新所有点的方向和距离
        items.forEach { point ->
            // 计算目标点在ENU坐标系中的坐标
            val targetENU = geoHelper.wgs84ToENU(
                point.currentGeodeticLongitude,
                point.currentGeodeticLatitude,
                point.currentGeodeticHeight
            )

            // 计算方向描述
            val directionDescribed = calculateDirection(currentENU, targetENU, azimuth)
            // Both points are in the same ENU frame, so the distance is computed between local
            // coordinates rather than raw longitude and latitude.
            val distance = DistanceCalculator.spatialDistance(currentENU, targetENU)

            // 只有值为不同才更新
            if (point.reserved3 != directionDescribed) {
                // The values are stored on the entity for the next bind and for distance sorting,
                // but the list is not re-sorted here, only on the next submitList.
                point.reserved3 = directionDescribed
            }
            // Every row is refreshed below with the DirectionAndDistance payload, whether or not
            // its values changed.
            if (point.reserved1 != distance) {
                point.reserved1 = distance
            }
        }

        // 批量更新所有项
        notifyItemRangeChanged(0, items.size, Payload.DirectionAndDistance)
    }

    // 更新排序选项
    fun updateSortOption(option: StakeoutPointLibrarySortOption) {
        // Resubmits the current items so sortItems runs with the new option, and the uuid
        // carry-over finds the same objects and keeps their flags.
        currentSortOption = option
        // 重新应用排序
        submitList(this@StakeoutPointLibraryAdapter.items)
    }

}
