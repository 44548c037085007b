/*
 * Stores a single measurement point and returns the id under which it was saved.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementPointQuery(private val point: PointAreaMeasurementPointEntity) :
    Function3<
        Box<PointAreaMeasurementEntity>,
        Box<PointAreaMeasurementPointEntity>,
        Box<ProjectEntity>,
        Long
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: Box<PointAreaMeasurementEntity>,
        pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): Long {
        // ObjectBox put inserts the entity and assigns a new id when its id is 0, and updates the
        // row with that id otherwise. In both cases the id is returned.
        return pointBox.put(point)
    }
}
