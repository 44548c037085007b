/*
 * Tells DiffUtil how to compare waypoint rows: a matching id marks the same row, and equals on the
 * entity decides whether it must be rebound.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.WaypointEntity

class WaypointLibraryCallback : DiffUtil.ItemCallback<WaypointEntity>() {
  override fun areItemsTheSame(oldItem: WaypointEntity, newItem: WaypointEntity): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: WaypointEntity, newItem: WaypointEntity): Boolean {
    return oldItem == newItem
  }
}
