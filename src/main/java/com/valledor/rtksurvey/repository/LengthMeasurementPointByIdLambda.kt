/*
 * Fetches one length measurement point by its id, giving null when the id is not positive or when
 * no point has that id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementPointByIdLambda(private val id: Long) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> LengthMeasurementPointEntity? {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) :  LengthMeasurementPointEntity? {

        // Ids of 0 or below never reach the point box, so id 0 or -1 returns null at once.
        return when(id > 0) {
            true -> lengthMeasurementPointBox.get(id)
            else -> null
        }
    }
}
