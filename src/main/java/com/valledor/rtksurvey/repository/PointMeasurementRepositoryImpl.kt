/*
 * Stores and queries point measurements in an ObjectBox store, looked up by id, name, UUID or
 * owning project. Every public method switches to the IO dispatcher and then calls withBoxes,
 * which borrows the store from the BoxStoreManager and passes the point and project boxes to a
 * lambda. Lookups by project UUID resolve the project first and fall back to zero or an empty list
 * when no project matches. The "related data" removals also edit and re-save the owning projects'
 * point collections, so the two boxes stay consistent.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import android.util.Log
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.utils.StakeoutStatusConverter
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PointMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : PointMeasurementRepository {

    private val TAG = "PointMeasurementRepositoryImpl"

    /**
     * Both boxes are fetched on every call, even when the block ignores the project box. The
     * block's return value becomes the result of withBoxStore. The block is not a suspend lambda,
     * so it cannot suspend while it holds the store.
     */
    private suspend fun <T> withBoxes(block: (Box<PointMeasurementEntity>, Box<ProjectEntity>) -> T): T {
        return boxStoreManager.withBoxStore { boxStore ->
            val pointMeasurementBox = boxStore.boxFor(PointMeasurementEntity::class.java)
            val projectBox = boxStore.boxFor(ProjectEntity::class.java)
            block(pointMeasurementBox, projectBox)
        }
    }

    override suspend fun getAllPointMeasurements(): List<PointMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.all
        }
    }

    /**
     * Looks only forward by ascending id and never wraps around. With unstaked ids 3, 5 and 8, a
     * currentPointId of 5 returns 8, null returns 3, and 8 returns null.
     */
    override suspend fun getNextUnstakedPoint(currentPointId: Long?): PointMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            // Convert StakeoutStatusEnum.UNSTAKED to database value
            val unstakedValue = StakeoutStatusConverter().convertToDatabaseValue(StakeoutStatusEnum.UNSTAKED)
            
            if (unstakedValue != null) {
                // Create a query condition for unstaked points
                val statusCondition = PointMeasurementEntity_.stakeoutStatus.equal(unstakedValue)
                
                // If current point ID is provided, find next point after it
                val idCondition = if (currentPointId != null) {
                    // The comparison is strict, so the current point itself is never returned even
                    // if it is still unstaked.
                    PointMeasurementEntity_.__ID_PROPERTY.greater(currentPointId)
                } else {
                    // Otherwise, just find the first unstaked point
                    PointMeasurementEntity_.__ID_PROPERTY.notNull()
                }
                
                // Combine conditions and find the first match
                val query = pointMeasurementBox.query(statusCondition.and(idCondition))
                    .apply { order(PointMeasurementEntity_.__ID_PROPERTY, 0) }
                    .build()

                // Closing the query with use releases its native resources once findFirst has
                // produced the entity or null.
                return@withBoxes query.use { it.findFirst() }
            }

            // Reached only when the converter yields null for UNSTAKED, so the caller sees the
            // same null as "no unstaked point left".
            Log.e(TAG, "Failed to convert StakeoutStatus.UNSTAKED to database value")
            return@withBoxes null
        }
    }

    /**
     * Ids of zero or below return null without touching the box.
     */
    override suspend fun getPointMeasurementById(id: Long): PointMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            if (id > 0) pointMeasurementBox.get(id) else null
        }
    }

    override suspend fun getPointMeasurementByName(name: String): PointMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            MiscUtils.fetchResult(PointMeasurementEntity_.name, name, pointMeasurementBox)
        }
    }

    override suspend fun getPointMeasurementByUUID(uuid: String): PointMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            MiscUtils.fetchResult(PointMeasurementEntity_.uuid, uuid, pointMeasurementBox)
        }
    }

    /**
     * In ObjectBox, a maxCount of 0 means no limit, so every stored point is counted. Counts above
     * Int.MAX_VALUE would be truncated by toInt.
     */
    override suspend fun getPointMeasurementCount(): Int = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.count(0L).toInt()
        }
    }

    override suspend fun getPointMeasurementCountByProjectId(projectId: Long): Int = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.query(PointMeasurementEntity_.projectId.equal(projectId))
                .build().use { it.count() }.toInt()
        }
    }

    /**
     * An unknown UUID gives 0, the same result as a project that exists but has no points.
     */
    override suspend fun getPointMeasurementCountByProjectUUID(projectUUID: String): Int = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, projectBox ->
            val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
            if (project != null) {
                pointMeasurementBox.query(PointMeasurementEntity_.projectId.equal(project.id))
                    .build().use { it.count() }.toInt()
            } else {
                0
            }
        }
    }

    /**
     * Matches on the stored projectId property, not on the project relation.
     */
    override suspend fun getPointMeasurementsByProjectId(projectId: Long): List<PointMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.query(PointMeasurementEntity_.projectId.equal(projectId))
                .build().use { it.find() }
        }
    }

    /**
     * An unknown UUID yields an empty list rather than null, so callers never have to handle null
     * here.
     */
    override suspend fun getPointMeasurementsByProjectUUID(projectUUID: String): List<PointMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, projectBox ->
            val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
            val points = if (project != null) {
                pointMeasurementBox.query(PointMeasurementEntity_.projectId.equal(project.id))
                    .build().use { it.find() }
            } else {
                null
            }
            points ?: emptyList()
        }
    }

    /**
     * Returns the id the box assigned to the point, so a new entity comes back with its fresh id.
     */
    override suspend fun putPointMeasurement(point: PointMeasurementEntity): Long = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.put(point)
        }
    }

    override suspend fun putPointMeasurements(points: List<PointMeasurementEntity>) = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.put(points)
        }
    }

    override suspend fun removePointMeasurement(point: PointMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.remove(point)
        }
    }

    /**
     * The project comes from the point's relation target id. If no project is found, the point is
     * left in the box and the method returns false.
     */
    override suspend fun removePointMeasurementAndRelatedData(point: PointMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, projectBox ->
            val projectId = point.project.targetId
            val project = projectBox.get(projectId)

            // The point is removed from the point box first, then from the project's collection,
            // and the project is put back so the saved relation no longer lists it.
            if (project != null) {
                // Remove the point measurement
                pointMeasurementBox.remove(point)

                // Remove point measurement from project's collection
                project.pointMeasurements.remove(point)

                // Save the updated project
                projectBox.put(project)

                return@withBoxes true
            }

            false
        }
    }

    override suspend fun removePointMeasurements(points: List<PointMeasurementEntity>) = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, _ ->
            pointMeasurementBox.remove(points)
        }
    }

    /**
     * An empty list returns false at once. Any non-empty list returns true, whether or not its
     * projects were found.
     */
    override suspend fun removePointMeasurementsAndRelatedData(points: List<PointMeasurementEntity>): Boolean = withContext(Dispatchers.IO) {
        withBoxes { pointMeasurementBox, projectBox ->
            if (points.isEmpty()) return@withBoxes false

            // Load the distinct projects the points belong to
            val projectIds = points.map { it.project.targetId }.distinct()
            // The ids are de-duplicated first, so points from projects 1, 1 and 2 load each
            // project once, as [1, 2].
            val projects = projectBox.get(projectIds)

            // Remove all points
            pointMeasurementBox.remove(points)

            // Remove the points from each affected project's collection
            projects.forEach { project ->
                project.pointMeasurements.removeAll { it in points }
            }

            // Save all updated projects
            projectBox.put(projects)

            // Membership in removeAll is checked with `in` against the passed list.
            return@withBoxes true
        }
    }
}
