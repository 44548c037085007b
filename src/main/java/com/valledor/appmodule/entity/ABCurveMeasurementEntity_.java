/*
 * Describes to ObjectBox how ABCurveMeasurementEntity is stored: nineteen column Property objects,
 * the id getter, the cursor factory and two relations. One relation goes to ProjectEntity through
 * projectId. The other is a backlink to ABCurveMeasurementPointEntity through that class's
 * measurementId. The static block sets the shared instance first, then builds each Property with
 * it, then the ordered __ALL_PROPERTIES array, and last the relations, which need both the
 * instance and projectId to exist. The overridden methods only return these statics or constants.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

/**
 * Holds no instance state; __INSTANCE is the one object that every Property and RelationInfo here
 * names as its owner.
 */
public final class ABCurveMeasurementEntity_ implements EntityInfo<ABCurveMeasurementEntity> {
    public static final ABCurveMeasurementEntity_ __INSTANCE;
    public static final Property<ABCurveMeasurementEntity> __ID_PROPERTY;
    /**
     * These are field initializers, so Java runs them before the static block below, since static
     * initializers run in textual order.
     */
    public static final IdGetter<ABCurveMeasurementEntity> __ID_GETTER = ABCurveMeasurementEntity::getId;
    public static final CursorFactory<ABCurveMeasurementEntity> __CURSOR_FACTORY = ABCurveMeasurementEntityCursor::new;
    public static final Property<ABCurveMeasurementEntity> name;
    public static final Property<ABCurveMeasurementEntity> projectId;
    /**
     * Like the other blank finals here, this must be assigned exactly once in the static block, or
     * the class will not compile.
     */
    public static final Property<ABCurveMeasurementEntity>[] __ALL_PROPERTIES;
    public static final RelationInfo<ABCurveMeasurementEntity, ProjectEntity> project;
    public static final Property<ABCurveMeasurementEntity> stakeoutStatus;
    public static final Property<ABCurveMeasurementEntity> uuid;
    public static final RelationInfo<ABCurveMeasurementEntity, ABCurveMeasurementPointEntity> points;

