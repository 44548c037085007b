/*
 * Stores ABStraightLineMeasurementEntity objects through ObjectBox. It keeps static property ids,
 * reads the id for getId, and in put emits a chain of native collect calls. put first stores a
 * pending project target. It then writes the four strings with flag 1, and the point ids and three
 * distances in a middle call. A final call with flag 2 carries the timestamps, project id, enums
 * and azimuth, uses the entity id as key and returns the stored id. That id is written back before
 * the points relation is applied.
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
 * Cursor class for ABStraightLineMeasurementEntity.
 */
public final class ABStraightLineMeasurementEntityCursor extends Cursor<ABStraightLineMeasurementEntity> {
    /**
     * getId() calls getClass() on this resolver, so it must be non-null when this class loads.
     */
    public static final IdGetter<ABStraightLineMeasurementEntity> cursorFactory = ABStraightLineMeasurementEntity_.__ID_GETTER;
    /**
     * put sends every value under one of these ids, so each must match the property id in the
     * database model.
     */
    public static final int uuidId;
    public static final int nameId;
    public static final int horizontalStraightDistanceId;
    public static final int spatialStraightDistanceId;
    public static final int heightDifferenceId;
    public static final int azimuthId;
    public static final int startPointIdId;
    public static final int startPointUuidId;
    public static final int endPointIdId;
    public static final int endPointUuidId;
    public static final int stakeoutStatusId;
    public static final int measurementTypeId;
    public static final int createTimeId;
    public static final int updateTimeId;
    public static final int projectIdId;

    // Property ids as stored in the database model.
    static {
        CursorFactory<ABStraightLineMeasurementEntity> infoBinding = ABStraightLineMeasurementEntity_.__CURSOR_FACTORY;
        uuidId = 2;
        nameId = 3;
        horizontalStraightDistanceId = 4;
        spatialStraightDistanceId = 5;
        heightDifferenceId = 6;
        azimuthId = 7;
        startPointIdId = 8;
        startPointUuidId = 9;
        endPointIdId = 10;
        endPointUuidId = 11;
        // stakeoutStatus and measurementType use 20 and 21, above createTime's 17, so the
        // declaration order here does not follow the model order.
        stakeoutStatusId = 20;
        measurementTypeId = 21;
        createTimeId = 17;
        updateTimeId = 18;
        projectIdId = 19;
    }

    public ABStraightLineMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ABStraightLineMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ABStraightLineMeasurementEntity object) {
        cursorFactory.getClass();return ((ABStraightLineMeasurementEntity) object).getId();
    }

    /**
     * Converts the stakeout status enum to the stored int. It is used only when the status is
     * non-null.
     */
    public final StakeoutStatusConverter stakeoutStatusConverter = new StakeoutStatusConverter();
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();

    /**
     * Writes the entity's properties in several calls; the last call completes the put
     * and returns the entity ID.
     */
    @Override
    public final long put(ABStraightLineMeasurementEntity object) {
        ABStraightLineMeasurementEntity e = (ABStraightLineMeasurementEntity)object;
        // The project target is written first so the project id collected later is a stored one.
        // The finally block closes the target cursor even if internalPutTarget throws.
        if (e.project != null && e.project.internalRequiresPutTarget()) {
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                e.project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = e.getUuid();
        // An id of 0 means the slot is skipped, so a null string is not written.
        int __id2 = uuid != null ? uuidId : 0;
        String name = e.getName();
        int __id3 = name != null ? nameId : 0;
        String startPointUUID = e.getStartPointUUID();
        int __id9 = startPointUUID != null ? startPointUuidId : 0;
        String endPointUUID = e.getEndPointUUID();
        int __id10 = endPointUUID != null ? endPointUuidId : 0;
        // Flag 1 begins the put, and the key argument stays 0L until the final call.
        collect400000(this.cursor, 0L, 1, __id2, uuid, __id3, name, __id9, startPointUUID, __id10, endPointUUID);
        long startPointId = e.getStartPointId();
        long endPointId = e.getEndPointId();
        double horizontalStraightDistance = e.getHorizontalStraightDistance();
        double spatialStraightDistance = e.getSpatialStraightDistance();
        double heightDifference = e.getHeightDifference();
        // Flag 0 marks a middle call. The long slots carry both point ids, and the float slots are
        // unused. The double slots carry horizontal straight distance, spatial straight distance
        // and height difference.
        collect002033(this.cursor, 0L, 0, startPointIdId, startPointId, endPointIdId, endPointId, 0, 0.0F, 0, 0.0F, 0, 0.0F, horizontalStraightDistanceId, horizontalStraightDistance, spatialStraightDistanceId, spatialStraightDistance, heightDifferenceId, heightDifference);
        StakeoutStatusEnum stakeoutStatus = e.getStakeoutStatus();
        // For a null status __id12 is 0, the converter is not called and stakeoutStatus2 is 0. The
        // same holds for measurementType.
        int __id12 = stakeoutStatus != null ? stakeoutStatusId : 0;
        MeasurementType measurementType = e.getMeasurementType();
        int __id21 = measurementType != null ? measurementTypeId : 0;
        long id = e.getId();
        long createTime = e.getCreateTime();
        long updateTime = e.getUpdateTime();
        long project = e.project.getTargetId();
        int stakeoutStatus2 = (int) ( (__id12 != 0) ? this.stakeoutStatusConverter.convertToDatabaseValue(stakeoutStatus) : 0);
        int measurementType2 = (int) ( (__id21 != 0) ? this.measurementTypeConverter.convertToDatabaseValue(measurementType) : 0);
        double azimuth;
        // Flag 2 completes the record, keyed by id, and an id of 0 gets a newly assigned id back.
        // The long slots carry createTime, updateTime and the project id. The third int slot and
        // the float slot are unused, and the double slot gets azimuth, read inline.
        long collect313311 = collect313311(this.cursor, id, 2, 0, null, 0, null, 0, null, 0, null, createTimeId, createTime, updateTimeId, updateTime, projectIdId, project, __id12, stakeoutStatus2, __id21, measurementType2, 0, 0, 0, 0.0F, azimuthId, azimuth = e.getAzimuth());
        // The id is set before the points relation is applied, so later puts update this record.
        e.setId(collect313311);
        // Gives the entity the store so its relations can be resolved afterwards.
        e.__boxStore = this.boxStoreForEntities;
        // Process the to-many points relation.
        checkApplyToManyToDb(e.points, ABStraightLineMeasurementPointEntity.class);
        return collect313311;
    }
}
