/*
 * Runs a RecyclerView list of five kinds of measurement record, each shown in the same row layout
 * but with its own value column. Callers pass a full list to submitList, which carries checked
 * flags over by uuid and stores the list in originalList. submitFilteredList then filters and
 * orders that list by currentSortOption and hands it to the differ. Selection lives on the record
 * objects themselves: row checkboxes and the bulk methods flip it, and SelectionCallback reports
 * it. Position updates recompute each point record's distance and refresh only changed rows with
 * payloads, and they wait while setScrollState reports scrolling.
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
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.adapter.MeasurementRecord.LengthMeasurement
import com.valledor.rtksurvey.adapter.MeasurementRecord.PointAreaMeasurement
import com.valledor.rtksurvey.adapter.MeasurementRecord.PointMeasurement
import com.valledor.rtksurvey.adapter.MeasurementRecord.SurroundAreaMeasurement
import com.valledor.rtksurvey.adapter.MeasurementRecord.TerrainAnalysisMeasurement
import com.valledor.rtksurvey.bean.MeasurementRecordLibrarySortOption
import com.valledor.rtksurvey.databinding.ItemMeasurementRecordLibraryBinding
import java.text.DecimalFormat

/**
 * 记录库列表适配器
 * 
 * 说明:
 * - 支持多种类型的记录项
 * - 编辑模式和选择状态管理
 */
