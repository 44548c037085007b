/*
 * Describes how ProjectEntity is stored through ObjectBox: ten columns with their slots and
 * property ids, the entity id and names, the cursor factory, the id getter, and twelve relations
 * from a project to its child records. Static initialisers run in textual order, so the factory,
 * the id getter and __INSTANCE are set before the static block builds every property and relation
 * against __INSTANCE. Building the relations reads each child meta class's __INSTANCE and
 * projectId, which loads those classes if they are not loaded yet.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Column layout of ProjectEntity plus one relation per child entity. Each relation is keyed by
 * that child's projectId property.
 */
public final class ProjectEntity_ implements EntityInfo<ProjectEntity> {
    /**
     * getCursorFactory hands out this constructor reference, so each cursor opened for
     * ProjectEntity is a ProjectEntityCursor.
     */
    public static final CursorFactory<ProjectEntity> __CURSOR_FACTORY = ProjectEntityCursor::new;
    /**
     * Reads an object's id through getId; getIdGetter returns this same instance.
     */
    public static final IdGetter<ProjectEntity> __ID_GETTER = ProjectEntity::getId;
    /**
     * Must stay above the static block, which passes it as the owner of every property and
     * relation it builds.
     */
    public static final ProjectEntity_ __INSTANCE = new ProjectEntity_();
    /**
     * Assigned in the same statement that fills slot 0, so it and __ALL_PROPERTIES[0] are one
     * object.
     */
    public static final Property<ProjectEntity> __ID_PROPERTY;
    /**
     * Only uuid and name are public fields; the other seven non-id columns are reachable only
     * through __ALL_PROPERTIES.
     */
    public static final Property<ProjectEntity> uuid;
    public static final Property<ProjectEntity> name;
    public static final Property<ProjectEntity>[] __ALL_PROPERTIES;
    public static final RelationInfo<ProjectEntity, CoordinateSystemEntity> coordinateSystems;
    public static final RelationInfo<ProjectEntity, GridMeasurementEntity> gridMeasurements;
    public static final RelationInfo<ProjectEntity, WaypointEntity> waypoints;
    public static final RelationInfo<ProjectEntity, PointMeasurementEntity> pointMeasurements;
    public static final RelationInfo<ProjectEntity, WaterOutletPileMeasurementEntity> waterOutletPileMeasurements;
    public static final RelationInfo<ProjectEntity, PointAreaMeasurementEntity> pointAreaMeasurements;
    public static final RelationInfo<ProjectEntity, ABCurveMeasurementEntity> abCurveMeasurements;
    public static final RelationInfo<ProjectEntity, LengthMeasurementEntity> lengthMeasurements;
    public static final RelationInfo<ProjectEntity, TerrainAnalysisMeasurementEntity> terrainAnalysisMeasurements;
    public static final RelationInfo<ProjectEntity, TrackEntity> tracks;
    public static final RelationInfo<ProjectEntity, SurroundAreaMeasurementEntity> surroundAreaMeasurements;
    public static final RelationInfo<ProjectEntity, ABStraightLineMeasurementEntity> abStraightLineMeasurements;

    @Override
    public final CursorFactory<ProjectEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<ProjectEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final String getEntityName() {
        return "ProjectEntity";
    }

    @Override
    public final Class<ProjectEntity> getEntityClass() {
        return ProjectEntity.class;
    }

    @Override
    public final String getDbName() {
        // Same literal as getEntityName.
        return "ProjectEntity";
    }

    @Override
    public final int getEntityId() {
        // This entity's fixed id, distinct from the 14 of StakeOutWayEntity_ and the 8 of
        // SurroundAreaMeasurementEntity_.
        return 7;
    }

    @Override
    public final IdGetter<ProjectEntity> getIdGetter() {
        return __ID_GETTER;
    }

