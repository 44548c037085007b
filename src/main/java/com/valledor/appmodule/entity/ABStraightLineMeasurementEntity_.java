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
 * Metadata for ABStraightLineMeasurementEntity. Its static fields are read by the two relation
 * accessors at the end, so the order they are declared in matters.
 */
public final class ABStraightLineMeasurementEntity_ implements EntityInfo<ABStraightLineMeasurementEntity> {
    public static final CursorFactory<ABStraightLineMeasurementEntity> __CURSOR_FACTORY = ABStraightLineMeasurementEntityCursor::new;

    public static final IdGetter<ABStraightLineMeasurementEntity> __ID_GETTER = ABStraightLineMeasurementEntity::getId;

    /**
     * This must be declared before project and points. Static fields are set
     * top to bottom, and ABStraightLineMeasurementPointEntity_ reads this field back while this
     * class may still be initialising.
     */
    public static final ABStraightLineMeasurementEntity_ __INSTANCE = new ABStraightLineMeasurementEntity_();

    public static final Property<ABStraightLineMeasurementEntity> __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * In the two-number form, the first number equals the property's position in __ALL_PROPERTIES: uuid
     * is 1, createTime is 13 and projectId is 15. Keep them in step when reordering.
     */
    public static final Property<ABStraightLineMeasurementEntity> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public static final Property<ABStraightLineMeasurementEntity> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    private static final Property<ABStraightLineMeasurementEntity> horizontalStraightDistanceProperty = new Property<>(__INSTANCE, 3, 4, double.class, "horizontalStraightDistance");

    private static final Property<ABStraightLineMeasurementEntity> spatialStraightDistanceProperty = new Property<>(__INSTANCE, 4, 5, double.class, "spatialStraightDistance");

    private static final Property<ABStraightLineMeasurementEntity> heightDifferenceProperty = new Property<>(__INSTANCE, 5, 6, double.class, "heightDifference");

    private static final Property<ABStraightLineMeasurementEntity> azimuthProperty = new Property<>(__INSTANCE, 6, 7, double.class, "azimuth");

    private static final Property<ABStraightLineMeasurementEntity> startPointIdProperty = new Property<>(__INSTANCE, 7, 8, long.class, "startPointId");

    private static final Property<ABStraightLineMeasurementEntity> startPointUUIDProperty = new Property<>(__INSTANCE, 8, 9, String.class, "startPointUUID");

    private static final Property<ABStraightLineMeasurementEntity> endPointIdProperty = new Property<>(__INSTANCE, 9, 10, long.class, "endPointId");

    private static final Property<ABStraightLineMeasurementEntity> endPointUUIDProperty = new Property<>(__INSTANCE, 10, 11, String.class, "endPointUUID");

    /**
     * The int column and StakeoutStatusEnum are tied through StakeoutStatusConverter. This form
     * takes a second number that is not the array position (stakeoutStatus sits at 11).
     */
    public static final Property<ABStraightLineMeasurementEntity> stakeoutStatus = new Property<>(__INSTANCE, 11, 20, int.class, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

    private static final Property<ABStraightLineMeasurementEntity> measurementTypeProperty = new Property<>(__INSTANCE, 12, 21, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

    public static final Property<ABStraightLineMeasurementEntity> createTime = new Property<>(__INSTANCE, 13, 17, long.class, "createTime");

    private static final Property<ABStraightLineMeasurementEntity> updateTimeProperty = new Property<>(__INSTANCE, 14, 18, long.class, "updateTime");

    /**
     * This must stay above project, which is built with it as its link property.
     */
    public static final Property<ABStraightLineMeasurementEntity> projectId = new Property<>(__INSTANCE, 15, 19, long.class, "projectId", true);

    /**
     * Order here fixes the positions that the first constructor number refers to. __ID_PROPERTY sits
     * at 0, and inserting an entry shifts every later one.
     */
    public static final Property<ABStraightLineMeasurementEntity>[] __ALL_PROPERTIES = new Property[]{
            __ID_PROPERTY,
            uuid,
            name,
            horizontalStraightDistanceProperty,
            spatialStraightDistanceProperty,
            heightDifferenceProperty,
            azimuthProperty,
            startPointIdProperty,
            startPointUUIDProperty,
            endPointIdProperty,
            endPointUUIDProperty,
            stakeoutStatus,
            measurementTypeProperty,
            createTime,
            updateTimeProperty,
            projectId
    };

    // Link to the owning project through projectId
    public static final RelationInfo<ABStraightLineMeasurementEntity, ProjectEntity> project = new RelationInfo<>(__INSTANCE, com.valledor.appmodule.entity.ProjectEntity_.__INSTANCE, projectId, new ToOneGetter(3));

    // Backlink to the points whose measurementId refers to this measurement
    public static final RelationInfo<ABStraightLineMeasurementEntity, ABStraightLineMeasurementPointEntity> points = new RelationInfo<>(__INSTANCE, com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_.__INSTANCE, entity -> entity.points, com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_.measurementId, new ToOneGetter(4));

    @Override
    public final String getEntityName() {
        return "ABStraightLineMeasurementEntity";
    }

    @Override
    public final int getEntityId() {
        return 15;
    }

    @Override
    public final String getDbName() {
        return "ABStraightLineMeasurementEntity";
    }

    @Override
    public final Property<ABStraightLineMeasurementEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<ABStraightLineMeasurementEntity> getEntityClass() {
        return ABStraightLineMeasurementEntity.class;
    }

    @Override
    public final CursorFactory<ABStraightLineMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final IdGetter<ABStraightLineMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final Property<ABStraightLineMeasurementEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
