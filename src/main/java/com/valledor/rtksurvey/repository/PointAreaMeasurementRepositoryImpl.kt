/*
 * Stores and reads point-area measurements and their points in ObjectBox through suspend
 * functions. Every public method first switches to Dispatchers.IO and then goes through withBoxes,
 * which gets the store from the BoxStoreManager and hands the lambda three boxes: measurements,
 * points and projects. Points belong to a measurement through their measurementId field, so the
 * AndRelatedData removals find them with a query and delete them before the measurement itself.
 * Each built Query is closed by use once its result has been read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 点面测量仓库实现类
 */
class PointAreaMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : PointAreaMeasurementRepository {

    /**
     * Opens the three boxes again on every call through the manager's withBoxStore and returns
     * whatever the block returns. No box is kept in a field of this class, so each call works on
     * the store the manager supplies at that moment.
     */
    private suspend fun <T> withBoxes(
        block: (
            Box<PointAreaMeasurementEntity>,
            Box<PointAreaMeasurementPointEntity>,
            Box<ProjectEntity>
        ) -> T
    ): T = boxStoreManager.withBoxStore { boxStore ->
        block(
            boxStore.boxFor(PointAreaMeasurementEntity::class.java),
            boxStore.boxFor(PointAreaMeasurementPointEntity::class.java),
            boxStore.boxFor(ProjectEntity::class.java)
        )
    }

