/*
 * Stores, deletes and looks up AB straight-line measurements and their points in an ObjectBox
 * database, and finds lines not yet linked to a monument. Every public method switches to
 * Dispatchers.IO and then goes through withBoxes, which gets the store from the BoxStoreManager
 * and hands the block the measurement, point and monument boxes. Points refer to their measurement
 * through measurementId and monuments through measuredABLineId, so the cascading removals delete
 * those rows by query before deleting the measurement itself. Lookups by name or UUID are
 * case-sensitive, and when several rows match they return the one that sorts first by createTime.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_
import com.valledor.appmodule.entity.MonumentEntity
import com.valledor.appmodule.entity.MonumentEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ABStraightLineMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : ABStraightLineMeasurementRepository {
    internal val TAG = "ABStraightLineMeasurementRepositoryImpl"

    // Runs the block with the measurement, point and monument boxes of the current store
    private suspend fun <T> withBoxes(block: (
        measurementBox: Box<ABStraightLineMeasurementEntity>,
        pointBox: Box<ABStraightLineMeasurementPointEntity>,
        monumentBox: Box<MonumentEntity>
    ) -> T): T =
        boxStoreManager.withBoxStore { store ->
            val measurementBox = store.boxFor(ABStraightLineMeasurementEntity::class.java)
            val pointBox = store.boxFor(ABStraightLineMeasurementPointEntity::class.java)
            val monumentBox = store.boxFor(MonumentEntity::class.java)
            // All three boxes are fetched on every call, even when the block uses only one of
            // them, and none is kept in a field, so each call works on the store that withBoxStore
            // supplies at that moment.
            block(measurementBox, pointBox, monumentBox)
        }

    /**
     * ObjectBox put inserts when the entity's id is 0 and updates otherwise, and it returns the id
     * of the stored row.
     */
    override suspend fun putABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurement)
            }
        }

    /**
     * The whole list is written in one bulk put, and unlike the single put no ids are returned to
     * the caller.
     */
    override suspend fun putABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurements)
            }
        }
    }

    /**
     * True only if a row with this entity's id existed and was deleted, so an entity that was
     * never put gives false.
     */
    override suspend fun removeABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurement)
            }
        }

    /**
     * Only the measurement rows are removed here, and their points and monuments stay in place,
     * unlike in removeABStraightLineMeasurementsAndRelatedData.
     */
    override suspend fun removeABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurements)
            }
        }
    }

    override suspend fun putABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.put(point)
            }
        }

    override suspend fun putABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.put(points)
            }
        }
    }

    override suspend fun removeABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(point)
            }
        }

    override suspend fun removeABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(points)
            }
        }
    }

    /**
     * Only the point box is touched, so the result is the same as
     * removeABStraightLineMeasurementPoint: true when the point's row existed.
     */
    override suspend fun removeABStraightLineMeasurementPointAndRelatedData(point: ABStraightLineMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(point)
            }
        }

    override suspend fun removeABStraightLineMeasurementPointsAndRelatedData(
        points: List<ABStraightLineMeasurementPointEntity>
    ): Boolean = withContext(Dispatchers.IO) {
        withBoxes { _, pointBox, _ ->
            pointBox.remove(points)
            // The bulk remove gives no per-row result, so true is returned whenever it completes
            // without throwing, and that includes an empty list.
            true
        }
    }

    override suspend fun removeABStraightLineMeasurementAndRelatedData(measurement: ABStraightLineMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            // Children are matched on measurement.id, so the passed entity must carry its stored
            // id. Each query deletes every matching row through remove() and is then closed by
            // use, and this is done before the measurement row itself is removed.
            withBoxes { measurementBox, pointBox, monumentBox ->
                pointBox.query {
                    equal(ABStraightLineMeasurementPointEntity_.measurementId, measurement.id)
                }.use { it.remove() }
                monumentBox.query {
                    equal(MonumentEntity_.measuredABLineId, measurement.id)
                }.use { it.remove() }
                // The returned Boolean comes only from this call, so it is false when the
                // measurement row was already gone, even if points or monuments were deleted
                // above.
                measurementBox.remove(measurement)
            }
        }

    override suspend fun removeABStraightLineMeasurementsAndRelatedData(measurements: List<ABStraightLineMeasurementEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, pointBox, monumentBox ->
                measurements.forEach { measurement ->
                    pointBox.query {
                        equal(ABStraightLineMeasurementPointEntity_.measurementId, measurement.id)
                    }.use { it.remove() }
                    monumentBox.query {
                        equal(MonumentEntity_.measuredABLineId, measurement.id)
                    }.use { it.remove() }
                }
                measurementBox.remove(measurements)
                // True once the loop and the bulk remove finish. An empty list runs no queries and
                // still yields true.
                true
            }
        }

    override suspend fun getABStraightLineMeasurementById(id: Long): ABStraightLineMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.get(id)
        }
    }

    override suspend fun getABStraightLineMeasurementCount(): Int = withContext(Dispatchers.IO) {
        // count() returns a Long, and toInt() narrows it, so counts above Int.MAX_VALUE would
        // wrap.
        withBoxes { measurementBox, _, _ ->
            measurementBox.count().toInt()
        }
    }

    override suspend fun getABStraightLineMeasurementCountByProjectId(projectId: Long): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                equal(ABStraightLineMeasurementEntity_.projectId, projectId)
            }.use { it.count() }.toInt()
        }
    }

    override suspend fun getABStraightLineMeasurementCountByProjectUUID(projectUUID: String): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                // link follows the project relation, so a measurement is counted only when its
                // linked ProjectEntity has exactly this uuid. The projectId field plays no part in
                // this query.
                link(ABStraightLineMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
            }.use { it.count() }.toInt()
        }
    }

    override suspend fun getABStraightLineMeasurementPointById(id: Long): ABStraightLineMeasurementPointEntity? = withContext(Dispatchers.IO) {
        withBoxes { _, pointBox, _ ->
            pointBox.get(id)
        }
    }

    override suspend fun getABStraightLineMeasurementByName(name: String): ABStraightLineMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                equal(ABStraightLineMeasurementEntity_.name, name, StringOrder.CASE_SENSITIVE)
                // Ascending createTime decides between duplicates. With two rows of the same name
                // created at 100 and 200, findFirst returns the one from 100.
                order(ABStraightLineMeasurementEntity_.createTime)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getABStraightLineMeasurementByUUID(uuid: String): ABStraightLineMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                equal(ABStraightLineMeasurementEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                order(ABStraightLineMeasurementEntity_.createTime)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getABStraightLineMeasurementPointByUUID(uuid: String): ABStraightLineMeasurementPointEntity? = withContext(Dispatchers.IO) {
        withBoxes { _, pointBox, _ ->
            pointBox.query {
                equal(ABStraightLineMeasurementPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                order(ABStraightLineMeasurementPointEntity_.createTime)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getABStraightLineMeasurementsByProjectId(projectId: Long): List<ABStraightLineMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                equal(ABStraightLineMeasurementEntity_.projectId, projectId)
                order(ABStraightLineMeasurementEntity_.createTime)
            }.use { it.find() }
        }
    }

    override suspend fun getABStraightLineMeasurementsByProjectUUID(projectUUID: String): List<ABStraightLineMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query {
                link(ABStraightLineMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
                order(ABStraightLineMeasurementEntity_.createTime)
            }.use { it.find() }
        }
    }

    override suspend fun getAllABStraightLineMeasurements(): List<ABStraightLineMeasurementEntity> = withContext(Dispatchers.IO) {
        // Every measurement row is loaded into memory, with no filter and no createTime ordering,
        // unlike the project queries.
        withBoxes { measurementBox, _, _ ->
            measurementBox.all
        }
    }

    override suspend fun getAllPointsForABStraightLineMeasurement(
        measurementId: Long
    ): List<ABStraightLineMeasurementPointEntity> = withContext(Dispatchers.IO) {
        withBoxes { _, pointBox, _ ->
            pointBox.query {
                // Points come back oldest first by createTime, and an unknown measurementId gives
                // an empty list.
                equal(ABStraightLineMeasurementPointEntity_.measurementId, measurementId)
                order(ABStraightLineMeasurementPointEntity_.createTime)
            }.use { it.find() }
        }
    }

    override suspend fun getNextUnstakedABStraightLine(
        currentMeasurementId: Long?
    ): ABStraightLineMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, monumentBox ->
            // Lines that already have a monument are considered staked
            val stakedIds = monumentBox.all.mapNotNull { it.measuredABLineId }.toSet()
            measurementBox.all.firstOrNull {
                // Cancellation is checked once for each scanned measurement, and a
                // CancellationException is thrown if the caller's coroutine was cancelled, so a
                // long scan can stop early.
                ensureActive()
                it.id != currentMeasurementId && it.id !in stakedIds
            }
        }
    }
}
