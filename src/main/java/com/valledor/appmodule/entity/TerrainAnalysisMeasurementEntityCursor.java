/*
 * Writes TerrainAnalysisMeasurementEntity objects through the ObjectBox native cursor as pairs of
 * property ID and value. put stores a pending project target first, then sends strings, longs and
 * doubles in a fixed series of calls: the first, flagged 1, starts the record, those flagged 0 add
 * to it, and the last, flagged 2, completes it and returns the ID. The entity then receives that
 * ID and the store, and pending changes to its points relation are applied. The measurement type
 * enum is turned into an integer by a converter the cursor owns.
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
 * Cursor implementation for "TerrainAnalysisMeasurementEntity".
 */
public final class TerrainAnalysisMeasurementEntityCursor extends Cursor<TerrainAnalysisMeasurementEntity> {
    /**
     * Called only for a non-null measurement type; its result is widened into a long slot further
     * down.
     */
    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();
    public static final IdGetter<TerrainAnalysisMeasurementEntity> ID_GETTER = TerrainAnalysisMeasurementEntity_.__ID_GETTER;
    /**
     * Schema property IDs that bind each field to its stored slot. They are not in declaration
     * order: area is 25, and optimalHeight is 33 while targetHeight is 34. Editing a number
     * redirects that field's writes to another stored property.
     */
    public static final int __ID_uuid;
    public static final int __ID_name;
    public static final int __ID_horizontalStraightDistance;
    public static final int __ID_horizontalCurveDistance;
    public static final int __ID_spatialStraightDistance;
    public static final int __ID_highestHeight;
    public static final int __ID_lowestHeight;
    public static final int __ID_averageHeight;
    public static final int __ID_heightDifference;
    public static final int __ID_area;
    public static final int __ID_targetHeight;
    public static final int __ID_optimalHeight;
    public static final int __ID_digVolume;
    public static final int __ID_fillVolume;
    public static final int __ID_totalVolume;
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
        Property<TerrainAnalysisMeasurementEntity> uuidProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_uuid = 21;
        Property<TerrainAnalysisMeasurementEntity> nameProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_name = 2;
        Property<TerrainAnalysisMeasurementEntity> horizontalStraightDistanceProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_horizontalStraightDistance = 3;
        Property<TerrainAnalysisMeasurementEntity> horizontalCurveDistanceProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_horizontalCurveDistance = 4;
        Property<TerrainAnalysisMeasurementEntity> spatialStraightDistanceProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_spatialStraightDistance = 5;
        Property<TerrainAnalysisMeasurementEntity> highestHeightProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_highestHeight = 30;
        Property<TerrainAnalysisMeasurementEntity> lowestHeightProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_lowestHeight = 31;
        Property<TerrainAnalysisMeasurementEntity> averageHeightProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_averageHeight = 32;
        Property<TerrainAnalysisMeasurementEntity> heightDifferenceProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_heightDifference = 9;
        Property<TerrainAnalysisMeasurementEntity> areaProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_area = 25;
        Property<TerrainAnalysisMeasurementEntity> targetHeightProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_targetHeight = 34;
        Property<TerrainAnalysisMeasurementEntity> optimalHeightProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_optimalHeight = 33;
        Property<TerrainAnalysisMeasurementEntity> digVolumeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_digVolume = 27;
        Property<TerrainAnalysisMeasurementEntity> fillVolumeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_fillVolume = 28;
        Property<TerrainAnalysisMeasurementEntity> totalVolumeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_totalVolume = 29;
        Property<TerrainAnalysisMeasurementEntity> startPointIdProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointId = 10;
        Property<TerrainAnalysisMeasurementEntity> startPointUUIDProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_startPointUUID = 22;
        Property<TerrainAnalysisMeasurementEntity> endPointIdProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointId = 11;
        Property<TerrainAnalysisMeasurementEntity> endPointUUIDProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_endPointUUID = 23;
        Property<TerrainAnalysisMeasurementEntity> totalPointsProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_totalPoints = 12;
        Property<TerrainAnalysisMeasurementEntity> measurementTypeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_measurementType = 24;
        Property<TerrainAnalysisMeasurementEntity> createTimeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_createTime = 18;
        Property<TerrainAnalysisMeasurementEntity> updateTimeProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_updateTime = 19;
        Property<TerrainAnalysisMeasurementEntity> projectIdProperty = TerrainAnalysisMeasurementEntity_.__ID_PROPERTY;
        __ID_projectId = 20;
    }

    /**
     * Binds this cursor to the native handle opened in tx and to the entity's meta instance.
     */
    public TerrainAnalysisMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TerrainAnalysisMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TerrainAnalysisMeasurementEntity entity) {
        // Reads the entity's own ID, which is 0 for an object not yet stored.
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TerrainAnalysisMeasurementEntity entity) {
        // Handling the relation first lets a new project get its ID in this transaction, so the
        // projectId sent later is that ID and not 0.
        ToOne<ProjectEntity> toOne = entity.project;
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            // Store the related project first when the relation asks for it
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                // The finally block closes the ProjectEntity cursor even when storing the target
                // fails.
                toOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String uuid = entity.getUuid();
        // Property ID 0 marks an empty slot, so each null string below is skipped rather than
        // stored.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String startPointUUID = entity.getStartPointUUID();
        int __id3 = startPointUUID != null ? __ID_startPointUUID : 0;
        String endPointUUID = entity.getEndPointUUID();
        int __id4 = endPointUUID != null ? __ID_endPointUUID : 0;

        // First call, flag 1, with the four string pairs; a null name, for example, becomes (0,
        // null) and is left out.
        collect400000(cursor, 0, 1,
                __id1, uuid, __id2, name, __id3, startPointUUID, __id4, endPointUUID);

        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        double horizontalStraightDistance = entity.getHorizontalStraightDistance();
        double horizontalCurveDistance = entity.getHorizontalCurveDistance();
        double spatialStraightDistance = entity.getSpatialStraightDistance();
        // Every collect002033 call here has the same layout: two long pairs, three empty pairs of
        // zeros, then three double pairs. A 0 key and 0 flag keep the record open.
        collect002033(cursor, 0, 0,
                __ID_startPointId, startPointId, __ID_endPointId, endPointId, 0, 0, 0, 0, 0, 0,
                __ID_horizontalStraightDistance, horizontalStraightDistance, __ID_horizontalCurveDistance, horizontalCurveDistance,
                __ID_spatialStraightDistance, spatialStraightDistance);

        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        double highestHeight = entity.getHighestHeight();
        double lowestHeight = entity.getLowestHeight();
        double averageHeight = entity.getAverageHeight();
        // The two timestamps fill the long pairs, and the three height statistics fill the
        // doubles.
        collect002033(cursor, 0, 0,
                __ID_createTime, createTime, __ID_updateTime, updateTime, 0, 0, 0, 0, 0, 0,
                __ID_highestHeight, highestHeight, __ID_lowestHeight, lowestHeight,
                __ID_averageHeight, averageHeight);

        // The project relation must be non-null here, because getTargetId is called on it without
        // a check.
        long projectId = entity.project.getTargetId();
        long totalPoints = entity.getTotalPoints();
        double heightDifference = entity.getHeightDifference();
        double area = entity.getArea();
        double targetHeight = entity.getTargetHeight();
        // All three double slots are used: height difference, area and target height.
        collect002033(cursor, 0, 0,
                __ID_projectId, projectId, __ID_totalPoints, totalPoints, 0, 0, 0, 0, 0, 0,
                __ID_heightDifference, heightDifference, __ID_area, area,
                __ID_targetHeight, targetHeight);

        MeasurementType measurementType = entity.getMeasurementType();
        int __id5 = measurementType != null ? __ID_measurementType : 0;
        // The converted integer is widened to long because it is sent in a long slot. A null type
        // yields value 0 with property ID 0, so nothing is stored for it.
        long measurementTypeValue = __id5 != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType).intValue() : 0;
        double optimalHeight = entity.getOptimalHeight();
        double digVolume = entity.getDigVolume();
        double fillVolume = entity.getFillVolume();
        // The measurement type takes the first long pair and the second long pair is empty. The
        // three doubles carry optimal height and the dig and fill volumes.
        collect002033(cursor, 0, 0,
                __id5, measurementTypeValue, 0, 0, 0, 0, 0, 0, 0, 0,
                __ID_optimalHeight, optimalHeight, __ID_digVolume, digVolume,
                __ID_fillVolume, fillVolume);

        // Used as the completion key: 0 lets the store assign a new ID, and a positive value
        // overwrites that object.
        long entityId = entity.getId();
        double totalVolume = entity.getTotalVolume();
        // Closing call, flag 2. Only totalVolume remains to send, so every string, long and int
        // pair is empty, and it sits in the last pair with the pair before it zeroed.
        long id = collect313311(cursor, entityId, 2,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, __ID_totalVolume, totalVolume);
        // Writing the returned ID back makes a later put of the same object update it instead of
        // inserting a copy.
        entity.setId(id);
        // Gives the entity access to the store so its relations, such as points, can reach the
        // database.
        entity.__boxStore = boxStoreForEntities;

        // Apply pending changes of the points relation
        checkApplyToManyToDb(entity.points, TerrainAnalysisMeasurementPointEntity.class);

        // Returns the same ID now held by the entity.
        return id;
    }
}
