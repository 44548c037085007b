package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.common.base.createViewModel
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.bean.DetailsItem

/**
 * Base of the title/value detail lists. Subclasses only supply the item layout and its views; a
 * row whose item is a unit value shows the unit-aware view, any other row the plain value view.
 */
abstract class BaseDetailsAdapter<B : ViewBinding> : BaseQuickAdapter<DetailsItem, BaseDetailsAdapter.VH<B>>() {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    abstract fun createBinding(parent: ViewGroup): B

    abstract fun getTitleTextView(binding: B): TextView

    abstract fun getValueTextView(binding: B): TextView

    abstract fun getUnitTextView(binding: B): UnitTextView

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH<B> {
        return VH(createBinding(parent))
    }

    override fun onBindViewHolder(holder: VH<B>, position: Int, item: DetailsItem?) {
        val data = item ?: return
        val binding = holder.binding
        getTitleTextView(binding).text = data.title
        val valueView = getValueTextView(binding)
        val unitView = getUnitTextView(binding)
        val unitType = data.unitType
        if (data.isUnitValue && unitType != null) {
            valueView.isVisible = false
            unitView.isVisible = true
            val value = (data.value as? Number)?.toDouble() ?: 0.0
            // The unit view observes the unit settings once per holder and unit type; later binds
            // only pass the new value.
            if (holder.unitType != unitType) {
                holder.unitType = unitType
                unitView.init(
                    context = context,
                    unitViewModel = unitViewModel,
                    valueInBaseUnit = value,
                    unitType = unitType,
                    formatter = data.unitFormatter
                )
            } else {
                unitView.setCustomFormatter(data.unitFormatter)
                unitView.setValue(value)
            }
        } else {
            unitView.isVisible = false
            valueView.isVisible = true
            valueView.text = data.value?.toString() ?: ""
        }
    }

    class VH<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
        var unitType: UnitConverter.UnitType? = null
    }
}
