/*
 * Saves a list of AB straight-line measurements into the measurement box, overwriting stored ones.
 * It has the shared three-box block shape that WithBoxesAction passes boxes into, but it writes
 * only the measurement box.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

/**
 * 存入多个AB直线测量的 Kotlin 实现（覆盖已存在的）
 */
internal class PutABStraightLineMeasurementsBlock(
    private val measurements: List<ABStraightLineMeasurementEntity>
) : (Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {

    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // Only the measurement box is written, so no project's measurement list is loaded or saved
        // here.
        abStraightLineMeasurementBox.put(measurements)
    }
}
