/*
 * Stores and reads terrain analysis measurements and their points in an ObjectBox store, behind
 * the TerrainAnalysisMeasurementRepository interface. Each suspend method first moves to
 * Dispatchers.IO, then calls withBoxes, which takes the store from the BoxStoreManager and opens
 * the measurement, point and project boxes for a lambda that uses the ones it needs. Lookups by id
 * go through Box.get, while lookups by name, uuid or project build a query and close it with use
 * after find or count. The methods named AndRelatedData for measurements query points by
 * measurementId and remove them before removing the measurements.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager

import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.ProjectEntity_

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no state besides the BoxStoreManager, so every call reads the store afresh and nothing is
 * cached between calls.
 */
class TerrainAnalysisMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : TerrainAnalysisMeasurementRepository {
    // Runs block with the repository's three boxes, all opened on the managed store
    private suspend fun <T> withBoxes(block: (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> T): T =
        boxStoreManager.withBoxStore { boxStore ->
            block(boxStore.boxFor(TerrainAnalysisMeasurementEntity::class.java), boxStore.boxFor(TerrainAnalysisMeasurementPointEntity::class.java), boxStore.boxFor(ProjectEntity::class.java))
        }

    /**
     * Loads every point in the box and filters in memory on the targetId of each point's
     * measurement relation, so the cost grows with all stored points, not with the matches. For
     * example, points with targetIds 5, 7 and 5 and a measurementId of 5 yield the first and third
     * point. The removal methods below query the measurementId property instead.
     */
    override suspend fun getAllPointsForTerrainAnalysisMeasurement(measurementId: Long): List<TerrainAnalysisMeasurementPointEntity> = withContext(Dispatchers.IO) {
        withBoxes { _, measurementPointBox, _ ->
            val allMeasurementPoints = measurementPointBox.all
            allMeasurementPoints.stream().filter { p -> return@filter p.measurement.targetId == measurementId }.toList()
        }
    }

    /**
     * Returns every stored measurement at once, with no paging.
     */
    override suspend fun getAllTerrainAnalysisMeasurements(): List<TerrainAnalysisMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.all
        }
    }

    /**
     * Box.get gives null when no measurement has this id, which the nullable return type passes on
     * to the caller.
     */
    override suspend fun getTerrainAnalysisMeasurementById(id: Long): TerrainAnalysisMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.get(id)
        }
    }

    override suspend fun getTerrainAnalysisMeasurementByName(name: String): TerrainAnalysisMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                val entityList: List<TerrainAnalysisMeasurementEntity> =
                    measurementBox.query(
                        TerrainAnalysisMeasurementEntity_.name.equal(
                        name
                    )).build().use { it.find() }
                // When several measurements share a name, only the first element returned by find
                // is used and the others are ignored. No match returns null.
                if (entityList.isNotEmpty()) entityList[0] else null
            }
        }

    override suspend fun getTerrainAnalysisMeasurementByUUID(uuid: String): TerrainAnalysisMeasurementEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                val entityList: List<TerrainAnalysisMeasurementEntity> =
                    measurementBox.query(
                        TerrainAnalysisMeasurementEntity_.uuid.equal(
                        uuid
                    )).build().use { it.find() }
                // As in the name lookup, the first match wins, and no match returns null.
                if (entityList.isNotEmpty()) entityList[0] else null
            }
        }

    /**
     * Box.count returns a Long, and toInt keeps only its low 32 bits, so the result is only exact
     * up to Int.MAX_VALUE measurements.
     */
    override suspend fun getTerrainAnalysisMeasurementCount(): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.count().toInt()
        }
    }

    /**
     * The count runs as a query in the store, so no measurement objects are loaded.
     */
    override suspend fun getTerrainAnalysisMeasurementCountByProjectId(projectId: Long): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query(TerrainAnalysisMeasurementEntity_.projectId.equal(projectId)).build().use { it.count() }.toInt()
        }
    }

    override suspend fun getTerrainAnalysisMeasurementCountByProjectUUID(projectUUID: String): Int = withContext(Dispatchers.IO) {
        // Joins through the project relation and compares the linked project's uuid
        // case-sensitively, so "abc" does not match "ABC", and measurements with no linked project
        // are never counted.
        withBoxes { measurementBox, _, _ ->
            measurementBox.query().apply { link(TerrainAnalysisMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }.build().use { it.count() }.toInt()
        }
    }

    /**
     * Returns null when no point has this id.
     */
    override suspend fun getTerrainAnalysisMeasurementPointById(id: Long): TerrainAnalysisMeasurementPointEntity? = withContext(Dispatchers.IO) {
        withBoxes { _, measurementPointBox, _ ->
            measurementPointBox.get(id)
        }
    }

    override suspend fun getTerrainAnalysisMeasurementPointByUUID(uuid: String): TerrainAnalysisMeasurementPointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                val entityList: List<TerrainAnalysisMeasurementPointEntity> =
                    measurementPointBox.query(
                        TerrainAnalysisMeasurementPointEntity_.uuid.equal(
                        uuid
                    )).build().use { it.find() }
                // The first point with this uuid is returned, and an empty result yields null.
                if (entityList.isNotEmpty()) entityList[0] else null
            }
        }

    override suspend fun getTerrainAnalysisMeasurementsByProjectId(projectId: Long): List<TerrainAnalysisMeasurementEntity> =
        withContext(Dispatchers.IO) {
            // Matches on the numeric projectId only, while the UUID variant below matches on the
            // uuid of the linked project.
            withBoxes { measurementBox, _, _ ->
                measurementBox.query(TerrainAnalysisMeasurementEntity_.projectId.equal(projectId)).build().use { it.find() }
            }
        }

    /**
     * Uses the same case-sensitive join on the project uuid as the count above, so the two agree
     * on which measurements belong to a project.
     */
    override suspend fun getTerrainAnalysisMeasurementsByProjectUUID(projectUUID: String): List<TerrainAnalysisMeasurementEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.query().apply { link(TerrainAnalysisMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }.build().use { it.find() }
            }
        }

    /**
     * ObjectBox inserts the entity when its id is 0 and otherwise overwrites the object with that
     * id; the returned Long is the id the entity ends up with.
     */
    override suspend fun putTerrainAnalysisMeasurement(measurement: TerrainAnalysisMeasurementEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurement)
            }
        }

    override suspend fun putTerrainAnalysisMeasurementPoint(point: TerrainAnalysisMeasurementPointEntity): Long =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                measurementPointBox.put(point)
            }
        }

    /**
     * Writes the whole list in one put call, and the ids it assigns are not returned to the
     * caller.
     */
    override suspend fun putTerrainAnalysisMeasurementPoints(points: List<TerrainAnalysisMeasurementPointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                measurementPointBox.put(points)
            }
        }
    }

    override suspend fun putTerrainAnalysisMeasurements(measurements: List<TerrainAnalysisMeasurementEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.put(measurements)
            }
        }
    }

    /**
     * Removes only the measurement row, so its points stay in the point box. The result is true
     * only if an object with this id existed.
     */
    override suspend fun removeTerrainAnalysisMeasurement(measurement: TerrainAnalysisMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurement.id)
            }
        }

    /**
     * Points are found by the measurementId property and removed first, then the measurement. The
     * Boolean comes from the measurement removal alone, so it is false when the measurement was
     * already gone, even if some points were removed.
     */
    override suspend fun removeTerrainAnalysisMeasurementAndRelatedData(measurement: TerrainAnalysisMeasurementEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, measurementPointBox, _ ->
                // remove related points
                val relatedPoints = measurementPointBox
                    .query(TerrainAnalysisMeasurementPointEntity_.measurementId.equal(measurement.id)).build().use { it.find() }
                // An empty query result removes nothing and the method goes on to the measurement.
                measurementPointBox.remove(relatedPoints)
                // remove measurement
                measurementBox.remove(measurement.id)
            }
        }

    override suspend fun removeTerrainAnalysisMeasurementPoint(point: TerrainAnalysisMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                measurementPointBox.remove(point.id)
            }
        }

    /**
     * Does the same as removeTerrainAnalysisMeasurementPoint: only the point with this id is
     * removed, and the result tells whether it existed.
     */
    override suspend fun removeTerrainAnalysisMeasurementPointAndRelatedData(point: TerrainAnalysisMeasurementPointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                measurementPointBox.remove(point.id)
            }
        }

    /**
     * Removes the given points by their ids and leaves their measurements untouched.
     */
    override suspend fun removeTerrainAnalysisMeasurementPoints(points: List<TerrainAnalysisMeasurementPointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                measurementPointBox.remove(points)
            }
        }
    }

    override suspend fun removeTerrainAnalysisMeasurementPointsAndRelatedData(points: List<TerrainAnalysisMeasurementPointEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, measurementPointBox, _ ->
                // Removing a collection returns nothing and throws on failure.
                measurementPointBox.remove(points)
                // Reaching this line only means the removal did not throw, so true does not tell
                // whether any of the points existed.
                true
            }
        }
    }

    /**
     * Removes only the measurements, so their points stay in the point box.
     */
    override suspend fun removeTerrainAnalysisMeasurements(measurements: List<TerrainAnalysisMeasurementEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, _, _ ->
                measurementBox.remove(measurements)
            }
        }
    }

    /**
     * Runs one point query per measurement before the bulk measurement removal, so three
     * measurements cost three point queries and one removal call.
     */
    override suspend fun removeTerrainAnalysisMeasurementsAndRelatedData(measurements: List<TerrainAnalysisMeasurementEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { measurementBox, measurementPointBox, _ ->
                // remove related points of each measurement
                measurements.forEach { measurement ->
                    measurementPointBox.remove(measurementPointBox
                        .query(TerrainAnalysisMeasurementPointEntity_.measurementId.equal(measurement.id)).build().use { it.find() })
                }
                // Removing a collection returns nothing and throws on failure.
                measurementBox.remove(measurements)
                // As with the point list, true only means that no removal threw.
                true
            }
        }

}
