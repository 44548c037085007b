/*
 * Lists label and distance pairs, one labelled length field per row. Each field follows the unit
 * held in a shared UnitViewModel. Each holder sets up its field once, with LENGTH as the unit
 * type, METER as the base unit and a shared formatter. Binding then only supplies the label text
 * and the number from the pair.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.databinding.ItemWaterOutletPileDistanceBinding

class WaterOutletPileDistanceAdapter :
    BaseQuickAdapter<Pair<String, Double>, WaterOutletPileDistanceAdapter.VH>() {
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * A null item leaves the recycled row showing whatever it was last bound to.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: Pair<String, Double>?) {
        item?.let {
            holder.binding.lfvWaterOutletPileDistance.apply {
                setLabelText(it.first)
                setFieldText(it.second)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    inner class VH constructor(
        parent: ViewGroup,
        val binding: ItemWaterOutletPileDistanceBinding = ItemWaterOutletPileDistanceBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The field starts at 0.0 until the first bind. Because the unit settings are applied
            // here, per holder, a recycled row keeps them across rebinds.
            binding.lfvWaterOutletPileDistance.initUnitField(
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = UnitFormatter.lengthFormatter2f
            )
        }
    }
}
