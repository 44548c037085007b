/*
 * Writes one measurement entity into its store and hands back the id ObjectBox gives it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Stores one measurement through abStraightLineMeasurementBox and returns the Long that call yields.
 */
internal class PutABStraightLineMeasurementLambda(private val measurement: ABStraightLineMeasurementEntity) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, Long> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): Long {
        // ObjectBox put inserts under a fresh id when the entity's id is 0 and otherwise targets
        // the row with that id; the returned id is also written back into measurement.
        return abStraightLineMeasurementBox.put(measurement)
    }
}
