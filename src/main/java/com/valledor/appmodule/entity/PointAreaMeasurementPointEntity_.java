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
 * Column layout of PointAreaMeasurementPointEntity plus its one link to PointAreaMeasurementEntity_
 * through measurementId.
 */
public final class PointAreaMeasurementPointEntity_ implements EntityInfo<PointAreaMeasurementPointEntity> {
    public static final CursorFactory<PointAreaMeasurementPointEntity> __CURSOR_FACTORY = PointAreaMeasurementPointEntityCursor::new;
    public static final IdGetter<PointAreaMeasurementPointEntity> __ID_GETTER = PointAreaMeasurementPointEntity::getId;
    /**
     * __INSTANCE is declared above the static block, and Java runs static initialisers in source
     * order, so it is already non-null when the block passes it to measurement. Moved below the
     * block, it would be passed as null.
     */
    public static final PointAreaMeasurementPointEntity_ __INSTANCE = new PointAreaMeasurementPointEntity_();
    public static final Property<PointAreaMeasurementPointEntity> __ID_PROPERTY;
    public static final Property<PointAreaMeasurementPointEntity> measurementId;
    public static final RelationInfo<PointAreaMeasurementPointEntity, PointAreaMeasurementEntity> measurement;
    public static final Property<PointAreaMeasurementPointEntity> sequenceNumber;
    public static final Property<PointAreaMeasurementPointEntity> uuid;
    public static final Property<PointAreaMeasurementPointEntity>[] __ALL_PROPERTIES;

    @Override
    public final CursorFactory<PointAreaMeasurementPointEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<PointAreaMeasurementPointEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final String getEntityName() {
        return "PointAreaMeasurementPointEntity";
    }

    @Override
    public final Class<PointAreaMeasurementPointEntity> getEntityClass() {
        return PointAreaMeasurementPointEntity.class;
    }

    @Override
    public final String getDbName() {
        return "PointAreaMeasurementPointEntity";
    }

    @Override
    public final int getEntityId() {
        return 5;
    }

