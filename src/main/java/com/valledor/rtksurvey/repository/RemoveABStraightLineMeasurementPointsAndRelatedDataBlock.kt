/*
 * Deletes a batch of AB straight-line measurement points and removes them from every parent
 * measurement's points list. Parents are loaded by distinct target ids before any point is
 * deleted. The points are then removed in one call, each parent's list is filtered with
 * RemovePointsAndRelatedDataPredicate, and all parents are saved in one put.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 移除多个AB直线测量量化点和关联数据的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementPointsAndRelatedDataBlock(
    private val points: List<ABStraightLineMeasurementPointEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // An empty list is treated as failure, so the result is false even though nothing went
        // wrong.
        if (points.isEmpty()) {
            // 无可移除的数据 -> 移除失败
            return false
        } else {
            // 查找所有目标量化点所属的测量 (在移除量化点之前)
            val targetMeasurements =
                abStraightLineMeasurementBox.get(points.map { it.measurement.targetId }.distinct())
            // 移除量化点
            abStraightLineMeasurementPointBox.remove(points)
            // 更新所有目标测量
            targetMeasurements.forEach {
                // The predicate matches by list membership. For points with measurement targetIds
                // 5, 5 and 7, the parents loaded are 5 and 7, and each drops only the points that
                // appear in this batch.
                it.points.removeAll(RemovePointsAndRelatedDataPredicate(points))
            }
            // One batch put saves every edited parent so that the list changes persist.
            abStraightLineMeasurementBox.put(targetMeasurements)
        }

        // 移除操作全部成功
        return true
    }

}
