/*
 * Writes SurroundAreaMeasurementEntity objects through the ObjectBox native cursor by sending each
 * field as a pair of property ID and value. put first stores a pending project target, then sends
 * the fields in batches: the first call, flagged 1, starts the record, middle calls flagged 0 add
 * to it, and the last call, flagged 2, completes it and returns its ID. That ID and the store are
 * then set on the entity, and pending changes to its points relation are applied.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;

import io.objectbox.Property;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

/**
 * Cursor implementation for "SurroundAreaMeasurementEntity".
 */
public final class SurroundAreaMeasurementEntityCursor extends Cursor<SurroundAreaMeasurementEntity> {
    /**
     * Each cursor has its own converter, and it is called only when the measurement type is
     * non-null, so null never reaches it.
     */
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();
    public static final IdGetter<SurroundAreaMeasurementEntity> ID_GETTER = SurroundAreaMeasurementEntity_.__ID_GETTER;
    /**
     * Each constant is the schema property ID the native layer uses to place a value. The numbers
     * follow the stored model, not field order, so uuid is 22 while name is 2. Changing one sends
     * that field's value to a different stored property.
     */
    public static final int __ID_uuid;
    public static final int __ID_name;
    public static final int __ID_horizontalStraightDistance;
    public static final int __ID_horizontalCurveDistance;
    public static final int __ID_spatialStraightDistance;
    public static final int __ID_heightDifference;
    public static final int __ID_area;
    public static final int __ID_perimeter;
    public static final int __ID_unitPrice;
    public static final int __ID_totalAmount;
    public static final int __ID_startPointId;
    public static final int __ID_startPointUUID;
    public static final int __ID_endPointId;
    public static final int __ID_endPointUUID;
    public static final int __ID_totalPoints;
    public static final int __ID_measurementType;
    public static final int __ID_createTime;
    public static final int __ID_updateTime;
    public static final int __ID_projectId;

    static {
        Property<SurroundAreaMeasurementEntity> uuidProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_uuid = 22;
        Property<SurroundAreaMeasurementEntity> nameProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_name = 2;
        Property<SurroundAreaMeasurementEntity> horizontalStraightDistanceProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_horizontalStraightDistance = 3;
        Property<SurroundAreaMeasurementEntity> horizontalCurveDistanceProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_horizontalCurveDistance = 4;
        Property<SurroundAreaMeasurementEntity> spatialStraightDistanceProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_spatialStraightDistance = 5;
        Property<SurroundAreaMeasurementEntity> heightDifferenceProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_heightDifference = 6;
        Property<SurroundAreaMeasurementEntity> areaProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_area = 7;
        Property<SurroundAreaMeasurementEntity> perimeterProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_perimeter = 8;
        Property<SurroundAreaMeasurementEntity> unitPriceProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_unitPrice = 9;
        Property<SurroundAreaMeasurementEntity> totalAmountProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_totalAmount = 10;
        Property<SurroundAreaMeasurementEntity> startPointIdProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointId = 11;
        Property<SurroundAreaMeasurementEntity> startPointUUIDProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointUUID = 23;
        Property<SurroundAreaMeasurementEntity> endPointIdProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointId = 12;
        Property<SurroundAreaMeasurementEntity> endPointUUIDProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointUUID = 24;
        Property<SurroundAreaMeasurementEntity> totalPointsProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_totalPoints = 13;
        Property<SurroundAreaMeasurementEntity> measurementTypeProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_measurementType = 25;
        Property<SurroundAreaMeasurementEntity> createTimeProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_createTime = 19;
        Property<SurroundAreaMeasurementEntity> updateTimeProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_updateTime = 20;
        Property<SurroundAreaMeasurementEntity> projectIdProperty = SurroundAreaMeasurementEntity_.__ID_PROPERTY;
        __ID_projectId = 21;
    }

