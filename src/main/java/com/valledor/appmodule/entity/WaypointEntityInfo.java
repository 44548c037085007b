package com.valledor.appmodule.entity;

import binding.CursorFactory;
import binding.ObjectBinder;
import com.google.android.gms.internal.ads.FI;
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

import model.ColumnDefinition;
import model.EntityDefinition;
import relation.EntityMapper;
import app.module.support.EntityCursorFactory;

/**
 * Database metadata of {@link WaypointEntity}: its properties, factories and project relation.
 */
public final class WaypointEntityInfo implements EntityDefinition {

    @Override
    public final Class getEntityClass() {
        return WaypointEntity.class;
    }

    @Override
    public final int getEntityId() {
        // Entity id in the database model. Changing it breaks the mapping to stored WaypointEntity
        // data.
        return 25;
    }

    @Override
    public final String getEntityName() {
        return "WaypointEntity";
    }

    @Override
    public final String getTableName() {
        // The table name is the same as the entity name.
        return "WaypointEntity";
    }

    @Override
    public final ColumnDefinition[] getProperties() {
        // Returns the static array itself, so every caller shares one instance.
        return properties;
    }

    @Override
    public final ObjectBinder getIdGetter() {
        return entityFactory;
    }

    @Override
    public final CursorFactory getCursorFactory() {
        return entityInfoBinding;
    }

    /**
     * These fields are assigned inside the array literal below, and relationInfo reads
     * projectIdProperty.
     */
    public static final ColumnDefinition uuidProperty;

    public static final ColumnDefinition projectIdProperty;

    public static final ColumnDefinition nameProperty;

    public static final ColumnDefinition[] properties;

    static {
        // Entries are (ordinal, property id, type, name). Ordinals follow field order but ids need
        // not: description has ordinal 4 yet id 38, so an id cannot be inferred from its position.
        // Enum and GnssData columns have no id argument and name their converter and target type
        // instead. projectId is the column the project relation uses.
        properties = new ColumnDefinition[]{
                new ColumnDefinition(long.class),
                uuidProperty = new ColumnDefinition(1, 2, String.class, "uuid"),
                new ColumnDefinition(2, 3, long.class, "identificationId"),
                nameProperty = new ColumnDefinition(3, 4, String.class, "name"),
                new ColumnDefinition(4, 38, String.class, "description"),
                new ColumnDefinition(5, 5, double.class, "antennaHeight"),
                new ColumnDefinition(6, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class),
                new ColumnDefinition(7, 7, long.class, "coordinateSystemId"),
                new ColumnDefinition(8, 8, String.class, "coordinateSystemUUID"),
                new ColumnDefinition(9, 9, String.class, "coordinateSystemName"),
                new ColumnDefinition(10, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class),
                new ColumnDefinition(11, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class),
                new ColumnDefinition(12, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class),
                new ColumnDefinition(13, 13, boolean.class, "isZoneVisible"),
                new ColumnDefinition(14, 14, String.class, "geoidFilePath"),
                new ColumnDefinition(15, 15, double.class, "originalGeodeticLatitude"),
                new ColumnDefinition(16, 16, double.class, "originalGeodeticLongitude"),
                new ColumnDefinition(17, 17, double.class, "originalGeodeticHeight"),
                new ColumnDefinition(18, 18, double.class, "currentGeodeticLatitude"),
                new ColumnDefinition(19, 19, double.class, "currentGeodeticLongitude"),
                new ColumnDefinition(20, 20, double.class, "currentGeodeticHeight"),
                new ColumnDefinition(21, 21, double.class, "targetGeodeticLatitude"),
                new ColumnDefinition(22, 22, double.class, "targetGeodeticLongitude"),
                new ColumnDefinition(23, 23, double.class, "targetGeodeticHeight"),
                new ColumnDefinition(24, 24, double.class, "targetCartesianX"),
                new ColumnDefinition(25, 25, double.class, "targetCartesianY"),
                new ColumnDefinition(26, 26, double.class, "targetCartesianZ"),
                new ColumnDefinition(27, 27, double.class, "targetProjectedNorthing"),
                new ColumnDefinition(28, 28, double.class, "targetProjectedEasting"),
                new ColumnDefinition(29, 29, double.class, "targetProjectedHeight"),
                new ColumnDefinition(30, 30, int.class, "targetProjectedZone"),
                new ColumnDefinition(31, 31, char.class, "targetProjectedLatitudeBand"),
                new ColumnDefinition(32, 32, String.class, "targetProjectedMgrsGridSquare"),
                new ColumnDefinition(33, 33, char.class, "targetProjectedHemisphere"),
                new ColumnDefinition(34, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class),
                new ColumnDefinition(35, 35, long.class, "createTime"),
                new ColumnDefinition(36, 36, long.class, "updateTime"),
                projectIdProperty = new ColumnDefinition(37, 37, long.class, "projectId", 0)
        };

    }

    public static final FI entityInfoBinding = new FI(13);

    public static final EntityCursorFactory entityFactory = new EntityCursorFactory(13);
    /**
     * INSTANCE must stay above relationInfo. Static initialisers run in textual order, so moving
     * it below would hand the relation null as its source.
     */
    public static final WaypointEntityInfo INSTANCE = new WaypointEntityInfo();

    // To-one relation from a waypoint to its project.
    public static final EntityMapper relationInfo = new EntityMapper(
            INSTANCE,
            ProjectEntityInfo.INSTANCE,
            WaypointEntityInfo.projectIdProperty,
            new ToOneTargetGetter(11));
}
