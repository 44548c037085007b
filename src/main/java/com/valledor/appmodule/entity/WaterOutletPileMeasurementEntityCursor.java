/*
 * Writes WaterOutletPileMeasurementEntity objects through the ObjectBox native cursor as pairs of
 * property ID and value. Three converters turn a list of doubles into a string and two enums into
 * integers before they are written. put stores a pending project target, then sends the record in
 * three calls: flag 1 starts it, flag 0 adds to it, and flag 2 completes it and returns the ID.
 * The entity then receives that ID and the store, and pending changes to its points relation are
 * applied.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.DoubleListConverter;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

import io.objectbox.Property;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Cursor implementation for "WaterOutletPileMeasurementEntity".
 */
public final class WaterOutletPileMeasurementEntityCursor extends Cursor<WaterOutletPileMeasurementEntity> {
    /**
     * Turns the list of pile distances into a single string so it can go into a string slot; it is
     * only called for a non-null list.
     */
    public final DoubleListConverter distancesBetweenPilesConverter = new DoubleListConverter();
    public final StakeoutStatusConverter stakeoutStatusConverter = new StakeoutStatusConverter();
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();
    public static final IdGetter<WaterOutletPileMeasurementEntity> ID_GETTER = WaterOutletPileMeasurementEntity_.__ID_GETTER;
    /**
     * Schema property IDs for each stored field. They run 2 to 10 in order, but measurementType is
     * 19 while createTime, updateTime and projectId are 16 to 18. Editing one redirects that
     * field's writes.
     */
    public static final int __ID_uuid;
    public static final int __ID_name;
    public static final int __ID_distancesBetweenPiles;
    public static final int __ID_startPointId;
    public static final int __ID_startPointUUID;
    public static final int __ID_endPointId;
    public static final int __ID_endPointUUID;
    public static final int __ID_totalPoints;
    public static final int __ID_stakeoutStatus;
    public static final int __ID_measurementType;
    public static final int __ID_createTime;
    public static final int __ID_updateTime;
    public static final int __ID_projectId;

    static {
        Property<WaterOutletPileMeasurementEntity> uuidProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_uuid = 2;
        Property<WaterOutletPileMeasurementEntity> nameProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_name = 3;
        Property<WaterOutletPileMeasurementEntity> distancesBetweenPilesProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_distancesBetweenPiles = 4;
        Property<WaterOutletPileMeasurementEntity> startPointIdProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointId = 5;
        Property<WaterOutletPileMeasurementEntity> startPointUUIDProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointUUID = 6;
        Property<WaterOutletPileMeasurementEntity> endPointIdProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointId = 7;
        Property<WaterOutletPileMeasurementEntity> endPointUUIDProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointUUID = 8;
        Property<WaterOutletPileMeasurementEntity> totalPointsProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_totalPoints = 9;
        Property<WaterOutletPileMeasurementEntity> stakeoutStatusProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_stakeoutStatus = 10;
        Property<WaterOutletPileMeasurementEntity> measurementTypeProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_measurementType = 19;
        Property<WaterOutletPileMeasurementEntity> createTimeProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_createTime = 16;
        Property<WaterOutletPileMeasurementEntity> updateTimeProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_updateTime = 17;
        Property<WaterOutletPileMeasurementEntity> projectIdProperty = WaterOutletPileMeasurementEntity_.__ID_PROPERTY;
        __ID_projectId = 18;
    }

    /**
     * Binds the cursor to the native handle opened in tx and to the entity's meta instance.
     */
    public WaterOutletPileMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WaterOutletPileMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WaterOutletPileMeasurementEntity entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(WaterOutletPileMeasurementEntity entity) {
        // Handled first so that a new project is stored and given its ID before projectId is read
        // later in this method.
        ToOne<ProjectEntity> toOne = entity.project;
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            // Store the related project first when the relation asks for it
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                // The finally block closes the ProjectEntity cursor even if storing the target
                // throws.
                toOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String uuid = entity.getUuid();
        int __id1 = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        List<Double> distancesBetweenPiles = entity.getDistancesBetweenPiles();
        // A null list gets property ID 0, so it is not stored at all rather than stored as an
        // empty value.
        int __id3 = distancesBetweenPiles != null ? __ID_distancesBetweenPiles : 0;
        String startPointUUID = entity.getStartPointUUID();
        int __id4 = startPointUUID != null ? __ID_startPointUUID : 0;
        // Converted only when the ID is non-zero; otherwise the value stays null and the pair is
        // (0, null).
        String distancesBetweenPilesValue = __id3 != 0 ? distancesBetweenPilesConverter.convertToDatabaseValue(distancesBetweenPiles) : null;

        // Opening call, flag 1, with four string pairs, the converted distance list among them.
        collect400000(cursor, 0, 1,
                __id1, uuid, __id2, name, __id3, distancesBetweenPilesValue, __id4, startPointUUID);

        String endPointUUID = entity.getEndPointUUID();
        int __id5 = endPointUUID != null ? __ID_endPointUUID : 0;
        StakeoutStatusEnum stakeoutStatus = entity.getStakeoutStatus();
        int __id6 = stakeoutStatus != null ? __ID_stakeoutStatus : 0;
        MeasurementType measurementType = entity.getMeasurementType();
        int __id7 = measurementType != null ? __ID_measurementType : 0;
        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        long createTime = entity.getCreateTime();
        int totalPoints = entity.getTotalPoints();
        // Each enum is converted only when present; a null one gives value 0 with property ID 0,
        // so nothing is written for it.
        int stakeoutStatusValue = __id6 != 0 ? stakeoutStatusConverter.convertToDatabaseValue(stakeoutStatus).intValue() : 0;
        int measurementTypeValue = __id7 != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType).intValue() : 0;
        // This call carries one string, three longs and three ints: totalPoints and the two
        // converted enums. The trailing pairs are zero, and the 0 key and 0 flag keep the record
        // open.
        collect313311(cursor, 0, 0,
                __id5, endPointUUID, 0, null, 0, null, 0, null,
                __ID_startPointId, startPointId, __ID_endPointId, endPointId, __ID_createTime, createTime,
                __ID_totalPoints, totalPoints, __id6, stakeoutStatusValue, __id7, measurementTypeValue,
                0, 0, 0, 0);

        long entityId = entity.getId();
        long updateTime = entity.getUpdateTime();
        // The project relation must be non-null here, since getTargetId is called on it directly.
        long projectId = entity.project.getTargetId();
        // Closing call, flag 2, keyed by the entity's ID: 0 makes the store assign a new ID, and a
        // positive one overwrites that object. Only updateTime and projectId are sent.
        long id = collect313311(cursor, entityId, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_updateTime, updateTime, __ID_projectId, projectId, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the ID back means a later put of this object updates it instead of inserting
        // another.
        entity.setId(id);
        // Attaches the store so the entity's relations, such as points, can reach the database.
        entity.__boxStore = boxStoreForEntities;

        // Apply pending changes of the points relation
        checkApplyToManyToDb(entity.points, WaterOutletPileMeasurementPointEntity.class);

        // Returns the same ID now held by the entity.
        return id;
    }
}
