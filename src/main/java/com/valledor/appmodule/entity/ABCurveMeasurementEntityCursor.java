/*
 * Maps ABCurveMeasurementEntity objects to ObjectBox storage. The static block fixes the database
 * property id of each field, getId reads an entity's id, and put writes an entity as a chain of
 * native collect calls on the cursor handle. put first stores a pending project target through a
 * separate ProjectEntity cursor. It then sends the strings, then the point ids and distances, then
 * the remaining scalars, and ends with a call that carries the entity's id and completes the
 * record. The returned id is written back to the entity before the points relation is applied.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Cursor class for ABCurveMeasurementEntity.
 */
public final class ABCurveMeasurementEntityCursor extends Cursor<ABCurveMeasurementEntity> {
    /**
     * Resolver shared with the entity info. getId() calls getClass() on it, which throws
     * NullPointerException if it is null.
     */
    public static final IdGetter<ABCurveMeasurementEntity> cursorFactory = ABCurveMeasurementEntity_.__ID_GETTER;
    /**
     * put sends each value under one of these ids, so every id must equal the property id in the
     * database model.
     */
    public static final int uuidId;
    public static final int nameId;
    public static final int horizontalStraightDistanceId;
    public static final int horizontalCurveDistanceId;
    public static final int spatialStraightDistanceId;
    public static final int heightDifferenceId;
    public static final int azimuthId;
    public static final int curvatureId;
    public static final int startPointIdId;
    public static final int startPointUuidId;
    public static final int endPointIdId;
    public static final int endPointUuidId;
    public static final int totalPointsId;
    public static final int stakeoutStatusId;
    public static final int measurementTypeId;
    public static final int createTimeId;
    public static final int updateTimeId;
    public static final int projectIdId;

    // Property ids as stored in the database model.
    static {
        CursorFactory<ABCurveMeasurementEntity> infoBinding = ABCurveMeasurementEntity_.__CURSOR_FACTORY;
        uuidId = 2;
        nameId = 3;
        horizontalStraightDistanceId = 4;
        horizontalCurveDistanceId = 5;
        spatialStraightDistanceId = 6;
        heightDifferenceId = 7;
        // The ids are not in field order: azimuth and curvature use 22 and 23, while
        // heightDifference uses 7. Look each one up in the model instead of renumbering by
        // position.
        azimuthId = 22;
        curvatureId = 23;
        startPointIdId = 8;
        startPointUuidId = 9;
        endPointIdId = 10;
        endPointUuidId = 11;
        totalPointsId = 12;
        stakeoutStatusId = 13;
        measurementTypeId = 24;
        createTimeId = 19;
        updateTimeId = 20;
        projectIdId = 21;
    }

