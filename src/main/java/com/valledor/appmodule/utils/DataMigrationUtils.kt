/*
 * Upgrades records already stored in ObjectBox, one kind of fix per pass: filling blank uuid
 * strings and the uuid references between rows, defaulting measurement types, giving unset
 * coordinate systems an identity calibration, linking projects with coordinate systems, and
 * current- and target-coordinate passes whose per-row logic comes from package-level functions.
 * Every pass goes through migrateTable, which reads a whole box, hands the rows in batches of 1000
 * to a logic function and puts back only the rows it returns. The run… methods visit tables in a
 * fixed order, and most of them log and rethrow a failure. The public migrateAllTables… methods
 * wrap a DataMigrationTask in BoxStore.runInTx, so a task's writes commit together or are aborted
 * together.
 */
package com.valledor.appmodule.utils

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity_
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.manager.DataMigrationTask
import io.objectbox.BoxStore
import java.util.UUID

object DataMigrationUtils {
    private const val TAG = "DataMigrationUtils"

    /**
     * Shared driver for every pass in this object. The logic gets one batch and returns the rows
     * it changed. Rows it leaves out are neither saved nor deleted, and an empty result skips the
     * put.
     */
    private fun <T : Any> migrateTable(
        box: Box<T>,
        migrationLogic: (List<T>) -> List<T>
    ) {
        try {
            // In ObjectBox a maxCount of 0 means no limit, so this is the full row count. It is
            // used only in the log lines.
            val totalEntities = box.count(0L)
            val entityName = box.entityClass.simpleName
            var processedCount = 0
            var migratedCount = 0

            // Process in batches of 1000; only entities returned by the logic are saved
            val entities = box.all.chunked(1000)
            // box.all loads every row into memory before chunking, so the batches limit the size
            // of each put and how often progress is logged, not memory use. With 2500 rows the
            // loop runs on 1000, 1000 and 500 rows and logs 1000/2500, 2000/2500 and 2500/2500.
            for (entityBatch in entities) {
                val migratedEntities = migrationLogic(entityBatch)
                if (migratedEntities.isNotEmpty()) {
                    box.put(migratedEntities)
                    migratedCount += migratedEntities.size
                }
                // processedCount counts rows seen, while migratedCount counts only the rows the
                // logic returned.
                processedCount += entityBatch.size

                logProgress(processedCount, totalEntities, entityName, migratedCount)
            }
            logCompletion(entityName, processedCount, totalEntities, migratedCount)
        } catch (e: Exception) {
            logError(box.entityClass.simpleName, e)
            // Rethrown after logging so the calling run… method, and any transaction around it,
            // sees the failure. Batches already put are not undone here.
            throw e
        }
    }

    private fun logProgress(
        processedCount: Int,
        totalEntities: Long,
        entityName: String,
        migratedCount: Int
    ) {
        Log.i(
            TAG,
            "Processed $processedCount / $totalEntities $entityName entities (Migrated: $migratedCount)"
        )
    }

    private fun logCompletion(
        entityName: String,
        processedCount: Int,
        totalEntities: Long,
        migratedCount: Int
    ) {
        Log.i(
            TAG,
            "Completed processing $entityName: $processedCount / $totalEntities entities processed, $migratedCount migrated"
        )
    }

    private fun logError(entityName: String, e: Exception) {
        Log.e(TAG, "Error migrating table $entityName", e)
    }

