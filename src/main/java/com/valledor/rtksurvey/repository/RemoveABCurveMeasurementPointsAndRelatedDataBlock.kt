/*
 * Deletes a batch of AB curve points. It then loads each distinct parent measurement once, strips
 * the deleted points from its points list, and saves all those measurements back in one put.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementPointsAndRelatedDataBlock(
    private val points: List<ABCurveMeasurementPointEntity>
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // An empty list returns false and no box is touched.
        if (points.isEmpty()) return false
        // 1. 外键查询（批量 + 去重）
        val measurementIds = points.map { it.measurement.targetId }.distinct()
        // 2. 关联数据获取
        val measurements: List<ABCurveMeasurementEntity> =
            measurementBox.get(measurementIds)
        // 3. 标准实体删除
        pointBox.remove(points)
        // 4. 关联数据处理
        measurements.forEach { measurement ->
            measurement.points.removeAll { it in points }
        }
        // 5. 批量更新关联实体
        measurementBox.put(measurements)
        // Returns true whenever the list was non-empty, however many parents were actually loaded.
        return true
    }
}
