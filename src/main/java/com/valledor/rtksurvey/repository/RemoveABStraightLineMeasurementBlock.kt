/*
 * Deletes one AB straight-line measurement record and leaves its points and its project's list
 * entry in the database; takes the shared three boxes.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 删除AB直线测量的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementBlock(
    private val measurement: ABStraightLineMeasurementEntity
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    /**
     * The result is the Box.remove outcome for this measurement's id. The project box is not read,
     * so a project whose list still holds this measurement keeps that entry.
     */
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // 只移除测量对象, 不移除关联的量化点
        return abStraightLineMeasurementBox.remove(measurement)
    }
}