    /**
     * The long handle names a native cursor opened in tx, and the meta instance tells the base
     * class which entity type this cursor serves.
     */
    public SurroundAreaMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SurroundAreaMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SurroundAreaMeasurementEntity entity) {
        // Reads the ID straight from the entity, where 0 marks an object that has not been stored
        // yet.
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SurroundAreaMeasurementEntity entity) {
        // The relation is handled before any field is written so that a new project is stored in
        // this transaction first. The projectId written below is then that project's assigned ID
        // rather than 0.
        ToOne<ProjectEntity> toOne = entity.project;
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            // Store the related project first when the relation asks for it
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                // The finally block closes the ProjectEntity cursor even if writing the target
                // throws.
                toOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String uuid = entity.getUuid();
        // A property ID of 0 marks an empty slot, so a null uuid is not written. The same rule
        // covers each nullable field below.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String startPointUUID = entity.getStartPointUUID();
        int __id3 = startPointUUID != null ? __ID_startPointUUID : 0;
        String endPointUUID = entity.getEndPointUUID();
        int __id4 = endPointUUID != null ? __ID_endPointUUID : 0;

        // Opening call, flag 1, with four string pairs. If name is null, for example, its pair is
        // (0, null) and only the other three strings are stored.
        collect400000(cursor, 0, 1,
                __id1, uuid, __id2, name, __id3, startPointUUID, __id4, endPointUUID);

        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        double horizontalStraightDistance = entity.getHorizontalStraightDistance();
        double horizontalCurveDistance = entity.getHorizontalCurveDistance();
        double spatialStraightDistance = entity.getSpatialStraightDistance();
        // Each collect002033 call takes two long pairs, three empty pairs passed as zeros, and
        // three double pairs. Its 0 key and 0 flag keep the record open for more calls.
        collect002033(cursor, 0, 0,
                __ID_startPointId, startPointId, __ID_endPointId, endPointId, 0, 0, 0, 0, 0, 0,
                __ID_horizontalStraightDistance, horizontalStraightDistance, __ID_horizontalCurveDistance, horizontalCurveDistance,
                __ID_spatialStraightDistance, spatialStraightDistance);

        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        double heightDifference = entity.getHeightDifference();
        double area = entity.getArea();
        double perimeter = entity.getPerimeter();
        collect002033(cursor, 0, 0,
                __ID_createTime, createTime, __ID_updateTime, updateTime, 0, 0, 0, 0, 0, 0,
                __ID_heightDifference, heightDifference, __ID_area, area,
                __ID_perimeter, perimeter);

        // The project relation must be non-null here, since getTargetId is called on it directly.
        long projectId = entity.project.getTargetId();
        long totalPoints = entity.getTotalPoints();
        double unitPrice = entity.getUnitPrice();
        double totalAmount = entity.getTotalAmount();
        // Only two doubles are left to send here, so the third double pair is passed as 0, 0.
        collect002033(cursor, 0, 0,
                __ID_projectId, projectId, __ID_totalPoints, totalPoints, 0, 0, 0, 0, 0, 0,
                __ID_unitPrice, unitPrice, __ID_totalAmount, totalAmount, 0, 0);

        MeasurementType measurementType = entity.getMeasurementType();
        int __id5 = measurementType != null ? __ID_measurementType : 0;
        // Closing call, flag 2, keyed by the entity's current ID: an ID of 0 makes the store
        // assign a new one, while a positive ID overwrites that object. The measurement type goes
        // into a long slot as its converted integer, or as 0 with property ID 0 when it is null.
        long id = collect004000(cursor, entity.getId(), 2,
                __id5, __id5 != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType).intValue() : 0,
                0, 0, 0, 0, 0, 0);
        // Writing the returned ID back means the next put of this object updates the stored record
        // instead of inserting another.
        entity.setId(id);
        // Attaching the store lets the entity's relations, such as points, reach the database
        // after this put.
        entity.__boxStore = boxStoreForEntities;

        // Apply pending changes of the points relation
        checkApplyToManyToDb(entity.points, SurroundAreaMeasurementPointEntity.class);

        return id;
    }
}
