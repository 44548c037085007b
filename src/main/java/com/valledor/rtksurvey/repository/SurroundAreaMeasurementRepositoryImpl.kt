/*
 * Stores and looks up surround-area measurements and their points in ObjectBox, and deletes them
 * together with the device locations tied to each point. Every public method moves to
 * Dispatchers.IO, then goes through withBoxes, which takes the three boxes from the store held by
 * BoxStoreManager and runs one block against them. String lookups by uuid, name or project uuid
 * match case-sensitively, and each built Query is closed by use once its result is read. Cascading
 * removals follow one chain: a measurement's id finds its points through measurementId, then each
 * point's uuid finds device locations through measurementNumPointUUID.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import io.objectbox.query.QueryBuilder.StringOrder
import com.valledor.appmodule.entity.DeviceLocationEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.DeviceLocationEntity_
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no cached boxes or results; each call fetches the boxes again through boxStoreManager, so
 * nothing here outlives a single call.
 */
class SurroundAreaMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : SurroundAreaMeasurementRepository {

    /**
     * Passes the boxes to the block always in the order measurement, point, device location;
     * callers skip the ones they don't need with underscores.
     */
    private suspend fun <T> withBoxes(block: (Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<DeviceLocationEntity>) -> T): T {
        return boxStoreManager.withBoxStore { boxStore ->
            val measurementBox = boxStore.boxFor(SurroundAreaMeasurementEntity::class.java)
            val pointBox = boxStore.boxFor(com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity::class.java)
            val deviceLocationBox = boxStore.boxFor(DeviceLocationEntity::class.java)

            block(measurementBox, pointBox, deviceLocationBox)
        }
    }

