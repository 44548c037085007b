/*
 * Deletes a batch of AB curve measurements. Before the measurements go, it hands their ids and the
 * point measurementId property to MiscUtils.invokeWithLongs on the point box. Afterwards it prunes
 * the deleted measurements from each affected project's list and saves the projects together.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementsAndRelatedDataBlock(
    private val measurements: List<ABCurveMeasurementEntity>
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // An empty list returns false before any lookup or delete.
        if (measurements.isEmpty()) return false
        // 1. 外键查询（批量 + 去重）
        val projectIds = measurements.map { it.project.targetId }.distinct()
        // 2. 关联数据获取
        val projects: List<ProjectEntity> = projectBox.get(projectIds)
        // 3. 关联数据删除
        MiscUtils.invokeWithLongs(
            ABCurveMeasurementPointEntity_.measurementId,
            measurements.map { it.id }.toLongArray(),
            pointBox
        )
        // 4. 批量删除
        measurementBox.remove(measurements)
        // 5. 批量更新关联实体
        projects.forEach { project -> project.abCurveMeasurements.removeAll { it in measurements } }
        // All projects are written in a single put, after every list has been pruned.
        projectBox.put(projects)
        // Returns true for any non-empty list.
        return true
    }
}
