package com.valledor.rtksurvey.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity

/**
 * AB直线库数据差异比较回调
 *
 * 该类继承自 DiffUtil.ItemCallback<ABStraightLineMeasurementEntity>，用于比较两个 ABStraightLineMeasurementEntity 实体对象的差异。
 * 它通过比较实体是否相同以及内容是否相同来辅助 RecyclerView 更新数据项。
 */
class ABStraightLineLibraryCallback : DiffUtil.ItemCallback<ABStraightLineMeasurementEntity>() {

    /**
     * 判断两个实体是否代表相同的项
     *
     * @param oldItem 旧的AB直线库实体
     * @param newItem 新的AB直线库实体
     * @return 如果两个实体的 id 相同，则认为它们是同一项，返回 true；否则返回 false
     */
    override fun areItemsTheSame(oldItem: ABStraightLineMeasurementEntity, newItem: ABStraightLineMeasurementEntity): Boolean {
        // Identity is the id alone, so an edited entity with the same id is updated in place
        // rather than removed and reinserted.
        return oldItem.id == newItem.id
    }

    /**
     * 判断两个实体的内容是否相同
     *
     * @param oldItem 旧的AB直线库实体
     * @param newItem 新的AB直线库实体
     * @return 如果两个实体的内容相同，则返回 true；否则返回 false
     */
    override fun areContentsTheSame(oldItem: ABStraightLineMeasurementEntity, newItem: ABStraightLineMeasurementEntity): Boolean {
        // Relies on equals; any difference it reports rebinds that row.
        return oldItem == newItem
    }
}
