/*
 * Describes ABCurveMeasurementPointEntity to the store: one Property per stored field, plus the
 * measurement relation that reads the entity's ToOne. Each Property is built with its position in
 * __ALL_PROPERTIES and its property id. ABCurveMeasurementPointEntityCursor writes under the same
 * property ids, and ABCurveMeasurementEntity_ uses measurementId and __INSTANCE to build its
 * points backlink. The two info classes read each other's statics while they initialize. For that
 * reason __INSTANCE is set by its field initializer before the static block runs, and
 * measurementId is assigned before the block reaches the other class.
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
 * Static property and relation descriptors for ABCurveMeasurementPointEntity. The array below
 * lists 38 properties.
 */
public final class ABCurveMeasurementPointEntity_ implements EntityInfo<ABCurveMeasurementPointEntity> {
    /**
     * The cursor uses this same getter in getId, so both read the entity id the same way.
     */
    public static final IdGetter<ABCurveMeasurementPointEntity> __ID_GETTER = ABCurveMeasurementPointEntity::getId;
    public static final CursorFactory<ABCurveMeasurementPointEntity> __CURSOR_FACTORY = ABCurveMeasurementPointEntityCursor::new;
    /**
     * This field is assigned in the static block below. The measurement info's points relation
     * reads it, possibly while this class is still initializing, so it must be set before the
     * block's last statement touches ABCurveMeasurementEntity_.
     */
    public static final Property<ABCurveMeasurementPointEntity> measurementId;
    public static final RelationInfo<ABCurveMeasurementPointEntity, ABCurveMeasurementEntity> measurement;
    /**
     * Static initializers run top to bottom, so this instance exists before the static block and
     * every Property below receives it. Moving it under the block would pass null.
     */
    public static final ABCurveMeasurementPointEntity_ __INSTANCE = new ABCurveMeasurementPointEntity_();
    public static final Property<ABCurveMeasurementPointEntity>[] __ALL_PROPERTIES;
    public static final Property<ABCurveMeasurementPointEntity> __ID_PROPERTY;
    public static final Property<ABCurveMeasurementPointEntity> sequenceNumber;
    public static final Property<ABCurveMeasurementPointEntity> uuid;

