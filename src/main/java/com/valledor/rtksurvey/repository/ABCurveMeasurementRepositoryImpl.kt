/*
 * Stores and reads AB curve measurements and their points in ObjectBox through suspend functions.
 * Every public method switches to Dispatchers.IO and then calls withBoxes, which gets the store
 * from the BoxStoreManager and passes both boxes to the lambda. Most point queries link a point to
 * its measurement by the measurementId property; one bulk delete uses the point's measurement
 * relation instead. The AndRelatedData removers run inside callInTx. The measurement variants
 * delete a measurement's points before the measurement itself, so a failure rolls back both.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.StakeoutStatusConverter
import io.objectbox.BoxStore
import io.objectbox.kotlin.equal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ABCurveMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : ABCurveMeasurementRepository {

    val TAG = "ABCurveMeasurementRepositoryImpl"

    /**
     * Looks up the measurement and point boxes again on every call and returns the block's result
     * unchanged. The block is not a suspend lambda, so it cannot suspend partway;
     * getNextUnstakedABCurve reaches cancellation only through ensureActive on the outer scope.
     */
    private suspend fun <T> withBoxes(block: (
        boxStore: BoxStore,
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>
    ) -> T): T = boxStoreManager.withBoxStore { boxStore ->
        val measurementBox = boxStore.boxFor(ABCurveMeasurementEntity::class.java)
        val pointBox = boxStore.boxFor(ABCurveMeasurementPointEntity::class.java)
        block(boxStore, measurementBox, pointBox)
    }

    override suspend fun getABCurveMeasurementById(id: Long): ABCurveMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.get(id)
            }
        }

    override suspend fun getABCurveMeasurementByName(name: String): ABCurveMeasurementEntity? =
        withContext(Dispatchers.IO) {
            // findUnique returns null when no name matches and throws when more than one
            // measurement has this name. The match is case-sensitive, so "Line A" and "line a" are
            // different names.
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .equal(ABCurveMeasurementEntity_.name, name, StringOrder.CASE_SENSITIVE)
                    .build()
                    .use { it.findUnique() }
            }
        }

    override suspend fun getABCurveMeasurementByUUID(uuid: String): ABCurveMeasurementEntity? =
        withContext(Dispatchers.IO) {
            // Same lookup rules as the name query above: null on no match, an exception on
            // duplicates, case-sensitive comparison.
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .equal(ABCurveMeasurementEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                    .build()
                    .use { it.findUnique() }
            }
        }

    override suspend fun getABCurveMeasurementCount(): Int =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.count().toInt()
            }
        }

    override suspend fun getABCurveMeasurementCountByProjectId(projectId: Long): Int =
        withContext(Dispatchers.IO) {
            // The query count is a Long; toInt keeps only its low 32 bits, so a count above
            // Int.MAX_VALUE would wrap around.
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .equal(ABCurveMeasurementEntity_.projectId, projectId)
                    .build()
                    .use { it.count() }
                    .toInt()
            }
        }

    override suspend fun getABCurveMeasurementCountByProjectUUID(projectUUID: String): Int =
        withContext(Dispatchers.IO) {
            // link joins through the project relation, so this matches the linked ProjectEntity's
            // uuid rather than the stored projectId. A measurement with no project attached is not
            // counted.
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .apply { link(ABCurveMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                    .build()
                    .use { it.count() }
                    .toInt()
            }
        }

    override suspend fun getABCurveMeasurementPointById(id: Long): ABCurveMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.get(id)
            }
        }

    override suspend fun getABCurveMeasurementPointByUUID(uuid: String): ABCurveMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.query()
                    .equal(ABCurveMeasurementPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                    .build()
                    .use { it.findUnique() }
            }
        }

    override suspend fun getABCurveMeasurementsByProjectId(projectId: Long): List<ABCurveMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .equal(ABCurveMeasurementEntity_.projectId, projectId)
                    .build()
                    .use { it.find() }
            }
        }

    override suspend fun getABCurveMeasurementsByProjectUUID(projectUUID: String): List<ABCurveMeasurementEntity> =
        withContext(Dispatchers.IO) {
            // Uses the same relation join as the count by project UUID; the result is an empty
            // list when the project has no measurements or the uuid matches no project.
            withBoxes { _, measurementBox, _ ->
                measurementBox.query()
                    .apply { link(ABCurveMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                    .build()
                    .use { it.find() }
            }
        }

    override suspend fun getAllABCurveMeasurements(): List<ABCurveMeasurementEntity> =
        withContext(Dispatchers.IO) {
            // Loads every stored measurement into memory with no filter or paging.
            withBoxes { _, measurementBox, _ ->
                measurementBox.all
            }
        }

    override suspend fun getAllPointsForABCurveMeasurement(measurementId: Long): List<ABCurveMeasurementPointEntity> =
        withContext(Dispatchers.IO) {
            // Matches on the measurementId property only; a measurement with no points gives an
            // empty list.
            withBoxes { _, _, pointBox ->
                pointBox.query()
                    .equal(ABCurveMeasurementPointEntity_.measurementId, measurementId)
                    .build()
                    .use { it.find() }
            }
        }

    /**
     * "Next" means the first match in the order the query returns. No sort is applied. A null
     * currentMeasurementId excludes nothing, and the result is null when no unstaked
     * measurement remains.
     */
    override suspend fun getNextUnstakedABCurve(currentMeasurementId: Long?): ABCurveMeasurementEntity? =
        withContext(Dispatchers.IO) {
            // All unstaked measurements are loaded first, and only then is the current one dropped
            // in memory.
            withBoxes { _, measurementBox, _ ->
                // Measurements that are not staked (stakeoutStatus UNSTAKED, as the converter stores
                // it) and are not the current one
                measurementBox.query()
                    .equal(ABCurveMeasurementEntity_.stakeoutStatus, StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)!!)
                    .build()
                    .use { it.find() }
                    .filter {
                        // Throws CancellationException if the calling coroutine was cancelled, so
                        // a long list stops being scanned.
                        ensureActive()
                        // Example: if the query yields ids 4, 7, 9 and currentMeasurementId is 4,
                        // the result is 7; with null it is 4; if only 4 is unstaked and current is
                        // 4, the result is null.
                        if (currentMeasurementId == null) {
                            true // No current measurement given: any active, unstaked one qualifies
                        } else {
                            it.id != currentMeasurementId
                        }
                    }
                    .firstOrNull()
            }
        }

    /**
     * put inserts when the entity's id is 0 and assigns a new id; otherwise it overwrites the row
     * with that id. The returned Long is the id either way.
     */
    override suspend fun putABCurveMeasurement(measurement: ABCurveMeasurementEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.put(measurement)
            }
        }

    override suspend fun putABCurveMeasurementPoint(point: ABCurveMeasurementPointEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.put(point)
            }
        }

    /**
     * The whole list is written in one put call; no ids are returned to the caller.
     */
    override suspend fun putABCurveMeasurementPoints(points: List<ABCurveMeasurementPointEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.put(points)
            }
        }

    override suspend fun putABCurveMeasurements(measurements: List<ABCurveMeasurementEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.put(measurements)
            }
        }

    /**
     * Removes only the measurement row, by id, and returns false when no row has that id. Points
     * that refer to it are left in place.
     */
    override suspend fun removeABCurveMeasurement(measurement: ABCurveMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.remove(measurement.id)
            }
        }

    override suspend fun removeABCurveMeasurementAndRelatedData(measurement: ABCurveMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            // Both removals commit together. An exception from either one rolls back the whole
            // transaction.
            withBoxes { boxStore, measurementBox, pointBox ->
                boxStore.callInTx {
                    // Find and remove related points first
                    pointBox.query()
                        .equal(ABCurveMeasurementPointEntity_.measurementId, measurement.id)
                        .build()
                        .use { it.remove() }
                    
                    // The result of this remove becomes the method's result; the number of points
                    // deleted above is discarded.
                    measurementBox.remove(measurement)
                }
            }
        }

    override suspend fun removeABCurveMeasurementPoint(point: ABCurveMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.remove(point.id)
            }
        }

    override suspend fun removeABCurveMeasurementPointAndRelatedData(point: ABCurveMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { boxStore, _, pointBox ->
                boxStore.callInTx {
                    // A single delete by id inside a transaction. It returns whether a point with
                    // that id existed.
                    pointBox.remove(point.id)
                }
            }
        }

    override suspend fun removeABCurveMeasurementPoints(points: List<ABCurveMeasurementPointEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, _, pointBox ->
                pointBox.remove(points)
            }
        }

    override suspend fun removeABCurveMeasurementPointsAndRelatedData(points: List<ABCurveMeasurementPointEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { boxStore, _, pointBox ->
                boxStore.callInTx {
                    // Returns true once the removal finishes, however many of the listed points
                    // actually existed.
                    pointBox.remove(points)
                    true
                }
            }
        }

    override suspend fun removeABCurveMeasurements(measurements: List<ABCurveMeasurementEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementBox, _ ->
                measurementBox.remove(measurements)
            }
        }

    override suspend fun removeABCurveMeasurementsAndRelatedData(measurements: List<ABCurveMeasurementEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { boxStore, measurementBox, pointBox ->
                boxStore.callInTx {
                    // The ids are collected once so the filter below can test each point against
                    // them. The filter runs in memory on every point in the box, using the
                    // measurement relation's targetId rather than measurementId. Example:
                    // measurements with ids 3 and 5 remove every point whose relation targets 3 or
                    // 5. An empty list removes no points.
                    val ids = measurements.map { it.id }
                    
                    // Find and remove related points first
                    pointBox.query()
                        .filter { ids.contains(it.measurement.targetId) }
                        .build()
                        .use { it.remove() }
                    
                    // Deletes the measurements after their points, inside the same transaction.
                    measurementBox.remove(measurements)
                    // True is returned for any list that completes without an exception, including
                    // an empty one.
                    true
                }
            }
        }
}
