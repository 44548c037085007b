/*
 * Lets DiffUtil match measurement rows by id. A row counts as unchanged only when data-class
 * equality, which compares the wrapped entity, holds.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil

class MeasurementRecordLibraryCallback : DiffUtil.ItemCallback<MeasurementRecord>() {
    override fun areContentsTheSame(oldItem: MeasurementRecord, newItem: MeasurementRecord): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: MeasurementRecord, newItem: MeasurementRecord): Boolean {
        return oldItem.id == newItem.id
    }
}