    static {
        ABCurveMeasurementEntity_ info = new ABCurveMeasurementEntity_();
        // Set before any Property or RelationInfo is built, because each one takes __INSTANCE as
        // its first argument and would otherwise get null.
        __INSTANCE = info;
        // The seven-argument form with true and "id" flags this long column as the id; it fills
        // slot 0 of __ALL_PROPERTIES and is what getIdProperty() returns.
        Property<ABCurveMeasurementEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        __ID_PROPERTY = id;
        uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
        name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
        // Double.TYPE is the primitive double class, the same object as double.class; it is held
        // once and reused for the six double columns below.
        Class doubleType = Double.TYPE;
        Property<ABCurveMeasurementEntity> horizontalStraightDistance = new Property<>(__INSTANCE, 3, 4, doubleType, "horizontalStraightDistance");
        Property<ABCurveMeasurementEntity> horizontalCurveDistance = new Property<>(__INSTANCE, 4, 5, doubleType, "horizontalCurveDistance");
        Property<ABCurveMeasurementEntity> spatialStraightDistance = new Property<>(__INSTANCE, 5, 6, doubleType, "spatialStraightDistance");
        Property<ABCurveMeasurementEntity> heightDifference = new Property<>(__INSTANCE, 6, 7, doubleType, "heightDifference");
        // Second numbers do not follow column order: azimuth and curvature take 22 and 23, while
        // their neighbours take 7 and 8. Across the class the second numbers are all distinct and
        // cover 1–13 and 19–24.
        Property<ABCurveMeasurementEntity> azimuth = new Property<>(__INSTANCE, 7, 22, doubleType, "azimuth");
        Property<ABCurveMeasurementEntity> curvature = new Property<>(__INSTANCE, 8, 23, doubleType, "curvature");
        // Long.TYPE and Integer.TYPE are the primitive long and int classes, the same objects as
        // long.class and int.class.
        Property<ABCurveMeasurementEntity> startPointId = new Property<>(__INSTANCE, 9, 8, Long.TYPE, "startPointId");
        // The local is named startPointUuid, but the name this Property carries is the string
        // startPointUUID; endPointUUID below has the same shape.
        Property<ABCurveMeasurementEntity> startPointUuid = new Property<>(__INSTANCE, 10, 9, String.class, "startPointUUID");
        Property<ABCurveMeasurementEntity> endPointId = new Property<>(__INSTANCE, 11, 10, Long.TYPE, "endPointId");
        Property<ABCurveMeasurementEntity> endPointUuid = new Property<>(__INSTANCE, 12, 11, String.class, "endPointUUID");
        Property<ABCurveMeasurementEntity> totalPoints = new Property<>(__INSTANCE, 13, 12, Integer.TYPE, "totalPoints");
        // An int column mapped to StakeoutStatusEnum through StakeoutStatusConverter;
        // measurementType next uses the same converter form with second number 24.
        stakeoutStatus = new Property<>(__INSTANCE, 14, 13, Integer.TYPE, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        Property<ABCurveMeasurementEntity> measurementType = new Property<>(__INSTANCE, 15, 24, Integer.TYPE, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
        Property<ABCurveMeasurementEntity> createTime = new Property<>(__INSTANCE, 16, 19, Long.TYPE, "createTime");
        Property<ABCurveMeasurementEntity> updateTime = new Property<>(__INSTANCE, 17, 20, Long.TYPE, "updateTime");
        // The trailing true marks the property given to the project relation as virtual (the
        // entity has no projectId field). The point info's measurementId has the same shape.
        projectId = new Property<>(__INSTANCE, 18, 21, Long.TYPE, "projectId", true);
        // Each Property's first number is its index here, from id 0 to projectId 18, so inserting
        // an entry means renumbering every later one.
        __ALL_PROPERTIES = new Property[]{id, uuid, name, horizontalStraightDistance, horizontalCurveDistance, spatialStraightDistance, heightDifference, azimuth, curvature, startPointId, startPointUuid, endPointId, endPointUuid, totalPoints, stakeoutStatus, measurementType, createTime, updateTime, projectId};
        // Built only after projectId is assigned, because projectId is its link column. The number
        // given to ToOneGetter is 0 here and 1 for points, unlike the 3, 4, 7, 8 and 15 used by
        // the other infos.
        RelationInfo<ABCurveMeasurementEntity, ProjectEntity> projectMapper = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId, new ToOneGetter(0));
        project = projectMapper;
        // Reading these statics may start the point info's initialization. By then __INSTANCE is
        // already set, so the point info's measurement relation gets a non-null target.
        ABCurveMeasurementPointEntity_ pointEntityInfo = ABCurveMeasurementPointEntity_.__INSTANCE;
        io.objectbox.internal.ToManyGetter<ABCurveMeasurementEntity, ABCurveMeasurementPointEntity> pointsGetter = entity -> entity.points;
        Property<ABCurveMeasurementPointEntity> measurementIdProperty = ABCurveMeasurementPointEntity_.measurementId;
        // Backlink form: the getter reads the entity's points field directly, and the link column
        // is the target's measurementId rather than a column of this entity.
        RelationInfo<ABCurveMeasurementEntity, ABCurveMeasurementPointEntity> pointsMapper = new RelationInfo<>(__INSTANCE, pointEntityInfo, pointsGetter, measurementIdProperty, new ToOneGetter(1));
        points = pointsMapper;
    }

    @Override
    public final IdGetter<ABCurveMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final int getEntityId() {
        // Fixed entity id 17; the other infos shown return 15, 22 and 5.
        return 17;
    }

    @Override
    public final String getEntityName() {
        // Same string as getDbName(), so the stored name matches the entity name.
        return "ABCurveMeasurementEntity";
    }

    @Override
    public final Class<ABCurveMeasurementEntity> getEntityClass() {
        return ABCurveMeasurementEntity.class;
    }

    @Override
    public final String getDbName() {
        return "ABCurveMeasurementEntity";
    }

    @Override
    public final Property<ABCurveMeasurementEntity>[] getAllProperties() {
        // Returns the shared static array itself, not a copy, so writing into it would change it
        // for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public final CursorFactory<ABCurveMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<ABCurveMeasurementEntity> getIdProperty() {
        // The same object as slot 0 of __ALL_PROPERTIES.
        return __ID_PROPERTY;
    }
}
