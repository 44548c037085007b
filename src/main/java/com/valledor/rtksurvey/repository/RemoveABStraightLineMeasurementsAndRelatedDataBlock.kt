/*
 * Deletes a batch of AB straight-line measurements together with their points and detaches them
 * from their projects. The owning projects are loaded first by distinct project target ids.
 * MiscUtils.invokeWithLongs then receives the measurementId property, the measurement ids and the
 * point box. After that the measurements are removed, each project's list is filtered with
 * RemoveMeasurementsAndRelatedDataPredicate, and all projects are saved in one put.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 移除多个AB直线测量和关联量化点的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementsAndRelatedDataBlock(
    private val measurements: List<ABStraightLineMeasurementEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // An empty list returns false, which matches the single-measurement variant's failure
        // result even though no lookup failed.
        if (measurements.isEmpty()) {
            // 无可移除的数据 -> 移除失败
            return false
        } else {
            // 查找所有关联测量所属的项目
            val targetProjects =
                projectBox.get(measurements.map { it.project.targetId }.distinct())
            // 移除所有关联测量的量化点 (移除测量前移除所有量化点)
            MiscUtils.invokeWithLongs(
                ABStraightLineMeasurementPointEntity_.measurementId,
                measurements.map { it.id }.toLongArray(),
                abStraightLineMeasurementPointBox
            )
            // 移除测量
            abStraightLineMeasurementBox.remove(measurements)
            // 更新所有目标项目
            targetProjects.forEach {
                // Filtering goes by membership in the batch. For measurements whose project
                // targetIds are 3, 3 and 8, projects 3 and 8 are loaded once each, and each drops
                // only its members from this batch.
                it.abStraightLineMeasurements.removeAll(RemoveMeasurementsAndRelatedDataPredicate(measurements))
            }
            // A single batch put persists every project's edited list; without it the detach
            // happens only in memory.
            projectBox.put(targetProjects)
        }

        // 移除操作全部成功
        return true
    }

}