    // 测量记录操作
    override suspend fun putSurroundAreaMeasurement(measurement: SurroundAreaMeasurementEntity): Long = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.put(measurement)
            // ObjectBox writes the assigned id back into the entity on put, so a new measurement
            // with id 0 comes back with its new id, while an existing one keeps its own id.
            measurement.id
        }
    }

    /**
     * Returns Unit; the whole list goes in with one put call, and each entity gets its id filled
     * in the same way.
     */
    override suspend fun putSurroundAreaMeasurements(measurements: List<SurroundAreaMeasurementEntity>) = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.put(measurements)
        }
    }

    override suspend fun getAllSurroundAreaMeasurements(): List<SurroundAreaMeasurementEntity> = withContext(Dispatchers.IO) {
        // Loads every measurement into memory at once; an empty box gives an empty list.
        withBoxes { measurementBox, _, _ ->
            measurementBox.all
        }
    }

    override suspend fun getSurroundAreaMeasurementCount(): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.count().toInt()
        }
    }

    override suspend fun getSurroundAreaMeasurementById(id: Long): SurroundAreaMeasurementEntity? = withContext(Dispatchers.IO) {
        // get returns null when no measurement has this id.
        withBoxes { measurementBox, _, _ ->
            measurementBox.get(id)
        }
    }

    override suspend fun getSurroundAreaMeasurementByUUID(uuid: String): SurroundAreaMeasurementEntity? = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .equal(SurroundAreaMeasurementEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                .build()
                .use {
                    // Returns null when nothing matches; if several rows share the uuid, only one
                    // comes back, and the query sets no order for which one.
                    it.findFirst()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementByName(name: String): SurroundAreaMeasurementEntity? = withContext(Dispatchers.IO) {
        // Case counts, so "Area" and "area" are different names; duplicate names yield a single
        // match.
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .equal(SurroundAreaMeasurementEntity_.name, name, StringOrder.CASE_SENSITIVE)
                .build()
                .use {
                    it.findFirst()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementsByProjectId(projectId: Long): List<SurroundAreaMeasurementEntity> = withContext(Dispatchers.IO) {
        // Filters on the stored projectId value, while the UUID variants below go through the
        // project relation instead.
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .equal(SurroundAreaMeasurementEntity_.projectId, projectId)
                .build()
                .use {
                    it.find()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementsByProjectUUID(projectUUID: String): List<SurroundAreaMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .apply { link(SurroundAreaMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                .build()
                .use {
                    it.find()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementCountByProjectId(projectId: Long): Int = withContext(Dispatchers.IO) {
        // Same projectId filter as the list query, but counted without loading the entities.
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .equal(SurroundAreaMeasurementEntity_.projectId, projectId)
                .build()
                .use {
                    it.count().toInt()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementCountByProjectUUID(projectUUID: String): Int = withContext(Dispatchers.IO) {
        withBoxes { measurementBox, _, _ ->
            measurementBox.query()
                .apply { link(SurroundAreaMeasurementEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE) }
                .build()
                .use {
                    it.count().toInt()
                }
        }
    }

    // 测量点位操作
    override suspend fun putSurroundAreaMeasurementPoint(point: com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity): Long = withContext(Dispatchers.IO) {
        // As with measurements, put fills the point's id, which is then returned.
        withBoxes { _, pointBox, _ ->
            pointBox.put(point)
            point.id
        }
    }

    override suspend fun putSurroundAreaMeasurementPoints(points: List<com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity>) = withContext(Dispatchers.IO) {
        withBoxes { _, pointBox, _ ->
            pointBox.put(points)
        }
    }

    override suspend fun getAllPointsForSurroundAreaMeasurement(measurementId: Long): List<com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity> = withContext(Dispatchers.IO) {
        // Finds points by their measurementId field; a measurement with no points gives an empty
        // list.
        withBoxes { _, pointBox, _ ->
            pointBox.query()
                .equal(com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_.measurementId, measurementId)
                .build()
                .use {
                    it.find()
                }
        }
    }

    override suspend fun getSurroundAreaMeasurementPointById(id: Long): com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity? = withContext(Dispatchers.IO) {
        // Null when no point has this id.
        withBoxes { _, pointBox, _ ->
            pointBox.get(id)
        }
    }

    override suspend fun getSurroundAreaMeasurementPointByUUID(uuid: String): com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity? = withContext(Dispatchers.IO) {
        // Exact, case-sensitive uuid match; null when there is none.
        withBoxes { _, pointBox, _ ->
            pointBox.query()
                .equal(SurroundAreaMeasurementPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                .build()
                .use {
                    it.findFirst()
                }
        }
    }

    // 数据删除操作
    override suspend fun removeSurroundAreaMeasurementAndRelatedData(measurement: SurroundAreaMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        // Removes the measurement's points and each point's device locations, then the measurement
        // itself, always children before parent.
        withBoxes { measurementBox, pointBox, deviceLocationBox ->
            try {
                // 删除相关的点位
                val relatedPoints = pointBox.query()
                    .equal(SurroundAreaMeasurementPointEntity_.measurementId, measurement.id)
                    .build()
                    .use {
                        // The points are read into a list first, because their uuids are needed to
                        // find device locations and the same list is handed to remove afterwards.
                        it.find()
                    }

                // 删除设备位置
                relatedPoints.forEach { point ->
                    val pointDeviceLocations = deviceLocationBox.query()
                        .equal(DeviceLocationEntity_.measurementNumPointUUID, point.uuid, StringOrder.CASE_SENSITIVE)
                        .build()
                        .use {
                            it.find()
                        }
                    // A point with no device locations gives an empty list, and removing it does
                    // nothing.
                    deviceLocationBox.remove(pointDeviceLocations)
                }

                pointBox.remove(relatedPoints)
                // The measurement is removed last, so if an earlier step throws, the measurement
                // row is still there.
                measurementBox.remove(measurement)
                true
            } catch (e: Exception) {
                // Any exception is swallowed here; callers see only false, with no detail of which
                // step failed.
                false
            }
        }
    }

    override suspend fun removeSurroundAreaMeasurementPointAndRelatedData(point: com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity): Boolean = withContext(Dispatchers.IO) {
        // Cascade for one point: its device locations, then the point; its measurement is left as
        // it is.
        withBoxes { _, pointBox, deviceLocationBox ->
            try {
                // 删除相关的设备位置
                val pointDeviceLocations = deviceLocationBox.query()
                    .equal(DeviceLocationEntity_.measurementNumPointUUID, point.uuid, StringOrder.CASE_SENSITIVE)
                    .build()
                    .use {
                        it.find()
                    }
                deviceLocationBox.remove(pointDeviceLocations)

                // The point is removed only after its device locations, so a throw there leaves
                // the point in place.
                pointBox.remove(point)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    // 删除基本操作
    override suspend fun removeSurroundAreaMeasurement(measurement: SurroundAreaMeasurementEntity): Boolean = withContext(Dispatchers.IO) {
        // Plain remove: the measurement's points and their device locations stay in their boxes.
        withBoxes { measurementBox, _, _ ->
            measurementBox.remove(measurement)
        }
    }

    override suspend fun removeSurroundAreaMeasurements(measurements: List<SurroundAreaMeasurementEntity>) = withContext(Dispatchers.IO) {
        // Returns Unit; related points and device locations stay.
        withBoxes { measurementBox, _, _ ->
            measurementBox.remove(measurements)
        }
    }

    override suspend fun removeSurroundAreaMeasurementPoint(point: com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity): Boolean = withContext(Dispatchers.IO) {
        // Plain remove; device locations tied to this point's uuid stay.
        withBoxes { _, pointBox, _ ->
            pointBox.remove(point)
        }
    }

    override suspend fun removeSurroundAreaMeasurementPoints(points: List<com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity>) = withContext(Dispatchers.IO) {
        // Returns Unit; no device locations are touched.
        withBoxes { _, pointBox, _ ->
            pointBox.remove(points)
        }
    }

    override suspend fun removeSurroundAreaMeasurementPointsAndRelatedData(points: List<com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity>): Boolean = withContext(Dispatchers.IO) {
        // Runs one device-location query per point in the list, then removes all points in one
        // call; an empty list removes nothing and still returns true.
        withBoxes { _, pointBox, deviceLocationBox ->
            try {
                // 删除相关的设备位置
                points.forEach { point ->
                    val pointDeviceLocations = deviceLocationBox.query()
                        .equal(DeviceLocationEntity_.measurementNumPointUUID, point.uuid, StringOrder.CASE_SENSITIVE)
                        .build()
                        .use {
                            it.find()
                        }
                    deviceLocationBox.remove(pointDeviceLocations)
                }

                pointBox.remove(points)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override suspend fun removeSurroundAreaMeasurementsAndRelatedData(measurements: List<SurroundAreaMeasurementEntity>): Boolean = withContext(Dispatchers.IO) {
        // Runs the single-measurement cascade for each measurement, then removes all the
        // measurements in one call at the end.
        withBoxes { measurementBox, pointBox, deviceLocationBox ->
            try {
                measurements.forEach { measurement ->
                    // 删除相关的点位
                    val relatedPoints = pointBox.query()
                        .equal(SurroundAreaMeasurementPointEntity_.measurementId, measurement.id)
                        .build()
                        .use {
                            it.find()
                        }

                    // 删除设备位置
                    relatedPoints.forEach { point ->
                        val pointDeviceLocations = deviceLocationBox.query()
                            .equal(DeviceLocationEntity_.measurementNumPointUUID, point.uuid, StringOrder.CASE_SENSITIVE)
                            .build()
                            .use {
                                it.find()
                            }
                        deviceLocationBox.remove(pointDeviceLocations)
                    }

                    // Points go per measurement inside the loop, right after their device
                    // locations.
                    pointBox.remove(relatedPoints)
                }
                // Measurements are removed only once every one of them has had its points cleared,
                // so a throw inside the loop leaves all the measurements in place.
                measurementBox.remove(measurements)
                true
            } catch (e: Exception) {
                // The loop may have already removed children of earlier measurements when this
                // returns false.
                false
            }
        }
    }
}
