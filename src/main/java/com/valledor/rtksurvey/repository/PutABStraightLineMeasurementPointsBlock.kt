/*
 * Saves a list of AB straight-line measurement points into the point box, overwriting stored ones.
 * It has the shared three-box block shape that WithBoxesAction passes boxes into, but it writes
 * only the point box.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 存入多个AB直线测量点的 Kotlin 实现（覆盖已存在的）
 */
internal class PutABStraightLineMeasurementPointsBlock(
    private val points: List<ABStraightLineMeasurementPointEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // Only the points themselves are written, so no parent measurement's points list is loaded
        // or saved here.
        abStraightLineMeasurementPointBox.put(points)
    }
}
