/*
 * Counts every measurement in the store, across all projects.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal object GetABStraightLineMeasurementCountLambda : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, Int?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): Int? {
        // A limit of 0 passed to ObjectBox's count means no upper bound, so all rows are counted;
        // the Long result is narrowed to Int.
        return abStraightLineMeasurementBox.count(0L).toInt()
    }
}