    static {
        // The array is sized for exactly ten columns. Adding one without raising the size throws
        // ArrayIndexOutOfBoundsException when the class initialises.
        Property<ProjectEntity>[] columnDefinitions = new Property[10];
        // The trailing true and the "id" name mark this as the id column; it takes slot 0 and
        // property id 1, the lowest of all ten.
        columnDefinitions[0] = __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        // The first number of each definition is its slot in __ALL_PROPERTIES, from uuid 1 to
        // updateTime 9. The second numbers, 2 to 10, do not repeat.
        uuid = new Property<>(__INSTANCE, 1, 9, String.class, "uuid");
        name = new Property<>(__INSTANCE, 2, 2, String.class, "name");
        // Long.TYPE is the same class object as long.class, so this and the other Long.TYPE
        // columns are primitive long, like id.
        Property<ProjectEntity> columnDefinition4 = new Property<>(__INSTANCE, 3, 3, Long.TYPE, "coordinateSystemId");
        // Slot and property id do not track each other: coordinateSystemUUID sits in slot 4 but
        // carries id 10, the highest here.
        Property<ProjectEntity> columnDefinition5 = new Property<>(__INSTANCE, 4, 10, String.class, "coordinateSystemUUID");
        Property<ProjectEntity> columnDefinition6 = new Property<>(__INSTANCE, 5, 4, String.class, "coordinateSystemName");
        // Boolean.TYPE is the primitive boolean class, so isEditable and isDeletable hold plain
        // true or false, never null.
        Property<ProjectEntity> columnDefinition7 = new Property<>(__INSTANCE, 6, 5, Boolean.TYPE, "isEditable");
        Property<ProjectEntity> columnDefinition8 = new Property<>(__INSTANCE, 7, 6, Boolean.TYPE, "isDeletable");
        Property<ProjectEntity> columnDefinition9 = new Property<>(__INSTANCE, 8, 7, Long.TYPE, "createTime");
        Property<ProjectEntity> columnDefinition10 = new Property<>(__INSTANCE, 9, 8, Long.TYPE, "updateTime");
        // Columns are placed only after all are built; each index matches the definition's first
        // number, for example columnDefinition10 goes to index 9 with first number 9.
        columnDefinitions[1] = uuid;
        columnDefinitions[2] = name;
        columnDefinitions[3] = columnDefinition4;
        columnDefinitions[4] = columnDefinition5;
        columnDefinitions[5] = columnDefinition6;
        columnDefinitions[6] = columnDefinition7;
        columnDefinitions[7] = columnDefinition8;
        columnDefinitions[8] = columnDefinition9;
        columnDefinitions[9] = columnDefinition10;
        // Published only once fully filled; getAllProperties returns this very array, not a copy.
        __ALL_PROPERTIES = columnDefinitions;
        // Relations are built after __ALL_PROPERTIES, and __INSTANCE is already set. A target class
        // that reads ProjectEntity_.__INSTANCE during this block, as PointMeasurementEntity_
        // does, still gets a non-null value.
        coordinateSystems = new RelationInfo<>(__INSTANCE, CoordinateSystemEntity_.__INSTANCE, entity -> entity.coordinateSystems, CoordinateSystemEntity_.projectId, new ToOneGetter(25));
        // Each relation is named after the ProjectEntity field it fills, and its target is the
        // second argument.
        waypoints = new RelationInfo<>(__INSTANCE, WaypointEntity_.__INSTANCE, entity -> entity.waypoints, WaypointEntity_.projectId, new ToOneGetter(26));
        // The lambda reads the project's tracks field directly, so every field named in these
        // lambdas must be visible from this package.
        tracks = new RelationInfo<>(__INSTANCE, TrackEntity_.__INSTANCE, entity -> entity.tracks, TrackEntity_.projectId, new ToOneGetter(27));
        // Passing PointMeasurementEntity_.projectId reads that class, so it is loaded here if it
        // was not loaded already.
        pointMeasurements = new RelationInfo<>(__INSTANCE, PointMeasurementEntity_.__INSTANCE, entity -> entity.pointMeasurements, PointMeasurementEntity_.projectId, new ToOneGetter(28));
        // lengthMeasurements opens a second run of getter numbers at 17, which goes on in order up
        // to gridMeasurements at 24, while the four relations above took 25 to 28.
        lengthMeasurements = new RelationInfo<>(__INSTANCE, LengthMeasurementEntity_.__INSTANCE, entity -> entity.lengthMeasurements, LengthMeasurementEntity_.projectId, new ToOneGetter(17));
        // ToOneGetter numbers 17 to 28 are each used only once across these relations.
        pointAreaMeasurements = new RelationInfo<>(__INSTANCE, PointAreaMeasurementEntity_.__INSTANCE, entity -> entity.pointAreaMeasurements, PointAreaMeasurementEntity_.projectId, new ToOneGetter(18));
        surroundAreaMeasurements = new RelationInfo<>(__INSTANCE, SurroundAreaMeasurementEntity_.__INSTANCE, entity -> entity.surroundAreaMeasurements, SurroundAreaMeasurementEntity_.projectId, new ToOneGetter(19));
        terrainAnalysisMeasurements = new RelationInfo<>(__INSTANCE, TerrainAnalysisMeasurementEntity_.__INSTANCE, entity -> entity.terrainAnalysisMeasurements, TerrainAnalysisMeasurementEntity_.projectId, new ToOneGetter(20));
        abStraightLineMeasurements = new RelationInfo<>(__INSTANCE, ABStraightLineMeasurementEntity_.__INSTANCE, entity -> entity.abStraightLineMeasurements, ABStraightLineMeasurementEntity_.projectId, new ToOneGetter(21));
        abCurveMeasurements = new RelationInfo<>(__INSTANCE, ABCurveMeasurementEntity_.__INSTANCE, entity -> entity.abCurveMeasurements, ABCurveMeasurementEntity_.projectId, new ToOneGetter(22));
        waterOutletPileMeasurements = new RelationInfo<>(__INSTANCE, WaterOutletPileMeasurementEntity_.__INSTANCE, entity -> entity.waterOutletPileMeasurements, WaterOutletPileMeasurementEntity_.projectId, new ToOneGetter(23));
        gridMeasurements = new RelationInfo<>(__INSTANCE, GridMeasurementEntity_.__INSTANCE, entity -> entity.gridMeasurements, GridMeasurementEntity_.projectId, new ToOneGetter(24));
    }

    @Override
    public final Property<ProjectEntity> getIdProperty() {
        // Returns the same Property object as slot 0 of getAllProperties.
        return __ID_PROPERTY;
    }
}
