/*
 * Loads one measurement by its numeric id from the measurement box, or gives null.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementByIdQuery(private val id: Long) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
PointAreaMeasurementEntity?> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): PointAreaMeasurementEntity? {
        // ObjectBox ids start at 1, so a zero or negative id skips the lookup and returns null. A
        // positive id with no stored object also comes back null from get.
        return if (id > 0) {
            measBox.get(id)
        } else {
            null
        }
    }
}
