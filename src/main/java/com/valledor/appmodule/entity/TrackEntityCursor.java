/*
 * Writes TrackEntity objects through the ObjectBox native cursor, sending each field as a pair of
 * property ID and value. put stores a pending project target, then sends five strings, several
 * longs, one int and many doubles over six calls. The first call, flagged 1, starts the record and
 * the last, flagged 2, completes it and returns the ID. That ID and the store are set on the
 * entity before pending changes to its points relation are applied.
 */
package com.valledor.appmodule.entity;


import io.objectbox.Property;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

/**
 * Cursor implementation for "TrackEntity".
 */
public final class TrackEntityCursor extends Cursor<TrackEntity> {
    public static final IdGetter<TrackEntity> ID_GETTER = TrackEntity_.__ID_GETTER;
    /**
     * Schema property IDs for each stored field. They run 2 to 27 in field order except
     * enclosedArea, which is 28 though it is declared among the earlier fields. Changing one sends
     * that field to a different stored property.
     */
    public static final int __ID_uuid;
    public static final int __ID_name;
    public static final int __ID_description;
    public static final int __ID_startTime;
    public static final int __ID_endTime;
    public static final int __ID_totalTime;
    public static final int __ID_movingTime;
    public static final int __ID_stoppedTime;
    public static final int __ID_travelDistance;
    public static final int __ID_maxSpeed;
    public static final int __ID_totalAvgSpeed;
    public static final int __ID_movingAvgSpeed;
    public static final int __ID_totalAvgPace;
    public static final int __ID_movingAvgPace;
    public static final int __ID_minHeight;
    public static final int __ID_maxHeight;
    public static final int __ID_totalAscent;
    public static final int __ID_totalDescent;
    public static final int __ID_enclosedArea;
    public static final int __ID_startPointId;
    public static final int __ID_startPointUUID;
    public static final int __ID_endPointId;
    public static final int __ID_endPointUUID;
    public static final int __ID_totalPoints;
    public static final int __ID_createTime;
    public static final int __ID_updateTime;
    public static final int __ID_projectId;

    static {
        Property<TrackEntity> uuidProperty = TrackEntity_.__ID_PROPERTY;
        __ID_uuid = 2;
        Property<TrackEntity> nameProperty = TrackEntity_.__ID_PROPERTY;
        __ID_name = 3;
        Property<TrackEntity> descriptionProperty = TrackEntity_.__ID_PROPERTY;
        __ID_description = 4;
        Property<TrackEntity> startTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_startTime = 5;
        Property<TrackEntity> endTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_endTime = 6;
        Property<TrackEntity> totalTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalTime = 7;
        Property<TrackEntity> movingTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_movingTime = 8;
        Property<TrackEntity> stoppedTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_stoppedTime = 9;
        Property<TrackEntity> travelDistanceProperty = TrackEntity_.__ID_PROPERTY;
        __ID_travelDistance = 10;
        Property<TrackEntity> maxSpeedProperty = TrackEntity_.__ID_PROPERTY;
        __ID_maxSpeed = 11;
        Property<TrackEntity> totalAvgSpeedProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalAvgSpeed = 12;
        Property<TrackEntity> movingAvgSpeedProperty = TrackEntity_.__ID_PROPERTY;
        __ID_movingAvgSpeed = 13;
        Property<TrackEntity> totalAvgPaceProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalAvgPace = 14;
        Property<TrackEntity> movingAvgPaceProperty = TrackEntity_.__ID_PROPERTY;
        __ID_movingAvgPace = 15;
        Property<TrackEntity> minHeightProperty = TrackEntity_.__ID_PROPERTY;
        __ID_minHeight = 16;
        Property<TrackEntity> maxHeightProperty = TrackEntity_.__ID_PROPERTY;
        __ID_maxHeight = 17;
        Property<TrackEntity> totalAscentProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalAscent = 18;
        Property<TrackEntity> totalDescentProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalDescent = 19;
        Property<TrackEntity> enclosedAreaProperty = TrackEntity_.__ID_PROPERTY;
        __ID_enclosedArea = 28;
        Property<TrackEntity> startPointIdProperty = TrackEntity_.__ID_PROPERTY;
        __ID_startPointId = 20;
        Property<TrackEntity> startPointUUIDProperty = TrackEntity_.__ID_PROPERTY;
        __ID_startPointUUID = 21;
        Property<TrackEntity> endPointIdProperty = TrackEntity_.__ID_PROPERTY;
        __ID_endPointId = 22;
        Property<TrackEntity> endPointUUIDProperty = TrackEntity_.__ID_PROPERTY;
        __ID_endPointUUID = 23;
        Property<TrackEntity> totalPointsProperty = TrackEntity_.__ID_PROPERTY;
        __ID_totalPoints = 24;
        Property<TrackEntity> createTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_createTime = 25;
        Property<TrackEntity> updateTimeProperty = TrackEntity_.__ID_PROPERTY;
        __ID_updateTime = 26;
        Property<TrackEntity> projectIdProperty = TrackEntity_.__ID_PROPERTY;
        __ID_projectId = 27;
    }

