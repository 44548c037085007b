/*
 * Supplies DiffUtil with the identity and change tests for drainage-outlet pile measurement rows,
 * so a differ-based list adapter can work out inserts, removals, moves and rebinds when a new list
 * arrives.
 */
package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity

/**
 * 排水管口库条目 DiffUtil 比较器
 *
 * 根据实体 ID 判断是否为同一条目，根据 equals 判断内容是否变化。
 */
class WaterOutletPileLibraryCallback : DiffUtil.ItemCallback<WaterOutletPileMeasurementEntity>() {
  override fun areItemsTheSame(oldItem: WaterOutletPileMeasurementEntity, newItem: WaterOutletPileMeasurementEntity): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: WaterOutletPileMeasurementEntity, newItem: WaterOutletPileMeasurementEntity): Boolean {
    return oldItem == newItem
  }
}
