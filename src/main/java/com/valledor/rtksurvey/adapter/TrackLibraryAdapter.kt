/*
 * Shows track records in a list, one row each with name, point count, creation time and a length
 * field that follows the unit chosen in UnitViewModel, plus a checkbox for multi-selection in edit
 * mode. Selection is stored in each TrackEntity's isSelected flag. Row clicks, select-all,
 * deselect-all and list submission change these flags and then report the selected and total
 * counts through SelectionCallback. submitList carries selections over by uuid and sorts by the
 * current option before handing the list to the differ. Because of this, updateSortOption re-sorts
 * simply by resubmitting the current items.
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
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.TrackLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemTrackLibraryBinding
import java.util.Locale

/**
 * 轨迹库适配器
 */
class TrackLibraryAdapter(lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<TrackEntity, TrackLibraryAdapter.VH>(TrackLibraryCallback()) {

    /**
     * Shared by every row's length field, which is set up once in the VH init block.
     */
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    // 当前排序方式
    private var currentSortOption = TrackLibrarySortOption.ALL

    // 是否处于编辑模式
    private var isEditMode: Boolean = false

    /**
     * Read-only view of isEditMode; the mode changes only through setEditMode.
     */
    val editMode: Boolean
        get() = isEditMode

    // 选择回调
    private var selectionCallback: SelectionCallback? = null

    /**
     * The selection flags live on the entity objects rather than in the adapter, so they are
     * cleared when the owner reaches ON_DESTROY. The observer reads whatever items are current at
     * that moment.
     */
    init {
        // 监听生命周期，销毁时清除选中状态
        lifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    items.forEach { it.isSelected = false }
                }
            }
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * Full bind of a row; a null item leaves the holder unchanged. Checkbox visibility depends on
     * isEditMode, so a mode change needs every row rebound.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: TrackEntity?) {
        item?.let { entity ->
            holder.binding.apply {
                // 设置轨迹名称
                tvTrackName.text = entity.name

                // 设置点数
                tvTrackPointCount.text = String.format(
                    Locale.CHINA,
                    "%s%s",
                    context.getString(R.string.track_library_item_point_count),
                    entity.totalPoints
                )

                // 设置时间
                tvCreateTime.text = TimeUtils.convertUtcTimestampToString(entity.createTime)

                // 设置轨迹长度
                utvTrackLength.setValue(entity.travelDistance)
                // 恢复选中状态
                cbSelect.isChecked = entity.isSelected

                cbSelect.visibility = if (isEditMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: TrackEntity?,
        payloads: List<Any>,
    ) {
        // Only the first payload is checked. A Selection payload updates just the checkbox; any
        // other case is handed to the base class.
        if (payloads.isNotEmpty() && payloads[0] is Payload.Selection) {
            holder.binding.cbSelect.isChecked = item?.isSelected ?: false
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    // 根据排序选项排序
    private fun sortItems(items: List<TrackEntity>): List<TrackEntity> {
        // ALL orders by createTime with the newest first, while the TIME options order by
        // updateTime. The sorts are stable, so items with equal keys keep their input order. Name
        // comparison uses String ordering, which is case-sensitive.
        return when (currentSortOption) {
            TrackLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
            TrackLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
            TrackLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.travelDistance }
            TrackLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.travelDistance }
            TrackLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
            TrackLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }
            TrackLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
        }
    }

    /**
     * Inner class so each holder can reach the adapter's unitViewModel and context.
     */
    inner class VH constructor(
        parent: ViewGroup,
        val binding: ItemTrackLibraryBinding = ItemTrackLibraryBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Starts at 0.0 metres; onBindViewHolder supplies the real distance. Example: a value
            // of 12.345 in a unit with symbol m formats as the label, then "12.35 m".
            binding.utvTrackLength.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, unit ->
                    "${context.getString(R.string.unit_track_length)}" +
                            "${String.format(Locale.CHINA, "%.2f", value)} " +
                            "${(unit as UnitConverter.LengthUnit).symbol}"
                }
            )

            binding.cbSelect.setOnClickListener {
                // adapterPosition can be NO_POSITION while the layout is changing;
                // switchItemSelectionState ignores that case.
                switchItemSelectionState(this@VH.adapterPosition)
            }
        }
    }

    // 取消全部选中
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach { it.isSelected = false }
        // Every row's checkbox may change, so all rows are refreshed before the counts are
        // reported.
        this.notifyDataSetChanged()
        updateSelectionStatus()
    }

    // 获取选中的轨迹列表
    fun getSelectedItems(): List<TrackEntity> {
        // The result follows the current display order, not the order in which items were
        // selected.
        return items.filter { it.isSelected }
    }

    // 检查是否全部选中
    fun isAllSelected(): Boolean {
        // Returns true on an empty list, so toggleAllSelection on an empty list takes the deselect
        // branch and returns false.
        return items.all { it.isSelected }
    }

    // 全选
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { it.isSelected = true }
        this.notifyDataSetChanged()
        updateSelectionStatus()
    }

    // 设置编辑模式
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        // The flag is set first, so the refresh inside deselectAll already hides the checkboxes.
        // The final refresh is what shows them when entering edit mode.
        isEditMode = isEdit

        if (!isEdit) {
            // 退出编辑模式时清空所有选择
            deselectAll()
        }

        this.notifyDataSetChanged()
    }

    // 设置选择回调
    fun setSelectionCallback(callback: SelectionCallback) {
        this.selectionCallback = callback
    }

    /**
     * Selected uuids are taken from the old items and applied to the new entities in place. For
     * example, if old A is selected and B is not, a new list A', C marks A' selected. Flags that
     * are already true on new items are not cleared. A null list empties the adapter.
     */
    override fun submitList(list: List<TrackEntity>?) {
        // 1. 记录数据刷新前的选中状态（用新项的UUID关联旧选中状态）
        // 这里用旧项的选中状态作为依据，因为数据刷新后可能会有新增/删除，需先保留旧选中状态
        val selectedItemUuids = items.filter { it.isSelected }.map { it.uuid }.toSet()

        // 2. 应用选中状态到新数据：遍历新项，若其UUID在旧选中集合中，则标记为选中
        // 这样既保留了原有选中状态，也能覆盖更新后的数据（只要UUID不变）
        list?.forEach { newItem ->
            if (selectedItemUuids.contains(newItem.uuid)) {
                newItem.isSelected = true
            }
        }

        // 3. 提交排序后的最新列表（带选中状态），提交完成后更新选择状态
        super.submitList(list?.let { sortItems(it) }) {
            updateSelectionStatus()
        }
    }

    // 切换项目的选中状态
    fun switchItemSelectionState(position: Int) {
        if (position == RecyclerView.NO_POSITION) return

        val item = getItem(position)
        if (item != null) {
            // Flips the flag on the entity itself, then refreshes only that row's checkbox through
            // the Selection payload.
            item.isSelected = !item.isSelected
            // 刷新单个项目，传递payload只更新选中框
            this.notifyItemChanged(position, Payload.Selection)
            // 更新选择状态
            updateSelectionStatus()
        }
    }

    // 全选/取消全选
    fun toggleAllSelection(): Boolean {
        // Returns the resulting state: true means every item is now selected.
        return if (isAllSelected()) {
            deselectAll()
            false
        } else {
            selectAll()
            true
        }
    }

    // 设置排序方式
    fun updateSortOption(option: TrackLibrarySortOption) {
        currentSortOption = option
        // 重新排序并提交
        submitList(items)
    }

    // 更新选择状态
    private fun updateSelectionStatus() {
        // Both counts come from the current items, for example 3 selected out of 10.
        val selectedCount = items.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }

    // 选择回调接口
    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    // Payload定义
    sealed class Payload {
        /**
         * Marker payload meaning only the selection checkbox needs rebinding.
         */
        data object Selection : Payload()
    }
}
