/*
 * Shows the waypoint library list with edit-mode multi-selection, a choice of sort order and a
 * live distance from the current position to each point. Each list goes through submitList, which
 * keeps selections by uuid, sorts by the current option and then hands the list to the differ.
 * Selection flags and distances live on the entity objects themselves (isSelected, reserved1).
 * Rows are rebound with the Selection or Distance payload where only one view changes. Position
 * updates that arrive during a scroll are held until setScrollState(false).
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
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.bean.WaypointLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemWaypointLibraryBinding

class WaypointLibraryAdapter(lifecycleOwner: LifecycleOwner) :
  BaseDifferAdapter<WaypointEntity, WaypointLibraryAdapter.VH>
    (WaypointLibraryCallback()) {
  /**
   * Handed to every row's distance view when its holder is created.
   */
  private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

  private val geoHelper = GeoHelper.createInstance()
  private var isEditMode = false
  private var isScrolling = false

  /**
   * Only the newest position received while scrolling is kept; each later one overwrites it.
   */
  private var pendingUpdate: GeodeticCoordinate? = null

  private var selectionCallback: SelectionCallback? = null

  private var currentSortOption: WaypointLibrarySortOption = WaypointLibrarySortOption.ALL

  init {
    // The entities carry UI state, so selection and the stored distance are reset on them when the
    // owner is destroyed.
    lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
          items.forEach {
            it.isSelected = false
            it.reserved1 = 0.0
          }
        }
      }
    })
  }

  /**
   * Returns a new list and leaves the input unchanged. The sorts are stable, so entries with equal
   * keys keep their input order. Distance sorts read reserved1, which is filled only by
   * updateDistancesToCurrentPosition.
   */
  private fun sortItems(items: List<WaypointEntity>): List<WaypointEntity> {
    return when (currentSortOption) {
      WaypointLibrarySortOption.NAME_ASCENDING -> items.sortedBy { it.name }
      WaypointLibrarySortOption.NAME_DESCENDING -> items.sortedByDescending { it.name }
      WaypointLibrarySortOption.DISTANCE_ASCENDING -> items.sortedBy { it.reserved1 }
      WaypointLibrarySortOption.DISTANCE_DESCENDING -> items.sortedByDescending { it.reserved1 }
      WaypointLibrarySortOption.TIME_ASCENDING -> items.sortedBy { it.updateTime }
      WaypointLibrarySortOption.TIME_DESCENDING -> items.sortedByDescending { it.updateTime }
      WaypointLibrarySortOption.ALL -> items.sortedByDescending { it.createTime }
    }
  }

  interface SelectionCallback {
    fun onSelectionChanged(selectedCount: Int, totalCount: Int)
  }

  /**
   * Called after every selection change and after each submitted list has been committed.
   */
  private fun updateSelectionStatus() {
    val selectedCount = items.count { it.isSelected }
    selectionCallback?.onSelectionChanged(selectedCount, items.size)
  }

  @SuppressLint("NotifyDataSetChanged")
  fun deselectAll() {
    items.forEach { it.isSelected = false }
    notifyDataSetChanged()
    updateSelectionStatus()
  }

  fun getEditMode(): Boolean {
    return isEditMode
  }

  @SuppressLint("NotifyDataSetChanged")
  fun setEditMode(isEdit: Boolean) {
    isEditMode = isEdit
    if (!isEdit) {
      deselectAll()
    }
    notifyDataSetChanged()
  }

  fun getSelectedItems(): List<WaypointEntity> {
    return items.filter { it.isSelected }
  }

  /**
   * On an empty list this returns true, so toggleAllSelection then calls deselectAll and returns
   * false.
   */
  fun isAllSelected(): Boolean {
    return items.all { it.isSelected }
  }

  @SuppressLint("NotifyDataSetChanged")
  fun selectAll() {
    items.forEach { it.isSelected = true }
    notifyDataSetChanged()
    updateSelectionStatus()
  }

  /**
   * When scrolling stops, a held position is applied right away.
   */
  fun setScrollState(isScrolling: Boolean) {
    this.isScrolling = isScrolling
    if (!isScrolling && pendingUpdate != null) {
      updateDistancesToCurrentPosition(pendingUpdate!!)
      pendingUpdate = null
    }
  }

  fun setSelectionCallback(callback: SelectionCallback) {
    this.selectionCallback = callback
  }

  /**
   * Selections carry over to new entities with the same uuid. Entities that arrive already marked
   * selected stay selected. A null list clears the adapter.
   */
  override fun submitList(list: List<WaypointEntity>?) {
    val selectedUuids = items.filter { it.isSelected }.map { it.uuid }.toSet()

    list?.forEach { entity ->
      if (selectedUuids.contains(entity.uuid)) {
        entity.isSelected = true
      }
    }

    // Sort the list before submitting
    val sortedList = list?.let { sortItems(it) }
    // The commit callback reports the selection count only after the differ has applied the new
    // list.
    submitList(sortedList) {
      updateSelectionStatus()
    }
  }

  inner class VH(parent: ViewGroup, val binding: ItemWaypointLibraryBinding =
    ItemWaypointLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false)) :
    RecyclerView.ViewHolder(binding.root) {
    init {
      // The distance starts at 0.0 metres and is shown with two decimals.
      binding.utvPointDistance.init(context,
        unitViewModel,
        0.0,
        UnitConverter.UnitType.LENGTH,
        UnitConverter.LengthUnit.METER,
        formatter = UnitFormatter.lengthFormatter2f)

      binding.cbSelect.setOnClickListener {
        // adapterPosition is read at click time, so the row's current index is used after any
        // moves. NO_POSITION is ignored in switchItemSelectionState.
        switchItemSelectionState(adapterPosition)
      }
    }
  }

  /**
   * Used with notifyItemChanged so that only the checkbox or the distance text is rebound.
   */
  sealed class Payload {
    data object Selection : Payload()
    data object Distance : Payload()
  }

  override fun onBindViewHolder(holder: VH, position: Int, item: WaypointEntity?) {
    item ?: return

    with(holder.binding) {
      // The icon is cleared when the id is unknown, so a recycled view does not keep the previous
      // row's icon.
      val data = PointIdentificationData.getItemById(item.identificationId)
      if (data != null) {
        holder.binding.ivPointIdentification.setImageResource(data.src)
      } else {
        holder.binding.ivPointIdentification.setImageDrawable(null)
      }
      tvPointName.text = item.name
      tvRecordTime.text = TimeUtils.convertUtcTimestampToString(item.createTime)
      utvPointDistance.setValue(item.reserved1)

      cbSelect.apply {
        isChecked = item.isSelected
        visibility = if (isEditMode) View.VISIBLE else View.GONE
      }
    }
  }

  /**
   * Every payload of the batch is applied in order.
   */
  override fun onBindViewHolder(holder: VH, position: Int, item: WaypointEntity?, payloads: List<Any>) {
    if (payloads.isNotEmpty()) {
      // A payload that is not recognised falls back to the base implementation, once for each such
      // payload.
      for (payload in payloads) when (payload) {
        is Payload.Selection -> {
          // A null item shows as unchecked.
          holder.binding.cbSelect.isChecked = item?.isSelected ?: false
        }

        is Payload.Distance -> {
          holder.binding.utvPointDistance.setValue(item?.reserved1 ?: 0.0)
        }

        else -> super.onBindViewHolder(holder, position, item, payloads)
      }
    } else {
      super.onBindViewHolder(holder, position, item, payloads)
    }
  }

  override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
    return VH(parent)
  }

  fun switchItemSelectionState(position: Int) {
    if (position == RecyclerView.NO_POSITION) return

    val item = getItem(position) ?: return
    // The entity is changed in place, so the differ cannot see the change and the row has to be
    // notified here.
    item.isSelected = !item.isSelected
    notifyItemChanged(position, Payload.Selection)
    updateSelectionStatus()
  }

  /**
   * Returns the new all-selected state. For example, with 3 items and 2 selected, selectAll runs
   * and the call returns true.
   */
  fun toggleAllSelection(): Boolean {
    val currentState = isAllSelected()
    if (currentState) {
      deselectAll()
    } else {
      selectAll()
    }
    return !currentState
  }

  fun updateDistancesToCurrentPosition(geodeticCoordinate: GeodeticCoordinate) {
    if (isScrolling) {
      pendingUpdate = geodeticCoordinate
      return
    }

    // A position of exactly 0,0 is treated as having no fix and is ignored.
    if (geodeticCoordinate.longitude == 0.0 && geodeticCoordinate.latitude == 0.0) return

    // The current position and each waypoint go through the same geoHelper conversion before their
    // spatial distance is measured.
    val enu = geoHelper.wgs84ToENU(
      geodeticCoordinate.longitude,
      geodeticCoordinate.latitude,
      geodeticCoordinate.height)

    items.forEach { entity ->
      val pointEnu = geoHelper.wgs84ToENU(
        entity.currentGeodeticLongitude,
        entity.currentGeodeticLatitude,
        entity.currentGeodeticHeight)

      val distance = DistanceCalculator.spatialDistance(enu, pointEnu)
      if (entity.reserved1 != distance) {
        entity.reserved1 = distance
      }
    }
    // Every row is rebound with the Distance payload, even if no value changed. The list is not
    // re-sorted here, so a distance sort stays stale until the next submitList.
    notifyItemRangeChanged(0, items.size, Payload.Distance)
  }

  // Method to update sorting option
  fun updateSortOption(option: WaypointLibrarySortOption) {
    currentSortOption = option
    // Re-apply current list with new sorting
    submitList(items)
  }
}
