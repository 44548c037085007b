/*
 * Acts as a filter over the given entities: each one is changed in place and returned only if its
 * own uuid, its start point uuid or its end point uuid was filled. Each point uuid is looked up on
 * its own by querying pointBox on the id property, so one missing point does not block the other;
 * a missing point just logs a warning and leaves that uuid blank.
 */
package com.valledor.appmodule.utils

import android.util.Log
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_
import io.objectbox.Box
import java.util.UUID

/**
 * Fills a missing uuid and the start and end point uuids of TerrainAnalysisMeasurementEntity, looking the
 * points up by id in pointBox. Returns only the entities that were changed.
 */
class TerrainAnalysisUuidLogic(private val pointBox: Box<TerrainAnalysisMeasurementPointEntity>) :
    (List<TerrainAnalysisMeasurementEntity>) -> List<TerrainAnalysisMeasurementEntity> {
    override fun invoke(allEntities: List<TerrainAnalysisMeasurementEntity>): List<TerrainAnalysisMeasurementEntity> =
        allEntities.filter { entity ->
            var needUpdate = false
            if (entity.uuid.isNullOrBlank()) {
                entity.uuid = UUID.randomUUID().toString()
                needUpdate = true
            }
            if (entity.startPointUUID.isNullOrBlank()) {
                // Ids are unique, so this query matches the point with id startPointId or nothing,
                // and findFirst returns it or null.
                val startPoint = pointBox.query(TerrainAnalysisMeasurementPointEntity_.__ID_PROPERTY.equal(entity.startPointId)).build().findFirst()
                if (startPoint != null) {
                    entity.startPointUUID = startPoint.uuid ?: ""
                    needUpdate = true
                } else {
                    Log.w("DataMigrationUtils", "Start point not found for TerrainAnalysisMeasurementEntity with id ${entity.id}")
                }
            }
            if (entity.endPointUUID.isNullOrBlank()) {
                val endPoint = pointBox.query(TerrainAnalysisMeasurementPointEntity_.__ID_PROPERTY.equal(entity.endPointId)).build().findFirst()
                if (endPoint != null) {
                    // A null uuid on the point becomes an empty string, still blank, so the entity
                    // is counted as changed yet a later run looks the point up again.
                    entity.endPointUUID = endPoint.uuid ?: ""
                    needUpdate = true
                } else {
                    Log.w("DataMigrationUtils", "End point not found for TerrainAnalysisMeasurementEntity with id ${entity.id}")
                }
            }
            needUpdate
        }
}
