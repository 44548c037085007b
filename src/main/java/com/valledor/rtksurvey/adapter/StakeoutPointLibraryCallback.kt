/*
 * Diffs point measurement entities: rows are matched by id, and a matched row is redrawn only when
 * the two entities are not equal.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.PointMeasurementEntity

class StakeoutPointLibraryCallback : DiffUtil.ItemCallback<PointMeasurementEntity>() {

    override fun areContentsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: PointMeasurementEntity,
        newItem: PointMeasurementEntity
    ): Boolean {
        return oldItem.id == newItem.id
    }
}
