/*
 * Fetches one length measurement by its id, giving null when the id is not positive or when no
 * entity has that id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementByIdLambda(private val id: Long) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> LengthMeasurementEntity? {

    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) : LengthMeasurementEntity? {
        // Ids of 0 or below never reach the box, so id 0 or -3 returns null straight away.
        return when(id > 0) {
            true -> lengthMeasurementBox.get(id)
            else -> null
        }
    }
}
