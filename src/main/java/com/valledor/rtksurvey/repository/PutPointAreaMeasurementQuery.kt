/*
 * Stores a single measurement in the measurement box and returns its id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementQuery(private val measurement: PointAreaMeasurementEntity) :
    Function3<
        Box<PointAreaMeasurementEntity>,
        Box<PointAreaMeasurementPointEntity>,
        Box<ProjectEntity>,
        Long
    > {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): Long {
        // An id of 0 on the entity makes put insert it and assign a fresh id, while a nonzero id
        // overwrites that stored measurement.
        return measBox.put(measurement)
    }
}
