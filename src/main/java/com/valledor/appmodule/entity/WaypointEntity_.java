/*
 * Describes how WaypointEntity is stored in ObjectBox: thirty-eight Property columns, a cursor
 * factory, an id getter and a to-one relation to its project. The EntityInfo overrides come first
 * and only return static fields or fixed literals. The static block builds every Property against
 * __INSTANCE inside the __ALL_PROPERTIES literal, assigning the four public fields as it goes, and
 * the project relation is initialised after that block so it sees projectId already set.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.ElevationTypeEnum;
import com.valledor.appmodule.bean.GnssData;
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.appmodule.utils.ElevationTypeConverter;
import com.valledor.appmodule.utils.GnssDataConverter;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.coordsys.bean.ProjectionTypeEnum;


/**
 * Database metadata of {@link WaypointEntity}: its properties, factories and project relation.
 */
public final class WaypointEntity_ implements EntityInfo<WaypointEntity> {

    /**
     * Placing these overrides above the fields has no effect on initialisation; only the order of
     * static fields and the static block does.
     */
    @Override
    public final Class<WaypointEntity> getEntityClass() {
        return WaypointEntity.class;
    }

    @Override
    public final int getEntityId() {
        // A fixed literal, like the property ids and the number passed to ToOneGetter2.
        return 25;
    }

    @Override
    public final String getEntityName() {
        // Same string as getDbName(), matching the simple name of the class getEntityClass()
        // returns.
        return "WaypointEntity";
    }

    @Override
    public final String getDbName() {
        return "WaypointEntity";
    }

    @Override
    public final Property<WaypointEntity>[] getAllProperties() {
        // Returns the shared static array itself, so writing into it changes it for every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public final IdGetter<WaypointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<WaypointEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Both are method references that do not use __INSTANCE, so their place above it does not
     * matter.
     */
    public static final IdGetter<WaypointEntity> __ID_GETTER = WaypointEntity::getId;

    public static final CursorFactory<WaypointEntity> __CURSOR_FACTORY = WaypointEntityCursor::new;
    /**
     * __INSTANCE must stay above the properties and project. Static initialisers run in textual
     * order, so moving it below would hand them null as their entity.
     */
    public static final WaypointEntity_ __INSTANCE = new WaypointEntity_();

    /**
     * These fields are assigned inside the array literal below, and project reads
     * projectId.
     */
    public static final Property<WaypointEntity> __ID_PROPERTY;

    /**
     * Only id, uuid, name and projectId get public fields; the other thirty-four columns are
     * reachable only through __ALL_PROPERTIES.
     */
    public static final Property<WaypointEntity> uuid;

    public static final Property<WaypointEntity> projectId;

    public static final Property<WaypointEntity> name;

    /**
     * Indexed by ordinal, from id at 0 to projectId at 37. The project relation is a field
     * initialiser placed after the static block; it names WaypointEntity_.projectId by qualified
     * name, so moving it above the block would compile yet hand the relation a null property.
     */
    public static final Property<WaypointEntity>[] __ALL_PROPERTIES;

    static {
        // Entries are (ordinal, property id, type, name). Ordinals follow field order but ids need
        // not: description has ordinal 4 yet id 38, so an id cannot be inferred from its position.
        // Enum and GnssData columns also name their converter and target type. projectId is the
        // column the project relation uses.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id"),
                uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid"),
                new Property<>(__INSTANCE, 2, 3, long.class, "identificationId"),
                name = new Property<>(__INSTANCE, 3, 4, String.class, "name"),
                new Property<>(__INSTANCE, 4, 38, String.class, "description"),
                new Property<>(__INSTANCE, 5, 5, double.class, "antennaHeight"),
                new Property<>(__INSTANCE, 6, 6, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class),
                new Property<>(__INSTANCE, 7, 7, long.class, "coordinateSystemId"),
                new Property<>(__INSTANCE, 8, 8, String.class, "coordinateSystemUUID"),
                new Property<>(__INSTANCE, 9, 9, String.class, "coordinateSystemName"),
                new Property<>(__INSTANCE, 10, 10, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class),
                new Property<>(__INSTANCE, 11, 11, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class),
                new Property<>(__INSTANCE, 12, 12, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class),
                new Property<>(__INSTANCE, 13, 13, boolean.class, "isZoneVisible"),
                new Property<>(__INSTANCE, 14, 14, String.class, "geoidFilePath"),
                new Property<>(__INSTANCE, 15, 15, double.class, "originalGeodeticLatitude"),
                new Property<>(__INSTANCE, 16, 16, double.class, "originalGeodeticLongitude"),
                new Property<>(__INSTANCE, 17, 17, double.class, "originalGeodeticHeight"),
                new Property<>(__INSTANCE, 18, 18, double.class, "currentGeodeticLatitude"),
                new Property<>(__INSTANCE, 19, 19, double.class, "currentGeodeticLongitude"),
                new Property<>(__INSTANCE, 20, 20, double.class, "currentGeodeticHeight"),
                new Property<>(__INSTANCE, 21, 21, double.class, "targetGeodeticLatitude"),
                new Property<>(__INSTANCE, 22, 22, double.class, "targetGeodeticLongitude"),
                new Property<>(__INSTANCE, 23, 23, double.class, "targetGeodeticHeight"),
                new Property<>(__INSTANCE, 24, 24, double.class, "targetCartesianX"),
                new Property<>(__INSTANCE, 25, 25, double.class, "targetCartesianY"),
                new Property<>(__INSTANCE, 26, 26, double.class, "targetCartesianZ"),
                new Property<>(__INSTANCE, 27, 27, double.class, "targetProjectedNorthing"),
                new Property<>(__INSTANCE, 28, 28, double.class, "targetProjectedEasting"),
                new Property<>(__INSTANCE, 29, 29, double.class, "targetProjectedHeight"),
                new Property<>(__INSTANCE, 30, 30, int.class, "targetProjectedZone"),
                new Property<>(__INSTANCE, 31, 31, char.class, "targetProjectedLatitudeBand"),
                new Property<>(__INSTANCE, 32, 32, String.class, "targetProjectedMgrsGridSquare"),
                new Property<>(__INSTANCE, 33, 33, char.class, "targetProjectedHemisphere"),
                new Property<>(__INSTANCE, 34, 34, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class),
                new Property<>(__INSTANCE, 35, 35, long.class, "createTime"),
                new Property<>(__INSTANCE, 36, 36, long.class, "updateTime"),
                projectId = new Property<>(__INSTANCE, 37, 37, long.class, "projectId", true)
        };

    }

    // To-one relation from a waypoint to its project.
    public static final RelationInfo<WaypointEntity, ProjectEntity> project = new RelationInfo<>(
            __INSTANCE,
            ProjectEntity_.__INSTANCE,
            WaypointEntity_.projectId,
            new ToOneGetter2(11));

    /**
     * The ordinal-0 long column flagged as the id in the static block.
     */
    @Override
    public final Property<WaypointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
