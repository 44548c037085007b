package com.valledor.appmodule.entity;

import app.module.support.EntityIdResolver;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes ProjectEntity objects to the store, then passes on each of its related collections.
 */
public final class ProjectEntityCursor extends Cursor<ProjectEntity> {
    public static final EntityIdResolver idProperty = ProjectEntityInfo.idGetter;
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
    public final long d(Object o) {
        ProjectEntity entity = (ProjectEntity) o;
        String uuid = entity.getUuid();
        int uuidId = uuid != null ? uuidColumn : 0;
        String name = entity.getName();
        int nameId = name != null ? nameColumn : 0;
        String coordinateSystemUUID = entity.getCoordinateSystemUUID();
        int coordinateSystemUuidId = coordinateSystemUUID != null ? coordinateSystemUuidColumn : 0;
        String coordinateSystemName = entity.getCoordinateSystemName();
        int coordinateSystemNameId = coordinateSystemName != null ? coordinateSystemNameColumn : 0;
        // Flag 1 opens the put with key 0. Any null string gets id 0, so for example a null
        // coordinate system name is simply not written.
        Cursor.collect400000(b, 0L, 1, uuidId, uuid, nameId, name, coordinateSystemUuidId, coordinateSystemUUID, coordinateSystemNameId, coordinateSystemName);
        long id = entity.getId();
        long coordinateSystemId = entity.getCoordinateSystemId();
        long createTime = entity.getCreateTime();
        long updateTime = entity.getUpdateTime();
        // The booleans are stored in int slots as 1 for true and 0 for false.
        int editable = entity.isEditable() ? 1 : 0;
        int deletable = entity.isDeletable() ? 1 : 0;
        // This single final call carries all long and int values with the entity id and flag 2. It
        // returns the id the project was stored under.
        long newId = Cursor.collect313311(b, id, 2, 0, null, 0, null, 0, null, 0, null, coordinateSystemIdColumn, coordinateSystemId, createTimeColumn, createTime, ProjectEntityCursor.updateTimeColumn, updateTime, editableColumn, editable, deletableColumn, deletable, 0, 0, 0, 0, 0, 0.0);
        entity.setId(newId);
        entity.__boxStore = c;
        // The twelve related collections are handled only after the project id has been set on the
        // entity.
        a(CoordinateSystemEntity.class, entity.coordinateSystems);
        a(WaypointEntity.class, entity.waypoints);
        a(TrackEntity.class, entity.tracks);
        a(PointMeasurementEntity.class, entity.pointMeasurements);
        a(LengthMeasurementEntity.class, entity.lengthMeasurements);
        a(PointAreaMeasurementEntity.class, entity.pointAreaMeasurements);
        a(SurroundAreaMeasurementEntity.class, entity.surroundAreaMeasurements);
        a(TerrainAnalysisMeasurementEntity.class, entity.terrainAnalysisMeasurements);
        a(ABStraightLineMeasurementEntity.class, entity.abStraightLineMeasurements);
        a(ABCurveMeasurementEntity.class, entity.abCurveMeasurements);
        a(WaterOutletPileMeasurementEntity.class, entity.waterOutletPileMeasurements);
        a(GridMeasurementEntity.class, entity.gridMeasurements);
        return newId;
    }

    @Override
    public final long b(Object o) {
        ProjectEntity entity = (ProjectEntity) o;
        return entity.getId();
    }

    // Property ids of the stored columns
    static {
        // This block sits at the end of the class, but the ids are still set when the class is
        // initialized, before any put reads them. They must match the stored model.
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

    public ProjectEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProjectEntityInfo.__INSTANCE, boxStore);
    }
}
