/*
 * Returns every stored PointAreaMeasurementEntity as one list, through a stateless object that
 * takes the three boxes but reads only the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal object GetAllPointAreaMeasurementsQuery : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
List<PointAreaMeasurementEntity>> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): List<PointAreaMeasurementEntity> {
        // No filter or ordering is applied, and an empty box gives an empty list.
        return measBox.getAll()
    }
}
