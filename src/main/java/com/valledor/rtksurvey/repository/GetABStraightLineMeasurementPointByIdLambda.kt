/*
 * Fetches one measurement point by numeric id from the point store, yielding null for a
 * non-positive id or when no row has it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class GetABStraightLineMeasurementPointByIdLambda(private val id: Long) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementPointEntity?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): ABStraightLineMeasurementPointEntity? {
        // Only the point store is read; an id such as 0 or -5 returns null before any lookup
        // happens.
        return if (id > 0) abStraightLineMeasurementPointBox.get(id) else null
    }
}
