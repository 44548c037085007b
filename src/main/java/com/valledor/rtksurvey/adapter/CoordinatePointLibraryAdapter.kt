/*
 * Lists surveyed points in a RecyclerView with a selection mode, a chosen sort order and a live
 * distance from the current position. Each submitted list keeps earlier selections by uuid and is
 * sorted before the differ applies it. Distances are written into each entity's reserved1 field,
 * which the distance sort orders by, and are refreshed through the Distance payload, deferred
 * while the list scrolls. Selection changes report the selected and total counts through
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
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.bean.CoordinatePointLibrarySortOption
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ItemCoordinatePointLibraryBinding

/**
 * The lifecycle owner is used only to reset selection and distance state on the entities when it
 * is destroyed.
 */
class CoordinatePointLibraryAdapter(lifecycleOwner: LifecycleOwner) : BaseDifferAdapter<PointMeasurementEntity, CoordinatePointLibraryAdapter.VH>(CoordinatePointLibraryCallback()) {
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val geoHelper = GeoHelper.createInstance()
    private var currentSortOption = CoordinatePointLibrarySortOption.ALL
    private var isEditMode = false
    private var isScrolling = false
    /**
     * Holds only the latest position received while scrolling; each new one overwrites the
     * previous, so only one distance pass runs when scrolling stops.
     */
    private var pendingUpdate: GeodeticCoordinate? = null
    
    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }
    
    private var selectionCallback: SelectionCallback? = null
    fun setSelectionCallback(callback: SelectionCallback) {
        this.selectionCallback = callback
    }

    /**
     * Returns a new sorted list and leaves the input untouched. ALL puts the newest createTime
     * first. The distance options order by reserved1 as it stands at sort time, and a later
     * distance refresh does not re-sort.
     */
    private fun sortItems(items: List<PointMeasurementEntity>): List<PointMeasurementEntity> {
        return when (currentSortOption) {
            CoordinatePointLibrarySortOption.ALL -> {
                items.sortedByDescending { it.createTime }
            }
            CoordinatePointLibrarySortOption.NAME_ASCENDING -> {
                items.sortedBy { it.name }
            }
            CoordinatePointLibrarySortOption.NAME_DESCENDING -> {
                items.sortedByDescending { it.name }
            }
            CoordinatePointLibrarySortOption.DISTANCE_ASCENDING -> {
                items.sortedBy { it.reserved1 }
            }
            CoordinatePointLibrarySortOption.DISTANCE_DESCENDING -> {
                items.sortedByDescending { it.reserved1 }
            }
            CoordinatePointLibrarySortOption.TIME_ASCENDING -> {
                items.sortedBy { it.updateTime }
            }
            CoordinatePointLibrarySortOption.TIME_DESCENDING -> {
                items.sortedByDescending { it.updateTime }
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Selection and distance live on the entity objects rather than in the adapter, so
                // they are reset here on destroy.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // 生命周期结束前清理所有选中状态
                    items.forEach {
                        it.isSelected = false
                        it.reserved1 = 0.0
                    }
                }
            }
        })
    }


    fun switchItemSelectionState(position: Int) {
        // A click that arrives while the holder has no adapter position is ignored.
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        item.isSelected = !item.isSelected
        notifyItemChanged(position, Payload.Selection)
        updateSelectionStatus()
    }

    /**
     * Returns the new state: true means every item is now selected. On an empty list, all() is
     * true, so this deselects and returns false.
     */
    fun toggleAllSelection(): Boolean {
        return if (isAllSelected()) {
            deselectAll()
            false
        } else {
            selectAll()
            true
        }
    }

    /**
     * Counts are taken from the current items on each call, so a callback set later only hears of
     * changes made after it is set.
     */
    private fun updateSelectionStatus() {
        val selectedCount = items.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }


    /**
     * Leaving edit mode clears every selection first. The full refresh is needed because each
     * row's checkbox visibility depends on isEditMode.
     */
    var editMode: Boolean
        get() = this.isEditMode
        @SuppressLint("NotifyDataSetChanged")
        set(isEdit) {
            this.isEditMode = isEdit
            if (!isEdit) {
                deselectAll()
            }
            notifyDataSetChanged()
        }


    val selectedItems: List<PointMeasurementEntity> get() = items.filter { it.isSelected }

    fun isAllSelected(): Boolean = items.all { it.isSelected }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach { it.isSelected = true }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach { it.isSelected = false }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * When scrolling stops, any position held back during the scroll is applied immediately and
     * then cleared.
     */
    fun setScrollState(isScrolling: Boolean) {
        this.isScrolling = isScrolling
        if (!isScrolling) {
            // 滚动结束时检查是否有待更新的数据
            pendingUpdate?.let {
                updateDistancesToCurrentPosition(it)
                pendingUpdate = null
            }
        }
    }

    fun updateDistancesToCurrentPosition(geodeticCoordinate: GeodeticCoordinate) {
        // While scrolling, the coordinate is stored instead of applied, so rows are not rebound
        // during the scroll.
        if (isScrolling) {
            pendingUpdate = geodeticCoordinate
            return
        }

        // A position of exactly 0.0 longitude and 0.0 latitude is skipped, and the stored
        // distances stay as they were.
        if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) return
        val enuCoordinate = geoHelper.wgs84ToENU(
            geodeticCoordinate.longitude,
            geodeticCoordinate.latitude,
            geodeticCoordinate.height
        )
        // Each point goes through the same wgs84ToENU conversion as the current position, and
        // spatialDistance is measured between the two results; the value is kept in reserved1.
        items.forEach { entity ->
            val pointENUCoordinate = geoHelper.wgs84ToENU(
                entity.currentGeodeticLongitude,
                entity.currentGeodeticLatitude,
                entity.currentGeodeticHeight
            )
            val newDistance = DistanceCalculator.spatialDistance(enuCoordinate, pointENUCoordinate)
            if (entity.reserved1 != newDistance) {
                entity.reserved1 = newDistance
            }
        }
        // Every row is notified with the Distance payload, so only the distance view is rebound,
        // not the whole row.
        notifyItemRangeChanged(0, items.size, Payload.Distance)
    }

    /**
     * Resubmits the current items so the overridden submitList runs sortItems again; for example,
     * names "B","A" become "A","B" under NAME_ASCENDING.
     */
    fun updateSortOption(option: CoordinatePointLibrarySortOption) {
        currentSortOption = option
        submitList(items)
    }

    // 使用sealed类定义Payload类型
    sealed class Payload {
        data object Selection : Payload()
        data object Distance : Payload()
    }

    inner class VH(parent: ViewGroup, val binding: ItemCoordinatePointLibraryBinding = ItemCoordinatePointLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The distance view is set up once per holder, in meters with two decimals and 0.0 as
            // the initial value; onBindViewHolder then sets the real value.
            binding.utvPointDistance.init(
                context,
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER,
                formatter = UnitFormatter.lengthFormatter2f
            )
            // The position is read when the click happens rather than when the holder is created,
            // because rows move after sorting or diffing.
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: PointMeasurementEntity?) {
        item?.let {
            with(holder.binding) {
                val pointIdentificationItem = PointIdentificationData.getItemById(it.identificationId)
                pointIdentificationItem?.let { identificationItem-> ivPointIdentification.setImageResource(identificationItem.src) }
                    ?: ivPointIdentification.setImageDrawable(null)
                tvPointName.text = it.name
                tvRecordTime.text = TimeUtils.convertUtcTimestampToString(it.createTime)
                utvPointDistance.setValue(item.reserved1)
                cbSelect.apply {
                    isChecked = it.isSelected
                    visibility = if (isEditMode) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: PointMeasurementEntity?,
        payloads: List<Any>
    ) {
        // Several payloads can arrive together for one bind, and each is applied in turn.
        if (payloads.isNotEmpty()) {
            // Every payload is examined in order. Unknown payloads fall back to the base bind.
            for (payload in payloads) {
                when (payload) {
                    is Payload.Selection -> holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                    is Payload.Distance -> holder.binding.utvPointDistance.setValue(item?.reserved1 ?: 0.0)
                    else -> super.onBindViewHolder(holder, position, item, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, item,payloads)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH = VH(parent)

    override fun submitList(list: List<PointMeasurementEntity>?) {
        // 保存当前选中项
        val selectedUuids = items.filter { it.isSelected }.map { it.uuid }.toSet()
        
        // 更新选中状态
        list?.forEach {
            // This only sets the flag to true; an entity whose uuid is not in the set keeps
            // whatever isSelected value it already has.
            if (it.uuid in selectedUuids) {
                it.isSelected = true
            }
        }
        
        val sortedList = list?.let { sortItems(it) }
        // Passes the sorted list to the base submitList together with a commit callback, so the
        // reported counts describe the new list once the differ has applied it.
        submitList(sortedList) {
            // 列表更新完成后的回调
            updateSelectionStatus()
        }
    }
}