class MeasurementRecordLibraryAdapter(
    lifecycleOwner: LifecycleOwner,
) : BaseDifferAdapter<MeasurementRecord, RecyclerView.ViewHolder>(MeasurementRecordLibraryCallback()) {
    /**
     * Receives the number of checked records across every held record and the size of the list now
     * shown. It fires after each list commit, each checkbox toggle and each bulk select or clear.
     */
    interface SelectionCallback {
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    /**
     * Passed into the UnitTextView of each holder that calls init; the surround-area holder does
     * not use it.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * The same instance converts both the live position and each stored point with wgs84ToENU
     * before DistanceCalculator measures between them.
     */
    private val geoHelper = GeoHelper.createInstance()

    private var isEditMode = false
    /**
     * While true, updateDistancesToCurrentPosition only stores its argument in pendingUpdate, so
     * only the newest coordinate is kept. If two updates arrive during one scroll, only the second
     * runs when setScrollState(false) arrives.
     */
    private var isScrolling = false
    private var pendingUpdate: GeodeticCoordinate? = null
    private var selectionCallback: SelectionCallback? = null

    // 常驻内存数据
    private var originalList = emptyList<MeasurementRecord>()

    // 当前显示数据
    private var filteredList = emptyList<MeasurementRecord>()

    // 当前排序选项
    private var currentSortOption : MeasurementRecordLibrarySortOption = MeasurementRecordLibrarySortOption.ALL

    /**
     * getItemViewType returns these values and onCreateViewHolder matches them again. The two when
     * blocks must stay in step, or an item reaches an IllegalArgumentException.
     */
    companion object {
        private const val VIEW_TYPE_POINT = 0
        private const val VIEW_TYPE_LENGTH = 1
        private const val VIEW_TYPE_POINT_AREA = 2
        private const val VIEW_TYPE_SURROUND_AREA = 3
        private const val VIEW_TYPE_TERRAIN_ANALYSIS = 4
    }

    // Payload 类型定义
    sealed class Payload {
        /**
         * Rebinds only the checkbox from isSelected and leaves the name, time and value untouched.
         */
        data object Selection : Payload()
        /**
         * Rewrites only the value text from recordValue, and only on point rows; every other
         * holder ignores it.
         */
        data object Distance : Payload()
    }

    init {
        // Because selection is stored on the record objects, ON_DESTROY clears the flag on every
        // record held in originalList.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    originalList.forEach { it.isSelected = false }
                }
            }
        })
    }

    /**
     * Picks the view type from the runtime class of the record returned by getItem(position), not
     * from the passed list. A record of any other subtype throws.
     */
    override fun getItemViewType(position: Int, list: List<MeasurementRecord>): Int {
        return when (getItem(position)) {
            is PointMeasurement -> VIEW_TYPE_POINT
            is LengthMeasurement -> VIEW_TYPE_LENGTH
            is PointAreaMeasurement -> VIEW_TYPE_POINT_AREA
            is SurroundAreaMeasurement -> VIEW_TYPE_SURROUND_AREA
            is TerrainAnalysisMeasurement -> VIEW_TYPE_TERRAIN_ANALYSIS
            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * All five holders inflate the same row binding and differ only in how their value view is set
     * up.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_POINT -> PointMeasurementVH(parent)
            VIEW_TYPE_LENGTH -> LengthMeasurementVH(parent)
            VIEW_TYPE_POINT_AREA -> PointAreaMeasurementVH(parent)
            VIEW_TYPE_SURROUND_AREA -> SurroundAreaMeasurementVH(parent)
            VIEW_TYPE_TERRAIN_ANALYSIS -> TerrainAnalysisMeasurementVH(parent)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Full bind: dispatches on the holder class and casts the item to the matching record subtype.
     * The cast holds because getItemViewType and onCreateViewHolder pair each subtype with exactly
     * one holder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: MeasurementRecord?
    ) {
        when (holder) {
            is PointMeasurementVH -> bindPointMeasurement(holder, item as PointMeasurement)
            is LengthMeasurementVH -> bindLengthMeasurement(holder, item as LengthMeasurement)
            is PointAreaMeasurementVH -> bindPointAreaMeasurement(
                holder,
                item as PointAreaMeasurement
            )

            is SurroundAreaMeasurementVH -> bindSurroundAreaMeasurement(
                holder,
                item as SurroundAreaMeasurement
            )

            is TerrainAnalysisMeasurementVH -> bindTerrainAnalysisMeasurement(
                holder,
                item as TerrainAnalysisMeasurement
            )
        }
    }

    /**
     * Partial bind for notifyItemChanged calls that carry a Payload. With an empty payload list it
     * falls back to the base class implementation.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: MeasurementRecord?,
        payloads: List<Any>
    ) {
        // Every payload of a merged batch is applied in order.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) when (payload) {
                is Payload.Selection -> {
                    // Every holder type has cbSelect, so each branch does the same write; a null
                    // item shows as unchecked.
                    when (holder) {
                        is PointMeasurementVH ->
                            holder.binding.cbSelect.isChecked = item?.isSelected ?: false

                        is LengthMeasurementVH ->
                            holder.binding.cbSelect.isChecked = item?.isSelected ?: false

                        is PointAreaMeasurementVH ->
                            holder.binding.cbSelect.isChecked = item?.isSelected ?: false

                        is SurroundAreaMeasurementVH ->
                            holder.binding.cbSelect.isChecked = item?.isSelected ?: false

                        is TerrainAnalysisMeasurementVH ->
                            holder.binding.cbSelect.isChecked = item?.isSelected ?: false
                    }
                }

                is Payload.Distance -> {
                    (holder as? PointMeasurementVH)?.let {
                        // A null item writes 0.0.
                        it.binding.utvRecordValue.setValue(item?.recordValue ?: 0.0)
                    }
                }

                else -> {
                    // Any payload object other than the two Payload cases hands the whole payload
                    // list to the base class.
                    super.onBindViewHolder(holder, position, item, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    /**
     * Shows the horizontal curve distance; the sequence cell is the id plus a period, so id 7
     * shows "7.". Checked state and visibility are written on every bind because holders are
     * recycled between rows. Visibility follows isEditMode, so the full refresh in setEditMode
     * shows or hides every checkbox.
     */
    private fun bindLengthMeasurement(
        holder: LengthMeasurementVH,
        item: LengthMeasurement
    ) = holder.binding.apply {
        val record = item.data
        tvSequenceNumber.text = "${record.id}."
        tvRecordName.text = record.name
        tvRecordTime.text = TimeUtils.convertUtcTimestampToString(record.createTime)
        utvRecordValue.setValue(record.horizontalCurveDistance)
        cbSelect.isChecked = record.isSelected
        cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * Area is passed in square metres, which matches the base unit set in PointAreaMeasurementVH.
     */
    private fun bindPointAreaMeasurement(
        holder: PointAreaMeasurementVH,
        item: PointAreaMeasurement
    ) = holder.binding.apply {
        val record = item.data
        tvSequenceNumber.text = "${record.id}."
        tvRecordName.text = record.name
        tvRecordTime.text = TimeUtils.convertUtcTimestampToString(record.createTime)
        utvRecordValue.setValue(record.area)
        cbSelect.isChecked = record.isSelected
        cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * On a full bind the value column for a point record is filled from reserved1. Later Distance
     * payloads overwrite that view with recordValue.
     */
    private fun bindPointMeasurement(
        holder: PointMeasurementVH,
        item: PointMeasurement
    ) = holder.binding.apply {
        val record = item.data
        tvSequenceNumber.text = "${record.id}."
        tvRecordName.text = record.name
        tvRecordTime.text = TimeUtils.convertUtcTimestampToString(record.createTime)
        utvRecordValue.setValue(record.reserved1)
        cbSelect.isChecked = record.isSelected
        cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * Puts a fixed symbol in front and keeps two decimals, so a totalAmount of 12.5 shows as the
     * symbol followed by 12.50.
     */
    private val priceFormatter = DecimalFormat("¥ 0.00")
    /**
     * SurroundAreaMeasurementVH never calls init on its value view, so the amount goes in as plain
     * text through setText instead of through a unit.
     */
    private fun bindSurroundAreaMeasurement(
        holder: SurroundAreaMeasurementVH,
        item: SurroundAreaMeasurement
    ) = holder.binding.apply {
        val record = item.data
        tvSequenceNumber.text = "${record.id}."
        tvRecordName.text = record.name
        tvRecordTime.text = TimeUtils.convertUtcTimestampToString(record.createTime)
        utvRecordValue.setText(priceFormatter.format(record.totalAmount))
        cbSelect.isChecked = record.isSelected
        cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }

    /**
     * Average height is passed in metres and shown with the length formatter set up in
     * TerrainAnalysisMeasurementVH.
     */
    private fun bindTerrainAnalysisMeasurement(
        holder: TerrainAnalysisMeasurementVH,
        item: TerrainAnalysisMeasurement
    ) = holder.binding.apply {
        val record = item.data
        tvSequenceNumber.text = "${record.id}."
        tvRecordName.text = record.name
        tvRecordTime.text = TimeUtils.convertUtcTimestampToString(record.createTime)
        utvRecordValue.setValue(record.averageHeight)
        cbSelect.isChecked = record.isSelected
        cbSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }


    /**
     * Selection survives a reload by uuid. If the shown list had record A checked and the new list
     * holds a fresh object with A's uuid, that object is marked checked. Only rows in filteredList
     * are consulted, and flags already true on incoming objects stay true. A null list is stored
     * as empty.
     */
    override fun submitList(list: List<MeasurementRecord>?) {
        // 记住当前选中的 UUID
        val selectedUuids = filteredList
            .filter { it.isSelected }
            .map { it.uuid }
            .toSet()
        // 恢复新列表中的选中状态
        if (list != null) {
            list.filter { it.uuid in selectedUuids }.forEach {
                it.isSelected = true
            }
        }
        originalList = list ?: emptyList()
        submitFilteredList()
    }

    private fun submitFilteredList() {
        val sortedList = sortItems(originalList)
        filteredList = sortedList
        // The trailing lambda selects the differ's overload that takes a commit callback, not the
        // override above, so there is no recursion. The callback runs once the new list is
        // applied, so items.size in the reported count matches what is shown.
        submitList(sortedList) { 
            updateSelectionStatus()
        }
    }

    /**
     * Each holder's checkbox listener calls this with adapterPosition, which is NO_POSITION when
     * the holder is no longer tied to a row; in that case nothing changes. The flag flips on the
     * record object itself, so originalList and filteredList see the change at once.
     */
    fun switchItemSelectionState(position: Int) {
        // 获取要反转的点
        if (position != RecyclerView.NO_POSITION) {
            val item = getItem(position)
            item?.let {
                // 反转选中状态
                it.isSelected = !it.isSelected
                // 使用 payload 通知更新特定项
                notifyItemChanged(position, Payload.Selection)
                // 更新选择状态
                updateSelectionStatus()
            }
        }
    }

    // 排序方法
    private fun sortItems(items: List<MeasurementRecord>): List<MeasurementRecord> {
        // ALL keeps every record, and each other option keeps one subtype. All options order by
        // createTime ascending, and sortedBy is stable, so equal times keep their input order. For
        // example, [length t=5, point t=9, point t=3] under POINT_MEASUREMENT gives [point t=3,
        // point t=9].
        return when (currentSortOption) {
            MeasurementRecordLibrarySortOption.ALL -> items.sortedBy { it.createTime }
            MeasurementRecordLibrarySortOption.POINT_MEASUREMENT ->
                items.filterIsInstance<PointMeasurement>()
                    .sortedBy { it.createTime }

            MeasurementRecordLibrarySortOption.LENGTH_MEASUREMENT ->
                items.filterIsInstance<LengthMeasurement>()
                    .sortedBy { it.createTime }

            MeasurementRecordLibrarySortOption.POINT_AREA_MEASUREMENT ->
                items.filterIsInstance<PointAreaMeasurement>()
                    .sortedBy { it.createTime }

            MeasurementRecordLibrarySortOption.SURROUND_AREA_MEASUREMENT ->
                items.filterIsInstance<SurroundAreaMeasurement>()
                    .sortedBy { it.createTime }

            MeasurementRecordLibrarySortOption.TERRAIN_ANALYSIS_MEASUREMENT ->
                items.filterIsInstance<TerrainAnalysisMeasurement>()
                    .sortedBy { it.createTime }
        }
    }

    // 更新排序选项
    fun updateSortOption(option: MeasurementRecordLibrarySortOption) {
        // Reapplies the filter and sort to the full originalList, so records hidden by a previous
        // option come back.
        currentSortOption = option
        submitFilteredList()
    }

    /**
     * 更新点测量记录到当前位置的距离
     */
    fun updateDistancesToCurrentPosition(geodeticCoordinate: GeodeticCoordinate) {
        // While scrolling, the call is deferred; setScrollState(false) replays the stored
        // coordinate.
        if (isScrolling) {
            pendingUpdate = geodeticCoordinate
            return
        }
        val currentPoint = geodeticCoordinate

        // A position with both longitude and latitude exactly 0.0 is ignored, and no distance
        // changes.
        if (currentPoint.longitude == 0.0 && currentPoint.latitude == 0.0) return

        val currentLocalPoint = geoHelper.wgs84ToENU(
            currentPoint.longitude,
            currentPoint.latitude,
            currentPoint.height
        )
        // 只更新PointMeasurement类型的记录
        originalList.forEach { record ->
            if (record is PointMeasurement) {
                val pointLocalPoint = geoHelper.wgs84ToENU(
                    record.geodeticCoordinate.longitude,
                    record.geodeticCoordinate.latitude,
                    record.geodeticCoordinate.height
                )
                val distance = DistanceCalculator.spatialDistance(currentLocalPoint, pointLocalPoint)
                /**
                 * Only records whose distance differs are written and notified, so repeating the
                 * same position causes no rebinds.
                 */
                if (record.recordValue != distance) {
                    record.recordValue = distance
                    // 找到记录在当前列表中的位置
                    val position = filteredList.indexOf(record)
                    if (position != -1) {
                        notifyItemChanged(position, Payload.Distance)
                    }
                }
            }
        }
    }

    fun setSelectionCallback(callback: SelectionCallback) {
        selectionCallback = callback
    }

    /**
     * Counts checked records across originalList, including records hidden by the current option,
     * but reports the shown list's size as the total. With three records held, two checked and one
     * shown, the callback gets (2, 1).
     */
    private fun updateSelectionStatus() {
        val selectedCount = originalList.count { it.isSelected }
        selectionCallback?.onSelectionChanged(selectedCount, items.size)
    }

    /**
     * isEditMode is assigned before the refresh so the bind methods read the new value. Leaving
     * edit mode clears every selection first.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        if (!isEdit) {
            deselectAll()
        }
        notifyDataSetChanged()
    }

    /**
     * The flag is set before the replay, so a replay triggered by false does not defer itself
     * again; pendingUpdate is then reset.
     */
    fun setScrollState(isScrolling: Boolean) {
        this.isScrolling = isScrolling
        if (!isScrolling && pendingUpdate != null) {
            updateDistancesToCurrentPosition(pendingUpdate!!)
            pendingUpdate = null
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        // Marks every held record, including records the current option hides, then rebinds all
        // rows and reports the new count.
        originalList.forEach { it.isSelected = true }
        notifyDataSetChanged()
        updateSelectionStatus()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        originalList.forEach { it.isSelected = false }
        notifyDataSetChanged()
        updateSelectionStatus()
    }

    /**
     * Returns checked records from originalList in its stored order, so records hidden by the sort
     * option can be included.
     */
    fun getSelectedItems(): List<MeasurementRecord> {
        return originalList.filter { it.isSelected }
    }

    fun getEditMode(): Boolean = isEditMode

    /**
     * Checks originalList, not only the shown rows; an empty list counts as all selected.
     */
    fun isAllSelected(): Boolean {
        return originalList.all { it.isSelected }
    }

    /**
     * Returns the new state: true after selecting all, false after clearing. With an empty
     * originalList, isAllSelected is true, so this clears and returns false.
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

    inner class PointMeasurementVH(
        parent: ViewGroup,
        val binding: ItemMeasurementRecordLibraryBinding = ItemMeasurementRecordLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The value view is set up once per holder with metres as the base unit and two-decimal
         * length formatting; later binds only push numbers. The checkbox listener reads
         * adapterPosition at click time, so it follows whichever row the holder is bound to.
         */
        init {
            binding.utvRecordValue.apply {
                init(
                    context = this@MeasurementRecordLibraryAdapter.context,
                    unitViewModel = this@MeasurementRecordLibraryAdapter.unitViewModel,
                    valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthFormatter2f
                )
            }
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    /**
     * Same setup as PointMeasurementVH: length in metres with two decimals, plus the shared
     * checkbox toggle.
     */
    inner class LengthMeasurementVH(
        parent: ViewGroup,
        val binding: ItemMeasurementRecordLibraryBinding = ItemMeasurementRecordLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.utvRecordValue.apply {
                init(
                    context = this@MeasurementRecordLibraryAdapter.context,
                    unitViewModel = this@MeasurementRecordLibraryAdapter.unitViewModel,
                    valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthFormatter2f
                )
            }
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    /**
     * Area rows use square metres as the base unit and the two-decimal area formatter.
     */
    inner class PointAreaMeasurementVH(
        parent: ViewGroup,
        val binding: ItemMeasurementRecordLibraryBinding = ItemMeasurementRecordLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.utvRecordValue.apply {
                init(
                    context = this@MeasurementRecordLibraryAdapter.context,
                    unitViewModel = this@MeasurementRecordLibraryAdapter.unitViewModel,
                    valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.AREA,
                    baseUnit = UnitConverter.AreaUnit.SQUARE_METER,
                    formatter = UnitFormatter.areaFormatter2f
                )
            }
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    inner class SurroundAreaMeasurementVH(
        parent: ViewGroup,
        val binding: ItemMeasurementRecordLibraryBinding = ItemMeasurementRecordLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Only the checkbox listener is wired here. The value view gets no init because
         * bindSurroundAreaMeasurement writes already formatted text into it.
         */
        init {
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

    /**
     * Average height is treated as a length in metres with the same two-decimal formatter as point
     * and length rows.
     */
    inner class TerrainAnalysisMeasurementVH(
        parent: ViewGroup,
        val binding: ItemMeasurementRecordLibraryBinding = ItemMeasurementRecordLibraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.utvRecordValue.apply {
                init(
                    context = this@MeasurementRecordLibraryAdapter.context,
                    unitViewModel = this@MeasurementRecordLibraryAdapter.unitViewModel,
                    valueInBaseUnit = 0.0,
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthFormatter2f
                )
            }
            binding.cbSelect.setOnClickListener {
                switchItemSelectionState(adapterPosition)
            }
        }
    }

}
