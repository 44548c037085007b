/*
 * Compares two points for the differ: they are the same row when their ids match, and unchanged
 * when == finds them equal, which decides whether the row is rebound.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.PointMeasurementEntity

class CoordinatePointLibraryCallback() : DiffUtil.ItemCallback<PointMeasurementEntity>() {

    override fun areItemsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean = oldItem == newItem
}
