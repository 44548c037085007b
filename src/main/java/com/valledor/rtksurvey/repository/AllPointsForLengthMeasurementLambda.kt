/*
 * Lists the points of one length measurement, picked by the id given at construction, in
 * sequence-number order, through a single query on the point box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class AllPointsForLengthMeasurementLambda(
    private val measurementId: Long
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> List<LengthMeasurementPointEntity> {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<LengthMeasurementPointEntity> {
        // Matches points whose measurementId equals the stored id; no match gives an empty list.
        val builder = lengthMeasurementPointBox.query(
            LengthMeasurementPointEntity_.measurementId.equal(measurementId)
        )
        // Ascending order, no extra flags
        builder.order(LengthMeasurementPointEntity_.sequenceNumber, 0)
        // use closes the query after find, even when find throws.
        return builder.build().use { it.find() }
    }
}
