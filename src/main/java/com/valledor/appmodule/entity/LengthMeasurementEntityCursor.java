/*
 * Writes LengthMeasurementEntity objects into an ObjectBox store through the native cursor handle.
 * put saves any pending project target first, then sends the fields in three ordered collect
 * calls: strings with flag 1, then point ids and three distances with flag 0. A final call flagged
 * 2 holds times, project id, point count, the converted measurement type and heightDifference,
 * passes the entity id and returns the stored id. The returned id and the store are set on the
 * entity before its points relation is applied.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

public final class LengthMeasurementEntityCursor extends Cursor<LengthMeasurementEntity> {
    public static final IdGetter<LengthMeasurementEntity> idProperty = LengthMeasurementEntity_.__ID_GETTER;

    /**
     * Used only inside put; it is skipped when the measurement type is null.
     */
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();

    public static final int uuidColumn;
    public static final int nameColumn;
    public static final int horizontalStraightDistanceColumn;
    public static final int horizontalCurveDistanceColumn;
    public static final int spatialStraightDistanceColumn;
    public static final int heightDifferenceColumn;
    public static final int startPointIdColumn;
    public static final int startPointUuidColumn;
    public static final int endPointIdColumn;
    public static final int endPointUuidColumn;
    public static final int totalPointsColumn;
    public static final int measurementTypeColumn;
    public static final int createTimeColumn;
    public static final int updateTimeColumn;
    public static final int projectIdColumn;

    // Property ids of the stored columns
    static {
        // Property ids are not in declaration order (uuid 18, name 2, the start and end point
        // UUIDs 19 and 20), so each slot in put must use its named constant rather than a
        // position.
        uuidColumn = 18;
        nameColumn = 2;
        horizontalStraightDistanceColumn = 3;
        horizontalCurveDistanceColumn = 4;
        spatialStraightDistanceColumn = 5;
        heightDifferenceColumn = 6;
        startPointIdColumn = 7;
        startPointUuidColumn = 19;
        endPointIdColumn = 8;
        endPointUuidColumn = 20;
        totalPointsColumn = 9;
        measurementTypeColumn = 21;
        createTimeColumn = 15;
        updateTimeColumn = 16;
        projectIdColumn = 17;
    }


    /**
     * Passes the transaction, native handle, entity info and store up to Cursor.
     */
    public LengthMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LengthMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(LengthMeasurementEntity o) {
        LengthMeasurementEntity entity = (LengthMeasurementEntity) o;
        ToOne<ProjectEntity> project = entity.project;
        // Stores a new or changed project target first so that its id exists when projectId is
        // read below; the helper cursor is always closed in finally.
        if (project != null && project.internalRequiresPutTarget()) {
            Cursor<ProjectEntity> targetCursor = (Cursor<ProjectEntity>) getRelationTargetCursor(ProjectEntity.class);
            try {
                project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = entity.getUuid();
        // Null strings get property id 0, which the native side skips; for example a null uuid
        // leaves that property unset.
        int uuidId = uuid != null ? uuidColumn : 0;
        String name = entity.getName();
        int nameId = name != null ? nameColumn : 0;
        String startPointUUID = entity.getStartPointUUID();
        int startPointUuidId = startPointUUID != null ? startPointUuidColumn : 0;
        String endPointUUID = entity.getEndPointUUID();
        int endPointUuidId = endPointUUID != null ? endPointUuidColumn : 0;
        // First call: id 0 and flag 1, carrying only the four string slots.
        Cursor.collect400000(cursor, 0L, 1, uuidId, uuid, nameId, name, startPointUuidId, startPointUUID, endPointUuidId, endPointUUID);
        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        double horizontalStraightDistance = entity.getHorizontalStraightDistance();
        double horizontalCurveDistance = entity.getHorizontalCurveDistance();
        double spatialStraightDistance = entity.getSpatialStraightDistance();
        // Flag 0 batch with the two point ids in long slots and three distances in double slots;
        // all other slots are zeroed.
        Cursor.collect002033(cursor, 0, 0, startPointIdColumn, startPointId, endPointIdColumn, endPointId, 0, 0, 0, 0, 0, 0, horizontalStraightDistanceColumn, horizontalStraightDistance, horizontalCurveDistanceColumn, horizontalCurveDistance, spatialStraightDistanceColumn, spatialStraightDistance);
        MeasurementType measurementType = entity.getMeasurementType();
        // A null type gives id 0 and a value of 0, so the converter never sees null.
        int measurementTypeId = measurementType != null ? measurementTypeColumn : 0;
        long id = entity.getId();
        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        // Read only after the target put above, so a newly stored project already has its id.
        long projectId = entity.project.getTargetId();
        int totalPoints = entity.getTotalPoints();
        int convertToDatabaseValue = measurementTypeId != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType) : 0;
        double heightDifference = entity.getHeightDifference();
        // Final call with flag 2 and the entity's id; measurementTypeId is passed directly as a
        // property id, so when it is 0 the type slot is skipped. It returns the id the store
        // actually used.
        long newId = Cursor.collect313311(cursor, id, 2, 0, null, 0, null, 0, null, 0, null, createTimeColumn, createTime, updateTimeColumn, updateTime, projectIdColumn, projectId, totalPointsColumn, totalPoints, measurementTypeId, convertToDatabaseValue, 0, 0, 0, 0, heightDifferenceColumn, heightDifference);
        // Id and store must be set before the points relation is applied, since that relation
        // belongs to this stored owner.
        entity.setId(newId);
        entity.__boxStore = boxStoreForEntities;
        checkApplyToManyToDb(entity.points, LengthMeasurementPointEntity.class);
        return newId;
    }

    @Override
    public final long getId(LengthMeasurementEntity o) {
        // Returns the id held on the object; the native cursor is not consulted.
        LengthMeasurementEntity entity = (LengthMeasurementEntity) o;
        return entity.getId();
    }
}