    /**
     * The integer passed to DataMigrationTask is the only difference between these entry points.
     * runInTx commits what the task writes as one transaction, or aborts all of it if the task
     * throws.
     */
    fun migrateAllTablesForUUID(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 4))
    }

    fun migrateAllTablesForMeasurementType(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 1))
    }

    fun migrateAllTablesForCoordinateCalibration(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 2))
    }

    fun migrateAllTablesForTargetCoordinate(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 3))
    }

    fun migrateProjectAndCoordinateSystemRelation(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 6))
    }

    fun migrateAllTablesForCurrentCoordinate(boxStore: BoxStore) {
        boxStore.runInTx(DataMigrationTask(boxStore, 5))
    }

    /**
     * Nine point tables are migrated one after another. A failure stops the remaining tables, is
     * logged a second time here, and is rethrown.
     */
    fun runCurrentCoordinateMigration(boxStore: BoxStore) {
        try {
            migratePointTableForCurrentCoordinate(boxStore, PointMeasurementEntity::class.java)
            migratePointTableForCurrentCoordinate(boxStore, LengthMeasurementPointEntity::class.java)
            migratePointTableForCurrentCoordinate(
                boxStore,
                PointAreaMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                SurroundAreaMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                TerrainAnalysisMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                ABStraightLineMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                ABCurveMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                WaterOutletPileMeasurementPointEntity::class.java
            )
            migratePointTableForCurrentCoordinate(
                boxStore,
                GridMeasurementPointEntity::class.java
            )
            Log.i(TAG, "CurrentCoordinate migration completed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during CurrentCoordinate migration", e)
            throw e
        }
    }

    /**
     * Visits the same nine point tables in the same order as the current-coordinate run, with the
     * target-coordinate logic instead.
     */
    fun runTargetCoordinateMigration(boxStore: BoxStore) {
        try {
            migratePointTableForTargetCoordinate(boxStore, PointMeasurementEntity::class.java)
            migratePointTableForTargetCoordinate(
                boxStore,
                LengthMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                PointAreaMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                SurroundAreaMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                TerrainAnalysisMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                ABStraightLineMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                ABCurveMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                WaterOutletPileMeasurementPointEntity::class.java
            )
            migratePointTableForTargetCoordinate(
                boxStore,
                GridMeasurementPointEntity::class.java
            )

            Log.i(TAG, "TargetCoordinate migration completed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during TargetCoordinate migration", e)
            throw e
        }
    }

    /**
     * Only resolves the box. The per-batch logic comes from the package-level function of the same
     * name, which is given the entity class.
     */
    private fun <T : Any> migratePointTableForTargetCoordinate(
        boxStore: BoxStore,
        entityClass: Class<T>
    ): Unit {
        val box = boxStore.boxFor(entityClass)

        migrateTable(box, com.valledor.appmodule.utils.migratePointTableForTargetCoordinate(entityClass))
    }

    fun runUuidMigration(boxStore: BoxStore) {
        try {
            // Coordinate systems are migrated first. The project step and the point steps after it
            // are each given the coordinate-system box.
            migrateBasicTableForUUID(boxStore.boxFor(CoordinateSystemEntity::class.java))
            migrateProjectTableForUUID(boxStore)
            migratePointTableForUUID(boxStore, PointMeasurementEntity::class.java)
            // Point tables are migrated before their parent measurement tables, so a parent
            // always reads points that already have a uuid.
            migratePointTableForUUID(boxStore, LengthMeasurementPointEntity::class.java)
            migratePointTableForUUID(boxStore, PointAreaMeasurementPointEntity::class.java)
            migratePointTableForUUID(boxStore, SurroundAreaMeasurementPointEntity::class.java)
            migratePointTableForUUID(
                boxStore,
                TerrainAnalysisMeasurementPointEntity::class.java
            )
            // These four measurement tables run after their point tables, as the comment above
            // requires.
            migrateLengthMeasurementTableForUUID(boxStore)
            migratePointAreaMeasurementTableForUUID(boxStore)
            migrateSurroundAreaMeasurementTableForUUID(boxStore)
            migrateTerrainAnalysisMeasurementTableForUUID(boxStore)
            Log.i(TAG, "UUID migration completed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during UUID migration", e)
            throw e
        }
    }

    /**
     * Works on any entity class that itself declares a field named uuid. getDeclaredField does not
     * see inherited fields and throws NoSuchFieldException, which aborts the whole pass.
     */
    private fun <T : Any> migrateBasicTableForUUID(box: Box<T>) {
        migrateTable(box) { entities ->
            entities.mapNotNull { entity ->
                var needsUpdate = false
                val uuidField = entity::class.java.getDeclaredField("uuid").apply {
                    isAccessible = true
                }
                // A null value, and any value that is not a String, both cast to null, so such
                // rows get a fresh random UUID, as blank strings do.
                val currentUuid = uuidField.get(entity) as? String
                if (currentUuid.isNullOrBlank()) {
                    uuidField.set(entity, UUID.randomUUID().toString())
                    needsUpdate = true
                }
                // Returning null drops rows that already had a uuid, so migrateTable does not
                // rewrite them.
                if (needsUpdate) entity else null
            }
        }
    }

    private fun migratePointAreaMeasurementTableForUUID(boxStore: BoxStore) {
        val box = boxStore.boxFor(PointAreaMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(PointAreaMeasurementPointEntity::class.java)

        // The per-batch logic comes from the package-level function of the same name, which is
        // given the point-area point box.
        migrateTable(box, com.valledor.appmodule.utils.migratePointAreaMeasurementTableForUUID(pointBox))
    }

    private fun migrateSurroundAreaMeasurementTableForUUID(boxStore: BoxStore) {
        val box = boxStore.boxFor(SurroundAreaMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(SurroundAreaMeasurementPointEntity::class.java)

        // The logic object is built on the surround-area point box, which it is given for point
        // lookups.
        migrateTable(box, SurroundAreaUuidLogic(pointBox))
    }

    private fun migrateTerrainAnalysisMeasurementTableForUUID(boxStore: BoxStore) {
        val box = boxStore.boxFor(TerrainAnalysisMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(TerrainAnalysisMeasurementPointEntity::class.java)

        // Same pattern as the surround-area step, using the terrain-analysis point box.
        migrateTable(box, TerrainAnalysisUuidLogic(pointBox))
    }

    private fun migrateLengthMeasurementTableForUUID(boxStore: BoxStore) {
        val box = boxStore.boxFor(LengthMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(LengthMeasurementPointEntity::class.java)

        // Fills three independent gaps in each row: its own uuid, and the start and end point
        // uuids looked up by the stored point ids. A row is saved if any one of them changed.
        migrateTable(box) { entities ->
            entities.mapNotNull { entity ->
                var needsUpdate = false
                if (entity.uuid.isNullOrBlank()) {
                    entity.uuid = UUID.randomUUID().toString()
                    needsUpdate = true
                }
                if (entity.startPointUUID.isNullOrBlank()) {
                    // One query per missing reference, so a row missing both can cost two lookups.
                    // use closes the query, and findFirst gives null when no point has that id.
                    val startPoint = pointBox.query(
                        LengthMeasurementPointEntity_.id.equal(entity.startPointId)
                    ).build().use { it.findFirst() }
                    if (startPoint != null) {
                        // When the point exists but its uuid is null, the field is set to an empty
                        // string and the row is still saved. isNullOrBlank treats that value as
                        // missing, so a later run looks the point up again.
                        entity.startPointUUID = startPoint.uuid ?: ""
                        needsUpdate = true
                    } else {
                        // With no matching point the reference stays blank, and the row is saved
                        // only if another gap in it was filled.
                        Log.w(
                            TAG,
                            "Start point not found for LengthMeasurementEntity with id ${entity.id}"
                        )
                    }
                }
                if (entity.endPointUUID.isNullOrBlank()) {
                    val endPoint = pointBox.query(
                        LengthMeasurementPointEntity_.id.equal(entity.endPointId)
                    ).build().use { it.findFirst() }
                    if (endPoint != null) {
                        entity.endPointUUID = endPoint.uuid ?: ""
                        needsUpdate = true
                    } else {
                        Log.w(
                            TAG,
                            "End point not found for LengthMeasurementEntity with id ${entity.id}"
                        )
                    }
                }
                if (needsUpdate) entity else null
            }
        }
    }

    private fun <T : Any> migratePointTableForUUID(
        boxStore: BoxStore,
        entityClass: Class<T>
    ): Unit {
        val box = boxStore.boxFor(entityClass)
        val coordinateSystemBox = boxStore.boxFor(CoordinateSystemEntity::class.java)

        // The per-batch logic comes from the package-level function of the same name, which is
        // given the coordinate-system box and the entity class.
        migrateTable(box, com.valledor.appmodule.utils.migratePointTableForUUID(coordinateSystemBox, entityClass))
    }

    private fun migrateProjectTableForUUID(boxStore: BoxStore) {
        val box = boxStore.boxFor(ProjectEntity::class.java)
        val coordinateSystemBox = boxStore.boxFor(CoordinateSystemEntity::class.java)

        // The project logic object is given the coordinate-system box.
        migrateTable(box, ProjectUuidLogic(coordinateSystemBox))
    }

    /**
     * Only the four measurement tables are covered here; point tables are not touched.
     */
    fun runMeasurementTypeMigration(boxStore: BoxStore) {
        try {
            migrateMeasurementType(boxStore.boxFor(LengthMeasurementEntity::class.java))
            migrateMeasurementType(boxStore.boxFor(PointAreaMeasurementEntity::class.java))
            migrateMeasurementType(boxStore.boxFor(SurroundAreaMeasurementEntity::class.java))
            migrateMeasurementType(boxStore.boxFor(TerrainAnalysisMeasurementEntity::class.java))

            Log.i(TAG, "MeasurementType migration completed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during MeasurementType migration", e)
            throw e
        }
    }

    /**
     * Reflection again requires measurementType to be declared on the entity class itself.
     */
    private fun <T : Any> migrateMeasurementType(box: Box<T>) {
        migrateTable(box) { entities ->
            entities.mapNotNull { entity ->
                val measurementTypeField =
                    entity::class.java.getDeclaredField("measurementType").apply {
                        isAccessible = true
                    }
                // Field.get boxes a primitive int into an Int. Only a value that is not an Int,
                // such as null, is replaced with MeasurementType.TRACK. For example, null becomes
                // TRACK, while 3 is left as it is and the row is skipped.
                val currentType = measurementTypeField.get(entity)
                if (currentType !is Int) {
                    measurementTypeField.set(entity, MeasurementType.TRACK)
                    entity
                } else null
            }
        }
    }

    fun runCoordinateCalibrationMigration(boxStore: BoxStore) {
        try {
            migrateCoordinateSystemForCoordinateCalibration(boxStore)
            Log.i(TAG, "CoordinateCalibration migration completed successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during CoordinateCalibration migration", e)
            throw e
        }
    }

    /**
     * A row counts as never calibrated only when the scale and all nine rotation entries are 0.0.
     * Such a row gets scale 1.0 and the identity matrix (1.0 on the diagonal).
     */
    private fun migrateCoordinateSystemForCoordinateCalibration(boxStore: BoxStore) {
        val box = boxStore.boxFor(CoordinateSystemEntity::class.java)
        migrateTable(box) { entities ->
            entities.mapNotNull { entity ->
                if (entity.calibrationScale == 0.0 &&
                    entity.calibrationRotation00 == 0.0 && entity.calibrationRotation01 == 0.0 && entity.calibrationRotation02 == 0.0 &&
                    entity.calibrationRotation10 == 0.0 && entity.calibrationRotation11 == 0.0 && entity.calibrationRotation12 == 0.0 &&
                    entity.calibrationRotation20 == 0.0 && entity.calibrationRotation21 == 0.0 && entity.calibrationRotation22 == 0.0
                ) {

                    // A row with any nonzero entry, for example scale 2.0 or only
                    // calibrationRotation00 = 1.0, fails the check above and is left untouched.
                    entity.calibrationScale = 1.0
                    entity.calibrationRotation00 = 1.0
                    entity.calibrationRotation01 = 0.0
                    entity.calibrationRotation02 = 0.0
                    entity.calibrationRotation10 = 0.0
                    entity.calibrationRotation11 = 1.0
                    entity.calibrationRotation12 = 0.0
                    entity.calibrationRotation20 = 0.0
                    entity.calibrationRotation21 = 0.0
                    entity.calibrationRotation22 = 1.0
                    entity
                } else null
            }
        }
    }

    /**
     * Coordinate systems are processed before projects, so the project pass reads coordinate
     * systems after the first pass has put its changes. This method has no try/catch of its own,
     * so a failure is logged once, in migrateTable, and then propagates.
     */
    fun runProjectCoordinateSystemRelationMigration(boxStore: BoxStore) {
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        val coordinateSystemBox = boxStore.boxFor(CoordinateSystemEntity::class.java)
        // The per-batch logic for this pass is returned by a package-level function.
        migrateTable(coordinateSystemBox, markUnlinkedCoordinateSystemsAsTemplates())

        migrateTable(projectBox, ProjectRelationLogic(coordinateSystemBox))
        Log.i(TAG, "Project-CoordinateSystem relation migration completed successfully")
    }

    /**
     * Only resolves the box. The per-batch logic comes from the package-level function of the same
     * name, which is given the entity class.
     */
    private fun <T : Any> migratePointTableForCurrentCoordinate(
        boxStore: BoxStore,
        entityClass: Class<T>
    ): Unit {
        val box = boxStore.boxFor(entityClass)
        migrateTable(box, com.valledor.appmodule.utils.migratePointTableForCurrentCoordinate(entityClass))
    }
}
