/*
 * Fetches one measurement by its numeric id from the measurement store, returning null when the id
 * is not positive or no row has it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class GetABStraightLineMeasurementByIdLambda(private val id: Long) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): ABStraightLineMeasurementEntity? {
        // An id such as 0 or -1 returns null before any lookup; the point and project stores are
        // ignored.
        return if (id > 0) abStraightLineMeasurementBox.get(id) else null
    }
}