    /**
     * Loads every stored measurement with no filter and no ordering. An empty store gives an empty
     * list.
     */
    override suspend fun getAllPointAreaMeasurements(): MutableList<PointAreaMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.all
            }
        }

    /**
     * Sorts by id, highest first, so points with ids 3, 7 and 5 come back as 7, 5, 3. ObjectBox
     * assigns ids in growing order, so the most recently stored point comes first. Returns an
     * empty list when the measurement has no points.
     */
    override suspend fun getAllPointsForPointAreaMeasurement(measurementId: Long): List<PointAreaMeasurementPointEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, pointBox, _ ->
                pointBox.query(PointAreaMeasurementPointEntity_.measurementId.equal(measurementId))
                    .orderDesc(PointAreaMeasurementPointEntity_.__ID_PROPERTY)
                    .build()
                    .use { it.find() }
            }
        }

    /**
     * Box get by id returns null when no entity has that id.
     */
    override suspend fun getPointAreaMeasurementById(id: Long): PointAreaMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox[id]
            }
        }

    /**
     * Names are not treated as unique. When several match, the one with the latest creation time wins.
     * Returns null when none match.
     */
    override suspend fun getPointAreaMeasurementByName(name: String): PointAreaMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query(PointAreaMeasurementEntity_.name.equal(name))
                    .orderDesc(PointAreaMeasurementEntity_.createTime)
                    .build()
                    .use { it.findFirst() }
            }
        }

    /**
     * No order is set here, so if several measurements share a uuid, this code does not fix which
     * one findFirst returns. Returns null when none match.
     */
    override suspend fun getPointAreaMeasurementByUUID(uuid: String): PointAreaMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query(PointAreaMeasurementEntity_.uuid.equal(uuid))
                    .build()
                    .use { it.findFirst() }
            }
        }

    /**
     * count() returns a Long, and toInt keeps its value only while it fits in an Int.
     */
    override suspend fun getPointAreaMeasurementCount(): Int =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.count().toInt()
            }
        }

    /**
     * Counts only the measurements whose projectId equals the argument. Returns zero when none do.
     */
    override suspend fun getPointAreaMeasurementCountByProjectId(projectId: Long): Int =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query(PointAreaMeasurementEntity_.projectId.equal(projectId))
                    .build()
                    .use { it.count() }.toInt()
            }
        }

    /**
     * Follows the project relation to ProjectEntity and counts the measurements whose linked
     * project has this uuid. The comparison keeps case, so "AbC" does not match "abc".
     * Measurements with no linked project are not counted.
     */
    override suspend fun getPointAreaMeasurementCountByProjectUUID(projectUUID: String): Int =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query().apply { link(PointAreaMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                    .build()
                    .use { it.count() }.toInt()
            }
        }

    override suspend fun getPointAreaMeasurementPointById(id: Long): PointAreaMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox[id]
            }
        }

    override suspend fun getPointAreaMeasurementPointByUUID(uuid: String): PointAreaMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.query(PointAreaMeasurementPointEntity_.uuid.equal(uuid))
                    .build()
                    .use { it.findFirst() }
            }
        }

    override suspend fun getPointAreaMeasurementsByProjectId(projectId: Long): MutableList<PointAreaMeasurementEntity> =
        withContext(Dispatchers.IO) {
            // Sorted newest first by creation time. The result is empty when the project has no
            // measurements.
            withBoxes { measurementBox, _, _ ->
                measurementBox.query(PointAreaMeasurementEntity_.projectId.equal(projectId))
                    .orderDesc(PointAreaMeasurementEntity_.createTime)
                    .build()
                    .use { it.find() }
            }
        }

    /**
     * Uses the same link filter as the UUID count above, sorted newest first by createTime.
     * Returns an empty list when nothing matches.
     */
    override suspend fun getPointAreaMeasurementsByProjectUUID(projectUUID: String): MutableList<PointAreaMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query().apply { link(PointAreaMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                    .orderDesc(PointAreaMeasurementEntity_.createTime)
                    .build()
                    .use { it.find() }
            }
        }

    /**
     * put inserts the entity and gives it a new id when its id is 0, and otherwise overwrites the
     * row with that id. The returned Long is the stored id.
     */
    override suspend fun putPointAreaMeasurement(measurement: PointAreaMeasurementEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurement)
            }
        }

    override suspend fun putPointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.put(point)
            }
        }

    override suspend fun putPointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.put(points)
                // Ends the lambda with Unit so that withBoxes is typed to Unit and matches the
                // declared return type.
                Unit
            }
        }

    override suspend fun putPointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurements)
                Unit
            }
        }

    /**
     * Deletes only the measurement row. Points that carry its measurementId stay in the point box;
     * the AndRelatedData variant deletes them as well.
     */
    override suspend fun removePointAreaMeasurement(measurement: PointAreaMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurement)
            }
        }

    override suspend fun removePointAreaMeasurementAndRelatedData(measurement: PointAreaMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, pointBox, _ ->
                // 删除该测量记录的所有点
                val measurementPoints =
                    pointBox.query(PointAreaMeasurementPointEntity_.measurementId.equal(measurement.id))
                        .build()
                        .use { it.find() }
                // Removes the points before the measurement. The method's Boolean comes only from
                // removing the measurement on the next line. An empty point list removes nothing.
                pointBox.remove(measurementPoints)
                measurementBox.remove(measurement)
            }
        }

    override suspend fun removePointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(point)
            }
        }

    /**
     * Removes only the given point and touches no other box, so its result is the same as
     * removePointAreaMeasurementPoint.
     */
    override suspend fun removePointAreaMeasurementPointAndRelatedData(point: PointAreaMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(point)
            }
        }

    override suspend fun removePointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                pointBox.remove(points)
            }
        }

    override suspend fun removePointAreaMeasurementPointsAndRelatedData(points: List<PointAreaMeasurementPointEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, pointBox, _ ->
                // Removing a collection returns nothing and throws on failure.
                pointBox.remove(points)
                // Returns true whenever the removal completes, since a failed removal throws
                // instead of reaching this line.
                true
            }
        }

    /**
     * Deletes the measurement rows only and leaves their points in place.
     */
    override suspend fun removePointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>): Unit =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurements)
            }
        }

    override suspend fun removePointAreaMeasurementsAndRelatedData(measurements: List<PointAreaMeasurementEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, pointBox, _ ->
                // 删除所有测量记录及其关联的点
                measurements.forEach { measurement ->
                    val measurementPoints =
                        pointBox.query(PointAreaMeasurementPointEntity_.measurementId.equal(measurement.id))
                            .build()
                            .use { it.find() }
                    // Runs one query per measurement and closes each one. For n measurements that
                    // makes n point queries and n point removals, followed by one batch removal of
                    // the measurements.
                    pointBox.remove(measurementPoints)
                }
                measurementBox.remove(measurements)
                // Always true once every removal has finished without throwing. An empty
                // measurements list also gives true.
                true
            }
        }
}
