/*
 * Deletes one AB straight-line measurement point and removes it from its parent measurement's
 * points list, reporting success as a Boolean. The parent is loaded through the point's
 * measurement targetId. The point is deleted only when that parent exists, and the parent is then
 * saved again with the point dropped from its list.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 删除AB直线测量量化点并移除关联数据的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementPointAndRelatedDataBlock(
    private val point: ABStraightLineMeasurementPointEntity
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // 查找量化点所属的测量
        val targetMeasurement = abStraightLineMeasurementBox.get(point.measurement.targetId)
        // If the parent measurement cannot be loaded, the point stays stored and false is
        // returned.
        if (targetMeasurement != null) {
            // 移除量化点
            abStraightLineMeasurementPointBox.remove(point)
            // 更新到目标测量
            targetMeasurement.points.remove(point)
            // Saving the measurement makes the points list change persistent; skipping it would
            // leave the change only on the loaded copy.
            abStraightLineMeasurementBox.put(targetMeasurement)
            return true
        }
        // 无法移除不属于任何测量的量化点(测量不存在的情况) -> 移除失败
        return false
    }

}
