/*
 * Stores and loads water outlet pile measurements, their points and the projects they belong to in
 * ObjectBox. Every public method switches to Dispatchers.IO, gets the three boxes through
 * withBoxes and then runs one get, query, put or remove against them. Points are linked to a
 * measurement by measurementId, and measurements are linked to a project by projectId. Lookups by
 * project UUID first resolve the project row and then filter by its id. The "AndRelatedData"
 * removals for measurements delete the matching points before the measurements, so no point is
 * left pointing at a removed measurement id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaterOutletPileMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : WaterOutletPileMeasurementRepository {

    internal val TAG = "WaterOutletPileMeasurementRepositoryImpl"

    // Runs the block with the measurement, point and project boxes of the store.
    private suspend fun <T> withBoxes(block: (
        measBox: Box<WaterOutletPileMeasurementEntity>,
        pointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) -> T): T =
        boxStoreManager.withBoxStore { store ->
            block(
                store.boxFor(WaterOutletPileMeasurementEntity::class.java),
                store.boxFor(WaterOutletPileMeasurementPointEntity::class.java),
                store.boxFor(ProjectEntity::class.java)
            )
        }

    /**
     * Points come back sorted by sequenceNumber, not by insertion order or id.
     */
    override suspend fun getAllPointsForWaterOutletPileMeasurement(measurementId: Long): List<WaterOutletPileMeasurementPointEntity> = withContext(Dispatchers.IO) {
        // The query is closed by use after find, so its native resources are released even if find
        // throws.
        withBoxes { _, pBox, _ ->
            pBox.query {
                equal(WaterOutletPileMeasurementPointEntity_.measurementId, measurementId)
                // Ascending sequenceNumber order: points with sequence numbers 3, 1, 2 come back
                // as 1, 2, 3 whatever their ids are.
                order(WaterOutletPileMeasurementPointEntity_.sequenceNumber)
            }.use { it.find() }
        }
    }

    override suspend fun getAllWaterOutletPileMeasurements(): List<WaterOutletPileMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.all
        }
    }

    /**
     * The scan moves forward by id and does not wrap around. With status-0 measurements at ids 3,
     * 5 and 8, passing 5 returns 8, passing 8 returns null, and passing null returns 3.
     */
    override suspend fun getNextUnstakedWaterOutletPile(currentMeasurementId: Long?): WaterOutletPileMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            val current = currentMeasurementId?.let { mBox[it] }
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.stakeoutStatus, 0)
                if (current != null) {
                    // A strict greater-than check, so the current measurement itself is never
                    // returned, even when its status is still 0.
                    greater(WaterOutletPileMeasurementEntity_.__ID_PROPERTY, current.id)
                }
                // Ordering by id makes findFirst return the lowest qualifying id rather than an
                // arbitrary match.
                order(WaterOutletPileMeasurementEntity_.__ID_PROPERTY)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getWaterOutletPileMeasurementById(id: Long): WaterOutletPileMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox[id]
        }
    }

    override suspend fun getWaterOutletPileMeasurementByName(name: String): WaterOutletPileMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.query {
                // Exact, case-sensitive match. If several measurements share the name, findFirst
                // returns only the first in query order.
                equal(WaterOutletPileMeasurementEntity_.name, name, StringOrder.CASE_SENSITIVE)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getWaterOutletPileMeasurementByUUID(uuid: String): WaterOutletPileMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getWaterOutletPileMeasurementCount(): Int = withContext(Dispatchers.IO) {
        // count() returns a Long; toInt() would wrap if the count ever exceeded Int.MAX_VALUE.
        withBoxes { mBox, _, _ ->
            mBox.count().toInt()
        }
    }

    override suspend fun getWaterOutletPileMeasurementCountByProjectId(projectId: Long): Int = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.projectId, projectId)
            }.use { it.count() }.toInt()
        }
    }

    /**
     * An unknown project UUID yields 0 here. The list variant below yields null instead, so
     * callers can tell a missing project from an empty one.
     */
    override suspend fun getWaterOutletPileMeasurementCountByProjectUUID(projectUUID: String): Int = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, pBox ->
            val project = pBox.query {
                equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
            }.use { it.findFirst() } ?: return@withBoxes 0
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.projectId, project.id)
            }.use { it.count() }.toInt()
        }
    }

    override suspend fun getWaterOutletPileMeasurementPointById(id: Long): WaterOutletPileMeasurementPointEntity? = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox[id]
        }
    }

    override suspend fun getWaterOutletPileMeasurementPointByUUID(uuid: String): WaterOutletPileMeasurementPointEntity? = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.query {
                equal(WaterOutletPileMeasurementPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
            }.use { it.findFirst() }
        }
    }

    override suspend fun getWaterOutletPileMeasurementsByProjectId(projectId: Long): List<WaterOutletPileMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.projectId, projectId)
            }.use { it.find() }
        }
    }

    /**
     * Returns null when no project has this UUID, and an empty list when the project exists but
     * has no measurements.
     */
    override suspend fun getWaterOutletPileMeasurementsByProjectUUID(projectUUID: String): List<WaterOutletPileMeasurementEntity>? = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, pBox ->
            val project = pBox.query {
                equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
            }.use { it.findFirst() } ?: return@withBoxes null
            mBox.query {
                equal(WaterOutletPileMeasurementEntity_.projectId, project.id)
            }.use { it.find() }
        }
    }

    /**
     * Returns the id of the stored entity. An entity with id 0 is inserted and gets a newly
     * assigned id; otherwise the existing row is overwritten.
     */
    override suspend fun putWaterOutletPileMeasurement(measurement: WaterOutletPileMeasurementEntity): Long = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.put(measurement)
        }
    }

    override suspend fun putWaterOutletPileMeasurementPoint(point: WaterOutletPileMeasurementPointEntity): Long = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.put(point)
        }
    }

    /**
     * Puts the whole list in one call and returns no ids; the entities themselves carry their
     * assigned ids afterwards.
     */
    override suspend fun putWaterOutletPileMeasurementPoints(points: List<WaterOutletPileMeasurementPointEntity>): Unit = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.put(points)
        }
    }

    override suspend fun putWaterOutletPileMeasurements(measurements: List<WaterOutletPileMeasurementEntity>): Unit = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.put(measurements)
        }
    }

    override suspend fun removeWaterOutletPileMeasurement(measurement: WaterOutletPileMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.remove(measurement)
        }
    }

    /**
     * Removal is keyed on measurement.id, so the entity passed in must already have its stored id.
     */
    override suspend fun removeWaterOutletPileMeasurementAndRelatedData(measurement: WaterOutletPileMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { mBox, pBox, _ ->
            val points = pBox.query {
                equal(WaterOutletPileMeasurementPointEntity_.measurementId, measurement.id)
            }.use { it.find() }
            // Points are deleted before the measurement. If the measurement does not exist, its
            // points are still removed and the method returns false.
            pBox.remove(points)
            // The result reflects only whether the measurement row existed, not how many points
            // were deleted.
            mBox.remove(measurement)
        }
    }

    override suspend fun removeWaterOutletPileMeasurementPoint(point: WaterOutletPileMeasurementPointEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.remove(point)
        }
    }

    /**
     * Deletes just this one point row and returns whether it existed.
     */
    override suspend fun removeWaterOutletPileMeasurementPointAndRelatedData(point: WaterOutletPileMeasurementPointEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.remove(point)
        }
    }

    override suspend fun removeWaterOutletPileMeasurementPoints(points: List<WaterOutletPileMeasurementPointEntity>): Unit = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.remove(points)
        }
    }

    /**
     * Returns true unconditionally once the remove call completes, whether or not any of the
     * points existed.
     */
    override suspend fun removeWaterOutletPileMeasurementPointsAndRelatedData(points: List<WaterOutletPileMeasurementPointEntity>): Boolean = withContext(Dispatchers.IO) {
        withBoxes { _, pBox, _ ->
            pBox.remove(points)
            true
        }
    }

    override suspend fun removeWaterOutletPileMeasurements(measurements: List<WaterOutletPileMeasurementEntity>): Unit = withContext(Dispatchers.IO) {
        withBoxes { mBox, _, _ ->
            mBox.remove(measurements)
        }
    }

    /**
     * Runs one point query per measurement, so n measurements cost n queries plus one bulk
     * measurement removal.
     */
    override suspend fun removeWaterOutletPileMeasurementsAndRelatedData(measurements: List<WaterOutletPileMeasurementEntity>): Boolean = withContext(Dispatchers.IO) {
        withBoxes { mBox, pBox, _ ->
            measurements.forEach { m ->
                val points = pBox.query {
                    equal(WaterOutletPileMeasurementPointEntity_.measurementId, m.id)
                }.use { it.find() }
                pBox.remove(points)
            }
            // Measurements are removed only after all of their points are gone, and the method
            // then reports true regardless of what existed.
            mBox.remove(measurements)
            true
        }
    }
}
