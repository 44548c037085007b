/*
 * Writes PointAreaMeasurementEntity objects into an ObjectBox store through the native cursor
 * handle. put saves any pending project target, then sends the fields in five collect calls that
 * must stay in order. The first carries the strings with flag 1, three flag-0 batches carry the
 * point ids, times, project id, point count and eight doubles, and a last call flagged 2 carries
 * the converted measurement type and the entity id. That last call returns the stored id, which is
 * set on the entity along with the store before its points relation is applied.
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

public final class PointAreaMeasurementEntityCursor extends Cursor<PointAreaMeasurementEntity> {
    public static final IdGetter<PointAreaMeasurementEntity> idProperty = PointAreaMeasurementEntity_.__ID_GETTER;
    /**
     * Converts the measurement type to its stored int; used only when the type is not null.
     */
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();
    public static final int uuidColumn;
    public static final int nameColumn;
    public static final int horizontalStraightDistanceColumn;
    public static final int horizontalCurveDistanceColumn;
    public static final int spatialStraightDistanceColumn;
    public static final int heightDifferenceColumn;
    public static final int startPointDistanceColumn;
    public static final int previousPointDistanceColumn;
    public static final int areaColumn;
    public static final int perimeterColumn;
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
        // Ids are not consecutive in field order (uuid 22, name 2, the start and end point UUIDs
        // 23 and 24, measurementType 25), so slots in put rely on these named constants.
        uuidColumn = 22;
        nameColumn = 2;
        horizontalStraightDistanceColumn = 3;
        horizontalCurveDistanceColumn = 4;
        spatialStraightDistanceColumn = 5;
        heightDifferenceColumn = 6;
        startPointDistanceColumn = 7;
        previousPointDistanceColumn = 8;
        areaColumn = 9;
        perimeterColumn = 10;
        startPointIdColumn = 11;
        startPointUuidColumn = 23;
        endPointIdColumn = 12;
        endPointUuidColumn = 24;
        totalPointsColumn = 13;
        measurementTypeColumn = 25;
        createTimeColumn = 19;
        updateTimeColumn = 20;
        projectIdColumn = 21;
    }


    /**
     * Passes the transaction, native handle, entity info and store up to Cursor.
     */
    public PointAreaMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PointAreaMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(PointAreaMeasurementEntity o) {
        PointAreaMeasurementEntity entity = (PointAreaMeasurementEntity) o;
        ToOne<ProjectEntity> project = entity.project;
        // Stores a new or changed project target first so its id is known when projectId is read
        // later; the helper cursor is closed in finally even on failure.
        if (project != null && project.internalRequiresPutTarget()) {
            Cursor<ProjectEntity> targetCursor = (Cursor<ProjectEntity>) getRelationTargetCursor(ProjectEntity.class);
            try {
                project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = entity.getUuid();
        // Null strings map to property id 0 and are skipped by the native side, leaving that
        // property unset.
        int uuidId = uuid != null ? uuidColumn : 0;
        String name = entity.getName();
        int nameId = name != null ? nameColumn : 0;
        String startPointUUID = entity.getStartPointUUID();
        int startPointUuidId = startPointUUID != null ? startPointUuidColumn : 0;
        String endPointUUID = entity.getEndPointUUID();
        int endPointUuidId = endPointUUID != null ? endPointUuidColumn : 0;
        // Opens the put with id 0 and flag 1; only the final call passes the real id.
        Cursor.collect400000(cursor, 0L, 1, uuidId, uuid, nameId, name, startPointUuidId, startPointUUID, endPointUuidId, endPointUUID);
        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        double horizontalStraightDistance = entity.getHorizontalStraightDistance();
        double horizontalCurveDistance = entity.getHorizontalCurveDistance();
        double spatialStraightDistance = entity.getSpatialStraightDistance();
        // First flag-0 batch: the two point ids and the three straight and curve distances.
        Cursor.collect002033(cursor, 0, 0, startPointIdColumn, startPointId, endPointIdColumn, endPointId, 0, 0, 0, 0, 0, 0, horizontalStraightDistanceColumn, horizontalStraightDistance, horizontalCurveDistanceColumn, horizontalCurveDistance, spatialStraightDistanceColumn, spatialStraightDistance);
        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        double heightDifference = entity.getHeightDifference();
        double startPointDistance = entity.getStartPointDistance();
        double previousPointDistance = entity.getPreviousPointDistance();
        // Second flag-0 batch: both timestamps and the height and the two point distances.
        Cursor.collect002033(cursor, 0, 0, createTimeColumn, createTime, updateTimeColumn, updateTime, 0, 0, 0, 0, 0, 0, heightDifferenceColumn, heightDifference, startPointDistanceColumn, startPointDistance, previousPointDistanceColumn, previousPointDistance);
        long projectId = entity.project.getTargetId();
        // The point count is read into a long and sent in a long slot of the next call.
        long totalPoints = entity.getTotalPoints();
        double area = entity.getArea();
        double perimeter = entity.getPerimeter();
        // Third flag-0 batch: project id, point count, area and perimeter, with the third double
        // slot unused as 0, 0.0.
        Cursor.collect002033(cursor, 0, 0, projectIdColumn, projectId, totalPointsColumn, totalPoints, 0, 0, 0, 0, 0, 0, areaColumn, area, perimeterColumn, perimeter, 0, 0.0);
        MeasurementType measurementType = entity.getMeasurementType();
        // A null type yields id 0 and value 0, so the converter is not called with null.
        int measurementTypeId = measurementType != null ? measurementTypeColumn : 0;
        // Closing call with flag 2 passes the current id and returns the id the store assigned or
        // kept.
        long newId = Cursor.collect004000(cursor, entity.getId(), 2, measurementTypeId, measurementTypeId != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType) : 0, 0, 0, 0, 0, 0, 0);
        // Id and store must be set before the points relation is applied, since that relation is
        // saved against this owner.
        entity.setId(newId);
        entity.__boxStore = boxStoreForEntities;
        checkApplyToManyToDb(entity.points, PointAreaMeasurementPointEntity.class);
        return newId;
    }

    @Override
    public final long getId(PointAreaMeasurementEntity o) {
        // Reads the id from the object without touching the native cursor.
        PointAreaMeasurementEntity entity = (PointAreaMeasurementEntity) o;
        return entity.getId();
    }
}
