package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;

/**
 * Meta schema for {@link SurroundAreaMeasurementEntity}
 */
public final class SurroundAreaMeasurementEntity_ implements EntityInfo<SurroundAreaMeasurementEntity> {

    public static final CursorFactory<SurroundAreaMeasurementEntity> __CURSOR_FACTORY = SurroundAreaMeasurementEntityCursor::new;
    public static final IdGetter<SurroundAreaMeasurementEntity> __ID_GETTER = SurroundAreaMeasurementEntity::getId;
    /**
     * Assigned before the static block runs, so the joins built there capture a non-null instance.
     * A circular class load from SurroundAreaMeasurementPointEntity_ also finds it already set.
     */
    public static final SurroundAreaMeasurementEntity_ __INSTANCE = new SurroundAreaMeasurementEntity_();


    public final static Property<SurroundAreaMeasurementEntity> __ID_PROPERTY;

    public final static Property<SurroundAreaMeasurementEntity> uuid;

    public final static Property<SurroundAreaMeasurementEntity> name;

    public final static Property<SurroundAreaMeasurementEntity> projectId;

    public final static Property<SurroundAreaMeasurementEntity>[] __ALL_PROPERTIES;

    /**
     * Relation to the project through projectId.
     */
    public final static RelationInfo<SurroundAreaMeasurementEntity, ProjectEntity> project;

    /**
     * Relation to the points whose measurementId refers to this measurement.
     */
    public final static RelationInfo<SurroundAreaMeasurementEntity, SurroundAreaMeasurementPointEntity> points;

    static {
        // Flagged as the id, unlike every other property. It is reachable from outside as
        // __ID_PROPERTY and through __ALL_PROPERTIES.
        __ID_PROPERTY =
                new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

        // The two numbers of a property are independent of each other and of array position. For
        // example, uuid is 1 and 22, while name is 2 and 2.
        uuid =
                new Property<>(__INSTANCE, 1, 22, String.class, "uuid");

        name =
                new Property<>(__INSTANCE, 2, 2, String.class, "name");

        Property<SurroundAreaMeasurementEntity> horizontalStraightDistanceProperty =
                new Property<>(__INSTANCE, 3, 3, double.class, "horizontalStraightDistance");

        Property<SurroundAreaMeasurementEntity> horizontalCurveDistanceProperty =
                new Property<>(__INSTANCE, 4, 4, double.class, "horizontalCurveDistance");

        Property<SurroundAreaMeasurementEntity> spatialStraightDistanceProperty =
                new Property<>(__INSTANCE, 5, 5, double.class, "spatialStraightDistance");

        Property<SurroundAreaMeasurementEntity> heightDifferenceProperty =
                new Property<>(__INSTANCE, 6, 6, double.class, "heightDifference");

        Property<SurroundAreaMeasurementEntity> areaProperty =
                new Property<>(__INSTANCE, 7, 7, double.class, "area");

        Property<SurroundAreaMeasurementEntity> perimeterProperty =
                new Property<>(__INSTANCE, 8, 8, double.class, "perimeter");

        Property<SurroundAreaMeasurementEntity> unitPriceProperty =
                new Property<>(__INSTANCE, 9, 9, double.class, "unitPrice");

        Property<SurroundAreaMeasurementEntity> totalAmountProperty =
                new Property<>(__INSTANCE, 10, 10, double.class, "totalAmount");

        Property<SurroundAreaMeasurementEntity> startPointIdProperty =
                new Property<>(__INSTANCE, 11, 11, long.class, "startPointId");

        Property<SurroundAreaMeasurementEntity> startPointUUIDProperty =
                new Property<>(__INSTANCE, 12, 23, String.class, "startPointUUID");

        Property<SurroundAreaMeasurementEntity> endPointIdProperty =
                new Property<>(__INSTANCE, 13, 12, long.class, "endPointId");

        Property<SurroundAreaMeasurementEntity> endPointUUIDProperty =
                new Property<>(__INSTANCE, 14, 24, String.class, "endPointUUID");

        Property<SurroundAreaMeasurementEntity> totalPointsProperty =
                new Property<>(__INSTANCE, 15, 13, int.class, "totalPoints");

        // Stored as an int column and mapped to MeasurementType through MeasurementTypeConverter.
        Property<SurroundAreaMeasurementEntity> measurementTypeProperty =
                new Property<>(__INSTANCE, 16, 25, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

        Property<SurroundAreaMeasurementEntity> createTimeProperty =
                new Property<>(__INSTANCE, 17, 19, long.class, "createTime");

        Property<SurroundAreaMeasurementEntity> updateTimeProperty =
                new Property<>(__INSTANCE, 18, 20, long.class, "updateTime");

        // Only this property gets the trailing true argument (virtual: the entity has no such field), and it is the key project is built
        // on. It must be assigned before project, because a blank static final cannot be read
        // before it is assigned.
        projectId =
                new Property<>(__INSTANCE, 19, 21, long.class, "projectId", true);

        // Lists every property exactly once, in declaration order.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY,
                uuid,
                name,
                horizontalStraightDistanceProperty,
                horizontalCurveDistanceProperty,
                spatialStraightDistanceProperty,
                heightDifferenceProperty,
                areaProperty,
                perimeterProperty,
                unitPriceProperty,
                totalAmountProperty,
                startPointIdProperty,
                startPointUUIDProperty,
                endPointIdProperty,
                endPointUUIDProperty,
                totalPointsProperty,
                measurementTypeProperty,
                createTimeProperty,
                updateTimeProperty,
                projectId
        };

        project = new RelationInfo<>(
                __INSTANCE,
                ProjectEntity_.__INSTANCE,
                projectId,
                new ToOneGetter(29)
        );

        // Reading the point meta here loads that class if it is not loaded yet. Its static block
        // reads __INSTANCE back from this class, which works only because __INSTANCE is set before
        // this block.
        points = new RelationInfo<>(
                __INSTANCE,
                SurroundAreaMeasurementPointEntity_.__INSTANCE,
                entity -> entity.points,
                SurroundAreaMeasurementPointEntity_.measurementId,
                new ToOneGetter2(0));
    }


    @androidx.annotation.Nullable
    @Override
    public IdGetter<SurroundAreaMeasurementEntity> getIdGetter() {
        // Never null: the field is assigned with new when the class loads.
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return 8;
    }

    @Override
    public Class<SurroundAreaMeasurementEntity> getEntityClass() {
        return SurroundAreaMeasurementEntity.class;
    }

    @Override
    public String getEntityName() {
        // Returns the same literal as getDbName().
        return "SurroundAreaMeasurementEntity";
    }

    @Override
    public Property<SurroundAreaMeasurementEntity>[] getAllProperties() {
        // Returns the shared static array, not a copy, so a write through it is seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return "SurroundAreaMeasurementEntity";
    }

    @androidx.annotation.Nullable
    @Override
    public CursorFactory<SurroundAreaMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<SurroundAreaMeasurementEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