    @Override
    public final IdGetter<PointAreaMeasurementPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    static {
        // The definition flagged as the id is the Long id column, and it sits in slot 0 of
        // __ALL_PROPERTIES.
        Property<PointAreaMeasurementPointEntity> columnDefinition = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        __ID_PROPERTY = columnDefinition;
        // In every four-argument definition the first number equals its slot in __ALL_PROPERTIES:
        // uuid 1, sequenceNumber 2, through measurementId 36. __ALL_PROPERTIES below must keep this
        // order.
        Property<PointAreaMeasurementPointEntity> columnDefinition2 = new Property<>(__INSTANCE, 1, 34, String.class, "uuid");
        uuid = columnDefinition2;
        Property<PointAreaMeasurementPointEntity> columnDefinition3 = new Property<>(__INSTANCE, 2, 2, Integer.TYPE, "sequenceNumber");
        sequenceNumber = columnDefinition3;
        Property<PointAreaMeasurementPointEntity> columnDefinition4 = new Property<>(__INSTANCE, 3, 3, String.class, "name");
        Property<PointAreaMeasurementPointEntity> columnDefinition5 = new Property<>(__INSTANCE, 4, 4, Double.TYPE, "antennaHeight");
        // Definitions with a converter put their two numbers first, then the stored type, the name
        // twice, false, the converter and the mapped type. Here an int column is paired with
        // ElevationTypeConverter and ElevationTypeEnum.
        Property<PointAreaMeasurementPointEntity> columnDefinition6 = new Property<>(__INSTANCE, 5, 52, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        Property<PointAreaMeasurementPointEntity> columnDefinition7 = new Property<>(__INSTANCE, 6, 5, Long.TYPE, "coordinateSystemId");
        // Within this class, the second numbers of the definitions never repeat. Together they cover 2–12 and 30–54, and a new column
        // needs a number not yet taken.
        Property<PointAreaMeasurementPointEntity> columnDefinition8 = new Property<>(__INSTANCE, 7, 35, String.class, "coordinateSystemUUID");
        Property<PointAreaMeasurementPointEntity> columnDefinition9 = new Property<>(__INSTANCE, 8, 6, String.class, "coordinateSystemName");
        Property<PointAreaMeasurementPointEntity> columnDefinition10 = new Property<>(__INSTANCE, 9, 7, Integer.TYPE, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        Property<PointAreaMeasurementPointEntity> columnDefinition11 = new Property<>(__INSTANCE, 10, 9, Integer.TYPE, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        Property<PointAreaMeasurementPointEntity> columnDefinition12 = new Property<>(__INSTANCE, 11, 8, Integer.TYPE, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        Property<PointAreaMeasurementPointEntity> columnDefinition13 = new Property<>(__INSTANCE, 12, 33, Boolean.TYPE, "isZoneVisible");
        Property<PointAreaMeasurementPointEntity> columnDefinition14 = new Property<>(__INSTANCE, 13, 54, String.class, "geoidFilePath");
        Property<PointAreaMeasurementPointEntity> columnDefinition15 = new Property<>(__INSTANCE, 14, 10, Double.TYPE, "originalGeodeticLatitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition16 = new Property<>(__INSTANCE, 15, 11, Double.TYPE, "originalGeodeticLongitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition17 = new Property<>(__INSTANCE, 16, 12, Double.TYPE, "originalGeodeticHeight");
        Property<PointAreaMeasurementPointEntity> columnDefinition18 = new Property<>(__INSTANCE, 17, 36, Double.TYPE, "currentGeodeticLatitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition19 = new Property<>(__INSTANCE, 18, 37, Double.TYPE, "currentGeodeticLongitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition20 = new Property<>(__INSTANCE, 19, 38, Double.TYPE, "currentGeodeticHeight");
        Property<PointAreaMeasurementPointEntity> columnDefinition21 = new Property<>(__INSTANCE, 20, 39, Double.TYPE, "targetGeodeticLatitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition22 = new Property<>(__INSTANCE, 21, 40, Double.TYPE, "targetGeodeticLongitude");
        Property<PointAreaMeasurementPointEntity> columnDefinition23 = new Property<>(__INSTANCE, 22, 41, Double.TYPE, "targetGeodeticHeight");
        Property<PointAreaMeasurementPointEntity> columnDefinition24 = new Property<>(__INSTANCE, 23, 42, Double.TYPE, "targetCartesianX");
        Property<PointAreaMeasurementPointEntity> columnDefinition25 = new Property<>(__INSTANCE, 24, 43, Double.TYPE, "targetCartesianY");
        Property<PointAreaMeasurementPointEntity> columnDefinition26 = new Property<>(__INSTANCE, 25, 44, Double.TYPE, "targetCartesianZ");
        Property<PointAreaMeasurementPointEntity> columnDefinition27 = new Property<>(__INSTANCE, 26, 45, Double.TYPE, "targetProjectedNorthing");
        Property<PointAreaMeasurementPointEntity> columnDefinition28 = new Property<>(__INSTANCE, 27, 46, Double.TYPE, "targetProjectedEasting");
        Property<PointAreaMeasurementPointEntity> columnDefinition29 = new Property<>(__INSTANCE, 28, 47, Double.TYPE, "targetProjectedHeight");
        Property<PointAreaMeasurementPointEntity> columnDefinition30 = new Property<>(__INSTANCE, 29, 48, Integer.TYPE, "targetProjectedZone");
        Property<PointAreaMeasurementPointEntity> columnDefinition31 = new Property<>(__INSTANCE, 30, 49, Character.TYPE, "targetProjectedLatitudeBand");
        Property<PointAreaMeasurementPointEntity> columnDefinition32 = new Property<>(__INSTANCE, 31, 50, String.class, "targetProjectedMgrsGridSquare");
        Property<PointAreaMeasurementPointEntity> columnDefinition33 = new Property<>(__INSTANCE, 32, 51, Character.TYPE, "targetProjectedHemisphere");
        // gnssData is stored as a String and paired with GnssDataConverter and GnssData, unlike
        // the int-backed enum columns.
        Property<PointAreaMeasurementPointEntity> columnDefinition34 = new Property<>(__INSTANCE, 33, 53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        Property<PointAreaMeasurementPointEntity> columnDefinition35 = new Property<>(__INSTANCE, 34, 30, Long.TYPE, "createTime");
        Property<PointAreaMeasurementPointEntity> columnDefinition36 = new Property<>(__INSTANCE, 35, 31, Long.TYPE, "updateTime");
        // measurementId is the only definition with a trailing true (virtual: the entity has no
        // such field). It is also the column measurement uses to reach PointAreaMeasurementEntity_.
        Property<PointAreaMeasurementPointEntity> columnDefinition37 = new Property<>(__INSTANCE, 36, 32, Long.TYPE, "measurementId", true);
        measurementId = columnDefinition37;
        // The array order must match the slot numbers above, so the slot of each definition and
        // its position here agree.
        __ALL_PROPERTIES = new Property[]{columnDefinition, columnDefinition2, columnDefinition3, columnDefinition4, columnDefinition5, columnDefinition6, columnDefinition7, columnDefinition8, columnDefinition9, columnDefinition10, columnDefinition11, columnDefinition12, columnDefinition13, columnDefinition14, columnDefinition15, columnDefinition16, columnDefinition17, columnDefinition18, columnDefinition19, columnDefinition20, columnDefinition21, columnDefinition22, columnDefinition23, columnDefinition24, columnDefinition25, columnDefinition26, columnDefinition27, columnDefinition28, columnDefinition29, columnDefinition30, columnDefinition31, columnDefinition32, columnDefinition33, columnDefinition34, columnDefinition35, columnDefinition36, columnDefinition37};
        // Built last, after measurementId is assigned, so the link column is non-null when
        // handed over. ToOneGetter 15 is not used by the other relations in these classes.
        measurement = new RelationInfo<>(__INSTANCE, PointAreaMeasurementEntity_.__INSTANCE, columnDefinition37, new ToOneGetter(15));
    }

    @Override
    public final Property<PointAreaMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
