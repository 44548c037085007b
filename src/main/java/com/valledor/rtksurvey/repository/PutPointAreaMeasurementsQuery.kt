/*
 * Stores a list of measurements through the measurement box in one call, with no return value.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementsQuery(private val measurements: List<PointAreaMeasurementEntity>) :
    Function3<
        Box<PointAreaMeasurementEntity>,
        Box<PointAreaMeasurementPointEntity>,
        Box<ProjectEntity>,
        Unit
    > {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ) {
        // All entities go in a single put, and new ones receive their assigned ids on the objects
        // themselves, since nothing is returned.
        measBox.put(measurements)
    }
}