    static {
        // The id property has position 0 and property id 1. Its true flag marks it as the id
        // property, the one that getIdProperty returns.
        Property<ABCurveMeasurementPointEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        __ID_PROPERTY = id;
        uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
        // pointType is a char, and the cursor passes getPointType() through an int slot of
        // collect313311.
        Property<ABCurveMeasurementPointEntity> pointType = new Property<>(__INSTANCE, 2, 3, Character.TYPE, "pointType");
        sequenceNumber = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "sequenceNumber");
        Property<ABCurveMeasurementPointEntity> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");
        Class doubleType = Double.TYPE;
        // antennaHeight is the first double. doubleType is reused for every double property down
        // to targetProjectedHeight.
        Property<ABCurveMeasurementPointEntity> antennaHeight = new Property<>(__INSTANCE, 5, 6, doubleType, "antennaHeight");
        // Elevation type and the coordinate, format and projection types are stored as Integer
        // through converters. They are read back as their enums.
        Property<ABCurveMeasurementPointEntity> elevationType = new Property<>(__INSTANCE, 6, 53, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        // This one Integer.TYPE serves the converter-backed enum columns and targetProjectedZone.
        Class intType = Integer.TYPE;
        // coordinateSystemId is a plain long that the cursor always writes. Only the UUID and name
        // beside it are skipped when null.
        Property<ABCurveMeasurementPointEntity> coordinateSystemId = new Property<>(__INSTANCE, 7, 7, Long.TYPE, "coordinateSystemId");
        Property<ABCurveMeasurementPointEntity> coordinateSystemUuid = new Property<>(__INSTANCE, 8, 8, String.class, "coordinateSystemUUID");
        Property<ABCurveMeasurementPointEntity> coordinateSystemName = new Property<>(__INSTANCE, 9, 9, String.class, "coordinateSystemName");
        Property<ABCurveMeasurementPointEntity> coordinateType = new Property<>(__INSTANCE, 10, 10, intType, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        // coordinateDisplayFormat (12) comes before projectionType (11), both here and in the
        // properties array. The array is not sorted by these numbers.
        Property<ABCurveMeasurementPointEntity> coordinateDisplayFormat = new Property<>(__INSTANCE, 11, 12, intType, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        Property<ABCurveMeasurementPointEntity> projectionType = new Property<>(__INSTANCE, 12, 11, intType, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        // isZoneVisible is a boolean, and the cursor writes it as 1 or 0.
        Class<Boolean> booleanType = Boolean.TYPE;
        Property<ABCurveMeasurementPointEntity> isZoneVisible = new Property<>(__INSTANCE, 13, 13, booleanType, "isZoneVisible");
        // The second number 55 breaks the 14–52 run of the surrounding fields.
        Property<ABCurveMeasurementPointEntity> geoidFilePath = new Property<>(__INSTANCE, 14, 55, String.class, "geoidFilePath");
        // For the three original geodetic values the id is one less than the position.
        // originalGeodeticLatitude sits at position 15 with id 14, matching the cursor's
        // __ID_originalGeodeticLatitude.
        Property<ABCurveMeasurementPointEntity> originalGeodeticLatitude = new Property<>(__INSTANCE, 15, 14, doubleType, "originalGeodeticLatitude");
        Property<ABCurveMeasurementPointEntity> originalGeodeticLongitude = new Property<>(__INSTANCE, 16, 15, doubleType, "originalGeodeticLongitude");
        Property<ABCurveMeasurementPointEntity> originalGeodeticHeight = new Property<>(__INSTANCE, 17, 16, doubleType, "originalGeodeticHeight");
        // From currentGeodeticLatitude through targetProjectedHemisphere, each id is its position
        // plus 19. For example, 18 + 19 = 37 here and 33 + 19 = 52 for the hemisphere.
        Property<ABCurveMeasurementPointEntity> currentGeodeticLatitude = new Property<>(__INSTANCE, 18, 37, doubleType, "currentGeodeticLatitude");
        Property<ABCurveMeasurementPointEntity> currentGeodeticLongitude = new Property<>(__INSTANCE, 19, 38, doubleType, "currentGeodeticLongitude");
        Property<ABCurveMeasurementPointEntity> currentGeodeticHeight = new Property<>(__INSTANCE, 20, 39, doubleType, "currentGeodeticHeight");
        Property<ABCurveMeasurementPointEntity> targetGeodeticLatitude = new Property<>(__INSTANCE, 21, 40, doubleType, "targetGeodeticLatitude");
        Property<ABCurveMeasurementPointEntity> targetGeodeticLongitude = new Property<>(__INSTANCE, 22, 41, doubleType, "targetGeodeticLongitude");
        Property<ABCurveMeasurementPointEntity> targetGeodeticHeight = new Property<>(__INSTANCE, 23, 42, doubleType, "targetGeodeticHeight");
        Property<ABCurveMeasurementPointEntity> targetCartesianX = new Property<>(__INSTANCE, 24, 43, doubleType, "targetCartesianX");
        Property<ABCurveMeasurementPointEntity> targetCartesianY = new Property<>(__INSTANCE, 25, 44, doubleType, "targetCartesianY");
        Property<ABCurveMeasurementPointEntity> targetCartesianZ = new Property<>(__INSTANCE, 26, 45, doubleType, "targetCartesianZ");
        Property<ABCurveMeasurementPointEntity> targetProjectedNorthing = new Property<>(__INSTANCE, 27, 46, doubleType, "targetProjectedNorthing");
        Property<ABCurveMeasurementPointEntity> targetProjectedEasting = new Property<>(__INSTANCE, 28, 47, doubleType, "targetProjectedEasting");
        Property<ABCurveMeasurementPointEntity> targetProjectedHeight = new Property<>(__INSTANCE, 29, 48, doubleType, "targetProjectedHeight");
        // targetProjectedZone is an int written as is, with no converter.
        Property<ABCurveMeasurementPointEntity> targetProjectedZone = new Property<>(__INSTANCE, 30, 49, intType, "targetProjectedZone");
        // The latitude band and hemisphere are chars, like pointType.
        Property<ABCurveMeasurementPointEntity> targetProjectedLatitudeBand = new Property<>(__INSTANCE, 31, 50, Character.TYPE, "targetProjectedLatitudeBand");
        Property<ABCurveMeasurementPointEntity> targetProjectedMgrsGridSquare = new Property<>(__INSTANCE, 32, 51, String.class, "targetProjectedMgrsGridSquare");
        Property<ABCurveMeasurementPointEntity> targetProjectedHemisphere = new Property<>(__INSTANCE, 33, 52, Character.TYPE, "targetProjectedHemisphere");
        // GnssData goes through GnssDataConverter and is kept as a String.
        Property<ABCurveMeasurementPointEntity> gnssData = new Property<>(__INSTANCE, 34, 54, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        // createTime and updateTime take ids 34 and 35, below the current and target ids, and the
        // cursor constants match these values.
        Property<ABCurveMeasurementPointEntity> createTime = new Property<>(__INSTANCE, 35, 34, Long.TYPE, "createTime");
        Property<ABCurveMeasurementPointEntity> updateTime = new Property<>(__INSTANCE, 36, 35, Long.TYPE, "updateTime");
        // measurementId takes the last position, 37, so __ALL_PROPERTIES holds 38 entries. The
        // cursor fills it from the measurement ToOne's target id, not from a getter on the entity.
        measurementId = new Property<>(__INSTANCE, 37, 36, Long.TYPE, "measurementId", true);
        // The array order is the declaration order above, starting with id and ending with
        // measurementId.
        __ALL_PROPERTIES = new Property[]{id, uuid, pointType, sequenceNumber, name, antennaHeight, elevationType, coordinateSystemId, coordinateSystemUuid, coordinateSystemName, coordinateType, coordinateDisplayFormat, projectionType, isZoneVisible, geoidFilePath, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight, currentGeodeticLatitude, currentGeodeticLongitude, currentGeodeticHeight, targetGeodeticLatitude, targetGeodeticLongitude, targetGeodeticHeight, targetCartesianX, targetCartesianY, targetCartesianZ, targetProjectedNorthing, targetProjectedEasting, targetProjectedHeight, targetProjectedZone, targetProjectedLatitudeBand, targetProjectedMgrsGridSquare, targetProjectedHemisphere, gnssData, createTime, updateTime, measurementId};
        // ToOneGetter(2) casts to ABCurveMeasurementPointEntity and returns its measurement field,
        // the same field that index 1 returns.
        measurement = new RelationInfo<>(__INSTANCE, ABCurveMeasurementEntity_.__INSTANCE, measurementId, new ToOneGetter(2));
    }

    @Override
    public final IdGetter<ABCurveMeasurementPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * The entity type id is 18, distinct from the 17 and 15 that the two measurement info classes
     * return.
     */
    @Override
    public final int getEntityId() {
        return 18;
    }

    @Override
    public final String getEntityName() {
        return "ABCurveMeasurementPointEntity";
    }

    @Override
    public final Class<ABCurveMeasurementPointEntity> getEntityClass() {
        return ABCurveMeasurementPointEntity.class;
    }

    /**
     * The database name is the same string as the entity name.
     */
    @Override
    public final String getDbName() {
        return "ABCurveMeasurementPointEntity";
    }

    /**
     * This returns the static array itself, whose indices are the first constructor numbers above.
     */
    @Override
    public final Property<ABCurveMeasurementPointEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * The factory builds ABCurveMeasurementPointEntityCursor, whose constructor hands __INSTANCE
     * back to the base cursor.
     */
    @Override
    public final CursorFactory<ABCurveMeasurementPointEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<ABCurveMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
