/*
 * Deletes one AB straight-line measurement together with its points, detaches it from its project,
 * and reports success as a Boolean. It first loads the owning project through the measurement's
 * project targetId. Only when that project exists does it delete points matched by a measurementId
 * query, delete the measurement, drop it from the project's list and save the project. The block
 * takes its boxes in the same order as WithBoxesAction provides them.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 移除AB直线测量并移除关联数据的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementAndRelatedDataBlock(
    private val measurement: ABStraightLineMeasurementEntity
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // 查找关联的测量所属的项目
        val targetProject = projectBox.get(measurement.project.targetId)
        // When the owning project cannot be loaded, nothing is deleted, not even the points, and
        // false is returned.
        if (targetProject != null) {
            // 移除关联测量的所有量化点
            abStraightLineMeasurementPointBox
                .query(ABStraightLineMeasurementPointEntity_.measurementId.equal(measurement.id))
                .build()
                .use { it.remove() }
            // 移除测量
            abStraightLineMeasurementBox.remove(measurement)
            // 更新项目
            targetProject.abStraightLineMeasurements.remove(measurement)
            // Putting the project persists the edited abStraightLineMeasurements list; without
            // this put the removal would exist only on the in-memory copy.
            projectBox.put(targetProject)
            return true
        }
        // 无法移除的 measurement 所属的项目 不存在的情况 -> 移除失败
        return false
    }
}
