/*
 * Builds one label/value view per RowData inside columnView and remembers each row's data and
 * value view by its type. That lets later calls change a single value or reformat them all.
 * setupColumn must run first; until then updateValue ignores every type and getValueText returns
 * null. Value text always comes from the subclass's formatValue, and taps and long presses go to
 * overridable handlers that do nothing unless a subclass overrides them.
 */
package com.valledor.rtksurvey.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valledor.rtksurvey.databinding.ItemValueCellDefaultBinding
import com.valledor.rtksurvey.databinding.ItemValueCellStyle1Binding
import com.valledor.rtksurvey.databinding.ItemValueRowBinding

/**
 * 数值行显示管理器基类：在 columnView 中为每个 RowData 生成一行（标签 + 数值），
 * LinearLayout 用 item_value_row，GridLayout 按 gridCellStyle 用 item_value_cell_*。
 */
abstract class BaseDisplayManager<T : RowType>(
    private val columnView: View,
    private val rowMargin: Int = 0,
    private val gridCellStyle: GridCellStyle = GridCellStyle.DEFAULT,
) {
    interface OnRowClickListener<T : RowType> {
        fun onRowClick(type: T, currentValue: Any, additionalInfo: String?)

        fun onRowLongClick(type: T, currentValue: Any, additionalInfo: String?) {}
    }

    @JvmField
    protected var onRowClickListener: OnRowClickListener<T>? = null

    /**
     * Keyed by type, so a later entry with the same type replaces the earlier one here and only
     * its view receives updates, though both views stay on screen.
     */
    private val rows = LinkedHashMap<T, Pair<RowData<T>, TextView>>()

    fun setOnRowClickListener(listener: OnRowClickListener<T>?) {
        onRowClickListener = listener
    }

    abstract fun formatValue(type: T, value: Any, additionalInfo: String? = null): String

    protected open fun handleRowClick(data: RowData<T>) {}

    protected open fun handleRowLongClick(data: RowData<T>) {}

    /**
     * 按 rowDataList 的顺序重建所有行
     */
    fun setupColumn(rowDataList: List<RowData<T>>) {
        val container = columnView as ViewGroup
        container.removeAllViews()
        rows.clear()
        val inflater = LayoutInflater.from(container.context)
        // A grid with no column count set gets two, so cells are laid out in pairs.
        if (container is GridLayout && container.columnCount == GridLayout.UNDEFINED) {
            container.columnCount = 2
        }
        rowDataList.forEachIndexed { index, data ->
            val (itemView, labelView, valueView) = when {
                container !is GridLayout -> ItemValueRowBinding.inflate(inflater, container, false)
                    .let { Triple(it.root, it.tvLabel, it.tvValue) }
                gridCellStyle == GridCellStyle.STYLE_1 -> ItemValueCellStyle1Binding.inflate(inflater, container, false)
                    .let { Triple(it.root, it.tvLabel, it.tvValue) }
                else -> ItemValueCellDefaultBinding.inflate(inflater, container, false)
                    .let { Triple(it.root, it.tvLabel, it.tvValue) }
            }
            labelView.text = data.type.getLabel(container.context)
            valueView.text = formatValue(data.type, data.value, data.additionalInfo)
            itemView.tag = data
            itemView.setOnClickListener { handleRowClick(data) }
            // Returning true consumes the long press, so no click follows it.
            itemView.setOnLongClickListener {
                handleRowLongClick(data)
                true
            }
            // Weight 1 with width 0 makes the columns share the row width equally, e.g. half each
            // with two columns.
            if (container is GridLayout) {
                val params = GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f),
                )
                params.width = 0
                container.addView(itemView, params)
            } else {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The margin goes only between rows, not above the first.
                if (index > 0) params.topMargin = rowMargin
                container.addView(itemView, params)
            }
            rows[data.type] = data to valueView
        }
    }

    /**
     * 更新某一行的数值；未在 setupColumn 中出现的类型被忽略
     */
    fun updateValue(type: T, value: Any, additionalInfo: String? = null) {
        val (data, valueView) = rows[type] ?: return
        // The stored RowData is changed in place, so refreshValues and the click handlers, which
        // hold the same object, see the new value.
        data.value = value
        data.additionalInfo = additionalInfo
        valueView.text = formatValue(type, value, additionalInfo)
    }

    /**
     * 按当前格式重新显示所有行的数值
     */
    protected fun refreshValues() {
        // Reformats every stored value into its existing view without rebuilding the rows.
        rows.forEach { (type, row) -> row.second.text = formatValue(type, row.first.value, row.first.additionalInfo) }
    }

    /**
     * 某一行当前显示的文本；该行不存在时为 null
     */
    fun getValueText(type: T): String? = rows[type]?.second?.text?.toString()

    /**
     * Static entry points that forward to the protected handlers; the long-press one always
     * reports the press as consumed.
     */
    companion object {
        @JvmStatic
        fun dispatchRowClick(manager: BaseDisplayManager<RowType>, data: RowData<RowType>, view: View) {
            manager.handleRowClick(data)
        }

        @JvmStatic
        fun dispatchRowLongClick(manager: BaseDisplayManager<RowType>, data: RowData<RowType>, view: View): Boolean {
            manager.handleRowLongClick(data)
            return true
        }
    }
}