    /**
     * Binds this cursor to the native handle opened in tx and to TrackEntity's meta instance.
     */
    public TrackEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TrackEntity entity) {
        // Reads the entity's own ID, which is 0 while the object has not been stored.
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TrackEntity entity) {
        // Processed before any field so that a new project is stored first and its assigned ID,
        // not 0, is what projectId carries later.
        ToOne<ProjectEntity> toOne = entity.project;
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            // Store the related project first when the relation asks for it
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                // The finally block closes the ProjectEntity cursor even if the target put throws.
                toOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String uuid = entity.getUuid();
        // A property ID of 0 marks an empty slot, so each null string is left out of the record.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        String startPointUUID = entity.getStartPointUUID();
        int __id4 = startPointUUID != null ? __ID_startPointUUID : 0;

        // The opening call, flag 1, takes four string pairs. With five strings, endPointUUID is
        // carried into the next call.
        collect400000(cursor, 0, 1,
                __id1, uuid, __id2, name, __id3, description, __id4, startPointUUID);

        String endPointUUID = entity.getEndPointUUID();
        // Checked for null here because it is sent in the following call rather than the first.
        int __id5 = endPointUUID != null ? __ID_endPointUUID : 0;
        long startTime = entity.getStartTime();
        long endTime = entity.getEndTime();
        long totalTime = entity.getTotalTime();
        // totalPoints is an int, so it goes into an int pair, not a long one.
        int totalPoints = entity.getTotalPoints();
        double travelDistance = entity.getTravelDistance();
        // collect313311 layout as used here: four object pairs, three long pairs, three int pairs,
        // then a pair left at zeros and a double pair. Only endPointUUID uses an object pair, and
        // the 0 key and 0 flag keep the record open.
        collect313311(cursor, 0, 0,
                __id5, endPointUUID, 0, null, 0, null, 0, null,
                __ID_startTime, startTime, __ID_endTime, endTime, __ID_totalTime, totalTime,
                __ID_totalPoints, totalPoints, 0, 0, 0, 0,
                0, 0, __ID_travelDistance, travelDistance);

        long movingTime = entity.getMovingTime();
        long stoppedTime = entity.getStoppedTime();
        double maxSpeed = entity.getMaxSpeed();
        double totalAvgSpeed = entity.getTotalAvgSpeed();
        double movingAvgSpeed = entity.getMovingAvgSpeed();
        // Each collect002033 call takes two long pairs, three empty pairs of zeros and three
        // double pairs. This one carries the moving and stopped times and the three speed values.
        collect002033(cursor, 0, 0,
                __ID_movingTime, movingTime, __ID_stoppedTime, stoppedTime, 0, 0, 0, 0, 0, 0,
                __ID_maxSpeed, maxSpeed, __ID_totalAvgSpeed, totalAvgSpeed,
                __ID_movingAvgSpeed, movingAvgSpeed);

        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        double totalAvgPace = entity.getTotalAvgPace();
        double movingAvgPace = entity.getMovingAvgPace();
        double minHeight = entity.getMinHeight();
        // Carries the start and end point IDs, both pace values and the minimum height.
        collect002033(cursor, 0, 0,
                __ID_startPointId, startPointId, __ID_endPointId, endPointId, 0, 0, 0, 0, 0, 0,
                __ID_totalAvgPace, totalAvgPace, __ID_movingAvgPace, movingAvgPace,
                __ID_minHeight, minHeight);

        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        double maxHeight = entity.getMaxHeight();
        double totalAscent = entity.getTotalAscent();
        double totalDescent = entity.getTotalDescent();
        // Carries the timestamps, the maximum height and the ascent and descent totals.
        collect002033(cursor, 0, 0,
                __ID_createTime, createTime, __ID_updateTime, updateTime, 0, 0, 0, 0, 0, 0,
                __ID_maxHeight, maxHeight, __ID_totalAscent, totalAscent,
                __ID_totalDescent, totalDescent);

        // Completion key: 0 makes the store assign a new ID, and a positive ID overwrites that
        // object.
        long entityId = entity.getId();
        // The project relation must be non-null here, since getTargetId is called on it directly.
        long projectId = entity.project.getTargetId();
        double enclosedArea = entity.getEnclosedArea();
        // Closing call, flag 2, with projectId in the first long pair and enclosedArea in the
        // double pair. Every other pair is empty.
        long id = collect313311(cursor, entityId, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_projectId, projectId, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, __ID_enclosedArea, enclosedArea);
        // Storing the returned ID lets a later put of this object update the record rather than
        // add a new one.
        entity.setId(id);

        // Attaches the store so the entity's relations, such as points, can reach the database.
        entity.__boxStore = boxStoreForEntities;

        // Apply pending changes of the points relation
        checkApplyToManyToDb(entity.points, TrackPointEntity.class);

        // Returns the same ID now set on the entity.
        return id;
    }
}
