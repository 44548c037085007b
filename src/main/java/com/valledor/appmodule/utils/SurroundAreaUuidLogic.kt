/*
 * Works as a filter: each entity is changed in place and kept only if at least one of its three
 * uuids was filled. The start and end points are looked up separately, so a missing start point
 * does not stop the end point uuid from being filled; a missing point only logs a warning and
 * leaves that uuid blank.
 */
package com.valledor.appmodule.utils

import android.util.Log
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_
import io.objectbox.Box
import java.util.UUID

/**
 * Fills a missing uuid and the start and end point uuids of SurroundAreaMeasurementEntity, looking the
 * points up by id in pointBox. Returns only the entities that were changed.
 */
class SurroundAreaUuidLogic(private val pointBox: Box<SurroundAreaMeasurementPointEntity>) :
    (List<SurroundAreaMeasurementEntity>) -> List<SurroundAreaMeasurementEntity> {
    override fun invoke(allEntities: List<SurroundAreaMeasurementEntity>): List<SurroundAreaMeasurementEntity> =
        allEntities.filter { entity ->
            var needUpdate = false
            if (entity.uuid.isNullOrBlank()) {
                entity.uuid = UUID.randomUUID().toString()
                needUpdate = true
            }
            if (entity.startPointUUID.isNullOrBlank()) {
                // A query on the id property equal to startPointId matches at most one point, so
                // findFirst gives that point or null.
                val startPoint = pointBox.query(SurroundAreaMeasurementPointEntity_.__ID_PROPERTY.equal(entity.startPointId)).build().findFirst()
                if (startPoint != null) {
                    // A point with a null uuid writes an empty string, which is still blank: the
                    // entity counts as changed now, and the next run looks the point up again.
                    entity.startPointUUID = startPoint.uuid ?: ""
                    needUpdate = true
                } else {
                    Log.w("DataMigrationUtils", "Start point not found for SurroundAreaMeasurementEntity with id ${entity.id}")
                }
            }
            if (entity.endPointUUID.isNullOrBlank()) {
                val endPoint = pointBox.query(SurroundAreaMeasurementPointEntity_.__ID_PROPERTY.equal(entity.endPointId)).build().findFirst()
                if (endPoint != null) {
                    entity.endPointUUID = endPoint.uuid ?: ""
                    needUpdate = true
                } else {
                    Log.w("DataMigrationUtils", "End point not found for SurroundAreaMeasurementEntity with id ${entity.id}")
                }
            }
            needUpdate
        }
}
