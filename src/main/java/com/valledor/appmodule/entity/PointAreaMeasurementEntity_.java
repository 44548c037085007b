/*
 * Describes PointAreaMeasurementEntity to ObjectBox: each stored property with its ordinal,
 * property id, Java type and name, plus a ToOne relation to a project and a backlink to its
 * points. The store opens cursors through __CURSOR_FACTORY and reads ids through __ID_GETTER,
 * while queries and relation code use the static Property and RelationInfo fields. All fields are
 * static and are built once, in the order written, when the class loads.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Properties and relations of PointAreaMeasurementEntity, under the property ids PointAreaMeasurementEntityCursor writes.
 */
public final class PointAreaMeasurementEntity_ implements EntityInfo<PointAreaMeasurementEntity> {
    /**
     * Every cursor for this entity type is built through this constructor reference, which
     * receives the transaction, the native cursor handle and the store.
     */
    public static final CursorFactory<PointAreaMeasurementEntity> __CURSOR_FACTORY = PointAreaMeasurementEntityCursor::new;
    /**
     * Reads an object's id through its getter; getIdGetter hands this to ObjectBox.
     */
    public static final IdGetter<PointAreaMeasurementEntity> __ID_GETTER = PointAreaMeasurementEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final PointAreaMeasurementEntity_ __INSTANCE = new PointAreaMeasurementEntity_();

    /**
     * The arguments are the owning entity info, the ordinal (the index in __ALL_PROPERTIES), the
     * property id stored in the database, the Java type and the name; true marks this as the id
     * property and the last "id" is its database name.
     */
    public static final Property<PointAreaMeasurementEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal and property id differ from here on: uuid is at index 1 of __ALL_PROPERTIES but its
     * data is stored under property id 22.
     */
    public static final Property<PointAreaMeasurementEntity> uuid = new Property<>(__INSTANCE, 1, 22, String.class, "uuid");
    public static final Property<PointAreaMeasurementEntity> name = new Property<>(__INSTANCE, 2, 2, String.class, "name");
    public static final Property<PointAreaMeasurementEntity> horizontalStraightDistance = new Property<>(__INSTANCE, 3, 3, double.class, "horizontalStraightDistance");
    public static final Property<PointAreaMeasurementEntity> horizontalCurveDistance = new Property<>(__INSTANCE, 4, 4, double.class, "horizontalCurveDistance");
    public static final Property<PointAreaMeasurementEntity> spatialStraightDistance = new Property<>(__INSTANCE, 5, 5, double.class, "spatialStraightDistance");
    public static final Property<PointAreaMeasurementEntity> heightDifference = new Property<>(__INSTANCE, 6, 6, double.class, "heightDifference");
    public static final Property<PointAreaMeasurementEntity> startPointDistance = new Property<>(__INSTANCE, 7, 7, double.class, "startPointDistance");
    public static final Property<PointAreaMeasurementEntity> previousPointDistance = new Property<>(__INSTANCE, 8, 8, double.class, "previousPointDistance");
    public static final Property<PointAreaMeasurementEntity> area = new Property<>(__INSTANCE, 9, 9, double.class, "area");
    public static final Property<PointAreaMeasurementEntity> perimeter = new Property<>(__INSTANCE, 10, 10, double.class, "perimeter");
    public static final Property<PointAreaMeasurementEntity> startPointId = new Property<>(__INSTANCE, 11, 11, long.class, "startPointId");
    public static final Property<PointAreaMeasurementEntity> startPointUUID = new Property<>(__INSTANCE, 12, 23, String.class, "startPointUUID");
    public static final Property<PointAreaMeasurementEntity> endPointId = new Property<>(__INSTANCE, 13, 12, long.class, "endPointId");
    public static final Property<PointAreaMeasurementEntity> endPointUUID = new Property<>(__INSTANCE, 14, 24, String.class, "endPointUUID");
    public static final Property<PointAreaMeasurementEntity> totalPoints = new Property<>(__INSTANCE, 15, 13, int.class, "totalPoints");
    /**
     * Stored as an int; MeasurementTypeConverter maps between that int and the MeasurementType
     * value the entity holds.
     */
    public static final Property<PointAreaMeasurementEntity> measurementType = new Property<>(__INSTANCE, 16, 25, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
    public static final Property<PointAreaMeasurementEntity> createTime = new Property<>(__INSTANCE, 17, 19, long.class, "createTime");
    public static final Property<PointAreaMeasurementEntity> updateTime = new Property<>(__INSTANCE, 18, 20, long.class, "updateTime");
    /**
     * Holds the id of the linked ProjectEntity and is the key the project relation below reads and
     * writes.
     */
    public static final Property<PointAreaMeasurementEntity> projectId = new Property<>(__INSTANCE, 19, 21, long.class, "projectId", true);

    /**
     * Listed in ordinal order, so each property's ordinal equals its index here; a new property is
     * appended with the next ordinal.
     */
    public static final Property<PointAreaMeasurementEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            name,
            horizontalStraightDistance,
            horizontalCurveDistance,
            spatialStraightDistance,
            heightDifference,
            startPointDistance,
            previousPointDistance,
            area,
            perimeter,
            startPointId,
            startPointUUID,
            endPointId,
            endPointUUID,
            totalPoints,
            measurementType,
            createTime,
            updateTime,
            projectId
    };
    public static final Property<PointAreaMeasurementEntity> __ID_PROPERTY = id;

    /**
     * The target id is kept in projectId, and the lambda gives ObjectBox the entity's project
     * field.
     */
    public static final RelationInfo<PointAreaMeasurementEntity, ProjectEntity> project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId,
            entity -> entity.project);

    // Backlink: filled from the measurement relation of each PointAreaMeasurementPointEntity.
    public static final RelationInfo<PointAreaMeasurementEntity, PointAreaMeasurementPointEntity> points = new RelationInfo<>(__INSTANCE, PointAreaMeasurementPointEntity_.__INSTANCE,
            entity -> entity.points, PointAreaMeasurementPointEntity_.measurementId, target -> target.measurement);

    @Override
    public String getEntityName() {
        return "PointAreaMeasurementEntity";
    }

    @Override
    public int getEntityId() {
        // Must match this entity's id in the model the store was built with, or the store would
        // address another entity type.
        return 4;
    }

    @Override
    public Class<PointAreaMeasurementEntity> getEntityClass() {
        return PointAreaMeasurementEntity.class;
    }

    @Override
    public String getDbName() {
        // Same string as getEntityName, so the stored entity name equals the class's simple name.
        return "PointAreaMeasurementEntity";
    }

    @Override
    public Property<PointAreaMeasurementEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PointAreaMeasurementEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PointAreaMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PointAreaMeasurementEntity> getCursorFactory() {
        // Returns the constructor reference from the top of the class, so each cursor for this
        // entity is a PointAreaMeasurementEntityCursor.
        return __CURSOR_FACTORY;
    }
}