    /**
     * The caller supplies the transaction and the native cursor handle. The entity info passed to
     * super ties this cursor to the ABCurveMeasurementEntity model.
     */
    public ABCurveMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ABCurveMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ABCurveMeasurementEntity o) {
        ABCurveMeasurementEntity entity = (ABCurveMeasurementEntity) o;
        cursorFactory.getClass();return entity.getId();
    }

    /**
     * Turns the stakeout status enum into the int stored under stakeoutStatusId. put calls it only
     * when the status is non-null.
     */
    public final StakeoutStatusConverter stakeoutStatusConverter = new StakeoutStatusConverter();

    /**
     * Turns the measurement type enum into the int stored under measurementTypeId. put calls it
     * only for a non-null type.
     */
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();

    /**
     * Writes the entity's properties in several calls; the last call completes the put
     * and returns the entity ID.
     */
    @Override
    public final long put(ABCurveMeasurementEntity e) {
        // The project step runs only if project is non-null and internalRequiresPutTarget() holds. It finishes before any
        // property of this entity is written, and the target cursor is closed even if it throws.
        if (e.project != null && e.project.internalRequiresPutTarget()) {
            // The project target is stored before anything else, so the id that getTargetId
            // returns further down refers to a stored project.
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                e.project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = e.getUuid();
        // A property id of 0 marks a slot as unused, so a null string is left out of the write
        // instead of being stored.
        int __id2 = uuid != null ? uuidId : 0;
        String name = e.getName();
        int __id3 = name != null ? nameId : 0;
        String startPointUUID = e.getStartPointUUID();
        int __id9 = startPointUUID != null ? startPointUuidId : 0;
        String endPointUUID = e.getEndPointUUID();
        int __id10 = endPointUUID != null ? endPointUuidId : 0;
        // Flag 1 opens the put. The key argument is 0L here, and only the final call passes the
        // entity id. The four string slots carry uuid, name and both point UUIDs.
        collect400000(this.cursor, 0L, 1, __id2, uuid, __id3, name, __id9, startPointUUID, __id10, endPointUUID);
        long startPointId = e.getStartPointId();
        long endPointId = e.getEndPointId();
        double horizontalStraightDistance = e.getHorizontalStraightDistance();
        double horizontalCurveDistance = e.getHorizontalCurveDistance();
        double spatialStraightDistance = e.getSpatialStraightDistance();
        // Flag 0 marks a middle call. The two long slots carry the point ids, and the three float
        // slots are unused (id 0). The three double slots carry the horizontal straight,
        // horizontal curve and spatial straight distances.
        collect002033(this.cursor, 0L, 0, startPointIdId, startPointId, endPointIdId, endPointId, 0, 0.0F, 0, 0.0F, 0, 0.0F, horizontalStraightDistanceId, horizontalStraightDistance, horizontalCurveDistanceId, horizontalCurveDistance, spatialStraightDistanceId, spatialStraightDistance);
        StakeoutStatusEnum stakeoutStatus = e.getStakeoutStatus();
        int __id13 = stakeoutStatus != null ? stakeoutStatusId : 0;
        MeasurementType measurementType = e.getMeasurementType();
        int __id24 = measurementType != null ? measurementTypeId : 0;
        long createTime = e.getCreateTime();
        long updateTime = e.getUpdateTime();
        long project = e.project.getTargetId();
        int totalPoints = e.getTotalPoints();
        // A null status leaves its id at 0, so the converter is skipped and 0 goes into an ignored
        // slot. For example, a null status gives __id13 = 0 and stakeoutStatus2 = 0.
        int stakeoutStatus2 = (int) ( (__id13 != 0) ? this.stakeoutStatusConverter.convertToDatabaseValue(stakeoutStatus) : 0);
        int measurementType2 = (int) ( (__id24 != 0) ? this.measurementTypeConverter.convertToDatabaseValue(measurementType) : 0);
        double heightDifference = e.getHeightDifference();
        // No string or byte slot is used here. The three long slots carry both timestamps and the
        // project id, and the int slots carry totalPoints and the two converted enums. The float
        // slot is unused, and the single double slot carries heightDifference.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, createTimeId, createTime, updateTimeId, updateTime, projectIdId, project, totalPointsId, totalPoints, __id13, stakeoutStatus2, __id24, measurementType2, 0, 0.0F, heightDifferenceId, heightDifference);
        long id = e.getId();
        double azimuth = e.getAzimuth();
        double curvature = e.getCurvature();
        // Flag 2 completes the record, keyed by id. An id of 0 makes the store assign a new one,
        // and this call returns the id in use. azimuth and curvature fill two of the three double
        // slots.
        long collect0020331 = collect002033(this.cursor, id, 2, 0, 0L, 0, 0L, 0, 0.0F, 0, 0.0F, 0, 0.0F, azimuthId, azimuth, curvatureId, curvature, 0, 0.0);
        // The id is written back before the points relation is applied. A second put of the same
        // object then updates this record instead of inserting another.
        e.setId(collect0020331);
        // Attaches the store to the entity so its relations can be resolved after the put.
        e.__boxStore = this.boxStoreForEntities;
        // Process the to-many points relation.
        checkApplyToManyToDb(e.points, ABCurveMeasurementPointEntity.class);
        return collect0020331;
    }
}
