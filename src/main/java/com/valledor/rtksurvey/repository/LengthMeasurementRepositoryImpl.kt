/*
 * Exposes length measurements and their points as suspend functions backed by an ObjectBox store.
 * Each public method switches to the IO dispatcher, builds a block object for its one operation,
 * and passes that object to the private withBoxes helper. withBoxes wraps the block in
 * WithLengthMeasurementBoxes and hands it to the BoxStoreManager. Apart from that manager the
 * repository holds no state of its own. Every result comes back through an unchecked cast to the
 * block's declared type.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The manager is the only dependency and is shared by every call, and no method here opens or
 * closes the store directly.
 */
class LengthMeasurementRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>,
) : LengthMeasurementRepository {

    /**
     * The block receives three boxes in a fixed order: measurements, measurement points, then the
     * ProjectEntity box named pointBox. The cast to T is unchecked because withBoxStore's result
     * is typed only through the wrapper. A block whose value does not match T therefore fails with
     * a ClassCastException where the caller uses the value, not inside withBoxes.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> withBoxes(block: (
        measurementBox: Box<LengthMeasurementEntity>,
        measurementPointBox: Box<LengthMeasurementPointEntity>,
        pointBox: Box<ProjectEntity>
    ) -> T): T {
        return boxStoreManager.withBoxStore(
            WithLengthMeasurementBoxes(block)
        ) as T
    }

    /**
     * withContext returns whatever withBoxes returns, so this override and the others without a
     * declared type take their return type from the block's result type. The store work runs on
     * the IO pool, so callers can suspend here from the main thread.
     */
    override suspend fun putLengthMeasurementPoint(point: LengthMeasurementPointEntity) = withContext(Dispatchers.IO) {
        withBoxes(PutLengthMeasurementPointLambda(point))
    }

    override suspend fun putLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>)  = withContext(Dispatchers.IO) {
        withBoxes(PutLengthMeasurementPointsLambda(points))
    }

    override suspend fun removeLengthMeasurementPoint(point: LengthMeasurementPointEntity) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementPoint(point))
    }

    override suspend fun removeLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementPoints(points))
    }

    override suspend fun putLengthMeasurement(measurement: LengthMeasurementEntity) = withContext(Dispatchers.IO) {
        withBoxes(PutLengthMeasurementLambda(measurement))
    }

    override suspend fun putLengthMeasurements(measurements: List<LengthMeasurementEntity>)  = withContext(Dispatchers.IO) {
        withBoxes(PutLengthMeasurementsLambda(measurements))
    }

    override suspend fun removeLengthMeasurement(measurement: LengthMeasurementEntity) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementLambda(measurement))
    }

    override suspend fun removeLengthMeasurements(measurements: List<LengthMeasurementEntity>) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurements(measurements))
    }

    /**
     * The single and list forms each build a distinct block object, so what counts as related data
     * is decided by those blocks and not here. The same holds for the point variants below.
     */
    override suspend fun removeLengthMeasurementAndRelatedData(measurement: LengthMeasurementEntity) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementAndRelatedData(measurement))
    }

    override suspend fun removeLengthMeasurementsAndRelatedData(measurements: List<LengthMeasurementEntity>) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementsAndRelatedData(measurements))
    }

    override suspend fun removeLengthMeasurementPointAndRelatedData(point: LengthMeasurementPointEntity) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementPointAndRelatedData(point))
    }

    override suspend fun removeLengthMeasurementPointsAndRelatedData(points: List<LengthMeasurementPointEntity>) = withContext(Dispatchers.IO) {
        withBoxes(RemoveLengthMeasurementPointsAndRelatedData(points))
    }

    override suspend fun getLengthMeasurementPointById(id: Long) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementPointByIdLambda(id))
    }

    override suspend fun getLengthMeasurementPointByUUID(uuid: String) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementPointByUUIDLambda(uuid))
    }

    /**
     * The declared list type here, as on the other list getters, fixes the type that the unchecked
     * cast in withBoxes must satisfy.
     */
    override suspend fun getAllPointsForLengthMeasurement(measurementId: Long): List<LengthMeasurementPointEntity> = withContext(Dispatchers.IO) {
        withBoxes(AllPointsForLengthMeasurementLambda(measurementId))
    }

    override suspend fun getLengthMeasurementById(id: Long) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementByIdLambda(id))
    }

    override suspend fun getLengthMeasurementByUUID(uuid: String) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementByUUIDLambda(uuid))
    }

    override suspend fun getLengthMeasurementByName(name: String) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementByNameLambda(name))
    }

    override suspend fun getLengthMeasurementsByProjectId(projectId: Long): List<LengthMeasurementEntity> = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementsByProjectIdLambda(projectId))
    }

    override suspend fun getLengthMeasurementsByProjectUUID(projectUUID: String) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementsByProjectUUIDLambda(projectUUID))
    }

    /**
     * Counts travel the same path as lookups, so filtering by project id or by UUID only means
     * choosing a different block, not a different way of reaching the store.
     */
    override suspend fun getLengthMeasurementCountByProjectId(projectId: Long) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementCountByProjectIdLambda(projectId))
    }

    override suspend fun getLengthMeasurementCountByProjectUUID(projectUUID: String) = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementCountByProjectUUIDLambda(projectUUID))
    }

    override suspend fun getAllLengthMeasurements(): List<LengthMeasurementEntity> = withContext(Dispatchers.IO) {
        // This block takes no arguments, so its object is passed rather than built by a call.
        withBoxes(AllLengthMeasurementsLambda)
    }

    /**
     * Unlike the project counts above, no id or UUID reaches this block, so it has no filter value
     * to apply.
     */
    override suspend fun getLengthMeasurementCount() = withContext(Dispatchers.IO) {
        withBoxes(LengthMeasurementCountLambda)
    }
}
