/*
 * Deletes one AB straight-line measurement point record without touching the parent measurement's
 * points list.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 删除AB直线测量量化点的 Kotlin 实现
 */
internal class RemoveABStraightLineMeasurementPointBlock(
    private val point: ABStraightLineMeasurementPointEntity
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {

    /**
     * Returns the Box.remove outcome for this point's id; the measurement and project boxes are
     * not read.
     */
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // 只移除量化点, 不移除关联的 measurement
        return abStraightLineMeasurementPointBox.remove(point)
    }
}
