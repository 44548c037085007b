package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Counts every measurement in the store, with no project filter.
 */
internal object GetABStraightLineMeasurementCountLambda : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, Int?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): Int? {
        // Long.toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE would wrap.
        return p1.b(0L).toInt()
    }
}
