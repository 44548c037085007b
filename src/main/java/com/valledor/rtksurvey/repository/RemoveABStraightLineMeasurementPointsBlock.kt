/*
 * Deletes a batch of AB straight-line measurement point records and leaves the parent
 * measurements' points lists unchanged.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 移除多个AB直线测量量化点的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementPointsBlock(
    private val points: List<ABStraightLineMeasurementPointEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {

    /**
     * The call has no return value, so an empty list simply removes nothing rather than signalling
     * failure.
     */
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // 只移除量化点, 不移除关联的 measurement
        abStraightLineMeasurementPointBox.remove(points)
    }

}
