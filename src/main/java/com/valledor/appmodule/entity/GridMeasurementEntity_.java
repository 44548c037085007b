/*
 * Describes to ObjectBox how GridMeasurementEntity is stored: nineteen column Property objects,
 * the id getter, the cursor factory and two relations. One relation goes to ProjectEntity through
 * projectId. The other is a backlink to GridMeasurementPointEntity through that class's
 * measurementId. __INSTANCE is set by its field initializer. The static block then builds each
 * Property, then the ordered array, and last the two relations, which need projectId and the point
 * info's measurementId. The overridden methods return these statics or constants.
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

public final class GridMeasurementEntity_ implements EntityInfo<GridMeasurementEntity> {
    /**
     * Field initializers like these run before the static block, in textual order.
     */
    public static final IdGetter<GridMeasurementEntity> __ID_GETTER = GridMeasurementEntity::getId;
    public static final CursorFactory<GridMeasurementEntity> __CURSOR_FACTORY = GridMeasurementEntityCursor::new;
    /**
     * __INSTANCE must stay declared above the static block. Both relations pass it, and static
     * initializers run in textual order, so a later declaration would hand them null.
     */
    public static final GridMeasurementEntity_ __INSTANCE = new GridMeasurementEntity_();
    /**
     * These blank finals are each assigned exactly once in the static block. Only they are public;
     * the other columns stay local to the block and can be reached only through __ALL_PROPERTIES.
     */
    public static final Property<GridMeasurementEntity> __ID_PROPERTY;
    public static final Property<GridMeasurementEntity> uuid;
    public static final Property<GridMeasurementEntity> name;
    public static final Property<GridMeasurementEntity> stakeoutStatus;
    public static final Property<GridMeasurementEntity> projectId;
    public static final Property<GridMeasurementEntity>[] __ALL_PROPERTIES;
    public static final RelationInfo<GridMeasurementEntity, ProjectEntity> project;
    public static final RelationInfo<GridMeasurementEntity, GridMeasurementPointEntity> points;

    static {
        // The seven-argument form with true and "id" flags this long column as the id; it fills
        // slot 0 of the array and is what getIdProperty() returns.
        __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
        name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
        // Here every second number is its first number plus one, from id 0/1 to projectId 18/19.
        // In the curve-measurement info the two numbers do not run in step like this.
        Property<GridMeasurementEntity> rowCountProperty = new Property<>(__INSTANCE, 3, 4, int.class, "rowCount");
        Property<GridMeasurementEntity> columnCountProperty = new Property<>(__INSTANCE, 4, 5, int.class, "columnCount");
        Property<GridMeasurementEntity> rowSpacingProperty = new Property<>(__INSTANCE, 5, 6, double.class, "rowSpacing");
        Property<GridMeasurementEntity> columnSpacingProperty = new Property<>(__INSTANCE, 6, 7, double.class, "columnSpacing");
        Property<GridMeasurementEntity> perimeterProperty = new Property<>(__INSTANCE, 7, 8, double.class, "perimeter");
        Property<GridMeasurementEntity> areaProperty = new Property<>(__INSTANCE, 8, 9, double.class, "area");
        // Each end point is kept twice, as a long id and as a UUID string, in separate columns.
        Property<GridMeasurementEntity> startPointIdProperty = new Property<>(__INSTANCE, 9, 10, long.class, "startPointId");
        Property<GridMeasurementEntity> startPointUUIDProperty = new Property<>(__INSTANCE, 10, 11, String.class, "startPointUUID");
        Property<GridMeasurementEntity> endPointIdProperty = new Property<>(__INSTANCE, 11, 12, long.class, "endPointId");
        Property<GridMeasurementEntity> endPointUUIDProperty = new Property<>(__INSTANCE, 12, 13, String.class, "endPointUUID");
        Property<GridMeasurementEntity> totalPointsProperty = new Property<>(__INSTANCE, 13, 14, int.class, "totalPoints");
        // stakeoutStatus and measurementType are enums stored as ints through the named converter
        // classes. Their second number is not their position in properties, which is 14 and 15.
        stakeoutStatus = new Property<>(__INSTANCE, 14, 15, int.class, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        // Kept local, unlike stakeoutStatus, so it can be reached only through __ALL_PROPERTIES;
        // it maps its int column to MeasurementType through MeasurementTypeConverter.
        Property<GridMeasurementEntity> measurementTypeProperty = new Property<>(__INSTANCE, 15, 16, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
        // createTime and updateTime are plain long columns with no converter.
        Property<GridMeasurementEntity> createTimeProperty = new Property<>(__INSTANCE, 16, 17, long.class, "createTime");
        Property<GridMeasurementEntity> updateTimeProperty = new Property<>(__INSTANCE, 17, 18, long.class, "updateTime");
        // The trailing true marks this property as virtual, as with projectId in the other
        // measurement infos. It must be assigned before project is built below, because project
        // uses it as its link column.
        projectId = new Property<>(__INSTANCE, 18, 19, long.class, "projectId", true);
        // getAllPropertiegetAllProperties() returns this array: 19 entries, with id first and projectId last. Each four-argument
        // entry's first number is its index here.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY,
                uuid,
                name,
                rowCountProperty,
                columnCountProperty,
                rowSpacingProperty,
                columnSpacingProperty,
                perimeterProperty,
                areaProperty,
                startPointIdProperty,
                startPointUUIDProperty,
                endPointIdProperty,
                endPointUUIDProperty,
                totalPointsProperty,
                stakeoutStatus,
                measurementTypeProperty,
                createTimeProperty,
                updateTimeProperty,
                projectId
        };
        // relation to the project, linked through projectId
        project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId, new ToOneGetter(7));
        // relation to the grid's measurement points, linked through their measurement id
        points = new RelationInfo<>(__INSTANCE, GridMeasurementPointEntity_.__INSTANCE, entity -> entity.points,
                GridMeasurementPointEntity_.measurementId, new ToOneGetter(8));
    }

    /**
     * Fixed entity id 22; the other infos shown return 17, 15 and 5.
     */
    @Override
    public final int getEntityId() {
        return 22;
    }

    @Override
    public final IdGetter<GridMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final String getEntityName() {
        // Same string as getDbName().
        return "GridMeasurementEntity";
    }

    @Override
    public final String getDbName() {
        return "GridMeasurementEntity";
    }

    @Override
    public final Property<GridMeasurementEntity>[] getAllProperties() {
        // Returns the shared array itself; a caller writing into it would change it for all later
        // callers.
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<GridMeasurementEntity> getEntityClass() {
        return GridMeasurementEntity.class;
    }

    @Override
    public final CursorFactory<GridMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<GridMeasurementEntity> getIdProperty() {
        // The same object as slot 0 of __ALL_PROPERTIES.
        return __ID_PROPERTY;
    }
}
