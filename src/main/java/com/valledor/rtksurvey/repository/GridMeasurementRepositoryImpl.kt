/*
 * Stores, reads and deletes grid measurements, their points and the stake-out ways that reference
 * those points in ObjectBox, and exposes each operation as a suspend function. Every public method
 * switches to Dispatchers.IO and then calls withBoxes, which takes the BoxStore from the
 * BoxStoreManager and hands the three boxes to a lambda. Points belong to a measurement through
 * measurementId, the measurement relation and the measurement's points list. Stake-out ways refer
 * back to points through gridMeasurementPointId. The cascading removals delete ways before points
 * and points before or with their measurements, and only the single-point cascade runs inside
 * runInTx.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity_
import com.valledor.appmodule.entity.StakeOutWayEntity
import com.valledor.appmodule.entity.StakeOutWayEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.kotlin.equal
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.StakeoutStatusConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements GridMeasurementRepository on top of the BoxStoreManager; it keeps no cached entities,
 * so each call reads the store afresh.
 */
class GridMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>,
) : GridMeasurementRepository {
    val TAG = "GridMeasurementRepositoryImpl"

    /**
     * Looks up the three boxes on the BoxStore that boxStoreManager.withBoxStore supplies and
     * returns whatever block returns; block is not a suspend lambda, so all store work of a method
     * runs synchronously inside it.
     */
    private suspend fun <T> withBoxes(block: (Box<GridMeasurementEntity>, Box<GridMeasurementPointEntity>, Box<StakeOutWayEntity>) -> T): T =
        boxStoreManager.withBoxStore { boxStore ->
            block(
                boxStore.boxFor(GridMeasurementEntity::class.java),
                boxStore.boxFor(GridMeasurementPointEntity::class.java),
                boxStore.boxFor(StakeOutWayEntity::class.java)
            )
        }

    /**
     * Box.put returns the entity's id; an entity whose id is 0 is inserted and gets a newly
     * assigned id.
     */
    override suspend fun putGridMeasurement(measurement: GridMeasurementEntity): Long = withContext(Dispatchers.IO) {
        withBoxes { gridMeasurementBox, _, _ ->
            gridMeasurementBox.put(measurement)
        }
    }

    override suspend fun putGridMeasurementPoint(point: GridMeasurementPointEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.put(point)
            }
        }

    /**
     * Writes the whole list in one Box.put call and gives nothing back to the caller.
     */
    override suspend fun putGridMeasurementPoints(points: List<GridMeasurementPointEntity>) =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.put(points)
            }
        }

    override suspend fun putGridMeasurements(measurements: List<GridMeasurementEntity>) =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.put(measurements)
            }
        }

    /**
     * Matches on the measurementId column only; use closes the query once find has returned.
     */
    override suspend fun getAllPointsForGridMeasurement(measurementId: Long): List<GridMeasurementPointEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.query {
                    equal(
                        GridMeasurementPointEntity_.measurementId,
                        measurementId
                    )
                }.use { it.find() }
            }
        }

    /**
     * Box.count is a Long and is narrowed here with toInt.
     */
    override suspend fun getGridMeasurementCount(): Int = withContext(Dispatchers.IO) {
        withBoxes { gridMeasurementBox, _, _ ->
            gridMeasurementBox.count().toInt()
        }
    }

    override suspend fun getAllGridMeasurements(): List<GridMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.all
            }
        }

    /**
     * Exact, case-sensitive match. If several measurements share a name, only the first result is
     * returned, and null when none match.
     */
    override suspend fun getGridMeasurementByName(name: String): GridMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    equal(GridMeasurementEntity_.name, name, StringOrder.CASE_SENSITIVE)
                    notNull(GridMeasurementEntity_.name)
                }.use { it.findFirst() }
            }
        }

    /**
     * Same lookup as by name, but on the uuid column, again case-sensitive and first hit only.
     */
    override suspend fun getGridMeasurementByUUID(uuid: String): GridMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    equal(GridMeasurementEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                    notNull(GridMeasurementEntity_.uuid)
                }.use { it.findFirst() }
            }
        }

    /**
     * Removes only the measurement row, leaving its points and their stake-out ways in place;
     * removeGridMeasurementAndRelatedData also deletes those.
     */
    override suspend fun removeGridMeasurement(measurement: GridMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.remove(measurement)
            }
        }

    /**
     * Deletes in three steps without runInTx: the ways that reference any point of the
     * measurement, then those points, then the measurement. The result is that of the final
     * Box.remove.
     */
    override suspend fun removeGridMeasurementAndRelatedData(measurement: GridMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, gridMeasurementPointBox , stakeOutBox->

                val pointsToDelete = gridMeasurementPointBox.query()
                    .equal(GridMeasurementPointEntity_.measurementId, measurement.id)
                    .build()

                // Point ids are collected before anything is removed, because the stake-out query
                // matches on them. Example: points 7 and 8 give [7, 8], and every way whose
                // gridMeasurementPointId is 7 or 8 is removed.
                val associatedPoints = pointsToDelete.find().map { it.id }

                stakeOutBox.query().`in`(StakeOutWayEntity_.gridMeasurementPointId, associatedPoints.toLongArray()).build().use { it.remove() }
                // Runs the same query a second time and closes it this time; the earlier find left
                // the query open.
                gridMeasurementPointBox.remove(pointsToDelete.use { it.find() })

                gridMeasurementBox.remove(measurement)
            }
        }

    /**
     * Filters on the stored projectId column, not on the project relation.
     */
    override suspend fun getGridMeasurementsByProjectId(projectId: Long): List<GridMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    equal(GridMeasurementEntity_.projectId, projectId)
                }.use { it.find() }
            }
        }

    override suspend fun getGridMeasurementById(id: Long): GridMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.get(id)
            }
        }

    /**
     * Follows the project link and matches the project's uuid case-sensitively. The notNull on the
     * measurement's own uuid also drops measurements that have no uuid.
     */
    override suspend fun getGridMeasurementsByProjectUUID(projectUUID: String): List<GridMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    link(GridMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
                    notNull(GridMeasurementEntity_.uuid)
                }.use { it.find() }
            }
        }


    override suspend fun getGridMeasurementPointById(id: Long): GridMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.get(id)
            }
        }

    /**
     * Case-sensitive uuid match, returning the first hit or null.
     */
    override suspend fun getGridMeasurementPointByUUID(uuid: String): GridMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.query {
                    equal(GridMeasurementPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                }.use { it.findFirst() }
            }
        }


    /**
     * Loads every matching entity and returns the list size instead of running a count query.
     */
    override suspend fun getGridMeasurementCountByProjectId(projectId: Long): Int =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    equal(GridMeasurementEntity_.projectId, projectId)
                }.use { it.find() }.size
            }
        }

    /**
     * Uses the same project-uuid link as getGridMeasurementsByProjectUUID but lacks its notNull
     * uuid filter. Measurements without a uuid are therefore counted here but left out there.
     */
    override suspend fun getGridMeasurementCountByProjectUUID(projectUUID: String): Int =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.query {
                    link(GridMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
                }.use { it.find() }.size
            }
        }

    /**
     * Removes only the listed measurement rows, not their points or ways.
     */
    override suspend fun removeGridMeasurements(measurements: List<GridMeasurementEntity>) =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, _, _ ->
                gridMeasurementBox.remove(measurements)
            }
        }

    /**
     * Cascade for many measurements: ways of all their points, then the points, then the
     * measurements, each deleted with an in-list query on ids. It yields true whenever nothing
     * throws.
     */
    override suspend fun removeGridMeasurementsAndRelatedData(measurements: List<GridMeasurementEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, gridMeasurementPointBox , stakeOutBox->
                val measurementIds = measurements.map { it.id }
                val pointsToDelete = gridMeasurementPointBox.query()
                    .`in`(GridMeasurementPointEntity_.measurementId, measurementIds.toLongArray())
                    .build()
                // Example: measurements [1, 2] owning points 5 and 9 give [5, 9] here.
                val associatedPoints = pointsToDelete.find().map { it.id }

                stakeOutBox.query().`in`(StakeOutWayEntity_.gridMeasurementPointId, associatedPoints.toLongArray()).build().use { it.remove() }
                gridMeasurementPointBox.remove(pointsToDelete.use { it.find() })
                // Deletes measurements by id rather than through the passed objects, so any stored
                // measurement whose id is in the list is removed.
                gridMeasurementBox.query()
                    .`in`(GridMeasurementEntity_.__ID_PROPERTY, measurementIds.toLongArray())
                    .build()
                    .use { it.remove() }
                true // 返回操作结果
            }
        }

    override suspend fun removeGridMeasurementPoints(points: List<GridMeasurementPointEntity>) =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.remove(points)
            }
        }

    /**
     * Removes points and their ways, and also takes each point out of its owning measurement's
     * points list before saving that measurement.
     */
    override suspend fun removeGridMeasurementPointsAndRelatedData(points: List<GridMeasurementPointEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, gridMeasurementPointBox , stakeOutBox->
                val measurementIds = points.map { it.measurement.targetId }.distinct()
                    val measurement = gridMeasurementBox.query()
                        .`in`(GridMeasurementEntity_.__ID_PROPERTY, measurementIds.toLongArray())
                        .build()
                        .use { it.find() }

                    measurement?.forEach { measurements ->
                        val pointsToDelete = measurements.points.filter { p -> points.any { it.id == p.id } }
                        if (pointsToDelete.isNotEmpty()) {
                            val associatedPoints = pointsToDelete.map { it.id }
                            stakeOutBox.query().`in`(StakeOutWayEntity_.gridMeasurementPointId, associatedPoints.toLongArray()).build().use { it.remove() }
                            // The points leave the relation list here, and the put after the loop
                            // stores the measurement without them.
                            measurements.points.removeAll(pointsToDelete)
                            gridMeasurementPointBox.remove(pointsToDelete)
                        }
                    }

                // Puts back every loaded measurement, including those where no point matched, to
                // persist the list changes made in the loop.
                gridMeasurementBox.put(measurement)
                true

            }
        }


    override suspend fun removeGridMeasurementPoint(point: GridMeasurementPointEntity) =
        withContext(Dispatchers.IO) {
            withBoxes { _, gridMeasurementPointBox, _ ->
                gridMeasurementPointBox.remove(point)
            }
        }

    /**
     * Single-point cascade: detaches the point from its measurement, removes a referencing way,
     * then removes the point, all inside one transaction.
     */
    override suspend fun removeGridMeasurementPointAndRelatedData(point: GridMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, gridMeasurementPointBox, stakeOutBox ->
                try {
                    // runInTx makes the relation update, the stake-out way removal (when a way
                    // references the point) and the point removal commit together. Any exception
                    // inside rolls all of them back and the method returns false.
                    gridMeasurementBox.store.runInTx {

                        val gridMeasurement = gridMeasurementBox.query()
                            .equal(GridMeasurementEntity_.__ID_PROPERTY, point.measurement.targetId)
                            .build()
                            .use { it.findFirst() }
                        gridMeasurement?.let {
                            // The list remove relies on the entity's equals, unlike the id
                            // comparison in removeGridMeasurementPointsAndRelatedData. The
                            // measurement is put back only when the point was actually in its
                            // list.
                            if (it.points.remove(point)) {
                                gridMeasurementBox.put(it)
                            }
                        }
                        // Only the first way that references the point is removed; any further
                        // ways with the same gridMeasurementPointId remain.
                        val way = stakeOutBox.query()
                            .equal(StakeOutWayEntity_.gridMeasurementPointId, point.id)
                            .build()
                            .use { it.findFirst() }
                        if (way != null) stakeOutBox.remove(way)
                        gridMeasurementPointBox.remove(point)
                    }
                    true
                } catch (e: Exception) {
                    // The exception is printed, not rethrown, so the caller only sees false.
                    e.printStackTrace()
                    false
                }
            }
        }

    /**
     * Picks the measurement to show next. With an id, it checks the point with the largest id in
     * that measurement: if no way references it, that measurement is returned; otherwise it looks
     * for a point with a larger id, returning that point's measurement when unstaked and the
     * current one otherwise. Without an id, it returns the first measurement stored as UNSTAKED.
     */
    override suspend fun getNextUnstakedGrid(currentMeasurementId: Long?): GridMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { gridMeasurementBox, gridMeasurementPointBox, stakeOutBox ->
                currentMeasurementId?.let { gridId ->
                    // Step 1: 查找当前工程下最大的点位编号
                    val maxPointId = gridMeasurementPointBox.query {
                        // Takes the largest id among this measurement's points, falling back to 0L
                        // when it has none. Example: points 10, 11 and 12 give 12.
                        equal(GridMeasurementPointEntity_.measurementId, gridId)
                    }.use { it.find() }.maxByOrNull { it.id }?.id ?: 0L
                    // Step 2: 检查点位编号最大的点位是否已测量
                    val maxPoint = gridMeasurementPointBox.get(maxPointId)

                    // A missing max point counts as unstaked, so a measurement without points
                    // leads straight to returning that measurement.
                    val staked = if (maxPoint == null) null else stakeOutBox.query {
                                equal(StakeOutWayEntity_.gridMeasurementPointId, maxPoint.id)
                            }.use { it.findFirst() }
                    // Example: if no way references point 12, the measurement whose id is gridId
                    // is fetched and returned, or null if it no longer exists.
                    if (staked == null){
                        // If max point is unstaked, return the project
                        gridMeasurementBox.query {
                            equal(GridMeasurementEntity_.__ID_PROPERTY, gridId)
                        }.use { it.findFirst() }
                    }else{

                        // Step 3: 查找当前工程中的下一个已测点位
                        val nextMeasuredPoint = gridMeasurementPointBox.query()
                            .equal(GridMeasurementPointEntity_.measurementId, gridId)
                            .greater(GridMeasurementPointEntity_.id, maxPoint.id)
                            .order(GridMeasurementPointEntity_.id)
                            .build()
                            .use { it.findFirst() }

                        // When no point has a larger id, the max point's own measurement is
                        // returned, keeping the caller on the current measurement.
                        if (nextMeasuredPoint != null) {
                            // Check if the next measured point is not staked
                            val nextStaked = stakeOutBox.query {
                                equal(StakeOutWayEntity_.gridMeasurementPointId, nextMeasuredPoint.id)
                            }.use { it.findFirst() }

                            // Only an unstaked next point moves the result to its measurement; a
                            // staked one keeps the max point's measurement.
                            if (nextStaked == null) {
                                // If next measured point is unstaked, return it
                                nextMeasuredPoint.measurement.target
                            } else {
                                // 停留在当前点位界面
                                maxPoint.measurement.target
                            }
                        } else {
                            // Step 4: 如果当前工程所有点位都是已测的，停留在当前点位界面
                            maxPoint.measurement.target
                        }
                    }
                } ?: run {
                    // Step 5: 检查前面的工程是否有未测的点
                    gridMeasurementBox.query {
                        // Only measurements whose stakeoutStatus is UNSTAKED, as the converter stores
                        // it, match.
                        equal(GridMeasurementEntity_.stakeoutStatus, StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)!!)
                    }.use { it.findFirst() }
                }
            }

        }

}
