/*
 * Describes LengthMeasurementEntity to the ObjectBox store: its properties, the id each one is
 * stored under, and two relations. Ordinals run 0 to 15 in field order, but store ids do not
 * follow that order. For example, uuid has ordinal 1 and id 18, and createTime has ordinal 13 and
 * id 15, so an id can never be worked out from a field's position. The project relation links each
 * measurement to a ProjectEntity through projectId. The points backlink collects the
 * LengthMeasurementPointEntity objects whose measurementId names this measurement.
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
 * Properties and relations of LengthMeasurementEntity, under the property ids LengthMeasurementEntityCursor writes.
 */
public final class LengthMeasurementEntity_ implements EntityInfo<LengthMeasurementEntity> {
    /**
     * Constructor reference handed out by getCursorFactory, so the store can open a
     * LengthMeasurementEntityCursor for this entity.
     */
    public static final CursorFactory<LengthMeasurementEntity> __CURSOR_FACTORY = LengthMeasurementEntityCursor::new;
    public static final IdGetter<LengthMeasurementEntity> __ID_GETTER = LengthMeasurementEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final LengthMeasurementEntity_ __INSTANCE = new LengthMeasurementEntity_();

    /**
     * Id property: ordinal 0, store id 1, flagged true as the entity's id. __ID_PROPERTY refers to
     * this same object.
     */
    public static final Property<LengthMeasurementEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Second field, but stored under id 18. Any code that writes this entity must use 18, not its
     * ordinal 1; the same applies to startPointUUID (19) and endPointUUID (20).
     */
    public static final Property<LengthMeasurementEntity> uuid = new Property<>(__INSTANCE, 1, 18, String.class, "uuid");
    public static final Property<LengthMeasurementEntity> name = new Property<>(__INSTANCE, 2, 2, String.class, "name");
    public static final Property<LengthMeasurementEntity> horizontalStraightDistance = new Property<>(__INSTANCE, 3, 3, double.class, "horizontalStraightDistance");
    public static final Property<LengthMeasurementEntity> horizontalCurveDistance = new Property<>(__INSTANCE, 4, 4, double.class, "horizontalCurveDistance");
    public static final Property<LengthMeasurementEntity> spatialStraightDistance = new Property<>(__INSTANCE, 5, 5, double.class, "spatialStraightDistance");
    public static final Property<LengthMeasurementEntity> heightDifference = new Property<>(__INSTANCE, 6, 6, double.class, "heightDifference");
    /**
     * The start and end point ids are plain longs. They have no RelationInfo of their own, so the
     * store does not resolve them to point objects.
     */
    public static final Property<LengthMeasurementEntity> startPointId = new Property<>(__INSTANCE, 7, 7, long.class, "startPointId");
    public static final Property<LengthMeasurementEntity> startPointUUID = new Property<>(__INSTANCE, 8, 19, String.class, "startPointUUID");
    public static final Property<LengthMeasurementEntity> endPointId = new Property<>(__INSTANCE, 9, 8, long.class, "endPointId");
    public static final Property<LengthMeasurementEntity> endPointUUID = new Property<>(__INSTANCE, 10, 20, String.class, "endPointUUID");
    public static final Property<LengthMeasurementEntity> totalPoints = new Property<>(__INSTANCE, 11, 9, int.class, "totalPoints");
    /**
     * Stored as an int under id 21, while the entity holds a MeasurementType.
     * MeasurementTypeConverter translates between the two.
     */
    public static final Property<LengthMeasurementEntity> measurementType = new Property<>(__INSTANCE, 12, 21, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
    public static final Property<LengthMeasurementEntity> createTime = new Property<>(__INSTANCE, 13, 15, long.class, "createTime");
    public static final Property<LengthMeasurementEntity> updateTime = new Property<>(__INSTANCE, 14, 16, long.class, "updateTime");
    /**
     * Holds the id of the owning ProjectEntity and serves as the key of the project relation
     * below.
     */
    public static final Property<LengthMeasurementEntity> projectId = new Property<>(__INSTANCE, 15, 17, long.class, "projectId", true);

    /**
     * Element i is the property with ordinal i. The array must come after all the property fields,
     * because static initialization runs in text order.
     */
    public static final Property<LengthMeasurementEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            name,
            horizontalStraightDistance,
            horizontalCurveDistance,
            spatialStraightDistance,
            heightDifference,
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
    public static final Property<LengthMeasurementEntity> __ID_PROPERTY = id;

    /**
     * To-one relation from a measurement to its ProjectEntity. projectId holds the target id, and
     * the lambda exposes the entity's project field.
     */
    public static final RelationInfo<LengthMeasurementEntity, ProjectEntity> project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId,
            entity -> entity.project);

    // Backlink: filled from the measurement relation of each LengthMeasurementPointEntity.
    public static final RelationInfo<LengthMeasurementEntity, LengthMeasurementPointEntity> points = new RelationInfo<>(__INSTANCE, LengthMeasurementPointEntity_.__INSTANCE,
            entity -> entity.points, LengthMeasurementPointEntity_.measurementId, target -> target.measurement);

    @Override
    public String getEntityName() {
        return "LengthMeasurementEntity";
    }

    @Override
    public int getEntityId() {
        // Numeric id of this entity type in the store's model, separate from its name.
        return 2;
    }

    @Override
    public Class<LengthMeasurementEntity> getEntityClass() {
        return LengthMeasurementEntity.class;
    }

    @Override
    public String getDbName() {
        return "LengthMeasurementEntity";
    }

    @Override
    public Property<LengthMeasurementEntity>[] getAllProperties() {
        // Returns the shared array itself, so callers must treat it as read-only.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LengthMeasurementEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LengthMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LengthMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
