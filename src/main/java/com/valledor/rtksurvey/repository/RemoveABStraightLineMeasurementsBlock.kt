/*
 * Deletes a batch of AB straight-line measurement records and leaves their points and project list
 * entries stored.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 移除多个AB直线测量的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementsBlock(
    private val measurements: List<ABStraightLineMeasurementEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {

    /**
     * There is no return value, so callers cannot tell whether any of the ids were present.
     */
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // 只移除测量对象, 不移除关联的量化点
        abStraightLineMeasurementBox.remove(measurements)
    }

}
