/*
 * Builds a repair function for area measurement rows. The outer call captures pointBox, and the
 * returned lambda gives each row a random UUID when its uuid is null or blank. It also fills blank
 * start and end point UUIDs from the point stored under startPointId or endPointId. Rows are
 * changed in place and not saved here, so the caller must store the returned list.
 */
package com.valledor.appmodule.utils

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import android.util.Log
import java.util.UUID

// Returns only the entities that were changed and need to be saved again.
fun migratePointAreaMeasurementTableForUUID(pointBox: Box<PointAreaMeasurementPointEntity>) = { allEntities: List<PointAreaMeasurementEntity> ->
    val fixedEntities = mutableListOf<PointAreaMeasurementEntity>()
    for (entity in allEntities) {
        var needUpdate = false
        
        if (entity.uuid.isNullOrBlank()) {
            entity.uuid = UUID.randomUUID().toString()
            needUpdate = true
        }
        
        // The query runs only for a blank UUID, so rows that already have one cost no lookup. A
        // found point with a null uuid writes an empty string, yet this still counts as a change.
        if (entity.startPointUUID.isNullOrBlank()) {
            val startPoint = pointBox.query(PointAreaMeasurementPointEntity_.__ID_PROPERTY.equal(entity.startPointId)).build().findFirst()
            if (startPoint != null) {
                entity.startPointUUID = startPoint.uuid ?: ""
                needUpdate = true
            } else {
                // A missing point leaves the field blank and, without other changes, keeps the row
                // out of the result.
                Log.w("DataMigrationUtils", "Start point not found for PointAreaMeasurementEntity with id ${entity.id}")
            }
        }
        
        if (entity.endPointUUID.isNullOrBlank()) {
            val endPoint = pointBox.query(PointAreaMeasurementPointEntity_.__ID_PROPERTY.equal(entity.endPointId)).build().findFirst()
            if (endPoint != null) {
                entity.endPointUUID = endPoint.uuid ?: ""
                needUpdate = true
            } else {
                Log.w("DataMigrationUtils", "End point not found for PointAreaMeasurementEntity with id ${entity.id}")
            }
        }
        
        if (needUpdate) {
            fixedEntities.add(entity)
        }
    }
    fixedEntities
}
