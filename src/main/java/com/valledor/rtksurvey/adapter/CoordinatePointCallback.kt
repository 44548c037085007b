/*
 * Tells the list differ that two entries are the same point when their ids match. An entry's
 * contents count as unchanged only when PointMeasurementEntity's equals returns true.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.PointMeasurementEntity

class CoordinatePointCallback :
    DiffUtil.ItemCallback<PointMeasurementEntity>() {

    override fun areItemsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean {
        // Items with the same id are treated as one row that moved or changed.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean {
        return oldItem == newItem
    }

}
