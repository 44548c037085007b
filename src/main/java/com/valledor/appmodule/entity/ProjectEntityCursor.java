/*
 * Writes ProjectEntity objects into an ObjectBox store through the native cursor handle. put sends
 * the four strings in a first collect call flagged 1. A second call flagged 2 carries the id,
 * coordinate-system id, timestamps and both booleans as 1 or 0, and returns the stored id. With
 * the id and store set on the entity, put then applies twelve to-many relations, one per owned
 * collection. No ToOne is written here.
 */
package com.valledor.appmodule.entity;


import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ProjectEntityCursor extends Cursor<ProjectEntity> {
    /**
     * Static id accessor from the entity info class, usable without an open cursor.
     */
    public static final IdGetter<ProjectEntity> idProperty = ProjectEntity_.__ID_GETTER;
    public static final int uuidColumn;
    public static final int nameColumn;
    public static final int coordinateSystemIdColumn;
    public static final int coordinateSystemUuidColumn;
    public static final int coordinateSystemNameColumn;
    public static final int editableColumn;
    public static final int deletableColumn;
    public static final int createTimeColumn;
    public static final int updateTimeColumn;
    @Override
    public final long put(ProjectEntity o) {
        ProjectEntity entity = (ProjectEntity) o;
        String uuid = entity.getUuid();
        // A null string gets property id 0, which makes the native side skip that slot; for
        // example a null coordinateSystemName leaves it unset.
        int uuidId = uuid != null ? uuidColumn : 0;
        String name = entity.getName();
        int nameId = name != null ? nameColumn : 0;
        String coordinateSystemUUID = entity.getCoordinateSystemUUID();
        int coordinateSystemUuidId = coordinateSystemUUID != null ? coordinateSystemUuidColumn : 0;
        String coordinateSystemName = entity.getCoordinateSystemName();
        int coordinateSystemNameId = coordinateSystemName != null ? coordinateSystemNameColumn : 0;
        // Opens the put with id 0 and flag 1; the real id goes in the closing call.
        Cursor.collect400000(cursor, 0L, 1, uuidId, uuid, nameId, name, coordinateSystemUuidId, coordinateSystemUUID, coordinateSystemNameId, coordinateSystemName);
        long id = entity.getId();
        long coordinateSystemId = entity.getCoordinateSystemId();
        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        // Booleans travel in int slots as 1 for true and 0 for false.
        int editable = entity.isEditable() ? 1 : 0;
        int deletable = entity.isDeletable() ? 1 : 0;
        // Closing call with flag 2 carries the entity id plus three longs and two ints; every
        // string and double slot is zeroed. It returns the stored id. The class-qualified
        // updateTimeColumn is the same constant as the unqualified one.
        long newId = Cursor.collect313311(cursor, id, 2, 0, null, 0, null, 0, null, 0, null, coordinateSystemIdColumn, coordinateSystemId, createTimeColumn, createTime, ProjectEntityCursor.updateTimeColumn, updateTime, editableColumn, editable, deletableColumn, deletable, 0, 0, 0, 0, 0, 0.0);
        // The id and store must be set before any relation is applied, since each to-many links
        // its items to this project's id.
        entity.setId(newId);
        entity.__boxStore = boxStoreForEntities;
        // Each collection is handled in its own call; the order of these calls is not needed by
        // any shown code.
        checkApplyToManyToDb(entity.coordinateSystems, CoordinateSystemEntity.class);
        checkApplyToManyToDb(entity.waypoints, WaypointEntity.class);
        checkApplyToManyToDb(entity.tracks, TrackEntity.class);
        checkApplyToManyToDb(entity.pointMeasurements, PointMeasurementEntity.class);
        checkApplyToManyToDb(entity.lengthMeasurements, LengthMeasurementEntity.class);
        checkApplyToManyToDb(entity.pointAreaMeasurements, PointAreaMeasurementEntity.class);
        checkApplyToManyToDb(entity.surroundAreaMeasurements, SurroundAreaMeasurementEntity.class);
        checkApplyToManyToDb(entity.terrainAnalysisMeasurements, TerrainAnalysisMeasurementEntity.class);
        checkApplyToManyToDb(entity.abStraightLineMeasurements, ABStraightLineMeasurementEntity.class);
        checkApplyToManyToDb(entity.abCurveMeasurements, ABCurveMeasurementEntity.class);
        checkApplyToManyToDb(entity.waterOutletPileMeasurements, WaterOutletPileMeasurementEntity.class);
        checkApplyToManyToDb(entity.gridMeasurements, GridMeasurementEntity.class);
        return newId;
    }

    @Override
    public final long getId(ProjectEntity o) {
        // Reads the id from the object without touching the native cursor.
        ProjectEntity entity = (ProjectEntity) o;
        return entity.getId();
    }

    // Property ids of the stored columns
    static {
        // This static block sits after put in the source but runs at class initialization, before
        // any cursor can call put, so the constants are always set when used.
        uuidColumn = 9;
        nameColumn = 2;
        coordinateSystemIdColumn = 3;
        coordinateSystemUuidColumn = 10;
        coordinateSystemNameColumn = 4;
        editableColumn = 5;
        deletableColumn = 6;
        createTimeColumn = 7;
        updateTimeColumn = 8;
    }

    /**
     * Passes the transaction, native handle, entity info and store up to Cursor.
     */
    public ProjectEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProjectEntity_.__INSTANCE, boxStore);
    }
}
