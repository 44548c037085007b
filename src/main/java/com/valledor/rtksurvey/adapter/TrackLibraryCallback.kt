/*
 * Tells the differ that tracks with the same id occupy the same row, and that the row is redrawn
 * whenever the old and new entities are not equal.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.TrackEntity

class TrackLibraryCallback : DiffUtil.ItemCallback<TrackEntity>() {
    override fun areContentsTheSame(oldItem: TrackEntity, newItem: TrackEntity): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: TrackEntity, newItem: TrackEntity): Boolean {
        return oldItem.id == newItem.id
    }
}
