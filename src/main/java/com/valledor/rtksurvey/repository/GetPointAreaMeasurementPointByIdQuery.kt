/*
 * Loads one measurement point by numeric id from the point box, returning null when it is absent.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementPointByIdQuery(private val id: Long) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
PointAreaMeasurementPointEntity?> {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: Box<PointAreaMeasurementEntity>,
        pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): PointAreaMeasurementPointEntity? {
        // An id of zero or below never names a stored object, so it returns null without reading
        // the box, while id 5 returns that point or null.
        if (id > 0) {
            return pointBox.get(id)
        }
        return null
    }
}
